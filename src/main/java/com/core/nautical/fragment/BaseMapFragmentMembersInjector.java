/*
 * Dagger members injector that sets three fields of a BaseMapFragment from providers given at
 * construction. create and the constructor only store the providers, so nothing is fetched until
 * injectFields runs. injectMembers casts any received object to BaseMapFragment and forwards it to
 * injectFields, which calls get on each provider once per call.
 */
package com.core.nautical.fragment;

public final class BaseMapFragmentMembersInjector implements dagger.MembersInjector {
    @Override
    public void injectMembers(final Object receiver) {
            // A receiver that is not a BaseMapFragment fails here with ClassCastException before
            // any field is set.
            injectFields((BaseMapFragment) receiver);
    }

    private final javax.inject.Provider<com.core.nautical.tracking.UsageTracker> settingsProvider;

    private final javax.inject.Provider<com.core.nautical.login.LoginController> loginProvider;

    private final javax.inject.Provider<com.core.nautical.map.myvr.UserLocationFetcher> myVrProvider;

    public BaseMapFragmentMembersInjector(final javax.inject.Provider<com.core.nautical.tracking.UsageTracker> settingsProvider, final javax.inject.Provider<com.core.nautical.login.LoginController> loginProvider, final javax.inject.Provider<com.core.nautical.map.myvr.UserLocationFetcher> myVrProvider) {
        // These asserts run only when JVM assertions are enabled; otherwise a null provider is
        // stored and fails with NullPointerException at its first get.
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert loginProvider != null;
        this.loginProvider = loginProvider;
        assert myVrProvider != null;
        this.myVrProvider = myVrProvider;
    }

    public static dagger.MembersInjector<BaseMapFragment> create(final javax.inject.Provider<com.core.nautical.tracking.UsageTracker> settingsProvider, final javax.inject.Provider<com.core.nautical.login.LoginController> loginProvider, final javax.inject.Provider<com.core.nautical.map.myvr.UserLocationFetcher> myVrProvider) {
        return new BaseMapFragmentMembersInjector(settingsProvider, loginProvider, myVrProvider);
    }

    /**
     * Injects dependencies into {@link BaseMapFragment#aisDataRefresher}.
     * Injects dependencies into {@link BaseMapFragment#loginListener}.
     * Injects dependencies into {@link BaseMapFragment#myvrRequester}.
     */
    public void injectFields(final BaseMapFragment instance) {
        // The null check runs first, so a null instance leaves every provider untouched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in this order, one get each, so injecting twice fetches a second value
        // from every provider.
        instance.usageTracker = settingsProvider.get();
        instance.loginController = loginProvider.get();
        instance.myvrRequester = myVrProvider.get();
    }
}
