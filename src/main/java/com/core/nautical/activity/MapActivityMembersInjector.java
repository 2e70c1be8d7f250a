/*
 * Dagger members injector for MapActivity. It holds fourteen providers and, on each injection,
 * writes them into the activity's fields. Seven fields receive an object from the provider's
 * get(), while the seven builder providers are handed over uncalled, so the activity decides when
 * to obtain a builder. create is the static factory that builds an injector from the same
 * providers in the same order as the constructor.
 */
package com.core.nautical.activity;

import com.core.nautical.dialog.progress.ProgressDialogController;
import com.core.nautical.ais.suggest.AISSuggestComponent;
import com.core.nautical.di.module.MapComponent;
import com.core.nautical.firebase.share.ShareLinkHandler;
import com.core.nautical.login.ErrorMessageFormatter;
import com.core.nautical.login.LoginController;
import com.core.nautical.login.rest.AuthRestClient;
import com.core.nautical.plotter.injection.PlotterComponent;
import com.core.nautical.poi.PoiVisitor;
import com.core.nautical.route.di.RouteComponent;
import com.core.nautical.subscription.di.SubscriptionComponent;
import com.core.nautical.tracking.UsageTracker;
import com.core.nautical.weather.di.WeatherComponent;
import com.selvimex.mobile.remotedisable.DisabledVersionChecker;

/**
 * Go by the generic parameter, not the field name, to see what each provider supplies. For
 * example, appStoreProvider yields the UsageTracker that ends up in analyticsTracker.
 */
public final class MapActivityMembersInjector implements dagger.MembersInjector<MapActivity> {

    private final javax.inject.Provider<UsageTracker> appStoreProvider;
    private final javax.inject.Provider<ErrorMessageFormatter> loginManagerProvider;
    private final javax.inject.Provider<ProgressDialogController> gatewayProvider;
    private final javax.inject.Provider<ShareLinkHandler> firebaseProvider;
    /**
     * From here through subscriptionProvider the providers yield component builders and are passed
     * to the activity as providers, not as built objects.
     */
    private final javax.inject.Provider<PoiVisitor.PoiVisitorBuilder> poiProvider;
    private final javax.inject.Provider<AISSuggestComponent.Builder> aisSuggestProvider;
    private final javax.inject.Provider<WeatherComponent.Builder> weatherProvider;
    private final javax.inject.Provider<RouteComponent.Builder> routeProvider;
    private final javax.inject.Provider<PlotterComponent.Builder> plotterProvider;
    private final javax.inject.Provider<MapComponent.MapComponentBuilder> navigationProvider;
    private final javax.inject.Provider<SubscriptionComponent.Builder> subscriptionProvider;
    /**
     * These last three are resolved with get() at injection time, like the first four.
     */
    private final javax.inject.Provider<AuthRestClient> loginRestProvider;
    private final javax.inject.Provider<LoginController> preferencesProvider;
    private final javax.inject.Provider<DisabledVersionChecker> remoteDisableProvider;

    /**
     * Stores each of the fourteen providers in the field of the same name.
     */
    public MapActivityMembersInjector(javax.inject.Provider<UsageTracker> appStoreProvider,
                                      javax.inject.Provider<ErrorMessageFormatter> loginManagerProvider,
                                      javax.inject.Provider<ProgressDialogController> gatewayProvider,
                                      javax.inject.Provider<ShareLinkHandler> firebaseProvider,
                                      javax.inject.Provider<PoiVisitor.PoiVisitorBuilder> poiProvider,
                                      javax.inject.Provider<AISSuggestComponent.Builder> aisSuggestProvider,
                                      javax.inject.Provider<WeatherComponent.Builder> weatherProvider,
                                      javax.inject.Provider<RouteComponent.Builder> routeProvider,
                                      javax.inject.Provider<PlotterComponent.Builder> plotterProvider,
                                      javax.inject.Provider<MapComponent.MapComponentBuilder> navigationProvider,
                                      javax.inject.Provider<SubscriptionComponent.Builder> subscriptionProvider,
                                      javax.inject.Provider<AuthRestClient> loginRestProvider,
                                      javax.inject.Provider<LoginController> preferencesProvider,
                                      javax.inject.Provider<DisabledVersionChecker> remoteDisableProvider) {
        // These asserts only run when Java assertions are enabled. Otherwise a null provider is
        // stored and only fails when injectFields or the activity calls it.
        assert appStoreProvider != null;
        this.appStoreProvider = appStoreProvider;
        assert loginManagerProvider != null;
        this.loginManagerProvider = loginManagerProvider;
        assert gatewayProvider != null;
        this.gatewayProvider = gatewayProvider;
        assert firebaseProvider != null;
        this.firebaseProvider = firebaseProvider;
        assert poiProvider != null;
        this.poiProvider = poiProvider;
        assert aisSuggestProvider != null;
        this.aisSuggestProvider = aisSuggestProvider;
        assert weatherProvider != null;
        this.weatherProvider = weatherProvider;
        assert routeProvider != null;
        this.routeProvider = routeProvider;
        assert plotterProvider != null;
        this.plotterProvider = plotterProvider;
        assert navigationProvider != null;
        this.navigationProvider = navigationProvider;
        assert subscriptionProvider != null;
        this.subscriptionProvider = subscriptionProvider;
        assert loginRestProvider != null;
        this.loginRestProvider = loginRestProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert remoteDisableProvider != null;
        this.remoteDisableProvider = remoteDisableProvider;
    }

    /**
     * Returns the injector typed as dagger.MembersInjector, passing the arguments straight to the
     * constructor in the same order.
     */
    public static dagger.MembersInjector<MapActivity> create(javax.inject.Provider<UsageTracker> appStoreProvider,
                                                        javax.inject.Provider<ErrorMessageFormatter> loginManagerProvider,
                                                        javax.inject.Provider<ProgressDialogController> gatewayProvider,
                                                        javax.inject.Provider<ShareLinkHandler> firebaseProvider,
                                                        javax.inject.Provider<PoiVisitor.PoiVisitorBuilder> poiProvider,
                                                        javax.inject.Provider<AISSuggestComponent.Builder> aisSuggestProvider,
                                                        javax.inject.Provider<WeatherComponent.Builder> weatherProvider,
                                                        javax.inject.Provider<RouteComponent.Builder> routeProvider,
                                                        javax.inject.Provider<PlotterComponent.Builder> plotterProvider,
                                                        javax.inject.Provider<MapComponent.MapComponentBuilder> navigationProvider,
                                                        javax.inject.Provider<SubscriptionComponent.Builder> subscriptionProvider,
                                                        javax.inject.Provider<AuthRestClient> loginRestProvider,
                                                        javax.inject.Provider<LoginController> preferencesProvider,
                                                        javax.inject.Provider<DisabledVersionChecker> remoteDisableProvider) {
        return new MapActivityMembersInjector(appStoreProvider,
                                              loginManagerProvider,
                                              gatewayProvider,
                                              firebaseProvider,
                                              poiProvider,
                                              aisSuggestProvider,
                                              weatherProvider,
                                              routeProvider,
                                              plotterProvider,
                                              navigationProvider,
                                              subscriptionProvider,
                                              loginRestProvider,
                                              preferencesProvider,
                                              remoteDisableProvider);
    }

    /**
     * Dagger's entry point; all the work is delegated to injectFields.
     */
    @Override
    public void injectMembers(MapActivity instance) {
        injectFields(instance);
    }

    /**
     * Assigns all fourteen fields in one pass. A null activity is rejected with a
     * NullPointerException before any provider is touched.
     */
    public void injectFields(MapActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each get() here runs once per injection. Whether the activity shares an instance with
        // other users depends on how that binding is scoped in the component.
        instance.analyticsTracker = appStoreProvider.get();
        instance.loginErrorFormatter = loginManagerProvider.get();
        instance.progressDialogHelper = gatewayProvider.get();
        instance.deepLinkHandler = firebaseProvider.get();
        // Builder providers are stored as they are; the activity calls get() on them itself.
        instance.poiProviderFactory = poiProvider;
        instance.aisSuggestProviderFactory = aisSuggestProvider;
        instance.weatherProviderFactory = weatherProvider;
        instance.routeProviderFactory = routeProvider;
        instance.plotterProviderFactory = plotterProvider;
        // navigationProvider, which yields MapComponent builders, is stored in tipProviderFactory.
        instance.tipProviderFactory = navigationProvider;
        instance.subscriptionProviderFactory = subscriptionProvider;
        // loginRestProvider yields the AuthRestClient stored in restConfig, and
        // preferencesProvider yields the LoginController stored in loginManager.
        instance.restConfig = loginRestProvider.get();
        instance.loginManager = preferencesProvider.get();
        instance.disabledCheck = remoteDisableProvider.get();
    }
}
