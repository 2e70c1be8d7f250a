/*
 * Builds the application's object graph with Dagger's Provider and MembersInjector types, and
 * creates feature subcomponents on demand. The private constructor runs initialize once, which
 * assigns each parent field in dependency order; most providers are wrapped in DoubleCheck, so one
 * instance lives as long as this component. The inject methods fill the fields of activities,
 * fragments and helpers from those providers. Seven builder providers return a new builder on
 * every get, and each built inner component reads the parent's providers through
 * AppComponentImpl.this while keeping its own per-instance singletons. Callers obtain the graph
 * with newBuilder().build().
 */
package com.core.nautical.di.providers;

import com.core.nautical.gpx.interactor.TraceListInteractor;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.NauticalCoreApplication_MembersInjector;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.activity.MapActivityMembersInjector;
import com.core.nautical.ais.ui.AisInfoDialog;
import com.core.nautical.ais.ui.AisInfoDialog_MembersInjector;
import com.core.nautical.ais.suggest.mapping.SuggestionMapperProvider;
import com.core.nautical.ais.favorite.FavoritePresenter;
import com.core.nautical.ais.data.FavoritesRepository;
import com.core.nautical.ais.usecase.FavoriteUseCase;
import com.core.nautical.ais.usecase.SuggestionsUseCase;
import com.core.nautical.ais.suggest.AISSuggestComponent;
import com.core.nautical.ais.suggest.AISSuggestModule;
import com.core.nautical.ais.suggest.AISSuggestModule_ProvideFavoritePresenterFactory;
import com.core.nautical.ais.suggest.AISSuggestModule_ProvideFavoriteUseCaseFactory;
import com.core.nautical.ais.suggest.AISSuggestModule_ProvideFavoritesRepositoryFactory;
import com.core.nautical.ais.suggest.AISSuggestModule_ProvideQueryParserFactory;
import com.core.nautical.ais.suggest.AISSuggestModule_ProvideRemoveFavoriteUseCaseFactory;
import com.core.nautical.ais.suggest.AISSuggestModule_ProvideSuggestCacheFactory;
import com.core.nautical.ais.suggest.AISSuggestModule_ProvideSuggestUseCaseFactory;
import com.core.nautical.ais.suggest.AISSuggestPresenter;
import com.core.nautical.ais.suggest.AISSuggestPresenter_Factory;
import com.core.nautical.ais.suggest.AISSuggestPresenter_MembersInjector;
import com.core.nautical.ais.suggest.AISSuggestUseCase;
import com.core.nautical.ais.suggest.SuggestQueryParser;
import com.core.nautical.ais.suggest.model.AISSuggestTransformer_Factory;
import com.core.nautical.ais.suggest.data.AISSuggestRepository;
import com.core.nautical.ais.suggest.view.AISSuggestFragment;
import com.core.nautical.ais.suggest.view.AISSuggestFragment_MembersInjector;
import com.core.nautical.ais.ui.AisDetailFragment;
import com.core.nautical.ais.ui.AisDetailFragmentMembersInjector;
import com.core.nautical.billing.BillingClientWrapper;
import com.core.nautical.controller.ControllerMembersInjector;
import com.core.nautical.controller.RouteMapController;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.account.CloudLimits;
import com.core.nautical.firebase.FirebaseSignInManager;
import com.core.nautical.firebase.ConnectionState;
import com.core.nautical.firebase.PayloadProvider;
import com.core.nautical.firebase.RecordProvider;
import com.core.nautical.firebase.rest.FirebaseTokenApi;
import com.core.nautical.firebase.rest.FirebaseTokenRepository;
import com.core.nautical.firebase.share.ShareLinkHandler;
import com.core.nautical.firebase.share.ShareLinkHandlerMembersInjector;
import com.core.nautical.firebase.share.ShareLinkHandlerProvider;
import com.core.nautical.firebase.share.ShareLocationDialogProvider;
import com.core.nautical.fragment.BaseMapFragment;
import com.core.nautical.fragment.BaseMapFragmentMembersInjector;
import com.core.nautical.fragment.LocationDataFragment;
import com.core.nautical.fragment.LocationDataFragmentInjector;
import com.core.nautical.fragment.NavigationFragment;
import com.core.nautical.fragment.NavigationFragmentInjector;
import com.core.nautical.fragment.RouteDetailFragment;
import com.core.nautical.fragment.RouteDetailFragment_MembersInjector;
import com.core.nautical.fragment.SearchFragment;
import com.core.nautical.fragment.SearchFragmentMembersInjector;
import com.core.nautical.boatdetails.MainMenuFragment;
import com.core.nautical.boatdetails.MainMenuFragmentMembersInjector;
import com.core.nautical.boatdetails.OfflineMapConfigureRegionFragment;
import com.core.nautical.boatdetails.OfflineMapConfigureRegionFragment_MembersInjector;
import com.core.nautical.boatdetails.OfflineRegionsListFragment;
import com.core.nautical.boatdetails.OfflineRegionsListFragmentMembersInjector;
import com.core.nautical.gpx.GpxLoader;
import com.core.nautical.gpx.GpxRouteSaver;
import com.core.nautical.gpx.GpxRouteSaverMembersInjector;
import com.core.nautical.gpx.GpxPlotterSaverMembersInjector;
import com.core.nautical.gpx.GpxImporter;
import com.core.nautical.gpx.GpxImporterMembersInjector;
import com.core.nautical.gpx.GpxPlotterSaver;
import com.core.nautical.gpx.export.exporter.GpxExportPresenter;
import com.core.nautical.gpx.export.exporter.GpxExportPresenterInjector;
import com.core.nautical.gpx.export.exporter.GpxRouteExporter;
import com.core.nautical.gpx.export.exporter.GpxRouteExporterInjector;
import com.core.nautical.gpx.export.exporter.GpxTraceExporter;
import com.core.nautical.gpx.export.exporter.GpxTraceExporterInjector;
import com.core.nautical.gpx.interactor.GpxExportInteractor;
import com.core.nautical.gpx.export.GpxExporter;
import com.core.nautical.gpx.usecase.ParseGpxUseCase;
import com.core.nautical.gpx.usecase.SavePlotterTracesUseCase;
import com.core.nautical.dialog.progress.ProgressDialogController;
import com.core.nautical.login.ErrorMessageFormatter;
import com.core.nautical.login.ErrorMessageFormatterFactory;
import com.core.nautical.login.ErrorMessageFormatterMembersInjector;
import com.core.nautical.login.LoginController;
import com.core.nautical.login.LoginControllerFactory;
import com.core.nautical.login.LoginControllerImpl;
import com.core.nautical.login.LoginControllerMembersInjector;
import com.core.nautical.login.LoginManager;
import com.core.nautical.login.rest.AuthRestClient;
import com.core.nautical.map.myvr.ScreenCoordinateFetcher;
import com.core.nautical.map.myvr.UserLocationFetcher;
import com.core.nautical.map.tileversion.ConfigFileRepository;
import com.core.nautical.map.tileversion.OfflineRegionController;
import com.core.nautical.map.tileversion.OfflineRegionControllerInjector;
import com.core.nautical.map.tileversion.TileVersionProvider;
import com.core.nautical.map.tileversion.TileVersionSyncController;
import com.core.nautical.map.tileversion.TileVersionSyncControllerInjector;
import com.core.nautical.map.tileversion.rest.TileVersionRestClient;
import com.core.nautical.map.tileversion.rest.TileVersionRestService;
import com.core.nautical.map.tileversion.task.OfflineRegionsTask;
import com.core.nautical.map.tileversion.task.RefreshRegionsTask;
import com.core.nautical.map.tileversion.task.TileVersionFetchTask;
import com.core.nautical.map.tileversion.task.TileVersionLoadTask;
import com.core.nautical.di.module.MapComponent;
import com.core.nautical.di.module.MapModule;
import com.core.nautical.di.module.RegionDownloadActionFactory;
import com.core.nautical.di.module.RegionListLoaderFactory;
import com.core.nautical.di.module.RegionOrderSaverFactory;
import com.core.nautical.di.module.RegionRepositoryFactory;
import com.core.nautical.offlinemap.RegionDownloadAction;
import com.core.nautical.offlinemap.RegionOrderSaver;
import com.core.nautical.offlinemap.OfflineRegionsPresenter;
import com.core.nautical.presenter.MapPresenter;
import com.core.nautical.presenter.MapPresenterFactory;
import com.core.nautical.presenter.MapPresenterMembersInjector;
import com.core.nautical.repository.RegionDataStore;
import com.core.nautical.repository.RegionDataStoreFactory;
import com.core.nautical.repository.RegionRepository;
import com.core.nautical.plotter.create.inject.PlotterCreatePresenter;
import com.core.nautical.plotter.create.inject.PlotterPresenterFactory;
import com.core.nautical.plotter.create.inject.PlotterPresenterMembersInjector;
import com.core.nautical.plotter.create.interactor.AddCoordInteractor;
import com.core.nautical.plotter.create.interactor.CreatePlotterFromRouteInteractor;
import com.core.nautical.plotter.create.interactor.CreatePlotterInteractor;
import com.core.nautical.plotter.create.model.transformer.PlotterCoordTransformer_Factory;
import com.core.nautical.plotter.create.service.PlotterService;
import com.core.nautical.plotter.create.service.PlotterServiceMembersInjector;
import com.core.nautical.plotter.data.PlotterRepositoryImpl;
import com.core.nautical.plotter.data.FirebasePlotterRepository;
import com.core.nautical.plotter.data.PlotterLocalDataSource;
import com.core.nautical.plotter.data.PlotterRepository;
import com.core.nautical.plotter.detail.model.PlotterDetailMapperProvider;
import com.core.nautical.plotter.detail.presenter.PlotterDetailPresenter;
import com.core.nautical.plotter.detail.presenter.PlotterDetailPresenterFactory;
import com.core.nautical.plotter.detail.presenter.PlotterDetailPresenter_MembersInjector;
import com.core.nautical.plotter.detail.repository.DebouncedDetailLoader;
import com.core.nautical.plotter.detail.repository.DetailLoader;
import com.core.nautical.plotter.detail.repository.MappedDetailLoader;
import com.core.nautical.plotter.detail.view.PlotterDetailFragment;
import com.core.nautical.plotter.detail.view.PlotterDetailFragment_MembersInjector;
import com.core.nautical.plotter.injection.PlotterComponent;
import com.core.nautical.plotter.injection.PlotterModule;
import com.core.nautical.plotter.injection.AddCoordInteractorFactory;
import com.core.nautical.plotter.injection.CreatePlotterFromRouteInteractorFactory;
import com.core.nautical.plotter.injection.CreatePlotterInteractorFactory;
import com.core.nautical.plotter.injection.DebouncedDetailLoaderProvider;
import com.core.nautical.plotter.injection.DetailLoaderFactory;
import com.core.nautical.plotter.injection.MappedDetailLoaderFactory;
import com.core.nautical.plotter.injection.PlotterCountUseCaseFactory;
import com.core.nautical.plotter.injection.PlotterListUseCaseFactory;
import com.core.nautical.plotter.injection.PlotterLocalDataSourceFactory;
import com.core.nautical.plotter.injection.PlotterRepositoryProvider;
import com.core.nautical.plotter.injection.SavePlotterTracesUseCaseFactory;
import com.core.nautical.plotter.list.model.PlotterTraceMapperFactory;
import com.core.nautical.plotter.list.presenter.PlotterListPresenter;
import com.core.nautical.plotter.list.presenter.PlotterListPresenterFactory;
import com.core.nautical.plotter.list.presenter.PlotterListPresenterMembersInjector;
import com.core.nautical.plotter.list.usecase.PlotterListUseCase;
import com.core.nautical.plotter.list.view.PlotterListFragment;
import com.core.nautical.plotter.list.view.PlotterListFragmentMembersInjector;
import com.core.nautical.plotter.presentation.count.CountPresenter;
import com.core.nautical.plotter.presentation.count.CountPresenterProvider;
import com.core.nautical.plotter.presentation.count.CountPresenter_MembersInjector;
import com.core.nautical.plotter.presentation.usecase.PlotterCountUseCase;
import com.core.nautical.plotter.load.DetailsLoader;
import com.core.nautical.plotter.load.TraceListLoader;
import com.core.nautical.poi.PoiController;
import com.core.nautical.poi.PoiControllerMembersInjector;
import com.core.nautical.poi.PoiModule;
import com.core.nautical.poi.CountUserPoisFactory;
import com.core.nautical.poi.DeleteUserPoiFactory;
import com.core.nautical.poi.GetUserPoiFactory;
import com.core.nautical.poi.ListUserPoisFactory;
import com.core.nautical.poi.SaveUserPoiFactory;
import com.core.nautical.poi.UpdateUserPoiFactory;
import com.core.nautical.poi.PoiRepositoryFactory;
import com.core.nautical.poi.PoiVisitor;
import com.core.nautical.poi.UserPoiOverlay;
import com.core.nautical.poi.UserPoiOverlay_MembersInjector;
import com.core.nautical.poi.presenter.PoiCreatePresenter;
import com.core.nautical.poi.presenter.PoiCreatePresenter_Factory;
import com.core.nautical.poi.presenter.PoiCreatePresenter_MembersInjector;
import com.core.nautical.poi.repository.PoiLocalRepository;
import com.core.nautical.poi.repository.UserPoiFirebaseRepository;
import com.core.nautical.poi.repository.UserPoiRepository;
import com.core.nautical.poi.map.PoiMapPresenter;
import com.core.nautical.poi.map.PoiMapPresenter_MembersInjector;
import com.core.nautical.poi.sync.PoiRemoteSync;
import com.core.nautical.poi.sync.PoiStore;
import com.core.nautical.poi.ui.PoiPanelFragment;
import com.core.nautical.poi.ui.PoiPanelFragment_MembersInjector;
import com.core.nautical.poi.usecase.CountUserPOIs;
import com.core.nautical.poi.usecase.DeleteUserPOI;
import com.core.nautical.poi.usecase.GetUserPOIUI;
import com.core.nautical.poi.usecase.ListUserPOIs;
import com.core.nautical.poi.usecase.SaveUserPOI;
import com.core.nautical.poi.usecase.UpdateUserPOI;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.revgeo.geocoder.CachedRevGeocoder;
import com.core.nautical.revgeo.model.RevGeocodeResponse;
import com.core.nautical.revgeo.rest.RevGeocodeRestClient;
import com.core.nautical.revgeo.rest.RevGeocodeService;
import com.core.nautical.route.RouteListFragment;
import com.core.nautical.route.RouteListFragment_MembersInjector;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.route.database.RouteRealmStore;
import com.core.nautical.route.coords.RouteCoordsPresenter;
import com.core.nautical.route.coords.RouteCoordsPresenterMembersInjector;
import com.core.nautical.route.coords.RouteCoordsPresenterProvider;
import com.core.nautical.route.di.RouteComponent;
import com.core.nautical.route.di.RouteModule;
import com.core.nautical.route.di.LoadRouteUseCaseFactory;
import com.core.nautical.route.di.RenameRouteUseCaseFactory;
import com.core.nautical.route.di.RouteCoordinatesTaskFactory;
import com.core.nautical.route.di.RouteCopyTaskFactory;
import com.core.nautical.route.di.RouteCreatorFactory;
import com.core.nautical.route.di.RouteDetailTaskFactory;
import com.core.nautical.route.di.RouteListInteractorFactory;
import com.core.nautical.route.di.RouteRemoverFactory;
import com.core.nautical.route.di.RouteRepositoryFactory;
import com.core.nautical.route.firebase.repository.RouteFirebaseRepo;
import com.core.nautical.route.list.RouteListPresenter;
import com.core.nautical.route.list.RouteListPresenterMembersInjector;
import com.core.nautical.route.list.RouteListPresenterProvider;
import com.core.nautical.route.manage.RouteCreator;
import com.core.nautical.route.manage.RouteListInteractor;
import com.core.nautical.route.manage.RouteRemover;
import com.core.nautical.route.map.MapRoutePresenter;
import com.core.nautical.route.map.MapRoutePresenterFactory;
import com.core.nautical.route.map.MapRoutePresenterMembersInjector;
import com.core.nautical.route.map.model.RouteModel;
import com.core.nautical.route.map.task.RouteCoordinatesTask;
import com.core.nautical.route.map.task.RouteCopyTask;
import com.core.nautical.route.map.task.RouteDetailTask;
import com.core.nautical.route.summary.RouteSummaryMapperProvider;
import com.core.nautical.route.presenter.RoutePresenter;
import com.core.nautical.route.presenter.RoutePresenterFactory;
import com.core.nautical.route.presenter.RoutePresenter_MembersInjector;
import com.core.nautical.route.usecase.LoadRouteUseCase;
import com.core.nautical.route.usecase.RenameRouteUseCase;
import com.core.nautical.route.sync.SyncController;
import com.core.nautical.route.sync.SyncControllerProvider;
import com.core.nautical.route.sync.SyncControllerMembersInjector;
import com.core.nautical.route.sync.RouteSyncer;
import com.core.nautical.route.sync.RouteDataLoader;
import com.core.nautical.subscription.ProductSubscriptionPurchaseActivity;
import com.core.nautical.subscription.ProductSubscriptionPurchaseActivity_MembersInjector;
import com.core.nautical.subscription.billing.BillingRemoteService;
import com.core.nautical.subscription.config.MapProductSettings;
import com.core.nautical.subscription.di.SubscriptionComponent;
import com.core.nautical.subscription.di.SubscriptionModule;
import com.core.nautical.subscription.di.BillingClientFactory;
import com.core.nautical.subscription.di.RemoteServiceFactory;
import com.core.nautical.subscription.di.RepositoryFactory;
import com.core.nautical.subscription.di.SubscribeUseCaseFactory;
import com.core.nautical.subscription.di.RestoreUseCaseFactory;
import com.core.nautical.subscription.presenter.ProductListPresenter;
import com.core.nautical.subscription.presenter.ProductListPresenterFactory;
import com.core.nautical.subscription.presenter.ProductListPresenter_MembersInjector;
import com.core.nautical.subscription.presenter.SubscriptionPresenter;
import com.core.nautical.subscription.presenter.SubscriptionPresenterFactory;
import com.core.nautical.subscription.presenter.SubscriptionPresenter_MembersInjector;
import com.core.nautical.subscription.repository.ProductRepository;
import com.core.nautical.subscription.usecase.ProductsUseCase;
import com.core.nautical.subscription.usecase.SkuDetailsUseCase;
import com.core.nautical.subscription.view.MapProductDetailFragment;
import com.core.nautical.subscription.view.ProductListFragment;
import com.core.nautical.subscription.view.ProductSubscriptionFragmentInjector;
import com.core.nautical.subscription.view.SkuDetailsPresenterInjector;
import com.core.nautical.tracking.UsageTracker;
import com.core.nautical.util.EventBusFacade;
import com.core.nautical.util.GeoPoint;
import com.core.nautical.util.Logger;
import com.core.nautical.util.LruCache;
import com.core.nautical.weather.di.WeatherComponent;
import com.core.nautical.weather.di.WeatherModule;
import com.core.nautical.weather.di.RevGeoWeatherUseCaseFactory;
import com.core.nautical.weather.di.RevGeoInteractorFactory;
import com.core.nautical.weather.di.RevGeoApiFactory;
import com.core.nautical.weather.di.WeatherDataSourceFactory;
import com.core.nautical.weather.di.WeatherApiFactory;
import com.core.nautical.weather.di.WeatherUseCaseFactory;
import com.core.nautical.weather.model.rest.Weatherdata;
import com.core.nautical.weather.model.ui.WeatherLocation;
import com.core.nautical.weather.model.ui.transformer.WeatherDataParser_Factory;
import com.core.nautical.weather.model.ui.transformer.WeatherDataTransformer;
import com.core.nautical.weather.model.ui.transformer.WeatherDataTransformer_Factory;
import com.core.nautical.weather.model.ui.transformer.WeatherDataTransformer_MembersInjector;
import com.core.nautical.weather.presenter.WeatherPresenter;
import com.core.nautical.weather.presenter.WeatherPresenterFactory;
import com.core.nautical.weather.presenter.WeatherPresenterMembersInjector;
import com.core.nautical.weather.repository.WeatherRepository;
import com.core.nautical.weather.rest.WeatherService;
import com.core.nautical.weather.usecase.AddressUseCase;
import com.core.nautical.weather.usecase.WeatherUseCase;
import com.core.nautical.weather.view.WeatherFragment;
import com.core.nautical.weather.view.WeatherFragmentMembersInjector;
import com.selvimex.analytics.AnalyticsLogger;
import com.selvimex.core.android.launcher.settings.DeveloperSettings;
import com.selvimex.mobile.config.RemoteConfig;
import com.selvimex.mobile.remotedisable.DisabledVersionChecker;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Wires the application's dependency graph and the builders of its feature subcomponents. */
public final class AppComponentImpl implements NauticalInjector {
  /**
   * One RouteRealmStore built from CloudLimits. The route loader and syncer below and every
   * RouteComponentImpl's repository read this same provider, so they all work against one store
   * instance.
   */
  private Provider<RouteRealmStore> routeCloudStoreProvider;

  /**
   * RouteDataLoader singleton built from both executors, the remote route repository and the route
   * store. It is one of the six providers handed to the SyncController members injector.
   */
  private Provider<RouteDataLoader> syncRoutesUseCaseProvider;

  /**
   * RouteSyncer singleton built from the same four providers as syncRoutesUseCaseProvider, so both
   * use one remote repository and one route store.
   */
  private Provider<RouteSyncer> clearRoutesUseCaseProvider;

  /**
   * Remote plotter repository singleton. Only the two plotter loaders below receive it;
   * PlotterComponentImpl reaches plotter data through plotterCloudStoreProvider instead.
   */
  private Provider<FirebasePlotterRepository> plotterFirebaseRepoProvider;

  /**
   * PlotterRepositoryImpl singleton. Besides the two plotter loaders, every PlotterComponentImpl
   * passes this provider to its PlotterRepositoryProvider, so parent and subcomponents share one
   * instance.
   */
  private Provider<PlotterRepositoryImpl> plotterCloudStoreProvider;

  /**
   * TraceListLoader singleton that receives both the remote and the local plotter repositories
   * together with the two executors.
   */
  private Provider<TraceListLoader> syncPlottersUseCaseProvider;

  /**
   * Remote POI repository singleton, read only by the POI store and the POI remote sync below.
   * PoiComponentImpl builds its own UserPoiRepository from CloudLimits and ConnectionState.
   */
  private Provider<UserPoiFirebaseRepository> poiFirebaseRepoProvider;

  /**
   * PoiLocalRepository singleton shared by the PoiStore and PoiRemoteSync providers.
   */
  private Provider<PoiLocalRepository> poiCloudStoreProvider;

  private Provider<PoiStore> syncPoisUseCaseProvider;

  private Provider<PoiRemoteSync> clearPoisUseCaseProvider;

  /**
   * DetailsLoader singleton built from the same plotter repositories as
   * syncPlottersUseCaseProvider.
   */
  private Provider<DetailsLoader> clearPlottersUseCaseProvider;

  /**
   * Field injector for SyncController that carries all six route, plotter and POI sync providers;
   * it must exist before cloudSyncManagerProvider, which is created from it.
   */
  private MembersInjector<SyncController> cloudSyncManagerMembersInjector;

  /**
   * Not wrapped in DoubleCheck, so no caching is added here; whether gets share an instance rests
   * on SyncControllerProvider. The login controller's injector receives this provider.
   */
  private Provider<SyncController> cloudSyncManagerProvider;

  private MembersInjector<LoginControllerImpl> loginControllerImplMembersInjector;

  /**
   * Memoized provider of the login controller implementation; it is also exposed as loginProvider,
   * so both types resolve to the same object.
   */
  private Provider<LoginControllerImpl> loginViewModelProvider;

  /**
   * Same provider object as loginViewModelProvider, typed by the LoginController interface; map,
   * menu, plotter, route, navigation and POI injectors receive this one.
   */
  private Provider<LoginController> loginProvider;

  private Provider<DisabledVersionChecker> remoteDisableProvider;

  /**
   * Field injector for MapActivity holding fourteen providers, among them all seven subcomponent
   * builder providers, so the activity can build feature components itself.
   */
  private MembersInjector<MapActivity> mapActivityInjector;

  private Provider<DeveloperSettings> developerSettingsProvider;

  /**
   * Field injector for the application object; it gets the analytics logger, developer settings
   * and the plotter builder provider.
   */
  private MembersInjector<NauticalCoreApplication> appInjector;

  private Provider<ScreenCoordinateFetcher> screenCoordinateFetcherProvider;

  private Provider<UserLocationFetcher> userLocationFetcherProvider;

  private MembersInjector<BaseMapFragment> baseMapFragmentInjector;

  private MembersInjector<MainMenuFragment> mainMenuFragmentInjector;

  private MembersInjector<SearchFragment> searchFragmentInjector;

  /**
   * GpxLoader singleton built from CloudLimits and used only by the GPX parse use case.
   */
  private Provider<GpxLoader> gpxFileReaderProvider;

  private Provider<ParseGpxUseCase> parseGpxUseCaseProvider;

  private MembersInjector<GpxImporter> gpxImportInjector;

  /**
   * GpxExporter singleton created without inputs; the GPX export interactor wraps it.
   */
  private Provider<GpxExporter> gpxWriterProvider;

  private Provider<GpxExportInteractor> exportGpxUseCaseProvider;

  private MembersInjector<GpxExportPresenter> gpxFileExporterInjector;

  /**
   * Holds the TileVersionRestClient singleton, which is the input for
   * tileVersionRestClientProvider.
   */
  private Provider<TileVersionRestClient> tileVersionRestServiceProvider;

  /**
   * Holds the TileVersionRestService, built from the rest client field above and read by the tile
   * version repository.
   */
  private Provider<TileVersionRestService> tileVersionRestClientProvider;

  private Provider<TileVersionProvider> tileVersionRepositoryProvider;

  private Provider<ConfigFileRepository> configFileRepositoryProvider;

  /**
   * Holds a TileVersionLoadTask that needs the tile version repository and the config file
   * repository.
   */
  private Provider<TileVersionLoadTask> tileVersionFetchTaskProvider;

  /**
   * Holds a TileVersionFetchTask that needs only the config file repository besides the executors.
   */
  private Provider<TileVersionFetchTask> tileVersionLoadTaskProvider;

  private Provider<RefreshRegionsTask> refreshRegionsTaskProvider;

  private MembersInjector<TileVersionSyncController> tileVersionSyncControllerInjector;

  private Provider<OfflineRegionsTask> offlineRegionsTaskProvider;

  private MembersInjector<OfflineRegionController> offlineRegionControllerInjector;

  /**
   * MapProductSettings singleton shared by the purchase activity injector and every
   * SubscriptionComponentImpl repository.
   */
  private Provider<MapProductSettings> subscriptionStoreProvider;

  private MembersInjector<ProductSubscriptionPurchaseActivity> purchaseInjector;

  /**
   * ConnectionState singleton derived from the login controller; plotter, route and POI
   * repositories in the subcomponents read it.
   */
  private Provider<ConnectionState> firebaseUserProvider;

  /**
   * NauticalPreferences singleton, read only by the subscription, plotter, route and POI
   * subcomponents.
   */
  private Provider<NauticalPreferences> prefsProvider;

  /**
   * The field type is written fully qualified because the simple name WeatherServiceFactory in
   * this package means a different class, the one whose create call fills this field.
   */
  private Provider<com.core.nautical.weather.rest.WeatherServiceFactory> weatherServiceProvider;

  /**
   * Weather cache keyed by WeatherLocation; being a parent singleton, it is shared by every
   * WeatherComponentImpl built from this component.
   */
  private Provider<LruCache<WeatherLocation, Weatherdata>> weatherCacheProvider;

  private Provider<RevGeocodeService> revGeocodeServiceProvider;

  /**
   * Reverse geocoding cache keyed by GeoPoint, shared by every WeatherComponentImpl like the
   * weather cache.
   */
  private Provider<LruCache<GeoPoint, RevGeocodeResponse>> revGeocodeCacheProvider;

  /**
   * Logger singleton read only by RouteComponentImpl's route list presenter injector.
   */
  private Provider<Logger> loggerProvider;

  private Provider<AnalyticsLogger> analyticsLoggerProvider;

  private Provider<UsageTracker> usageTrackerProvider;

  /**
   * TaskExecutor singleton; nearly every task and use case in the parent and the subcomponents
   * receives it together with postExecutionThreadProvider.
   */
  private Provider<TaskExecutor> threadExecutorProvider;

  private Provider<RemoteConfig> mobileEnvironmentProvider;

  /**
   * CloudLimits singleton derived from RemoteConfig; repositories, the GPX loader, the error
   * formatter and several fragment injectors depend on it.
   */
  private Provider<CloudLimits> appEnvironmentProvider;

  private MembersInjector<ErrorMessageFormatter> errorMessageFormatterInjector;

  /**
   * Not wrapped in DoubleCheck, so this component caches no ErrorMessageFormatter; it only passes
   * this provider to the map activity injector.
   */
  private Provider<ErrorMessageFormatter> errorMessageFormatterProvider;

  private Provider<ProgressDialogController> progressDialogControllerProvider;

  /**
   * One EventBusFacade shared by the share link handler, the region download action and the POI
   * panel, controller, overlay and map presenter injectors.
   */
  private Provider<EventBusFacade> eventBus;

  private MembersInjector<ShareLinkHandler> shareLinkHandlerMembersInjector;

  private Provider<ShareLinkHandler> shareLinkHandlerProvider;

  /**
   * Returns a new POI builder on every get; see the builder assignments in initialize.
   */
  private Provider<PoiVisitor.PoiVisitorBuilder> poiBuilderProvider;

  private Provider<AISSuggestComponent.Builder> suggestBuilderProvider;

  private Provider<WeatherComponent.Builder> weatherBuilderProvider;

  private Provider<RouteComponent.Builder> routeBuilderProvider;

  private Provider<PlotterComponent.Builder> plotterBuilderProvider;

  private Provider<MapComponent.MapComponentBuilder> navBuilderProvider;

  private Provider<SubscriptionComponent.Builder> subscriptionBuilderProvider;

  /**
   * AuthRestClient singleton; the login manager is built from it and the map activity receives it
   * directly.
   */
  private Provider<AuthRestClient> retrofitProvider;

  private Provider<LoginManager> loginManagerProvider;

  private Provider<FirebaseTokenApi> firebaseTokenApiProvider;

  private Provider<FirebaseTokenRepository> firebaseTokenRepositoryProvider;

  private Provider<FirebaseSignInManager> firebaseSignInManagerProvider;

  /**
   * SchedulerProvider singleton passed beside the task executor to every task and use case.
   */
  private Provider<SchedulerProvider> postExecutionThreadProvider;

  private Provider<RouteFirebaseRepo> routeFirebaseRepoProvider;

  /**
   * Private, so an instance comes only from AppComponentFactory.build. The assert runs only when
   * the JVM has assertions enabled; otherwise a null builder reaches initialize unchecked.
   */
  private AppComponentImpl(AppComponentFactory builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point for callers: newBuilder().build() yields the fully initialized component.
   */
  public static AppComponentFactory newBuilder() {
    return new AppComponentFactory();
  }

  /**
   * Each create call receives the current value of the fields it names, so a field must be
   * assigned above its first use; moving a line above one of its inputs would hand a null provider
   * to that factory. For example, appEnvironmentProvider reads mobileEnvironmentProvider, which
   * reads threadExecutorProvider, so those three keep this order. DoubleCheck.provider creates
   * nothing at wrap time; the first get builds the instance and later gets return it.
   */
  private void initialize(final AppComponentFactory builder) {
    // Assigned first because usageTrackerProvider and appInjector both read it.
    this.analyticsLoggerProvider =
        DoubleCheck.provider(AnalyticsLoggerFactory.create());

    // One UsageTracker singleton, built from the analytics logger above. The same
    // instance is handed to the map activity, the menu and search fragments, the offline region
    // screens and the AIS suggest fragment.
    this.usageTrackerProvider =
        DoubleCheck.provider(UsageTrackerFactory.create(analyticsLoggerProvider));

    // One TaskExecutor for the whole graph; subcomponents reach this same instance through
    // AppComponentImpl.this.
    this.threadExecutorProvider =
        DoubleCheck.provider(TaskExecutorFactory.create());

    // RemoteConfig needs the thread executor, so threadExecutorProvider has to be assigned
    // before this line.
    this.mobileEnvironmentProvider =
        DoubleCheck.provider(RemoteConfigFactory.create(threadExecutorProvider));

    // CloudLimits waits on RemoteConfig only lazily: the remote config instance is created on the
    // first get of this provider, not here.
    this.appEnvironmentProvider =
        DoubleCheck.provider(CloudLimitsProvider.create(mobileEnvironmentProvider));

    // The formatter's field injector gets CloudLimits; it must exist before
    // errorMessageFormatterProvider, which is created from it.
    this.errorMessageFormatterInjector = ErrorMessageFormatterMembersInjector.create(appEnvironmentProvider);

    this.errorMessageFormatterProvider = ErrorMessageFormatterFactory.create(errorMessageFormatterInjector);

    // ProgressDialogController singleton with no inputs, passed only to the map activity injector.
    this.progressDialogControllerProvider = DoubleCheck.provider(ProgressDialogControllerFactory.create());

    // Assigned before the share link handler injector, which takes it; the nav and POI
    // subcomponents read it later when built.
    this.eventBus = DoubleCheck.provider(EventBusProvider.create());

    this.shareLinkHandlerMembersInjector = ShareLinkHandlerMembersInjector.create(eventBus);

    // Like the error formatter, the share link handler provider is not memoized here.
    this.shareLinkHandlerProvider = ShareLinkHandlerProvider.create(shareLinkHandlerMembersInjector);

    // An anonymous Factory that builds a new PoiComponentBuilder on every get, with no module set.
    // Example: two gets give two builders; building each yields two PoiComponentImpl objects with
    // separate UserPoiRepository singletons, while both share the parent's event bus and
    // executors.
    this.poiBuilderProvider =
        new Factory<PoiVisitor.PoiVisitorBuilder>() {
          @Override
          public PoiVisitor.PoiVisitorBuilder get() {
            return new PoiComponentBuilder();
          }
        };

    // Same pattern for the AIS suggest builder: a new SuggestComponentBuilder per get, nothing
    // cached.
    this.suggestBuilderProvider =
        new Factory<AISSuggestComponent.Builder>() {
          @Override
          public AISSuggestComponent.Builder get() {
            return new SuggestComponentBuilder();
          }
        };

    // New WeatherComponentBuilder per get; the built components share only the parent's weather
    // service, caches and executors.
    this.weatherBuilderProvider =
        new Factory<WeatherComponent.Builder>() {
          @Override
          public WeatherComponent.Builder get() {
            return new WeatherComponentBuilder();
          }
        };

    // New RouteComponentBuilder per get; each built RouteComponentImpl has its own RouteRepository
    // singleton over the parent's shared route store.
    this.routeBuilderProvider =
        new Factory<RouteComponent.Builder>() {
          @Override
          public RouteComponent.Builder get() {
            return new RouteComponentBuilder();
          }
        };

    // New PlotterComponentBuilder per get; this provider goes to both the map activity and the
    // application injector.
    this.plotterBuilderProvider =
        new Factory<PlotterComponent.Builder>() {
          @Override
          public PlotterComponent.Builder get() {
            return new PlotterComponentBuilder();
          }
        };

    // New NavComponentBuilder per get, typed as the MapComponentBuilder interface.
    this.navBuilderProvider =
        new Factory<MapComponent.MapComponentBuilder>() {
          @Override
          public MapComponent.MapComponentBuilder get() {
            return new NavComponentBuilder();
          }
        };

    // New SubscriptionComponentBuilder per get; each built component gets its own billing client
    // singleton.
    this.subscriptionBuilderProvider =
        new Factory<SubscriptionComponent.Builder>() {
          @Override
          public SubscriptionComponent.Builder get() {
            return new SubscriptionComponentBuilder();
          }
        };

    this.retrofitProvider = DoubleCheck.provider(LoginRestProvider.create());

    // The login chain runs AuthRestClient to LoginManager to token API to token repository to
    // sign-in manager; each link is memoized, so the first get of the sign-in manager builds any
    // missing links once.
    this.loginManagerProvider =
        DoubleCheck.provider(LoginManagerProvider.create(retrofitProvider));

    this.firebaseTokenApiProvider =
        DoubleCheck.provider(FirebaseTokenApiProvider.create(loginManagerProvider));

    this.firebaseTokenRepositoryProvider =
        DoubleCheck.provider(
            FirebaseTokenRepositoryProvider.create(firebaseTokenApiProvider));

    this.firebaseSignInManagerProvider =
        DoubleCheck.provider(
            FirebaseSignInManagerProvider.create(firebaseTokenRepositoryProvider));

    // Assigned here because the sync loaders just below are the first to read it.
    this.postExecutionThreadProvider =
        DoubleCheck.provider(SchedulerProviderFactory.create());

    // Remote route repository singleton built from CloudLimits and used by the route loader and
    // syncer.
    this.routeFirebaseRepoProvider =
        DoubleCheck.provider(RouteFirebaseRepoFactory.create(appEnvironmentProvider));

    // Route store singleton from CloudLimits; the route loader and syncer both read it, as do
    // RouteComponentImpl repositories.
    this.routeCloudStoreProvider =
        DoubleCheck.provider(com.core.nautical.di.providers.RouteRealmStoreFactory.create(appEnvironmentProvider));

    // The loader takes the two executors, the remote route repository and the route store, all of
    // which are assigned above.
    this.syncRoutesUseCaseProvider =
        DoubleCheck.provider(
            RouteDataLoaderProvider.create(
                threadExecutorProvider,
                postExecutionThreadProvider,
                routeFirebaseRepoProvider,
                routeCloudStoreProvider));

    // Same four inputs as the loader above, so both share one remote repository instance and one
    // store instance.
    this.clearRoutesUseCaseProvider =
        DoubleCheck.provider(
            RouteSyncerFactory.create(
                threadExecutorProvider,
                postExecutionThreadProvider,
                routeFirebaseRepoProvider,
                routeCloudStoreProvider));

    // Plotter remote repository and local store follow the same pattern as routes: both built from
    // CloudLimits, then combined by a loader.
    this.plotterFirebaseRepoProvider =
        DoubleCheck.provider(
            FirebasePlotterRepositoryFactory.create(appEnvironmentProvider));

    this.plotterCloudStoreProvider =
        DoubleCheck.provider(PlotterRepositoryImplFactory.create(appEnvironmentProvider));

    // Trace list loader over both plotter repositories, with the usual executor pair.
    this.syncPlottersUseCaseProvider =
        DoubleCheck.provider(
            TraceListLoaderProvider.create(
                threadExecutorProvider,
                postExecutionThreadProvider,
                plotterFirebaseRepoProvider,
                plotterCloudStoreProvider));

    // POI remote repository and local repository, then the store and remote sync built over both.
    this.poiFirebaseRepoProvider =
        DoubleCheck.provider(UserPoiFirebaseRepositoryFactory.create(appEnvironmentProvider));

    this.poiCloudStoreProvider =
        DoubleCheck.provider(PoiLocalRepositoryFactory.create(appEnvironmentProvider));

    this.syncPoisUseCaseProvider =
        DoubleCheck.provider(
            PoiStoreProvider.create(
                threadExecutorProvider,
                postExecutionThreadProvider,
                poiFirebaseRepoProvider,
                poiCloudStoreProvider));

    this.clearPoisUseCaseProvider =
        DoubleCheck.provider(
            PoiRemoteSyncFactory.create(
                threadExecutorProvider,
                postExecutionThreadProvider,
                poiFirebaseRepoProvider,
                poiCloudStoreProvider));

    // DetailsLoader gets the same plotter inputs as the trace list loader above.
    this.clearPlottersUseCaseProvider =
        DoubleCheck.provider(
            DetailsLoaderFactory.create(
                threadExecutorProvider,
                postExecutionThreadProvider,
                plotterFirebaseRepoProvider,
                plotterCloudStoreProvider));

    // Receives all six sync providers, so each of them must be assigned before this line.
    this.cloudSyncManagerMembersInjector =
        SyncControllerMembersInjector.create(
            syncRoutesUseCaseProvider,
            clearRoutesUseCaseProvider,
            syncPlottersUseCaseProvider,
            syncPoisUseCaseProvider,
            clearPoisUseCaseProvider,
            clearPlottersUseCaseProvider);

    // Uses SyncControllerProvider.of rather than create, and is not memoized here.
    this.cloudSyncManagerProvider = SyncControllerProvider.of(cloudSyncManagerMembersInjector);

    // The login controller's field injector needs the login manager, the sign-in manager and the
    // sync controller provider, tying login to the cloud sync setup.
    this.loginControllerImplMembersInjector =
        LoginControllerMembersInjector.create(
            loginManagerProvider, firebaseSignInManagerProvider, cloudSyncManagerProvider);

    // Memoized, so every request for the implementation or for loginProvider resolves to one
    // object.
    this.loginViewModelProvider =
        DoubleCheck.provider(LoginControllerFactory.create(loginControllerImplMembersInjector));

    // The implementation is also handed out under its LoginController interface.
    this.loginProvider = (Provider<LoginController>) (Provider) loginViewModelProvider;

    // DisabledVersionChecker singleton from RemoteConfig, passed only to the map activity
    // injector.
    this.remoteDisableProvider =
        DoubleCheck.provider(
            RemoteDisableFactory.create(mobileEnvironmentProvider));

    // Must follow every provider it lists, including the seven builder providers and
    // loginProvider; the activity gets providers, so each get on a builder provider inside it
    // yields a new builder.
    this.mapActivityInjector =
        MapActivityMembersInjector.create(
            usageTrackerProvider,
            errorMessageFormatterProvider,
            progressDialogControllerProvider,
            shareLinkHandlerProvider,
            poiBuilderProvider,
            suggestBuilderProvider,
            weatherBuilderProvider,
            routeBuilderProvider,
            plotterBuilderProvider,
            navBuilderProvider,
            subscriptionBuilderProvider,
            retrofitProvider,
            loginProvider,
            remoteDisableProvider);

    // DeveloperSettings singleton shared by the application injector and the tile version
    // repository.
    this.developerSettingsProvider =
        DoubleCheck.provider(DeveloperSettingsProvider.create());

    // The application receives the plotter builder provider, so it can build a PlotterComponent
    // without going through MapActivity.
    this.appInjector =
        NauticalCoreApplication_MembersInjector.create(
            analyticsLoggerProvider, developerSettingsProvider, plotterBuilderProvider);

    // ScreenCoordinateFetcher singleton on the executor pair; the user location fetcher depends on
    // it.
    this.screenCoordinateFetcherProvider =
        DoubleCheck.provider(
            ScreenCoordinateFetcherProvider.create(
                threadExecutorProvider, postExecutionThreadProvider));

    // Needs the screen coordinate fetcher above, so this order is required; the base map fragment
    // receives the result.
    this.userLocationFetcherProvider =
        DoubleCheck.provider(
            UserLocationFetcherProvider.create(
                screenCoordinateFetcherProvider, threadExecutorProvider, postExecutionThreadProvider));

    // Base map fragment gets the usage tracker, the login controller and the user location
    // fetcher.
    this.baseMapFragmentInjector =
        BaseMapFragmentMembersInjector.create(usageTrackerProvider, loginProvider, userLocationFetcherProvider);

    this.mainMenuFragmentInjector = MainMenuFragmentMembersInjector.create(usageTrackerProvider, loginProvider);

    this.searchFragmentInjector = SearchFragmentMembersInjector.create(usageTrackerProvider);

    // GPX import path: the loader feeds the parse use case, which feeds the importer's field
    // injector together with CloudLimits.
    this.gpxFileReaderProvider =
        DoubleCheck.provider(GpxFileLoaderProvider.create(appEnvironmentProvider));

    this.parseGpxUseCaseProvider =
        DoubleCheck.provider(
            ParseGpxUseCaseFactory.create(
                threadExecutorProvider, postExecutionThreadProvider, gpxFileReaderProvider));

    this.gpxImportInjector =
        GpxImporterMembersInjector.create(parseGpxUseCaseProvider, appEnvironmentProvider);

    // GPX export path: the exporter feeds the export interactor, which feeds the export
    // presenter's injector.
    this.gpxWriterProvider = DoubleCheck.provider(GpxExporterProvider.create());

    this.exportGpxUseCaseProvider =
        DoubleCheck.provider(
            GpxExportInteractorFactory.create(
                threadExecutorProvider, postExecutionThreadProvider, gpxWriterProvider));

    this.gpxFileExporterInjector = GpxExportPresenterInjector.create(exportGpxUseCaseProvider);

    // Tile version path: rest client, then rest service, then repository with developer settings,
    // then two tasks over the config file repository.
    this.tileVersionRestServiceProvider =
        DoubleCheck.provider(TileVersionRestClientFactory.create());

    this.tileVersionRestClientProvider =
        DoubleCheck.provider(
            TileVersionRestFactory.create(tileVersionRestServiceProvider));

    this.tileVersionRepositoryProvider =
        DoubleCheck.provider(
            TileVersionFactory.create(
                tileVersionRestClientProvider, developerSettingsProvider));

    this.configFileRepositoryProvider =
        DoubleCheck.provider(ConfigFileRepositoryProvider.create());

    // The TileVersionLoadTask needs both the tile version repository and the config file
    // repository, so both are assigned above.
    this.tileVersionFetchTaskProvider =
        DoubleCheck.provider(
            TileVersionWorkerProvider.create(
                threadExecutorProvider,
                postExecutionThreadProvider,
                tileVersionRepositoryProvider,
                configFileRepositoryProvider));

    // The TileVersionFetchTask reads only the config file repository besides the executors.
    this.tileVersionLoadTaskProvider =
        DoubleCheck.provider(
            TileVersionFetchTaskFactory.create(
                threadExecutorProvider, postExecutionThreadProvider, configFileRepositoryProvider));

    // RefreshRegionsTask singleton on the executor pair; together with the two tile tasks it goes
    // to the sync controller injector.
    this.refreshRegionsTaskProvider =
        DoubleCheck.provider(
            RefreshRegionsProvider.create(
                threadExecutorProvider, postExecutionThreadProvider));

    // The tile sync controller's injector holds all three tile and region tasks.
    this.tileVersionSyncControllerInjector =
        TileVersionSyncControllerInjector.create(
            tileVersionFetchTaskProvider, tileVersionLoadTaskProvider, refreshRegionsTaskProvider);

    // OfflineRegionsTask singleton on the executor pair, used only by the offline region
    // controller injector.
    this.offlineRegionsTaskProvider =
        DoubleCheck.provider(
            OfflineRegionsTaskProvider.create(
                threadExecutorProvider, postExecutionThreadProvider));

    this.offlineRegionControllerInjector = OfflineRegionControllerInjector.create(offlineRegionsTaskProvider);

    this.subscriptionStoreProvider =
        DoubleCheck.provider(MapProductSettingsProvider.create());

    // The purchase activity gets only the product settings singleton.
    this.purchaseInjector =
        ProductSubscriptionPurchaseActivity_MembersInjector.create(subscriptionStoreProvider);

    // Reads loginProvider, so it must come after the login controller assignments above.
    this.firebaseUserProvider =
        DoubleCheck.provider(ConnectionStateProvider.create(loginProvider));

    // These last singletons feed only the subcomponents. Subcomponents read parent fields when
    // they are built, after the constructor finishes, so placing them at the end works.
    this.prefsProvider = DoubleCheck.provider(PreferencesProvider.create());

    // The unqualified WeatherServiceFactory here is the class in this package; its result has the
    // fully qualified type declared on the field.
    this.weatherServiceProvider = DoubleCheck.provider(WeatherServiceFactory.create());

    this.weatherCacheProvider = DoubleCheck.provider(WeatherCacheFactory.create());

    this.revGeocodeServiceProvider =
        DoubleCheck.provider(RevGeoRestFactory.create());

    this.revGeocodeCacheProvider =
        DoubleCheck.provider(RevGeoCacheFactory.create());

    // Logger singleton, read only by RouteComponentImpl.
    this.loggerProvider = DoubleCheck.provider(LoggerProvider.create());
  }

  /**
   * Fills the activity's fields from the map activity injector; injecting twice reuses memoized
   * singletons but gives out fresh builders.
   */
  @Override
  public void inject(MapActivity mapActivity) {
    mapActivityInjector.injectMembers(mapActivity);
  }

  /**
   * Fills the application's fields; the same analytics logger instance reaches the usage tracker
   * because both use one memoized provider.
   */
  @Override
  public void inject(NauticalCoreApplication application) {
    appInjector.injectMembers(application);
  }

  @Override
  public void inject(BaseMapFragment baseMapFragment) {
    baseMapFragmentInjector.injectMembers(baseMapFragment);
  }

  @Override
  public void inject(MainMenuFragment mainMenuFragment) {
    mainMenuFragmentInjector.injectMembers(mainMenuFragment);
  }

  @Override
  public void inject(SearchFragment searchFragment) {
    searchFragmentInjector.injectMembers(searchFragment);
  }

  /**
   * Injects the GPX importer with the parse use case and CloudLimits.
   */
  @Override
  public void inject(GpxImporter gpxOperation) {
    gpxImportInjector.injectMembers(gpxOperation);
  }

  @Override
  public void inject(GpxExportPresenter gpxFileExporter) {
    gpxFileExporterInjector.injectMembers(gpxFileExporter);
  }

  /**
   * Injects the tile sync controller with its three tasks.
   */
  @Override
  public void inject(TileVersionSyncController tileVersionSyncController) {
    tileVersionSyncControllerInjector.injectMembers(tileVersionSyncController);
  }

  @Override
  public void inject(OfflineRegionController offlineRegionController) {
    offlineRegionControllerInjector.injectMembers(offlineRegionController);
  }

  @Override
  public void inject(ProductSubscriptionPurchaseActivity activity) {
    purchaseInjector.injectMembers(activity);
  }

  /**
   * Subscription subcomponent: its billing client, remote service, repository and use cases are
   * memoized per instance, while executors, preferences and product settings come from the parent.
   */
  private final class SubscriptionComponentImpl implements SubscriptionComponent {
    private Provider<BillingClientWrapper> billingClientProvider;

    private Provider<BillingRemoteService> remoteServiceProvider;

    private Provider<ProductRepository> repositoryProvider;

    private Provider<ProductsUseCase> productsUseCaseProvider;

    private MembersInjector<ProductListPresenter> productListPresenterInjector;

    private Provider<ProductListPresenter> productListPresenterProvider;

    private MembersInjector<ProductListFragment> productListFragmentInjector;

    private Provider<SkuDetailsUseCase> skuDetailsUseCaseProvider;

    private MembersInjector<SubscriptionPresenter> subscriptionPresenterInjector;

    private Provider<SubscriptionPresenter> subscriptionPresenterProvider;

    private MembersInjector<MapProductDetailFragment> mapProductDetailInjector;

    /**
     * Runs only through SubscriptionComponentBuilder.build, which has already set a module, so
     * initialize can read it.
     */
    private SubscriptionComponentImpl(SubscriptionComponentBuilder subscriptionComponentBuilder) {
      assert subscriptionComponentBuilder != null;
      initialize(subscriptionComponentBuilder);
    }

    private void initialize(final SubscriptionComponentBuilder subscriptionComponentBuilder) {
      // The billing client is built from the module alone; the remote service below needs it, so
      // it comes first.
      this.billingClientProvider =
          DoubleCheck.provider(
              BillingClientFactory.create(
                  subscriptionComponentBuilder.module));

      this.remoteServiceProvider =
          DoubleCheck.provider(
              RemoteServiceFactory.create(
                  subscriptionComponentBuilder.module, billingClientProvider));

      // Combines the parent's product settings singleton with this component's remote service.
      this.repositoryProvider =
          DoubleCheck.provider(
              RepositoryFactory.create(
                  subscriptionComponentBuilder.module,
                  AppComponentImpl.this.subscriptionStoreProvider,
                  remoteServiceProvider));

      // The ProductsUseCase comes from SubscribeUseCaseFactory and shares repositoryProvider with
      // the SKU details use case below.
      this.productsUseCaseProvider =
          DoubleCheck.provider(
              SubscribeUseCaseFactory.create(
                  subscriptionComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  AppComponentImpl.this.prefsProvider,
                  repositoryProvider));

      // Product list path: use case, then presenter injector, then presenter provider, then
      // fragment injector, each built from the one before.
      this.productListPresenterInjector =
          ProductListPresenter_MembersInjector.create(productsUseCaseProvider);

      this.productListPresenterProvider =
          ProductListPresenterFactory.create(productListPresenterInjector);

      this.productListFragmentInjector =
          ProductSubscriptionFragmentInjector.create(productListPresenterProvider);

      // The SkuDetailsUseCase comes from RestoreUseCaseFactory with the same inputs as the
      // products use case.
      this.skuDetailsUseCaseProvider =
          DoubleCheck.provider(
              RestoreUseCaseFactory.create(
                  subscriptionComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  AppComponentImpl.this.prefsProvider,
                  repositoryProvider));

      // Detail path mirrors the list path: use case, presenter injector, presenter provider,
      // fragment injector.
      this.subscriptionPresenterInjector =
          SubscriptionPresenter_MembersInjector.create(skuDetailsUseCaseProvider);

      this.subscriptionPresenterProvider =
          SubscriptionPresenterFactory.create(subscriptionPresenterInjector);

      this.mapProductDetailInjector =
          SkuDetailsPresenterInjector.create(subscriptionPresenterProvider);
    }

    /**
     * Fills a product list fragment from the product list injector.
     */
    @Override
    public void inject(ProductListFragment productListFragment) {
      productListFragmentInjector.injectMembers(productListFragment);
    }

    @Override
    public void inject(MapProductDetailFragment mapProductDetailFragment) {
      mapProductDetailInjector.injectMembers(mapProductDetailFragment);
    }
  }

  /**
   * Holds the module until build; the outer class instance is captured, so components built here
   * read that parent's providers.
   */
  private final class SubscriptionComponentBuilder implements SubscriptionComponent.Builder {
    private SubscriptionModule module;

    /**
     * Interface entry point that delegates to setModule, so it gets the same null check.
     */
    @Override
    public SubscriptionComponent.Builder module(SubscriptionModule module) {
      return setModule(module);
    }

    /**
     * A missing module becomes a default SubscriptionModule. Calling build twice gives two
     * components that share one module object but have separate singletons.
     */
    @Override
    public SubscriptionComponent build() {
      if (module == null) {
        this.module = new SubscriptionModule();
      }
      return new SubscriptionComponentImpl(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on a null module, so no module is
     * ever stored as null here.
     */
    public SubscriptionComponentBuilder setModule(SubscriptionModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Offline region subcomponent: region store, repository, download action and order saver are
   * memoized per instance; the presenter is not.
   */
  private final class NavComponentImpl implements MapComponent {
    private Provider<RegionDataStore> regionDataStoreProvider;

    private Provider<RegionRepository> regionRepositoryProvider;

    private Provider<RegionDownloadAction> regionDownloadActionProvider;

    private Provider<RegionOrderSaver> regionOrderSaverProvider;

    private Provider<OfflineRegionsPresenter> regionListLoaderProvider;

    private MembersInjector<MapPresenter> offlineRegionsPresenterInjector;

    private Provider<MapPresenter> offlineRegionsPresenterProvider;

    private MembersInjector<OfflineRegionsListFragment> offlineRegionsListInjector;

    private MembersInjector<OfflineMapConfigureRegionFragment> offlineMapConfigureInjector;

    private NavComponentImpl(NavComponentBuilder navComponentBuilder) {
      assert navComponentBuilder != null;
      initialize(navComponentBuilder);
    }

    private void initialize(NavComponentBuilder navComponentBuilder) {
      // The region data store goes both to the repository and straight to the region list fragment
      // injector, so both see the same instance within one component.
      this.regionDataStoreProvider = DoubleCheck.provider(RegionDataStoreFactory.create());

      // Reads the data store above, so this order is required.
      this.regionRepositoryProvider =
          DoubleCheck.provider(
              RegionRepositoryFactory.create(
                  navComponentBuilder.module, regionDataStoreProvider));

      // Receives the parent's event bus along with the executor pair; it needs no region
      // repository.
      this.regionDownloadActionProvider =
          DoubleCheck.provider(
              RegionDownloadActionFactory.create(
                  navComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  AppComponentImpl.this.eventBus));

      // The order saver and the list loader below both read regionRepositoryProvider, so one
      // repository serves both.
      this.regionOrderSaverProvider =
          DoubleCheck.provider(
              RegionOrderSaverFactory.create(
                  navComponentBuilder.module,
                  regionRepositoryProvider,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider));

      // The download action takes the parent's event bus singleton instead of the region repository.
      this.regionListLoaderProvider =
          DoubleCheck.provider(
              RegionListLoaderFactory.create(
                  navComponentBuilder.module,
                  regionRepositoryProvider,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider));

      // The MapPresenter's injector gets the list loader, order saver and download action, which
      // must all be assigned above.
      this.offlineRegionsPresenterInjector =
          MapPresenterMembersInjector.create(
              regionListLoaderProvider, regionOrderSaverProvider, regionDownloadActionProvider);

      this.offlineRegionsPresenterProvider =
          MapPresenterFactory.create(offlineRegionsPresenterInjector);

      // The list fragment gets the region data store, the presenter provider and the parent's
      // usage tracker.
      this.offlineRegionsListInjector =
          OfflineRegionsListFragmentMembersInjector.create(
              regionDataStoreProvider,
              offlineRegionsPresenterProvider,
              AppComponentImpl.this.usageTrackerProvider);

      // The configure region fragment needs only the parent's usage tracker.
      this.offlineMapConfigureInjector =
          OfflineMapConfigureRegionFragment_MembersInjector.create(AppComponentImpl.this.usageTrackerProvider);
    }

    /**
     * Fills a regions list fragment from its injector.
     */
    @Override
    public void injectListener(OfflineRegionsListFragment offlineRegionsListFragment) {
      offlineRegionsListInjector.injectMembers(offlineRegionsListFragment);
    }

    @Override
    public void injectView(OfflineMapConfigureRegionFragment offlineMapConfigureRegionFragment) {
      offlineMapConfigureInjector.injectMembers(offlineMapConfigureRegionFragment);
    }
  }

  /**
   * Unlike the other builders, this one offers only setModule, which is its interface method.
   */
  private final class NavComponentBuilder implements MapComponent.MapComponentBuilder {
    private MapModule module;

    /**
     * A missing module becomes a default MapModule before the component is created.
     */
    @Override
    public MapComponent build() {
      if (module == null) {
        this.module = new MapModule();
      }
      return new NavComponentImpl(this);
    }

    /**
     * Throws NullPointerException on null, leaving any earlier module in place.
     */
    @Override
    public NavComponentBuilder setModule(MapModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Plotter subcomponent: local data source, repository, interactors and use cases are memoized
   * per instance; presenters are created through unmemoized providers.
   */
  private final class PlotterComponentImpl implements PlotterComponent {
    private Provider<TraceListInteractor> exportTracesUseCaseProvider;

    private MembersInjector<GpxTraceExporter> gpxTraceExporterInjector;

    private Provider<PlotterLocalDataSource> plotterLocalDataSourceProvider;

    private Provider<CreatePlotterInteractor> createPlotterInteractorProvider;

    private Provider<AddCoordInteractor> addCoordInteractorProvider;

    private Provider<PlotterRepository> plotterRepositoryProvider;

    private Provider<CreatePlotterFromRouteInteractor> createPlotterFromRouteProvider;

    private MembersInjector<PlotterCreatePresenter> plotterCreatePresenterInjector;

    private Provider<PlotterCreatePresenter> plotterCreatePresenterProvider;

    private MembersInjector<PlotterService> plotterServiceInjector;

    private Provider<PlotterListUseCase> plotterListUseCaseProvider;

    private Provider<DetailLoader> detailLoaderProvider;

    private MembersInjector<PlotterListPresenter> plotterListPresenterInjector;

    private Provider<PlotterListPresenter> plotterListPresenterProvider;

    private MembersInjector<PlotterListFragment> plotterListFragmentInjector;

    private Provider<DebouncedDetailLoader> debouncedDetailLoaderProvider;

    private Provider<MappedDetailLoader> mappedDetailLoaderProvider;

    private MembersInjector<PlotterDetailPresenter> plotterDetailPresenterInjector;

    private Provider<PlotterDetailPresenter> plotterDetailPresenterProvider;

    private MembersInjector<PlotterDetailFragment> plotterDetailFragmentInjector;

    private Provider<SavePlotterTracesUseCase> savePlotterTracesUseCaseProvider;

    private MembersInjector<GpxPlotterSaver> gpxPlotterSaverInjector;

    private Provider<PlotterCountUseCase> plotterCountUseCaseProvider;

    private MembersInjector<CountPresenter> countPresenterInjector;

    private Provider<CountPresenter> countPresenterProvider;

    private MembersInjector<LocationDataFragment> locationDataFragmentInjector;

    private PlotterComponentImpl(PlotterComponentBuilder plotterComponentBuilder) {
      assert plotterComponentBuilder != null;
      initialize(plotterComponentBuilder);
    }

    private void initialize(final PlotterComponentBuilder plotterComponentBuilder) {
      // The local data source is built first because both create interactors read it.
      this.plotterLocalDataSourceProvider =
          DoubleCheck.provider(
              PlotterLocalDataSourceFactory.create(
                  plotterComponentBuilder.module));

      // CreatePlotterInteractor and AddCoordInteractor share one local data source within this
      // component.
      this.createPlotterInteractorProvider =
          DoubleCheck.provider(
              CreatePlotterInteractorFactory.create(
                  plotterComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  plotterLocalDataSourceProvider));

      this.addCoordInteractorProvider =
          DoubleCheck.provider(
              AddCoordInteractorFactory.create(
                  plotterComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  plotterLocalDataSourceProvider));

      // Combines the parent's plotter repository singleton with CloudLimits and ConnectionState;
      // the list, detail, count, save and export use cases all read this provider.
      this.plotterRepositoryProvider =
          DoubleCheck.provider(
              PlotterRepositoryProvider.create(
                  plotterComponentBuilder.module,
                  AppComponentImpl.this.plotterCloudStoreProvider,
                  AppComponentImpl.this.appEnvironmentProvider,
                  AppComponentImpl.this.firebaseUserProvider));

      // Needs both the local data source and the repository, so it follows them.
      this.createPlotterFromRouteProvider =
          DoubleCheck.provider(
              CreatePlotterFromRouteInteractorFactory.create(
                  plotterComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  plotterLocalDataSourceProvider,
                  plotterRepositoryProvider));

      // The coordinate transformer comes from PlotterCoordTransformer_Factory.create(), not from a
      // field, so nothing here memoizes it.
      this.plotterCreatePresenterInjector =
          PlotterPresenterMembersInjector.create(
              createPlotterInteractorProvider,
              addCoordInteractorProvider,
              PlotterCoordTransformer_Factory.create(),
              createPlotterFromRouteProvider);

      this.plotterCreatePresenterProvider =
          PlotterPresenterFactory.create(plotterCreatePresenterInjector);

      // The plotter service receives the create presenter through its provider.
      this.plotterServiceInjector = PlotterServiceMembersInjector.create(plotterCreatePresenterProvider);

      this.plotterListUseCaseProvider =
          DoubleCheck.provider(
              PlotterListUseCaseFactory.create(
                  plotterComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  plotterRepositoryProvider));

      // The same DetailLoader provider goes to both the list presenter and the detail presenter
      // injectors, so it is shared within one component.
      this.detailLoaderProvider =
          DoubleCheck.provider(
              DetailLoaderFactory.create(
                  plotterComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  plotterRepositoryProvider));

      // The trace mapper comes from a static PlotterTraceMapperFactory provider rather than from
      // this component.
      this.plotterListPresenterInjector =
          PlotterListPresenterMembersInjector.create(
              plotterListUseCaseProvider, PlotterTraceMapperFactory.getProvider(), detailLoaderProvider);

      this.plotterListPresenterProvider = PlotterListPresenterFactory.create(plotterListPresenterInjector);

      // The list fragment takes six providers, two of them static instance providers and four from
      // the parent.
      this.plotterListFragmentInjector =
          PlotterListFragmentMembersInjector.create(
              plotterListPresenterProvider,
              AppComponentImpl.this.prefsProvider,
              RecordProvider.instance(),
              PayloadProvider.instance(),
              AppComponentImpl.this.loginProvider,
              AppComponentImpl.this.appEnvironmentProvider);

      // The detail presenter takes three loaders: debounced, mapped and plain. Each is built on
      // the same repository provider.
      this.debouncedDetailLoaderProvider =
          DoubleCheck.provider(
              DebouncedDetailLoaderProvider.create(
                  plotterComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  plotterRepositoryProvider));

      this.mappedDetailLoaderProvider =
          DoubleCheck.provider(
              MappedDetailLoaderFactory.create(
                  plotterComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  plotterRepositoryProvider));

      // The detail mapper comes from a static provider; the three loaders must be assigned above.
      this.plotterDetailPresenterInjector =
          PlotterDetailPresenter_MembersInjector.create(
              PlotterDetailMapperProvider.provider(),
              mappedDetailLoaderProvider,
              debouncedDetailLoaderProvider,
              detailLoaderProvider);

      // Built with PlotterDetailPresenterFactory.of, and not memoized here.
      this.plotterDetailPresenterProvider =
          PlotterDetailPresenterFactory.of(plotterDetailPresenterInjector);

      this.plotterDetailFragmentInjector =
          PlotterDetailFragment_MembersInjector.create(plotterDetailPresenterProvider);

      // The save use case feeds only the GPX plotter saver injector.
      this.savePlotterTracesUseCaseProvider =
          DoubleCheck.provider(
              SavePlotterTracesUseCaseFactory.create(
                  plotterComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  plotterRepositoryProvider));

      this.gpxPlotterSaverInjector = GpxPlotterSaverMembersInjector.create(savePlotterTracesUseCaseProvider);

      // The count use case feeds the count presenter, which the location data fragment receives.
      this.plotterCountUseCaseProvider =
          DoubleCheck.provider(
              PlotterCountUseCaseFactory.create(
                  plotterComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  plotterRepositoryProvider));

      // The count presenter also gets CloudLimits from the parent.
      this.countPresenterInjector =
          CountPresenter_MembersInjector.create(
              plotterCountUseCaseProvider, AppComponentImpl.this.appEnvironmentProvider);

      this.countPresenterProvider = CountPresenterProvider.create(countPresenterInjector);

      // The location data fragment gets the count presenter provider and CloudLimits.
      this.locationDataFragmentInjector =
          LocationDataFragmentInjector.create(
              countPresenterProvider, AppComponentImpl.this.appEnvironmentProvider);

      // Declared first but assigned last; that works because only the trace exporter injector, on
      // the next line, reads it.
      this.exportTracesUseCaseProvider =
          DoubleCheck.provider(
              com.core.nautical.plotter.injection.TraceListInteractorFactory.create(
                  plotterComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  plotterRepositoryProvider));

      this.gpxTraceExporterInjector = GpxTraceExporterInjector.create(exportTracesUseCaseProvider);
    }

    /**
     * Fills the plotter service from its injector.
     */
    @Override
    public void injectService(PlotterService plotterService) {
      plotterServiceInjector.injectMembers(plotterService);
    }

    /**
     * Fills a plotter list fragment from its injector.
     */
    @Override
    public void injectListFragment(PlotterListFragment plotterListFragment) {
      plotterListFragmentInjector.injectMembers(plotterListFragment);
    }

    /**
     * Fills a plotter detail fragment from its injector.
     */
    @Override
    public void injectDetailFragment(PlotterDetailFragment plotterDetailFragment) {
      plotterDetailFragmentInjector.injectMembers(plotterDetailFragment);
    }

    @Override
    public void injectGpxPlotterSaver(GpxPlotterSaver gpxPlotterSaver) {
      gpxPlotterSaverInjector.injectMembers(gpxPlotterSaver);
    }

    @Override
    public void injectLocationDataFragment(LocationDataFragment locationDataFragment) {
      locationDataFragmentInjector.injectMembers(locationDataFragment);
    }

    /**
     * Fills the GPX trace exporter with the trace list interactor.
     */
    @Override
    public void injectGpxTraceExporter(GpxTraceExporter gpxTraceExporter) {
      gpxTraceExporterInjector.injectMembers(gpxTraceExporter);
    }
  }

  /**
   * Holds the plotter module until build; like the nav builder it exposes only setModule.
   */
  private final class PlotterComponentBuilder implements PlotterComponent.Builder {
    private PlotterModule module;

    @Override
    public PlotterComponent build() {
      // If no module was set, a default PlotterModule is used. A null passed to setModule throws
      // instead.
      if (module == null) {
        this.module = new PlotterModule();
      }
      return new PlotterComponentImpl(this);
    }

    /**
     * Throws NullPointerException on null and returns this builder for chaining.
     */
    @Override
    public PlotterComponentBuilder setModule(PlotterModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Route subcomponent: the repository, tasks and use cases are memoized per instance on top of
   * the parent's shared route store, login controller and executors.
   */
  private final class RouteComponentImpl implements RouteComponent {
    private MembersInjector<GpxRouteExporter> gpxRouteExporterInjector;

    private Provider<RouteRepository> routeRepositoryProvider;

    private Provider<RouteListInteractor> routeListInteractorProvider;

    private Provider<RouteRemover> routeRemoverProvider;

    private Provider<RouteCreator> routeCreatorProvider;

    private MembersInjector<RouteListPresenter> routeListPresenterInjector;

    private Provider<RouteListPresenter> routeListPresenterProvider;

    private MembersInjector<RouteListFragment> routeListFragmentInjector;

    private Provider<LoadRouteUseCase> loadRouteUseCaseProvider;

    private Provider<RenameRouteUseCase> renameRouteUseCaseProvider;

    private Provider<RouteCoordinatesTask> routeDetailTaskProvider;

    private Provider<RouteCopyTask> routeCopyTaskProvider;

    private MembersInjector<RoutePresenter> routePresenterInjector;

    private Provider<RoutePresenter> routePresenterProvider;

    private MembersInjector<RouteDetailFragment> routeDetailFragmentInjector;

    private Provider<RouteDetailTask<RouteModel>> routeCoordinatesTaskProvider;

    private MembersInjector<MapRoutePresenter> mapRoutePresenterInjector;

    private Provider<MapRoutePresenter> mapRoutePresenterProvider;

    private MembersInjector<RouteMapController> routeMapControllerInjector;

    private MembersInjector<RouteCoordsPresenter> routeCoordsPresenterInjector;

    private Provider<RouteCoordsPresenter> routeCoordsPresenterProvider;

    private MembersInjector<NavigationFragment> navigationFragmentInjector;

    private Provider<com.core.nautical.gpx.usecase.SyncRoutesUseCase> saveRoutesUseCaseProvider;

    private MembersInjector<GpxRouteSaver> gpxRouteSaverInjector;

    /**
     * The interactor type is fully qualified because the imported simple name RouteListInteractor
     * already refers to the route.manage class.
     */
    private Provider<com.core.nautical.gpx.interactor.RouteListInteractor> exportRoutesUseCaseProvider;

    private RouteComponentImpl(RouteComponentBuilder routeComponentBuilder) {
      assert routeComponentBuilder != null;
      initialize(routeComponentBuilder);
    }

    private void initialize(final RouteComponentBuilder routeComponentBuilder) {
      // The repository combines the parent's ConnectionState, route store and CloudLimits; every
      // route task and use case below reads it.
      this.routeRepositoryProvider =
          DoubleCheck.provider(
              RouteRepositoryFactory.create(
                  routeComponentBuilder.module,
                  AppComponentImpl.this.firebaseUserProvider,
                  AppComponentImpl.this.routeCloudStoreProvider,
                  AppComponentImpl.this.appEnvironmentProvider));

      // Also receives a static route summary mapper provider.
      this.routeListInteractorProvider =
          DoubleCheck.provider(
              RouteListInteractorFactory.create(
                  routeComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  routeRepositoryProvider,
                  RouteSummaryMapperProvider.getProvider()));

      // The route remover provider is given to both the list presenter and the route presenter, so
      // both use one remover per component.
      this.routeRemoverProvider =
          DoubleCheck.provider(
              RouteRemoverFactory.create(
                  routeComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  routeRepositoryProvider));

      this.routeCreatorProvider =
          DoubleCheck.provider(
              RouteCreatorFactory.create(
                  routeComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  routeRepositoryProvider));

      // The list presenter gets list, remove and create operations plus the parent's logger.
      this.routeListPresenterInjector =
          RouteListPresenterMembersInjector.create(
              routeListInteractorProvider,
              routeRemoverProvider,
              routeCreatorProvider,
              AppComponentImpl.this.loggerProvider);

      this.routeListPresenterProvider =
          RouteListPresenterProvider.create(routeListPresenterInjector);

      // The list fragment gets the presenter, a static record provider and three parent providers.
      this.routeListFragmentInjector =
          RouteListFragment_MembersInjector.create(
              routeListPresenterProvider,
              RecordProvider.instance(),
              AppComponentImpl.this.prefsProvider,
              AppComponentImpl.this.loginProvider,
              AppComponentImpl.this.appEnvironmentProvider);

      this.loadRouteUseCaseProvider =
          DoubleCheck.provider(
              LoadRouteUseCaseFactory.create(
                  routeComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  routeRepositoryProvider));

      this.renameRouteUseCaseProvider =
          DoubleCheck.provider(
              RenameRouteUseCaseFactory.create(
                  routeComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  routeRepositoryProvider));

      // The field holds a RouteCoordinatesTask; the route presenter and the map route presenter
      // both receive it.
      this.routeDetailTaskProvider =
          DoubleCheck.provider(
              RouteCoordinatesTaskFactory.create(
                  routeComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  routeRepositoryProvider));

      this.routeCopyTaskProvider =
          DoubleCheck.provider(
              RouteCopyTaskFactory.create(
                  routeComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  routeRepositoryProvider));

      // The route presenter's injector needs five providers, so the load, rename, remover,
      // coordinates and copy providers must all be set above.
      this.routePresenterInjector =
          RoutePresenter_MembersInjector.create(
              loadRouteUseCaseProvider,
              renameRouteUseCaseProvider,
              routeRemoverProvider,
              routeDetailTaskProvider,
              routeCopyTaskProvider);

      this.routePresenterProvider = RoutePresenterFactory.create(routePresenterInjector);

      this.routeDetailFragmentInjector =
          RouteDetailFragment_MembersInjector.create(routePresenterProvider);

      // The field holds a RouteDetailTask of RouteModel; both the map route presenter and the
      // route coords presenter read it.
      this.routeCoordinatesTaskProvider =
          DoubleCheck.provider(
              RouteDetailTaskFactory.create(
                  routeComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  routeRepositoryProvider));

      // The map route presenter receives both task fields, so it comes after both assignments.
      this.mapRoutePresenterInjector =
          MapRoutePresenterMembersInjector.create(
              routeCoordinatesTaskProvider, routeDetailTaskProvider);

      this.mapRoutePresenterProvider = MapRoutePresenterFactory.create(mapRoutePresenterInjector);

      // The route map controller receives the map route presenter through its provider.
      this.routeMapControllerInjector = ControllerMembersInjector.create(mapRoutePresenterProvider);

      this.routeCoordsPresenterInjector =
          RouteCoordsPresenterMembersInjector.create(routeCoordinatesTaskProvider);

      this.routeCoordsPresenterProvider =
          RouteCoordsPresenterProvider.create(routeCoordsPresenterInjector);

      // The navigation fragment gets the route coords presenter and the parent's login controller.
      this.navigationFragmentInjector =
          NavigationFragmentInjector.create(
              routeCoordsPresenterProvider, AppComponentImpl.this.loginProvider);

      // The SyncRoutesUseCase from the gpx package feeds only the GPX route saver injector.
      this.saveRoutesUseCaseProvider =
          DoubleCheck.provider(
              com.core.nautical.route.di.SyncRoutesUseCaseFactory.create(
                  routeComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  routeRepositoryProvider));

      this.gpxRouteSaverInjector = GpxRouteSaverMembersInjector.create(saveRoutesUseCaseProvider);

      // The GPX route list interactor feeds only the GPX route exporter injector.
      this.exportRoutesUseCaseProvider =
          DoubleCheck.provider(
              com.core.nautical.route.di.GpxRouteListInteractorFactory.create(
                  routeComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  routeRepositoryProvider));

      this.gpxRouteExporterInjector = GpxRouteExporterInjector.create(exportRoutesUseCaseProvider);
    }

    /**
     * These overloads are chosen by the argument's static type; each forwards to its own injector.
     */
    @Override
    public void inject(RouteListFragment routeListFragment) {
      routeListFragmentInjector.injectMembers(routeListFragment);
    }

    @Override
    public void inject(RouteDetailFragment routeDetailFragment) {
      routeDetailFragmentInjector.injectMembers(routeDetailFragment);
    }

    @Override
    public void inject(RouteMapController routeMapController) {
      routeMapControllerInjector.injectMembers(routeMapController);
    }

    @Override
    public void inject(NavigationFragment navigationFragment) {
      navigationFragmentInjector.injectMembers(navigationFragment);
    }

    @Override
    public void inject(GpxRouteSaver gpxRouteSaver) {
      gpxRouteSaverInjector.injectMembers(gpxRouteSaver);
    }

    @Override
    public void inject(GpxRouteExporter gpxRouteExporter) {
      gpxRouteExporterInjector.injectMembers(gpxRouteExporter);
    }
  }

  /**
   * Holds the route module until build; the module method delegates to setModule.
   */
  private final class RouteComponentBuilder implements RouteComponent.Builder {
    private RouteModule module;

    @Override
    public RouteComponent.Builder module(RouteModule module) {
      return setModule(module);
    }

    /**
     * A missing module becomes a default RouteModule before the component is created.
     */
    @Override
    public RouteComponent build() {
      if (module == null) {
        this.module = new RouteModule();
      }
      return new RouteComponentImpl(this);
    }

    public RouteComponentBuilder setModule(RouteModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Weather subcomponent. None of its providers is wrapped in DoubleCheck, so any instance reuse
   * comes from the parent's weather service, caches and executors, or from the factories
   * themselves.
   */
  private final class WeatherComponentImpl implements WeatherComponent {
    private Provider<WeatherService> weatherRestClientProvider;

    private Provider<WeatherRepository> weatherRepositoryProvider;

    private Provider<WeatherUseCase> weatherUseCaseProvider;

    private Provider<RevGeocodeRestClient> revGeoRestClientProvider;

    private Provider<CachedRevGeocoder> cachedRevGeocoderProvider;

    private Provider<AddressUseCase> addressUseCaseProvider;

    private MembersInjector<WeatherDataTransformer> weatherDataTransformerInjector;

    private Provider<WeatherDataTransformer> weatherDataTransformerProvider;

    private MembersInjector<WeatherPresenter> weatherPresenterInjector;

    private Provider<WeatherPresenter> weatherPresenterProvider;

    private MembersInjector<WeatherFragment> weatherFragmentInjector;

    private WeatherComponentImpl(WeatherComponentBuilder weatherComponentBuilder) {
      assert weatherComponentBuilder != null;
      initialize(weatherComponentBuilder);
    }

    private void initialize(final WeatherComponentBuilder weatherComponentBuilder) {
      // The weather API is built from the module and the parent's weather service.
      this.weatherRestClientProvider =
          WeatherApiFactory.create(
              weatherComponentBuilder.module, AppComponentImpl.this.weatherServiceProvider);

      // The weather repository combines the API provider above with the parent's weather cache.
      this.weatherRepositoryProvider =
          WeatherDataSourceFactory.create(
              weatherComponentBuilder.module,
              weatherRestClientProvider,
              AppComponentImpl.this.weatherCacheProvider);

      this.weatherUseCaseProvider =
          WeatherUseCaseFactory.create(
              weatherComponentBuilder.module,
              AppComponentImpl.this.threadExecutorProvider,
              AppComponentImpl.this.postExecutionThreadProvider,
              weatherRepositoryProvider);

      // Reverse geocoding mirrors the weather path: API from the parent's service, then a cached
      // geocoder over the parent's cache, then a use case.
      this.revGeoRestClientProvider =
          RevGeoApiFactory.create(
              weatherComponentBuilder.module, AppComponentImpl.this.revGeocodeServiceProvider);

      this.cachedRevGeocoderProvider =
          RevGeoInteractorFactory.create(
              weatherComponentBuilder.module,
              revGeoRestClientProvider,
              AppComponentImpl.this.revGeocodeCacheProvider);

      this.addressUseCaseProvider =
          RevGeoWeatherUseCaseFactory.create(
              weatherComponentBuilder.module,
              AppComponentImpl.this.threadExecutorProvider,
              AppComponentImpl.this.postExecutionThreadProvider,
              cachedRevGeocoderProvider);

      // The transformer's injector gets a parser provider made by
      // WeatherDataParser_Factory.create().
      this.weatherDataTransformerInjector =
          WeatherDataTransformer_MembersInjector.create(WeatherDataParser_Factory.create());

      this.weatherDataTransformerProvider =
          WeatherDataTransformer_Factory.create(weatherDataTransformerInjector);

      // The presenter gets the weather use case, the address use case and the transformer, which
      // are all assigned above.
      this.weatherPresenterInjector =
          WeatherPresenterMembersInjector.create(
              weatherUseCaseProvider, addressUseCaseProvider, weatherDataTransformerProvider);

      this.weatherPresenterProvider = WeatherPresenterFactory.create(weatherPresenterInjector);

      this.weatherFragmentInjector = WeatherFragmentMembersInjector.create(weatherPresenterProvider);
    }

    /**
     * Fills a weather fragment from its injector.
     */
    @Override
    public void inject(WeatherFragment weatherFragment) {
      weatherFragmentInjector.injectMembers(weatherFragment);
    }
  }

  /**
   * Holds the weather module until build; the module method delegates to setModule.
   */
  private final class WeatherComponentBuilder implements WeatherComponent.Builder {
    private WeatherModule module;

    @Override
    public WeatherComponent.Builder module(WeatherModule module) {
      return setModule(module);
    }

    /**
     * A missing module becomes a default WeatherModule.
     */
    @Override
    public WeatherComponent build() {
      if (module == null) {
        this.module = new WeatherModule();
      }
      return new WeatherComponentImpl(this);
    }

    public WeatherComponentBuilder setModule(WeatherModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * AIS suggest and favorites subcomponent. It is built through SuggestComponentBuilder and
   * reaches the parent for executors and the usage tracker.
   */
  private final class SuggestComponentImpl implements AISSuggestComponent {
    private Provider<AISSuggestRepository> aisSuggestRepositoryProvider;

    private Provider<AISSuggestUseCase> aisSuggestUseCaseProvider;

    private Provider<FavoritesRepository> favoritesRepositoryProvider;

    private Provider<SuggestionsUseCase> saveFavoriteUseCaseProvider;

    private Provider<FavoriteUseCase> favoriteUseCaseProvider;

    private Provider<SuggestQueryParser> suggestQueryParserProvider;

    private MembersInjector<AISSuggestPresenter> aisSuggestPresenterInjector;

    private Provider<AISSuggestPresenter> aisSuggestPresenterProvider;

    private MembersInjector<AISSuggestFragment> aisSuggestFragmentInjector;

    private Provider<FavoritePresenter> favoritePresenterProvider;

    private MembersInjector<AisDetailFragment> aisDetailFragmentInjector;

    private MembersInjector<AisInfoDialog> aisInfoDialogInjector;

    private SuggestComponentImpl(SuggestComponentBuilder suggestComponentBuilder) {
      assert suggestComponentBuilder != null;
      initialize(suggestComponentBuilder);
    }

    /**
     * Like the weather component, no provider here is memoized, so each get goes to its factory
     * again.
     */
    private void initialize(final SuggestComponentBuilder suggestComponentBuilder) {
      // The suggest repository is built from the module alone and feeds the suggest use case.
      this.aisSuggestRepositoryProvider =
          AISSuggestModule_ProvideSuggestCacheFactory.create(suggestComponentBuilder.module);

      this.aisSuggestUseCaseProvider =
          AISSuggestModule_ProvideSuggestUseCaseFactory.create(
              suggestComponentBuilder.module,
              AppComponentImpl.this.threadExecutorProvider,
              AppComponentImpl.this.postExecutionThreadProvider,
              aisSuggestRepositoryProvider);

      // The favorites repository provider is given to both favorite use case factories below.
      this.favoritesRepositoryProvider =
          AISSuggestModule_ProvideFavoritesRepositoryFactory.create(suggestComponentBuilder.module);

      // The field holds a SuggestionsUseCase made by the favorite use case factory.
      this.saveFavoriteUseCaseProvider =
          AISSuggestModule_ProvideFavoriteUseCaseFactory.create(
              suggestComponentBuilder.module,
              AppComponentImpl.this.threadExecutorProvider,
              AppComponentImpl.this.postExecutionThreadProvider,
              favoritesRepositoryProvider);

      // The field holds a FavoriteUseCase made by the remove favorite factory; the favorite
      // presenter below also reads it.
      this.favoriteUseCaseProvider =
          AISSuggestModule_ProvideRemoveFavoriteUseCaseFactory.create(
              suggestComponentBuilder.module,
              AppComponentImpl.this.threadExecutorProvider,
              AppComponentImpl.this.postExecutionThreadProvider,
              favoritesRepositoryProvider);

      this.suggestQueryParserProvider =
          AISSuggestModule_ProvideQueryParserFactory.create(suggestComponentBuilder.module);

      // The suggest presenter's injector takes a transformer provider, a static mapper instance,
      // three use cases and the query parser.
      this.aisSuggestPresenterInjector =
          AISSuggestPresenter_MembersInjector.create(
              AISSuggestTransformer_Factory.create(),
              SuggestionMapperProvider.getInstance(),
              aisSuggestUseCaseProvider,
              saveFavoriteUseCaseProvider,
              favoriteUseCaseProvider,
              suggestQueryParserProvider);

      this.aisSuggestPresenterProvider =
          AISSuggestPresenter_Factory.create(aisSuggestPresenterInjector);

      // The suggest fragment gets the presenter provider and the parent's usage tracker.
      this.aisSuggestFragmentInjector =
          AISSuggestFragment_MembersInjector.create(
              aisSuggestPresenterProvider, AppComponentImpl.this.usageTrackerProvider);

      // This provider is unscoped. The AIS detail fragment and the info dialog each request their
      // own FavoritePresenter from the module, built with the parent's usage tracker singleton.
      this.favoritePresenterProvider =
          AISSuggestModule_ProvideFavoritePresenterFactory.create(
              suggestComponentBuilder.module,
              favoriteUseCaseProvider,
              SuggestionMapperProvider.getInstance(),
              AppComponentImpl.this.usageTrackerProvider);

      // The detail fragment and the info dialog receive the same provider object.
      this.aisDetailFragmentInjector = AisDetailFragmentMembersInjector.create(favoritePresenterProvider);

      this.aisInfoDialogInjector = AisInfoDialog_MembersInjector.create(favoritePresenterProvider);
    }

    /**
     * Fills the suggest fragment from its injector.
     */
    @Override
    public void injectSuggestFragment(AISSuggestFragment aisSuggestFragment) {
      aisSuggestFragmentInjector.injectMembers(aisSuggestFragment);
    }

    @Override
    public void injectAisPresenter(AisDetailFragment aisDetailFragment) {
      aisDetailFragmentInjector.injectMembers(aisDetailFragment);
    }

    @Override
    public void injectAisMapView(AisInfoDialog aisInfoDialog) {
      aisInfoDialogInjector.injectMembers(aisInfoDialog);
    }
  }

  /**
   * Holds the AIS suggest module until build; the module method delegates to setModule.
   */
  private final class SuggestComponentBuilder implements AISSuggestComponent.Builder {
    private AISSuggestModule module;

    @Override
    public AISSuggestComponent.Builder module(AISSuggestModule module) {
      return setModule(module);
    }

    /**
     * A missing module becomes a default AISSuggestModule.
     */
    @Override
    public AISSuggestComponent build() {
      if (module == null) {
        this.module = new AISSuggestModule();
      }
      return new SuggestComponentImpl(this);
    }

    public SuggestComponentBuilder setModule(AISSuggestModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * POI subcomponent: the user POI repository and its use cases are memoized per instance; the
   * presenters and fragments draw on the parent's event bus, preferences and login controller.
   */
  private final class PoiComponentImpl implements PoiVisitor {
    private Provider<UserPoiRepository> userPoiRepositoryProvider;

    private Provider<SaveUserPOI> saveUserPoiProvider;

    private MembersInjector<PoiCreatePresenter> poiCreatePresenterInjector;

    private Provider<PoiCreatePresenter> poiCreatePresenterProvider;

    private MembersInjector<PoiPanelFragment> poiPanelFragmentInjector;

    private Provider<GetUserPOIUI> getUserPoiUiProvider;

    private Provider<ListUserPOIs> listUserPoisProvider;

    private Provider<CountUserPOIs> countUserPoisProvider;

    private MembersInjector<PoiController> poiControllerInjector;

    private Provider<UpdateUserPOI> updateUserPoiProvider;

    private Provider<DeleteUserPOI> deleteUserPoiProvider;

    private MembersInjector<UserPoiOverlay> userPoiTooltipInjector;

    private MembersInjector<PoiMapPresenter> poiMapPresenterInjector;

    private PoiComponentImpl(PoiComponentBuilder poiComponentBuilder) {
      assert poiComponentBuilder != null;
      initialize(poiComponentBuilder);
    }

    private void initialize(PoiComponentBuilder poiComponentBuilder) {
      // The repository combines CloudLimits and ConnectionState; every POI use case below reads
      // it.
      this.userPoiRepositoryProvider =
          DoubleCheck.provider(
              PoiRepositoryFactory.create(
                  poiComponentBuilder.module,
                  AppComponentImpl.this.appEnvironmentProvider,
                  AppComponentImpl.this.firebaseUserProvider));

      // The save use case goes to both the create presenter and the POI controller, so one
      // instance serves both within this component.
      this.saveUserPoiProvider =
          DoubleCheck.provider(
              SaveUserPoiFactory.create(
                  poiComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  userPoiRepositoryProvider));

      this.poiCreatePresenterInjector =
          PoiCreatePresenter_MembersInjector.create(
              saveUserPoiProvider, AppComponentImpl.this.prefsProvider);

      this.poiCreatePresenterProvider = PoiCreatePresenter_Factory.create(poiCreatePresenterInjector);

      // The panel fragment gets the parent's event bus and preferences, the create presenter and a
      // static share dialog provider.
      this.poiPanelFragmentInjector =
          PoiPanelFragment_MembersInjector.create(
              AppComponentImpl.this.eventBus,
              poiCreatePresenterProvider,
              AppComponentImpl.this.prefsProvider,
              ShareLocationDialogProvider.instance());

      this.getUserPoiUiProvider =
          DoubleCheck.provider(
              GetUserPoiFactory.create(
                  poiComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  userPoiRepositoryProvider));

      this.listUserPoisProvider =
          DoubleCheck.provider(
              ListUserPoisFactory.create(
                  poiComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  userPoiRepositoryProvider));

      this.countUserPoisProvider =
          DoubleCheck.provider(
              CountUserPoisFactory.create(
                  poiComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  userPoiRepositoryProvider));

      // The POI controller gets the get, list, count and save use cases plus the event bus and
      // login controller, all assigned above.
      this.poiControllerInjector =
          PoiControllerMembersInjector.create(
              getUserPoiUiProvider,
              listUserPoisProvider,
              countUserPoisProvider,
              saveUserPoiProvider,
              AppComponentImpl.this.eventBus,
              AppComponentImpl.this.loginProvider);

      this.updateUserPoiProvider =
          DoubleCheck.provider(
              UpdateUserPoiFactory.create(
                  poiComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  userPoiRepositoryProvider));

      this.deleteUserPoiProvider =
          DoubleCheck.provider(
              DeleteUserPoiFactory.create(
                  poiComponentBuilder.module,
                  AppComponentImpl.this.threadExecutorProvider,
                  AppComponentImpl.this.postExecutionThreadProvider,
                  userPoiRepositoryProvider));

      // The overlay gets update and delete use cases with the event bus.
      this.userPoiTooltipInjector =
          UserPoiOverlay_MembersInjector.create(
              updateUserPoiProvider, deleteUserPoiProvider, AppComponentImpl.this.eventBus);

      // The map presenter needs only the event bus.
      this.poiMapPresenterInjector = PoiMapPresenter_MembersInjector.create(AppComponentImpl.this.eventBus);
    }

    /**
     * Fills a POI panel fragment from its injector.
     */
    @Override
    public void visitPoiHelper(PoiPanelFragment poiPanelFragment) {
      poiPanelFragmentInjector.injectMembers(poiPanelFragment);
    }

    /**
     * Fills a POI controller from its injector.
     */
    @Override
    public void visitPoiController(PoiController controller) {
      poiControllerInjector.injectMembers(controller);
    }

    /**
     * Fills a user POI overlay from its injector.
     */
    @Override
    public void visitUserPoiLayer(UserPoiOverlay poiTooltip) {
      userPoiTooltipInjector.injectMembers(poiTooltip);
    }

    @Override
    public void visitPoiMapPresenter(PoiMapPresenter mapPresenter) {
      poiMapPresenterInjector.injectMembers(mapPresenter);
    }
  }

  /**
   * Holds the POI module until build; withModule delegates to setModule.
   */
  private final class PoiComponentBuilder implements PoiVisitor.PoiVisitorBuilder {
    private PoiModule module;

    @Override
    public PoiVisitor.PoiVisitorBuilder withModule(PoiModule module) {
      return setModule(module);
    }

    /**
     * A missing module becomes a default PoiModule before the component is created.
     */
    @Override
    public PoiVisitor build() {
      if (module == null) {
        this.module = new PoiModule();
      }
      return new PoiComponentImpl(this);
    }

    public PoiComponentBuilder setModule(PoiModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }

  /**
   * Carries no settings; its only job is to create the component. The private constructor means
   * newBuilder is the only way to obtain one.
   */
  public static final class AppComponentFactory {
    private AppComponentFactory() {
    }

    /**
     * Returns an instance of {@link NauticalInjector} based on the configuration of the builder.
     */
    public NauticalInjector build() {
      // Each call builds a new component with its own set of singletons.
      return new AppComponentImpl(this);
    }
  }
}
