/*
 * Dagger factory that builds a new SyncController on each get and fills its fields through the
 * supplied members injector.
 */
package com.core.nautical.route.sync;

public final class SyncControllerProvider implements dagger.internal.Factory<SyncController> {
    private final dagger.MembersInjector<SyncController> provider;

    public SyncControllerProvider(dagger.MembersInjector<SyncController> provider) {
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public SyncController get() {
        // The controller is made with its no-argument constructor and then injected, so its fields
        // stay null until this call returns.
        return dagger.internal.MembersInjectors.injectMembers(provider, new SyncController());
    }

    public static dagger.internal.Factory<SyncController> of(dagger.MembersInjector<SyncController> provider) {
        return new SyncControllerProvider(provider);
    }
}
