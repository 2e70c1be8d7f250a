/*
 * Produces a new PoiCreatePresenter on every get call. Each one is built with the no-argument
 * constructor and passed through the members injector, so its save service and preferences are set
 * before it is returned.
 */
package com.core.nautical.poi.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PoiCreatePresenter_Factory implements Factory<PoiCreatePresenter> {
    private final MembersInjector<PoiCreatePresenter> provider;

    public PoiCreatePresenter_Factory(MembersInjector<PoiCreatePresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public PoiCreatePresenter get() {
        return MembersInjectors.injectMembers(provider, new PoiCreatePresenter());
    }

    public static Factory<PoiCreatePresenter> create(MembersInjector<PoiCreatePresenter> provider) {
        return new PoiCreatePresenter_Factory(provider);
    }

}
