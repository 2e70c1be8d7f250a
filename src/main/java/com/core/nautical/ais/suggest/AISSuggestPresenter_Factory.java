/*
 * Dagger Factory that creates an AISSuggestPresenter with its package-private constructor and then
 * fills its fields through the stored MembersInjector, so each get returns a new, injected
 * presenter that still has no view set.
 */
package com.core.nautical.ais.suggest;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AISSuggestPresenter_Factory implements Factory<AISSuggestPresenter> {
    private final MembersInjector<AISSuggestPresenter> membersInjector;

    public AISSuggestPresenter_Factory(MembersInjector<AISSuggestPresenter> membersInjector) {
        super();
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public AISSuggestPresenter get() {
        // Fields are injected before the presenter is returned, so callers never see it with null
        // collaborators.
        return MembersInjectors.injectMembers(this.membersInjector, new AISSuggestPresenter());
    }

    public static Factory<AISSuggestPresenter> create(MembersInjector<AISSuggestPresenter> membersInjector) {
        return new AISSuggestPresenter_Factory(membersInjector);
    }
}
