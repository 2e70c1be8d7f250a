/*
 * Static factory methods that construct the app's services, each returning a new object per call
 * and taking its collaborators as parameters, so the caller decides sharing and build order.
 * Dependencies form chains: the auth client feeds the login manager, Firebase token API, token
 * repository and sign-in manager; remote config feeds CloudLimits, which feeds the GPX loader and
 * every route, plotter and POI store; the tile version REST client feeds its service, provider and
 * load task. Several methods read NauticalCoreApplication.getInstance(), so they need that
 * instance available when called.
 */
package com.core.nautical.di.providers;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.core.nautical.CrashReporter;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.R;
import com.core.nautical.account.CloudLimits;
import com.core.nautical.dialog.progress.ProgressDialogController;
import com.core.nautical.domain.request.BoundedExecutor;
import com.core.nautical.domain.request.DefaultSchedulerProvider;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.firebase.ConnectionMonitor;
import com.core.nautical.firebase.ConnectionState;
import com.core.nautical.firebase.FirebaseSignInManager;
import com.core.nautical.firebase.rest.FirebaseTokenApi;
import com.core.nautical.firebase.rest.FirebaseTokenRepository;
import com.core.nautical.gpx.GpxFileLoader;
import com.core.nautical.gpx.GpxLoader;
import com.core.nautical.gpx.export.GpxExporter;
import com.core.nautical.gpx.export.GpxFileExporter;
import com.core.nautical.gpx.interactor.GpxExportInteractor;
import com.core.nautical.gpx.parser.validation.GpxLimitChecker;
import com.core.nautical.gpx.usecase.ParseGpxUseCase;
import com.core.nautical.login.LoginController;
import com.core.nautical.login.LoginManager;
import com.core.nautical.login.rest.AuthRestClient;
import com.core.nautical.map.myvr.ScreenCoordinateFetcher;
import com.core.nautical.map.myvr.UserLocationFetcher;
import com.core.nautical.map.tileversion.ConfigFileRepository;
import com.core.nautical.map.tileversion.TileVersionProvider;
import com.core.nautical.map.tileversion.task.OfflineRegionsTask;
import com.core.nautical.map.tileversion.task.RefreshRegionsTask;
import com.core.nautical.map.tileversion.task.TileVersionFetchTask;
import com.core.nautical.map.tileversion.task.TileVersionLoadTask;
import com.core.nautical.map.tileversion.rest.TileVersionRestClient;
import com.core.nautical.map.tileversion.rest.TileVersionRestService;
import com.core.nautical.plotter.data.FirebasePlotterRepository;
import com.core.nautical.plotter.data.PlotterRepositoryImpl;
import com.core.nautical.plotter.load.DetailsLoader;
import com.core.nautical.plotter.load.TraceListLoader;
import com.core.nautical.poi.repository.PoiLocalRepository;
import com.core.nautical.poi.repository.UserPoiFirebaseRepository;
import com.core.nautical.poi.sync.PoiRemoteSync;
import com.core.nautical.poi.sync.PoiStore;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.revgeo.model.RevGeocodeResponse;
import com.core.nautical.revgeo.rest.RevGeocodeService;
import com.core.nautical.route.database.RouteRealmStore;
import com.core.nautical.route.firebase.repository.RouteFirebaseRepo;
import com.core.nautical.route.sync.RouteDataLoader;
import com.core.nautical.route.sync.RouteSyncer;
import com.core.nautical.subscription.config.MapProductSettings;
import com.core.nautical.subscription.config.ResourceMapProductSettings;
import com.core.nautical.tracking.UsageTracker;
import com.core.nautical.util.CoreLogger;
import com.core.nautical.util.EventBusFacade;
import com.core.nautical.util.EventBusWrapper;
import com.core.nautical.util.GeoPoint;
import com.core.nautical.util.LruCache;
import com.core.nautical.util.Logger;
import com.core.nautical.weather.model.rest.Weatherdata;
import com.core.nautical.weather.model.ui.WeatherLocation;
import com.core.nautical.weather.rest.WeatherServiceFactory;
import com.selvimex.analytics.AnalyticsLogger;
import com.selvimex.analytics.LeadActionFactory;
import com.selvimex.core.android.launcher.settings.DeveloperSettings;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.mobile.config.RemoteConfig;

/**
 * Abstract with only static members, so it cannot be instantiated directly and its methods are
 * called on the class.
 */
public abstract class ServiceModule {

  static TaskExecutor newTaskExecutor() {
    // BoundedExecutor is exposed only as TaskExecutor, the type that the task, loader and
    // remote-config methods below accept.
    return new BoundedExecutor();
  }

  static SchedulerProvider newSchedulerProvider() {
    // Every method below that takes a TaskExecutor also takes a SchedulerProvider, except
    // newRemoteConfig.
    return new DefaultSchedulerProvider();
  }

  static Logger newLogger() {
    return new CoreLogger();
  }

  static EventBusFacade newEventBus() {
    // EventBusProvider calls this; each call returns a new EventBusWrapper, so a single shared bus
    // requires the caller to keep one result.
    return new EventBusWrapper();
  }

  static WeatherServiceFactory newWeatherRestClient() {
    return new WeatherServiceFactory();
  }

  static RevGeocodeService newRevGeoRestClient() {
    return new RevGeocodeService();
  }

  static LruCache<WeatherLocation, Weatherdata> newWeatherCache() {
    // Weather data and reverse-geocode results get separate LruCache instances, built with 5 and
    // 10 respectively; a new cache is returned per call, so entries are shared only when the
    // caller reuses one instance.
    return new LruCache<>(5);
  }

  static LruCache<GeoPoint, RevGeocodeResponse> newRevGeoCache() {
    return new LruCache<>(10);
  }

  static AnalyticsLogger newAnalyticsLogger() {
    // The LeadActionFactory is created here rather than passed in; the resulting AnalyticsLogger
    // is the type newUsageTracker takes.
    return new AnalyticsLogger(new LeadActionFactory());
  }

  static DeveloperSettings newDeveloperSettings() {
    // Depends on NauticalCoreApplication.getInstance() being available; the application context
    // backs the settings, which newTileVersionProvider takes.
    NauticalCoreApplication application = NauticalCoreApplication.getInstance();
    return new DeveloperSettings(application.getApplicationContext());
  }

  static UsageTracker newUsageTracker(AnalyticsLogger logger) {
    return new UsageTracker(logger);
  }

  static AuthRestClient newLoginRestClient() {
    return new AuthRestClient();
  }

  static LoginManager newLoginManager(AuthRestClient client) {
    return new LoginManager(client);
  }

  static FirebaseTokenApi newFirebaseTokenApi(LoginManager manager) {
    return new FirebaseTokenApi(manager);
  }

  static FirebaseTokenRepository newFirebaseTokenRepository(FirebaseTokenApi builder) {
    return new FirebaseTokenRepository(builder);
  }

  static FirebaseSignInManager newFirebaseSignInManager(FirebaseTokenRepository rest) {
    return new FirebaseSignInManager(rest);
  }

  static ConnectionState newConnectionState(LoginController loginController) {
    // Returns a ConnectionMonitor typed as ConnectionState; it takes a LoginController, not the
    // LoginManager built by newLoginManager.
    return new ConnectionMonitor(loginController);
  }

  static NauticalPreferences newPreferences() {
    // Passes the application instance itself as the preferences' context.
    return new NauticalPreferences(NauticalCoreApplication.getInstance());
  }

  static ProgressDialogController newProgressDialogController() {
    return new ProgressDialogController();
  }

  /**
   * Remote config runs on the TaskExecutor passed in. Logging and developer mode both follow
   * isDebug(), so release builds report the logger as disabled and turn developer mode off.
   */
  static RemoteConfig newRemoteConfig(TaskExecutor executor) {
    // Uses the application instance as context and the remote_config_defaults XML resource as
    // default values; the built RemoteConfig is what newCloudLimits and newDisabledVersionChecker
    // take.
    return new RemoteConfig.RemoteConfigBuilder(NauticalCoreApplication.getInstance())
        .setFetchInterval(6)
        .setFirebaseDefaults(R.xml.remote_config_defaults)
        .setExecutor(executor)
        .setLogger(new com.selvimex.mobile.log.Logger() {
          @Override
          public boolean isEnabled() {
            // isDebug() is read on every isEnabled() call, not captured once when the config is
            // built.
            return NauticalCoreApplication.isDebug();
          }

          @Override
          public void log(String s, String s1) {
            // Both strings go to DebugLog.logDebug unchanged and in the same order.
            DebugLog.logDebug(s, s1);
          }
        })
        .setErrorHandler(new com.selvimex.mobile.log.ErrorCallback() {
          @Override
          public void onError(Exception e) {
            // The callback only reports the exception to CrashReporter; it neither rethrows nor
            // retries.
            CrashReporter.reportException(e);
          }
        })
        .setDeveloperMode(NauticalCoreApplication.isDebug())
        .build();
  }

  static CloudLimits newCloudLimits(RemoteConfig remoteConfig) {
    return new CloudLimits(remoteConfig);
  }

  static com.selvimex.mobile.remotedisable.DisabledVersionChecker newDisabledVersionChecker(RemoteConfig remoteConfig) {
    final NauticalCoreApplication application = NauticalCoreApplication.getInstance();
    PackageInfo info;
    try {
      // Flag 0 requests only the basic package info. If looking up the app's own package throws
      // NameNotFoundException, the exception is reported and info falls back to null instead of
      // propagating.
      info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      CrashReporter.reportException(e);
      info = null;
    }
    // A null info yields fallbacks: a failed lookup produces DisabledVersionChecker(remoteConfig,
    // -1, ""), otherwise the installed versionCode and versionName are passed.
    return new com.selvimex.mobile.remotedisable.DisabledVersionChecker(
      remoteConfig,
      info != null ? info.versionCode : -1,
      info != null ? info.versionName : ""
    );
  }

  /**
   * Declared as GpxLoader but built as GpxFileLoader. The limit checker uses the same
   * CloudLimits as the route, plotter and POI stores.
   */
  static GpxLoader newGpxFileLoader(CloudLimits cloudLimits) {
    // Each call builds its own GpxLimitChecker around the given CloudLimits.
    return new GpxFileLoader(new GpxLimitChecker(cloudLimits));
  }

  static ParseGpxUseCase newParseGpxUseCase(TaskExecutor executor, SchedulerProvider scheduler, GpxLoader gpxFileLoader) {
    // Argument order follows the other task methods: executor, scheduler, then the worker object.
    return new ParseGpxUseCase(executor, scheduler, gpxFileLoader);
  }

  //route
  static RouteFirebaseRepo newRouteFirebaseRepo(CloudLimits limits) {
    // Each remote store for route, plotter and POI receives the CloudLimits plus null as its
    // second constructor argument; its local counterpart takes only the CloudLimits.
    return new RouteFirebaseRepo(limits, null);
  }

  static RouteRealmStore newRouteRealmStore(CloudLimits limits) {
    return new RouteRealmStore(limits);
  }

  //plotter
  static FirebasePlotterRepository newFirebasePlotterRepository(CloudLimits cloudLimits) {
    return new FirebasePlotterRepository(cloudLimits, null);
  }

  static PlotterRepositoryImpl newPlotterRepositoryImpl(CloudLimits cloudLimits) {
    return new PlotterRepositoryImpl(cloudLimits);
  }

  //poi
  static UserPoiFirebaseRepository newUserPoiFirebaseRepository(CloudLimits limits) {
    return new UserPoiFirebaseRepository(limits, null);
  }

  static PoiLocalRepository newPoiLocalRepository(CloudLimits limits) {
    return new PoiLocalRepository(limits);
  }



  //plotter
  static TraceListLoader newTraceListLoader(TaskExecutor executor,
                                      SchedulerProvider helper,
                                      FirebasePlotterRepository repo,
                                      PlotterRepositoryImpl service) {
    // The trace list and details loaders take the same pair of plotter repositories, with the
    // Firebase one as repo and PlotterRepositoryImpl as service; the route and POI methods below
    // keep this remote-then-local order.
    return new TraceListLoader(executor, helper, repo, service);
  }

  static DetailsLoader newDetailsLoader(TaskExecutor executor,
                                      SchedulerProvider helper,
                                      FirebasePlotterRepository repo,
                                      PlotterRepositoryImpl service) {
    return new DetailsLoader(executor, helper, repo, service);
  }

  static RouteDataLoader newRouteDataLoader(TaskExecutor executor, SchedulerProvider helper, RouteFirebaseRepo repo, RouteRealmStore service) {
    // RouteDataLoader and RouteSyncer take identical argument lists, as do PoiStore and
    // PoiRemoteSync, so sharing one store between them depends on the caller passing the same
    // instances.
    return new RouteDataLoader(executor, helper, repo, service);
  }

  static RouteSyncer newRouteSyncer(TaskExecutor executor, SchedulerProvider helper, RouteFirebaseRepo repo, RouteRealmStore service) {
    return new RouteSyncer(executor, helper, repo, service);
  }

  static PoiStore newPoiStore(TaskExecutor executor, SchedulerProvider helper, UserPoiFirebaseRepository repo, PoiLocalRepository service) {
    return new PoiStore(executor, helper, repo, service);
  }

  static PoiRemoteSync newPoiRemoteSync(TaskExecutor executor, SchedulerProvider helper, UserPoiFirebaseRepository repo, PoiLocalRepository service) {
    return new PoiRemoteSync(executor, helper, repo, service);
  }

  static GpxExporter newGpxExporter() {
    // Returns GpxFileExporter typed as GpxExporter, the type newGpxExportInteractor accepts.
    return new GpxFileExporter();
  }


  static GpxExportInteractor newGpxExportInteractor(TaskExecutor executor,
                                                    SchedulerProvider helper,
                                                    GpxExporter service) {
    return new GpxExportInteractor(executor, helper, service);
  }

  static TileVersionRestClient newTileVersionRestClient() {
    return new TileVersionRestClient();
  }

  static TileVersionRestService newTileVersionRestService(TileVersionRestClient restClient) {
    // The service wraps the client from newTileVersionRestClient; the provider below wraps this
    // service.
    return new TileVersionRestService(restClient);
  }

  static TileVersionProvider newTileVersionProvider(TileVersionRestService service, DeveloperSettings settings) {
    // Also takes DeveloperSettings from newDeveloperSettings, so building a provider indirectly
    // needs the application instance.
    return new TileVersionProvider(service, settings);
  }

  static ConfigFileRepository newConfigFileRepository() {
    return new ConfigFileRepository();
  }

  static TileVersionLoadTask newTileVersionLoadTask(TaskExecutor executor, SchedulerProvider helper, TileVersionProvider service, ConfigFileRepository repo) {
    // TileVersionWorkerProvider calls this with its four dependencies in this order; the load task
    // gets both the TileVersionProvider and ConfigFileRepository, while the fetch task below gets
    // only the repository.
    return new TileVersionLoadTask(executor, helper, service, repo);
  }

  static TileVersionFetchTask newTileVersionFetchTask(TaskExecutor executor, SchedulerProvider helper, ConfigFileRepository service) {
    return new TileVersionFetchTask(executor, helper, service);
  }

  static RefreshRegionsTask newRefreshRegionsTask(TaskExecutor executor, SchedulerProvider helper) {
    // RefreshRegionsProvider calls this; the task takes only the executor and scheduler, like the
    // offline regions task below.
    return new RefreshRegionsTask(executor, helper);
  }

  static OfflineRegionsTask newOfflineRegionsTask(TaskExecutor executor, SchedulerProvider helper) {
    return new OfflineRegionsTask(executor, helper);
  }

  static ScreenCoordinateFetcher newScreenCoordinateFetcher(TaskExecutor executor, SchedulerProvider helper) {
    return new ScreenCoordinateFetcher(executor, helper);
  }

  static UserLocationFetcher newUserLocationFetcher(ScreenCoordinateFetcher fetcher, TaskExecutor executor, SchedulerProvider helper) {
    // The ScreenCoordinateFetcher, typically from newScreenCoordinateFetcher, is passed first,
    // ahead of the executor and scheduler.
    return new UserLocationFetcher(fetcher, executor, helper);
  }

  static MapProductSettings newMapProductSettings() {
    // Returns ResourceMapProductSettings behind the MapProductSettings type and needs no
    // collaborators.
    return new ResourceMapProductSettings();
  }
}
