/*
 * Hosts the main map screen. onCreate first runs a series of launch checks: root detection, remote
 * disable, unlock, consent. Each failure finishes the activity early; otherwise onCreate builds
 * the controllers, fragments, AIS helpers and login wiring. Event bus events, local broadcasts,
 * preference changes and activity results are then turned into fragment transactions, dialogs, AIS
 * start and stop, login steps and process restarts. Receivers are registered in onResume and
 * dropped in onPause, while preference listeners and the login subscriber live from onStart to
 * onStop. The menu and clear-search buttons are recomputed by updateLauncherVisibility from live
 * fragment visibility or from saved instance state. Dependency components are built lazily and
 * cached in fields.
 */
package com.core.nautical.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.ais.holders.AisDataChangedEvent;
import com.core.nautical.ais.holders.AisMarkers;
import com.core.nautical.ais.holders.AisWarningRequestEvent;
import com.core.nautical.ais.holders.EnabledHolder;
import com.core.nautical.ais.holders.FlagHolder;
import com.core.nautical.ais.holders.IndexHolder;
import com.core.nautical.ais.holders.MmsiHolder;
import com.core.nautical.ais.holders.ShipInfoHolder;
import com.core.nautical.ais.holders.VisibleHolder;
import com.core.nautical.ais.ui.AisButtonController;
import com.core.nautical.ais.ui.BoundingBoxLoader;
import com.core.nautical.ais.ui.Collapsible;
import com.core.nautical.ais.suggest.AISSuggestComponent;
import com.core.nautical.ais.suggest.AISSuggestModule;
import com.core.nautical.ais.suggest.view.AISSuggestFragment;
import com.core.nautical.ais.suggest.view.widget.SuggestButtonHelper;
import com.core.nautical.ais.ui.AisDetailFragment;
import com.core.nautical.ais.ui.AisWebViewFragment;
import com.core.nautical.billing.BillingManager;
import com.core.nautical.route.sync.RouteCacheSyncController;
import com.core.nautical.controller.DeveloperModeSearchController;
import com.core.nautical.controller.ExpandableLocationController;
import com.core.nautical.controller.ImageCaptureController;
import com.core.nautical.controller.KeepScreenAwakeController;
import com.core.nautical.controller.LocationDataController;
import com.core.nautical.controller.LocationGuideViews;
import com.core.nautical.controller.LocationStatusController;
import com.core.nautical.controller.RouteNavigationController;
import com.core.nautical.controller.SearchResultController;
import com.core.nautical.controller.SplashScreenController;
import com.core.nautical.debugmode.logviewer.LogViewerController;
import com.core.nautical.di.module.MapComponent;
import com.core.nautical.di.module.MapModule;
import com.core.nautical.dialog.progress.ProgressDialogController;
import com.core.nautical.event.ActiveChangedEvent;
import com.core.nautical.event.ActiveFlagEvent;
import com.core.nautical.event.CollapseEvent;
import com.core.nautical.event.ExpandEvent;
import com.core.nautical.event.MapClosedEvent;
import com.core.nautical.event.MapIdleEvent;
import com.core.nautical.event.MapLoadedEvent;
import com.core.nautical.event.MapReadyEvent;
import com.core.nautical.event.MapResetEvent;
import com.core.nautical.firebase.share.ShareLinkHandler;
import com.core.nautical.fragment.BaseMapFragment;
import com.core.nautical.fragment.ExpandCollapseButtonFragment;
import com.core.nautical.fragment.HideableFragment;
import com.core.nautical.fragment.LocationDataFragment;
import com.core.nautical.fragment.MapFragment;
import com.core.nautical.fragment.NavigationFragment;
import com.core.nautical.fragment.PlayServicesErrorDialogFragment;
import com.core.nautical.fragment.RouteDetailFragment;
import com.core.nautical.fragment.SearchFragment;
import com.core.nautical.boatdetails.MainMenuFragment;
import com.core.nautical.gdprnautical.NauticalConsentActivity;
import com.core.nautical.gpx.GpxImportDialog;
import com.core.nautical.gpx.GpxImportEvent;
import com.core.nautical.gpx.GpxImporter;
import com.core.nautical.gpx.export.base.GpxExportBase;
import com.core.nautical.gpx.export.exporter.GpxExportPresenter;
import com.core.nautical.gpx.permission.WritePermissionHelper;
import com.core.nautical.login.AuthorizeUrlBuilder;
import com.core.nautical.login.ErrorMessageFormatter;
import com.core.nautical.login.LoginController;
import com.core.nautical.login.LoginStateListener;
import com.core.nautical.login.PriorityListener;
import com.core.nautical.login.RedirectTargetParser;
import com.core.nautical.login.RedirectUrlBuilder;
import com.core.nautical.login.model.ReviewAction;
import com.core.nautical.login.rest.AuthRestClient;
import com.core.nautical.login.state.LoginFailure;
import com.core.nautical.login.state.LoginRequest;
import com.core.nautical.login.state.LoginState;
import com.core.nautical.map.AisSuggestController;
import com.core.nautical.map.offline.BaseOfflineMapNotification;
import com.core.nautical.map.offline.OfflineMapNotificationView;
import com.core.nautical.map.offline.holder.BooleanValue;
import com.core.nautical.map.offline.holder.OfflineMapResetEvent;
import com.core.nautical.map.overlay.placeholder.OverlayPlaceholder;
import com.core.nautical.map.tileversion.OfflineRegionController;
import com.core.nautical.plotter.PlotterToast;
import com.core.nautical.plotter.create.limit.PlotterLimit;
import com.core.nautical.plotter.injection.PlotterComponent;
import com.core.nautical.plotter.list.view.PlotterListFragment;
import com.core.nautical.poi.PoiController;
import com.core.nautical.poi.PoiLauncher;
import com.core.nautical.poi.PoiModule;
import com.core.nautical.poi.PoiVisitor;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.route.di.RouteComponent;
import com.core.nautical.route.di.RouteModule;
import com.core.nautical.route.sync.SyncController;
import com.core.nautical.security.root.RootChecker;
import com.core.nautical.subscription.PurchaseDiscountedSubscriptionFragment;
import com.core.nautical.subscription.PurchaseFullSubscriptionFragment;
import com.core.nautical.subscription.SubscriptionTier;
import com.core.nautical.subscription.di.SubscriptionComponent;
import com.core.nautical.subscription.di.SubscriptionModule;
import com.core.nautical.subscription.view.MapProductDetailFragment;
import com.core.nautical.subscription.view.ProductSubscriptionFragment;
import com.core.nautical.tracking.UsageTracker;
import com.core.nautical.util.ThreadUtils;
import com.core.nautical.util.ToastHelper;
import com.core.nautical.location.event.CameraOptionsHolder;
import com.core.nautical.location.viewport.ViewportRegistry;
import com.core.nautical.weather.di.WeatherComponent;
import com.core.nautical.weather.di.WeatherModule;
import com.core.nautical.widget.GotItDialogFragment;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.controller.LayoutViewController;
import com.selvimex.core.android.map.MapPreferences;
import com.selvimex.core.android.map.SearchQueryProvider;
import com.selvimex.core.android.result.ClearSearchEvent;
import com.selvimex.core.android.result.DebugModeChangedEvent;
import com.selvimex.core.android.result.EventSubscriber;
import com.selvimex.core.android.result.ExitRequestEvent;
import com.selvimex.core.android.result.LocationEnabledEvent;
import com.selvimex.core.android.result.PurchaseRequestEvent;
import com.selvimex.core.android.result.ResultHolder;
import com.selvimex.core.android.result.StatusResult;
import com.selvimex.core.android.result.ValueWithFlag;
import com.selvimex.core.android.search.controller.SearchPanelView;
import com.selvimex.core.android.startup.StartupFragment;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.util.log.DebugModeSettings;
import com.selvimex.mobile.remotedisable.AppDisabledActivity;
import com.selvimex.mobile.remotedisable.DisabledVersionChecker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.jakewharton.processphoenix.ProcessPhoenix;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;
import javax.inject.Provider;

import core.eniro.com.view.dialog.InfoDialog;

/**
 * Implements callbacks for the collapsible AIS panel, suggest button, location guide, GPX import,
 * map location selection, login priority, AIS suggest and POI and search providers, so fragments
 * and controllers call back into this one activity.
 */
public class MapActivity extends BaseFragmentActivity implements ActivityComponent, Collapsible, SuggestButtonHelper.ClickListener,
        LocationGuideViews.GuideCallback, GpxImportDialog.GpxImportListener, BaseMapFragment.OnLocationSelectedListener,
        PriorityListener, AisSuggestController.SuggestListener, PoiController.PoiComponentProvider, SearchQueryProvider {
    private RootChecker rootChecker;
    /**
     * Turns the data URI of a login redirect intent in onNewIntent into the ReviewAction passed to
     * loginManager.startLogin.
     */
    private RedirectTargetParser uriParser = new RedirectTargetParser();
    private View navigationContainer;
    private View clearSearchButton;
    private TextView debugModeText;

    /**
     * Created in onCreate only after the injection and remote-disable check. Every later lifecycle
     * method reads it without a null check.
     */
    private NauticalPreferences preferences;
    private MapPreferences mapSettings;
    /**
     * Receives every camera update from CameraOptionsHolder events and holds the AIS loader added
     * in startAis and removed in stopAis. It is also exposed to other components through
     * getAisDataRegistry.
     */
    private ViewportRegistry aisListenerRegistry;
    /**
     * Created on the first startAis and then reused across later start and stop cycles. It stays
     * null until AIS has been started once, so getAisTracker can return null.
     */
    private BoundingBoxLoader aisTracker;

    private AisButtonController aisManager;
    private SuggestButtonHelper aisSuggestView;
    private SplashScreenController splashScreen;
    private KeepScreenAwakeController keepScreenAwakeController;
    private LocationStatusController locationStatusController;
    private LocationDataController locationDataController;
    private LocationGuideViews guideView;
    private ImageCaptureController imageCaptureController;
    private ToastHelper toastHelper;
    private LogViewerController logViewerController;
    private PoiLauncher poiLauncher;
    private WritePermissionHelper writePermissionHelper;

    private AisSuggestController suggestController;
    private boolean resolvingError = false;
    /**
     * Discount eligibility seen at the last onResumeFragments. It starts false, so a first resume
     * with eligibility true calls updateLocationData again after onCreate already did.
     */
    private boolean previousDiscountEligible = false;
    /**
     * Set by the first camera event. Only that first event tries to hide the splash screen; later
     * events just update the registry.
     */
    private boolean viewportInitialized = false;
    /**
     * This and the two flags below are set in onActivityResult when a purchase flow returns
     * RESULT_CANCELED. The next onStart pops the matching fragment and clears the flag, whether or
     * not a pop happened.
     */
    private boolean pendingSubscriptionPop = false;
    private boolean pendingFullSubscriptionPop = false;
    private boolean pendingDiscountedSubscriptionPop = false;
    private BaseOfflineMapNotification offlineMenuNotification;
    private OfflineMapNotificationView mapUpdateNotification;

    private PoiVisitor poiVisitor;
    private AISSuggestComponent aisSuggestComponent;
    private WeatherComponent weatherComponent;
    private RouteComponent routeComponent;
    private MapComponent tipComponent;
    private SubscriptionComponent subscriptionComponent;
    private RouteNavigationController routeNavigationController;
    private DeveloperModeSearchController developerModeController;
    private ExpandableLocationController expandableLocationController;
    private SearchPanelView searchPanel;
    private View mainMenuButton;
    /**
     * Registered in onResume for ACTION_START_ROUTE_NAVIGATION and unregistered in onPause, so
     * broadcasts sent while paused are not seen. onResume instead re-shows navigation when a route
     * id is set.
     */
    private BroadcastReceiver showNavigationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            MapActivity.this.showNavigation();
        }
    };
    /**
     * Handles ACTION_STOP_ROUTE_NAVIGATION by hiding the navigation container. It is registered
     * and unregistered with the other receivers.
     */
    private BroadcastReceiver hideNavigationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            navigationContainer.setVisibility(View.GONE);
        }
    };
    /**
     * Handles ACTION_SHOW_ROUTE_NAVIGATION_WAYPOINT by opening the route detail for the route
     * currently held by routeNavigationController.
     */
    private BroadcastReceiver showRouteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            MapActivity.this.showRouteDetail();
        }
    };
    /**
     * Set from the DisabledVersionChecker callback. It is read only once, in onCreate, after the
     * unlock and consent checks.
     */
    private boolean remoteDisabled = false;
    /**
     * Registered in onStart and unregistered in onStop, so login progress is shown while the
     * screen is visible but not resumed. IN_PROGRESS shows the progress dialog and LOGGED_IN
     * dismisses it. Any other status leaves the dialog as it is. eventBusSubscriber handles the
     * same event with the same steps while resumed.
     */
    private EventSubscriber loginEventSubscriber = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(LoginState event) {
            LoginState.Status status = event.getStatus();
            if (status == LoginState.Status.IN_PROGRESS) {
                progressDialogHelper.show(getString(R.string.menu_logging_in), getSupportFragmentManager());
            } else if (status == LoginState.Status.LOGGED_IN) {
                progressDialogHelper.dismiss(getSupportFragmentManager());
            }
        }
    };

    /**
     * Registered in onResume, guarded so it is never registered twice, and unregistered in
     * onPause. Its handlers therefore run only while the activity is resumed. The sticky
     * ExitRequestEvent posted earlier is delivered as soon as it registers.
     */
    private EventSubscriber eventBusSubscriber = new EventSubscriber() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ValueWithFlag event) {
            toastHelper.showToast(getApplicationContext(), event.getValue(), event.isEnabled());
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ExpandEvent event) {
            // On phones, expanding the bottom data hides the menu and clear-search buttons.
            // Tablets keep both, which matches updateLauncherVisibility.
            if (!isTablet()) {
                mainMenuButton.setVisibility(View.GONE);
                clearSearchButton.setVisibility(View.GONE);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(CollapseEvent event) {
            if (!isTablet()) {
                mainMenuButton.setVisibility(View.VISIBLE);
                // The clear-search button comes back only when a location is available, the same
                // condition updateLauncherVisibility applies.
                if (locationStatusController.isLocationAvailable()) {
                    clearSearchButton.setVisibility(View.VISIBLE);
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(MapIdleEvent event) {
            MapActivity.this.showSearch();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(CameraOptionsHolder cameraOptionsHolder) {
            aisListenerRegistry.updateCamera(cameraOptionsHolder.options);
            // Only the first camera event tries to hide the splash, and only when no guide view is
            // showing. After this the flag stays true for the life of the activity.
            if (!viewportInitialized) {
                hideSplashIfGuideHidden();
            }
            viewportInitialized = true;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(AisDataChangedEvent aisDataChangedEvent) {
            // Any change in AIS data makes the loader publish its current bounds again.
            aisTracker.publishBounds();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ShipInfoHolder shipInfoHolder) {
            // Ship details open as a fragment in the ais_fullscreen container, keyed by the ship's
            // mmsi.
            AisDetailFragment.newInstance(MapActivity.this, R.id.ais_fullscreen, shipInfoHolder.mmsi);
        }

        // This runs on the main thread, so aisManager is updated on the UI thread.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventAsync(VisibleHolder visibleHolder) {
            aisManager.setLoading(visibleHolder.visible);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(IndexHolder indexHolder) {
            aisManager.setProgress(indexHolder.index);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FlagHolder flagHolder) {
            aisManager.setNoError(flagHolder.flag);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(MmsiHolder mmsiHolder) {
            // Opens the web detail for the vessel in the same ais_fullscreen container used by the
            // native detail, and records an analytics event.
            AisWebViewFragment.newInstance(MapActivity.this, R.id.ais_fullscreen, mmsiHolder.mmsi);
            analyticsTracker.trackAisBoatDetail();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(AisMarkers aisMarkers) {
            // AisMarkers leads to the purchase screen. onNewIntent also posts it when a file is
            // shared in without a bought subscription.
            showPurchaseSubscription();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(AisWarningRequestEvent aisWarningRequestEvent) {
            showAisWarningDialog();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(MapResetEvent mapResetEvent) {
            showMoreInfoDialog();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ResultHolder resultHolder) {
            final com.google.android.gms.common.ConnectionResult result = resultHolder.getResult();

            // While resolvingError is true, every ResultHolder is ignored. Both branches set it,
            // a failed start, onActivityResult for request 1001 or resetResolvingError clears it, and it is
            // saved with instance state so a recreation does not start a second resolution.
            if (resolvingError) {
                return;
            }

            // A result with a resolution launches the system resolution flow under request code
            // 1001, which onActivityResult answers. A result without one shows an error dialog
            // instead.
            if (result.hasResolution()) {
                try {
                    resolvingError = true;
                    result.startResolutionForResult(MapActivity.this, 1001);
                } catch (IntentSender.SendIntentException e) {
                    resolvingError = false;
                    e.printStackTrace();
                }
            } else {
                showPlayServicesError(result.getErrorCode());
                // After the error dialog, the flag stays true until resetResolvingError is called,
                // so later ResultHolder events show no second dialog.
                resolvingError = true;
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(StatusResult result) {
            try {
                // Unlike ResultHolder, this path ignores resolvingError. It uses the same request
                // code 1001, so onActivityResult clears the flag and posts LocationEnabledEvent
                // when the user accepts.
                result.status.startResolutionForResult(MapActivity.this, 1001);
            } catch (IntentSender.SendIntentException e) {
                DebugLog.logError("CORE_NAUTICAL_MAP_ACTIVITY", "Unexpected exception when showing Google missing location settings dialog", e);
            }
        }


        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(MapClosedEvent mapClosedEvent) {
            // guideView is null when the activity was restored without a guide showing. It is then
            // created here with the two extra flags false, before the splash and location guide
            // are shown again.
            if (guideView == null) {
                guideView = new LocationGuideViews(getSplashScreenView(), preferences, MapActivity.this,
                        hasLocationPermission(), false, false);
            }
            splashScreen.show(true);
            guideView.showLocationGuide(getSplashScreenView());
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(PurchaseRequestEvent event) {
            showPurchaseSubscription();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(DebugModeChangedEvent event) {
            showDebugModeText();
        }

        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
        public void onEventMainThread(ExitRequestEvent event) {
            // The sticky event is removed first, so it is not delivered again the next time the
            // subscriber registers. The activity finishes only after BillingManager reports
            // completion.
            CoreApplication.getEventBus().removeStickyEvent(event);
            BillingManager.start(getApplicationContext(), new BillingManager.Callback2() {
                @Override
                public void onComplete() {
                    finish();
                }
            });
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(MapReadyEvent event) {
            GotItDialogFragment.newInstance().show(getSupportFragmentManager(), GotItDialogFragment.TAG);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(LoginRequest request) {
            // The redirect URL is built from the request's action and wrapped into an authorize
            // URI using the injected REST configuration. The intent opens it in a browser task of
            // its own that keeps no history.
            final Uri uri = AuthorizeUrlBuilder.buildAuthorizeUri(RedirectUrlBuilder.buildRedirectUrl(request.action), restConfig);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.chrome");

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                intent.setPackage(null);
                startActivity(intent);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(LoginFailure failure) {
            // A failed login makes loginManager reload routes.
            loginManager.reloadRoutes();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(PlotterLimit limit) {
            // Unlimited plotters open the list; otherwise a toast shows the limit's message (a string resource).
            if (limit.isUnlimited()) {
                PlotterListFragment.show(MapActivity.this, R.id.launcher_fragment_container);
            } else {
                PlotterToast.showToastResources(getApplicationContext(), limit.getLimit(),
                        R.drawable.toast_error);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(GpxExportBase gpxExportRequest) {
            // The helper is created on the first export request and reused after that.
            if (writePermissionHelper == null) {
                writePermissionHelper = new WritePermissionHelper();
            }
            // When ensurePermission returns false, this event is dropped and the user must request
            // the export again. Otherwise a presenter is built with the route component.
            if (writePermissionHelper.ensurePermission(MapActivity.this)) {
                GpxExportPresenter gpxExportPresenter = new GpxExportPresenter(
                        getRouteProvider()
                );
                // The view shows the progress dialog while loading and dismisses it before either
                // toast. For example, a filename "trip.gpx" is formatted into the
                // gpx_export_success string for the success toast.
                gpxExportPresenter.attachView(new GpxExportPresenter.ExportView() {
                    @Override
                    public void showLoading() {
                        progressDialogHelper.show(getString(R.string.gpx_export_progress), getSupportFragmentManager());
                    }

                    @Override
                    public void showError(String message) {
                        progressDialogHelper.dismiss(getSupportFragmentManager());
                        PlotterToast.showToastMessage(
                                MapActivity.this,
                                message,
                                R.drawable.gpx_import_failed
                        );
                    }

                    @Override
                    public void showExportedFile(String filename) {
                        progressDialogHelper.dismiss(getSupportFragmentManager());
                        PlotterToast.showToastMessage(
                                MapActivity.this,
                                String.format(getString(R.string.gpx_export_success), filename),
                                R.drawable.gpx_import_success
                        );
                    }
                });
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(LoginState event) {
            // Same handling as loginEventSubscriber. It runs while resumed, and the two
            // subscribers overlap between onResume and onPause.
            LoginState.Status status = event.getStatus();
            if (status == LoginState.Status.IN_PROGRESS) {
                progressDialogHelper.show(getString(R.string.menu_logging_in), getSupportFragmentManager());
            } else if (status == LoginState.Status.LOGGED_IN) {
                progressDialogHelper.dismiss(getSupportFragmentManager());
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(GpxImportEvent event) {
            // GPX imports requested over the bus go through the same importGpx path as activity
            // results and the import dialog.
            importGpx(event.uri);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(OfflineMapResetEvent event) {
            // The flag is written before the restart, so the next onCreate adds an
            // OfflineRegionController and does not attach the MapFragment.
            mapSettings.setOfflineMapResetApplied(true);
            restartApp(false);
        }

        // Uses ThreadMode.ASYNC despite its name, so it runs on a background thread. An active
        // event therefore sleeps 500 ms before restarting, while an inactive one restarts at once.
        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void onEventMainThread(ActiveChangedEvent event) {
            restartApp(event.active);
        }

        private void restartApp(boolean delay) {
            // Off the main thread, wait briefly before restarting the process
            if (delay && !ThreadUtils.isMainThread()) {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    DebugLog.logError("CORE_NAUTICAL_MAP_ACTIVITY", "Error during thread sleep", e);
                }
            }
            // Restarts the whole application process through ProcessPhoenix, so no state kept in
            // this activity survives.
            ProcessPhoenix.triggerRebirth(MapActivity.this);
        }
    };

    @Inject
    Provider<PoiVisitor.PoiVisitorBuilder> poiProviderFactory;
    @Inject
    Provider<AISSuggestComponent.Builder> aisSuggestProviderFactory;
    @Inject
    Provider<WeatherComponent.Builder> weatherProviderFactory;
    @Inject
    Provider<RouteComponent.Builder> routeProviderFactory;
    @Inject
    Provider<PlotterComponent.Builder> plotterProviderFactory;
    @Inject
    Provider<MapComponent.MapComponentBuilder> tipProviderFactory;
    @Inject
    Provider<SubscriptionComponent.Builder> subscriptionProviderFactory;

    @Inject
    AuthRestClient restConfig;

    @Inject
    UsageTracker analyticsTracker;

    @Inject
    ErrorMessageFormatter loginErrorFormatter;
    @Inject
    LoginController loginManager;
    @Inject
    ProgressDialogController progressDialogHelper;
    @Inject
    ShareLinkHandler deepLinkHandler;

    @Inject
    DisabledVersionChecker disabledCheck;

    /**
     * Every back stack change recomputes button visibility from the fragments as they now are. The
     * listener is added in onCreate and removed in onDestroy.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            updateLauncherVisibility(isLauncherVisible(), isSearchVisible(), isExpandedDataVisible());
        }
    };

    /**
     * Listens for the local "MenuFragmentHiddenAction" broadcast while resumed and recomputes
     * button visibility from the live fragments.
     */
    private BroadcastReceiver refreshVisibilityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateLauncherVisibility(isLauncherVisible(), isSearchVisible(), isExpandedDataVisible());
        }
    };

    /**
     * Callers pass either live visibility, saved booleans from instance state, or true for a
     * fragment they have just committed. showSearch and showMainMenu pass true for their own
     * fragment because showFragment's commit is asynchronous, so isVisible could still report the
     * old state.
     */
    private void updateLauncherVisibility(boolean launcherVisible, boolean searchVisible, boolean expandedVisible) {
        // The menu button shows unless the launcher is visible or, on phones only, search or
        // expanded location data is visible. For example, a tablet with search open and the
        // launcher hidden keeps it visible, while a phone with expanded data open hides it. The
        // clear-search button also needs locationStatusController.isLocationAvailable().
        boolean menuVisible =
                !((!isTablet() && searchVisible) || launcherVisible || (!isTablet() && expandedVisible));
        mainMenuButton.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        clearSearchButton.setVisibility(menuVisible && locationStatusController.isLocationAvailable() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle icicle) {
        rootChecker = new RootChecker();
        // When the root check blocks, super.onCreate is still called before finish, as every
        // Activity must call it. Injection is skipped, which is why onDestroy checks loginManager
        // for null.
        if (rootChecker.checkAndBlock(this, NauticalCoreApplication.isDebug())) {
            super.onCreate(icicle);
            finish();
            return;
        }

        ((NauticalCoreApplication) getApplication()).getAppComponent().inject(this);

        // A true return means the app is disabled now, so the disabled screen opens. The callback
        // may instead set remoteDisabled, which is checked further down.
        if (disabledCheck.check(new DisabledVersionChecker.ResultCallback() {
            @Override
            public void onResult(boolean disabledApplication) {
                if (disabledApplication) {
                    //That means it was disabled remotely during this run
                    remoteDisabled = true;
                }
            }
        })) {
            AppDisabledActivityStart();
            super.onCreate(icicle);
            return;
        }

        preferences = new NauticalPreferences(this);
        // Without a stored old package, the unlock screen starts and this activity finishes.
        if (preferences.getOldProPackage() == null) {
            ClassicAppUnlockActivity.companion.start(this);
            finish();
            super.onCreate(icicle);
            return;
        }

        mapSettings = new MapPreferences(NauticalCoreApplication.getAppContext());
        // Until the consent decisions are made, the consent screen replaces this activity.
        if (!preferences.isConsentDecisionsMade()) {
            Intent intent = new Intent(getApplicationContext(), NauticalConsentActivity.class);

            startActivity(intent);
            finish();
            super.onCreate(icicle);
            return;
        }

        if (remoteDisabled) {
            AppDisabledActivityStart();
            super.onCreate(icicle);
            return;
        }

        // A pending offline map reset adds the region controller. The fresh-start path below then
        // does not attach the map fragment.
        if (mapSettings.isOfflineMapResetApplied()) {
            addController(new OfflineRegionController(this));

        }

        developerModeController = new DeveloperModeSearchController(this);
        addController(developerModeController);

        searchPanel = new SearchResultController(this);
        addController((LayoutViewController) searchPanel);

        routeNavigationController = new RouteNavigationController(this);
        addController(routeNavigationController);

        keepScreenAwakeController = new KeepScreenAwakeController(this);
        addController(keepScreenAwakeController);

        locationStatusController = new LocationStatusController(this);
        addController(locationStatusController);

        imageCaptureController = new ImageCaptureController(this);
        addController(imageCaptureController);

        logViewerController = new LogViewerController(this);
        addController(logViewerController);

        poiLauncher = new PoiLauncher(preferences);

        // The route cache sync controller is added only until the route migration flag is set.
        if (!preferences.isRouteMigrated()) {
            RouteCacheSyncController tempDataController = new RouteCacheSyncController(this, preferences);
            addController(tempDataController);
        }

        // All controllers above are added before super.onCreate runs, and the layout is set only
        // after it.
        super.onCreate(icicle);
        // Phones are locked to portrait. Tablets may rotate, which is why the saved state handles
        // landscape.
        if (!isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Collapses the AIS panel preference unless this is a recreation flagged by
        // onSaveInstanceState.
        resetAisPanelIfNotRotated(icicle);

        setContentView(R.layout.activity_map);
        splashScreen = new SplashScreenController(findViewById(R.id.splash_screen_parent));
        FragmentManager fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(backStackListener);

        navigationContainer = findViewById(R.id.navigation_container);
        mainMenuButton = findViewById(R.id.main_menu_btn_container);
        offlineMenuNotification = new BaseOfflineMapNotification(findViewById(R.id.menu_notification_icon));
        // Both notification actions post a BooleanValue: false when the user requests an update of
        // all offline maps and true when they request a reset.
        mapUpdateNotification = new OfflineMapNotificationView(findViewById(R.id.map_update_notification),
                new OfflineMapNotificationView.NotificationListener() {
                    @Override
                    public void onUpdateRequested() {
                        analyticsTracker.trackOfflineMapUpdateAll();
                        CoreApplication.getEventBus().post(new BooleanValue(false));
                    }

                    @Override
                    public void onResetRequested() {
                        analyticsTracker.trackOfflineMapReset();
                        CoreApplication.getEventBus().post(new BooleanValue(true));
                    }
                });

        clearSearchButton = findViewById(R.id.clear_search_button);

        debugModeText = (TextView) findViewById(R.id.debug_mode_text);
        ExpandCollapseButtonFragment expandCollapseButtonFragment = new ExpandCollapseButtonFragment();

        expandableLocationController = new ExpandableLocationController(this, this);
        addController(expandableLocationController);

        locationDataController = new LocationDataController(this, this);
        addController(locationDataController);

        // The registry must exist before any camera event arrives, because the camera handler and
        // startAis both use it.
        aisListenerRegistry = new ViewportRegistry();
        initLocationGuide(icicle);

        toastHelper = new ToastHelper();

        // On a fresh start, discount eligibility decides between updating the location data and
        // showing its fragment. The map fragment is attached only when no offline reset is
        // pending. The startup and navigation fragments are added, and visibility is computed from
        // live state.
        if (icicle == null) {
            if (preferences.isDiscountEligible()) {
                locationDataController.updateLocationData();
            } else {
                locationDataController.showLocationDataFragment();
            }
            expandCollapseButtonFragment.show(this, R.id.bottom_expand_collapse_button_container);
            if (!mapSettings.isOfflineMapResetApplied()) {
                MapFragment.FACTORY.attachMapFragment(this);
            }
            StartupFragment.addTo(fm);
            NavigationFragment.show(this, R.id.navigation_container);
            updateLauncherVisibility(isLauncherVisible(), isSearchVisible(), isExpandedDataVisible());
        } else {
            // On recreation, resolvingError and the three visibility flags come from the saved
            // bundle instead of the fragments, which may not have been restored yet.
            resolvingError = icicle.getBoolean("com.core.nautical.activity.MapActivity.ResolvingErrorState", false);
            updateLauncherVisibility(icicle.getBoolean("com.core.nautical.activity.MapActivity.LauncherVisibleState", false),
                    icicle.getBoolean("com.core.nautical.activity.MapActivity.SearchVisibleState", false),
                    icicle.getBoolean("com.core.nautical.activity.MapActivity.ExpandedLocationDataVisibleState", false));
            // On tablets, a restored launcher, search or expanded data fragment whose saved flag
            // was false is hidden again.
            if (isTablet()) {
                if (!icicle.getBoolean("com.core.nautical.activity.MapActivity.LauncherVisibleState", false)
                        && getLauncherFragment() != null) {
                    hideLauncher();
                }
                if (!icicle.getBoolean("com.core.nautical.activity.MapActivity.SearchVisibleState", false)
                        && getSearchFragment() != null) {
                    hideFragment(getSearchFragment());
                }
                if (!icicle.getBoolean("com.core.nautical.activity.MapActivity.ExpandedLocationDataVisibleState", false)
                        && getExpandedDataFragment() != null) {
                    hideFragment(getExpandedDataFragment());
                }
                // When expanded data was visible, the expand button is re-added with
                // EXPAND_STATE_KEY true. It goes in the right container in landscape, because
                // isTablet is already true inside this branch.
                if (icicle.getBoolean("com.core.nautical.activity.MapActivity.ExpandedLocationDataVisibleState", false)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("com.core.nautical.fragment.ExpandCollapseButtonFragment.EXPAND_STATE_KEY", true);
                    expandCollapseButtonFragment.setArguments(bundle);
                    if (isLandscape() && isTablet()) {
                        expandCollapseButtonFragment.show(this, R.id.right_expand_collapse_button_container);
                    } else {
                        expandCollapseButtonFragment.show(this, R.id.bottom_expand_collapse_button_container);
                    }
                }
            }
        }

        showFirstRunDialogs();

        // initAisManager must run first, because initAisSuggestView reads aisManager.isActive().
        initAisManager();
        initAisSuggestView(icicle);

        suggestController = new AisSuggestController();
        suggestController.setListener(this);

        analyticsTracker.logEvent("map", "main_map");

        logSubscriptionAnalytics();

        // The priority listener is removed in onDestroy. The login state listener drives the
        // progress dialog and error toasts.
        loginManager.addPriorityListener(this);
        loginManager.setListener(loginStateListener);

        Intent intent = getIntent();
        // A share link in the launching intent is handled here. Later ones arrive through
        // onNewIntent.
        if (intent != null && deepLinkHandler.isShareLinkUri(intent.getData())) {
            deepLinkHandler.handleLink(this, intent);
        }
    }

    /**
     * The same app-start key from SubscriptionTier goes to the usage tracker every time. It goes
     * to Firebase Analytics only when the Firebase analytics decision is set.
     */
    private void logSubscriptionAnalytics() {
        String key = new SubscriptionTier().getAppStartKey(getApplicationContext());
        analyticsTracker.logEvent("map", key);
        if (preferences.isFirebaseSdkAnalyticsDecision()) {
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(key, null);
        }
    }

    /**
     * Strips one trailing ".debug" and then one trailing ".beta". For example, "a.b.debug" becomes
     * "a.b", and "a.b.beta" also becomes "a.b".
     */
    private String getPackageNameWithoutSuffix() {
        return getPackageName().replaceAll("\\.debug$", "").replaceAll("\\.beta$", "");
    }

    private void AppDisabledActivityStart() {
        AppDisabledActivity.start(this, getPackageNameWithoutSuffix());
        finish();
    }

    /**
     * A fresh launch, or a saved state without the rotation flag, collapses the AIS panel. A
     * recreation saved while not finishing keeps the stored panel state.
     */
    private void resetAisPanelIfNotRotated(Bundle icicle) {
        if (icicle != null && icicle.getBoolean("com.core.nautical.activity.MapActivity.IsFromMapRotation", false)) {
            return;
        }
        preferences.setAisPanelExpanded(false);
    }

    /**
     * Starts or stops AIS loading, shows or hides the suggest button to match, and then sets the
     * button controller's active state.
     */
    protected void setAisEnabled(boolean aisEnabled) {

        if (aisEnabled) {
            startAis();
            aisSuggestView.show();
        } else {
            stopAis();
            aisSuggestView.hide();
        }
        aisManager.setActive(aisEnabled);
    }

    /**
     * Returns true only when both fine and coarse location are granted. A single grant counts as
     * no permission.
     */
    private boolean hasLocationPermission() {
        return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests only fine location with request code 0, which onRequestPermissionsResult maps to
     * the location guide.
     */
    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
    }

    /**
     * The billing flow starts only when the first run is neither completed nor skipped.
     */
    private void showFirstRunDialogs() {
        if (!preferences.isFirstRunCompleted() && !preferences.isFirstRunSkipped()) {
            BillingManager.start(this);
        }
    }

    private void showAisWarningIfNeeded() {
        if (preferences.isAisDialogDisplayed()) {
            return;
        }
        showAisWarningDialog();
    }

    /**
     * The "displayed" preference is written only when the positive button is pressed. A dialog
     * dismissed any other way shows again on the next startAis.
     */
    private void showAisWarningDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.startup_warning_title));
        alertDialogBuilder.setMessage(getString(R.string.ais_warning_dialog));
        alertDialogBuilder.setPositiveButton(getString(R.string.startup_warning_button),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        preferences.setAisDialogDisplayed(true);
                        arg0.dismiss();
                    }
                });

        alertDialogBuilder.show();
    }

    /**
     * Shows an InfoDialog with the more-info title and text. It is triggered by MapResetEvent.
     */
    private void showMoreInfoDialog() {
        InfoDialog.Builder builder = new InfoDialog.Builder(this);
        builder.setTitle(R.string.menu_link_information_moreinfo);
        builder.setMessage(R.string.menu_link_information_moreinfo_text);
        builder.build().show(getSupportFragmentManager());
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Reacts only to changes since the last resume. Eligibility going from true to false shows
        // the location data fragment; going from false to true updates the location data; no
        // change does nothing.
        if (previousDiscountEligible && !preferences.isDiscountEligible()) {
            locationDataController.showLocationDataFragment();
        } else if (!previousDiscountEligible && preferences.isDiscountEligible()) {
            locationDataController.updateLocationData();
        }
        previousDiscountEligible = preferences.isDiscountEligible();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // These four receivers are registered on every resume and unregistered in onPause, so they
        // deliver nothing while the activity is paused.
        lbm.registerReceiver(showNavigationReceiver, new IntentFilter(
                RouteNavigationController.ACTION_START_ROUTE_NAVIGATION));
        lbm.registerReceiver(hideNavigationReceiver, new IntentFilter(
                RouteNavigationController.ACTION_STOP_ROUTE_NAVIGATION));
        lbm.registerReceiver(showRouteReceiver, new IntentFilter(
                RouteNavigationController.ACTION_SHOW_ROUTE_NAVIGATION_WAYPOINT));
        lbm.registerReceiver(refreshVisibilityReceiver, new IntentFilter("MenuFragmentHiddenAction"));

        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!CoreApplication.getEventBus().isRegistered(eventBusSubscriber)) {
            CoreApplication.getEventBus().register(eventBusSubscriber);
        }
        // A route id that is still set re-shows navigation, covering start broadcasts that may
        // have been sent while paused.
        if (getRouteNavigationController().getRouteId() != null) {
            showNavigation();
        }
        updateLauncherVisibility(isLauncherVisible(), isSearchVisible(), isExpandedDataVisible());
        showDebugModeText();
        // Google Play services availability is checked on every resume, so an error dialog can
        // appear again each time.
        checkPlayServices();

    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.unregisterReceiver(showNavigationReceiver);
        lbm.unregisterReceiver(hideNavigationReceiver);
        lbm.unregisterReceiver(showRouteReceiver);
        lbm.unregisterReceiver(refreshVisibilityReceiver);
        CoreApplication.getEventBus().unregister(eventBusSubscriber);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The AIS active state is read from preferences on each start, and loading starts only
        // when that state is active. onStop always stops it.
        aisManager.setActive(preferences.isAisEnabled());
        if (aisManager.isActive()) {
            startAis();
        }
        preferences.registerPreferenceChangeListener(aisPreferenceListener);
        mapSettings.registerPreferenceListener(offlineMapPreferenceListener);

        offlineMenuNotification.updateVisibility(mapSettings);
        mapUpdateNotification.updateVisibility(mapSettings);

        // Registered with recursive true, so the suggest helper also sees child fragments. onStop
        // unregisters it.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(suggestController.getHelper(), true);
        // Each pending pop is handled once, and its flag is cleared even when no fragment was
        // popped.
        if (pendingSubscriptionPop) {
            popPendingSubscriptionFragment();
        }
        pendingSubscriptionPop = false;

        if (pendingFullSubscriptionPop) {
            popFullSubscriptionFragment();
        }
        pendingFullSubscriptionPop = false;
        if (pendingDiscountedSubscriptionPop) {
            popDiscountedSubscriptionFragment();
        }
        pendingDiscountedSubscriptionPop = false;
        if (!CoreApplication.getEventBus().isRegistered(loginEventSubscriber)) {
            CoreApplication.getEventBus().register(loginEventSubscriber);
        }
        // Keeps the signed-in user's Firebase data synced while the activity is started. onStop
        // turns this off through the login callback.
        syncUserData(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The progress dialog is dismissed on every stop, so it never outlives a visible screen.
        progressDialogHelper.dismiss(getSupportFragmentManager());

        if (CoreApplication.getEventBus().isRegistered(loginEventSubscriber)) {
            CoreApplication.getEventBus().unregister(loginEventSubscriber);
        }

        preferences.unregisterPreferenceChangeListener(aisPreferenceListener);
        mapSettings.unregisterPreferenceListener(offlineMapPreferenceListener);
        stopAis();

        // suggestController may be null when onCreate returned early.
        if (suggestController != null) {
            getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(suggestController.getHelper());
        }

        // After logout, both the error and completion callbacks turn off keepSynced for the
        // current user.
        loginManager.logout();
        loginManager.runWhenLoggedIn(new SyncController.SyncListener() {
            @Override
            public void onError(Throwable throwable) {
                MapActivity.this.syncUserData(false);
            }

            @Override
            public void onComplete() {
                MapActivity.this.syncUserData(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        // loginManager is null when the root check ended onCreate before injection.
        if (loginManager != null) {
            loginManager.removePriorityListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The progress dialog is dismissed before the state is saved.
        progressDialogHelper.dismiss(getSupportFragmentManager());
        super.onSaveInstanceState(outState);
        outState.putBoolean("com.core.nautical.activity.MapActivity.LauncherVisibleState", isLauncherVisible());
        outState.putBoolean("com.core.nautical.activity.MapActivity.SearchVisibleState", isSearchVisible());
        outState.putBoolean("com.core.nautical.activity.MapActivity.ExpandedLocationDataVisibleState", isExpandedDataVisible());
        // True for any save while not finishing, whether from a configuration change or from
        // backgrounding. resetAisPanelIfNotRotated reads it.
        outState.putBoolean("com.core.nautical.activity.MapActivity.IsFromMapRotation", !isFinishing());
        outState.putBoolean("com.core.nautical.activity.MapActivity.ResolvingErrorState", resolvingError);
        // The guide key is written only when a guide exists. initLocationGuide treats a missing
        // key as false, so no guide is rebuilt.
        if (guideView != null) {
            outState.putBoolean("com.core.nautical.activity.MapActivity.IsDisplayingGuide", splashScreen.isVisible());
        }

        if (aisSuggestView != null) {
            aisSuggestView.saveState(outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // An empty grantResults, as after a cancelled request, posts no event. The
                // location guide is still dismissed whatever the answer.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CoreApplication.getEventBus().post(new LocationEnabledEvent());
                }
                if (guideView != null) {
                    guideView.dismissLocationGuide();
                }
                break;
            case 1:
                // Request code 1 posts MapLoadedEvent only when the first permission was granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CoreApplication.getEventBus().post(new MapLoadedEvent());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public SearchPanelView getSearchQueryHandler() {
        return searchPanel;
    }

    /**
     * The debug label is shown or hidden from DebugModeSettings on every resume and on each
     * DebugModeChangedEvent.
     */
    private void showDebugModeText() {
        if (debugModeText != null) {
            DebugModeSettings debugModeSettings = new DebugModeSettings(this);
            if (debugModeSettings.isDebugModeEnabled()) {
                debugModeText.setVisibility(View.VISIBLE);
            } else {
                debugModeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Has the public (View) signature that layout onClick attributes need, and delegates to
     * showMainMenu().
     */
    public void showMainMenu(View view) {
        showMainMenu();
    }

    public void initAisSuggestView(Bundle savedState) {
        // Built on the window's decor view with the current AIS state. onSaveInstanceState saves
        // its state into the same bundle it is later restored from.
        aisSuggestView = new SuggestButtonHelper(getWindow().getDecorView(), this, aisManager.isActive(), savedState);
    }

    @Override
    public void onSuggestClick() {
        showAisFullscreen();
        analyticsTracker.trackAisSearch();
    }

    @Override
    public PoiVisitor getPoiVisitor() {
        // Built on first use and cached. setBusy clears it, so the next call builds a fresh
        // visitor.
        if (poiVisitor == null) {
            poiVisitor = poiProviderFactory.get().withModule(new PoiModule()).build();
        }
        return poiVisitor;
    }

    public AISSuggestComponent getAisSuggestProvider() {
        if (aisSuggestComponent == null) {
            // This and the getters below build their component once per activity instance from the
            // injected builder provider, and then return the cached one.
            aisSuggestComponent = aisSuggestProviderFactory.get().module(new AISSuggestModule()).build();
        }
        return aisSuggestComponent;
    }

    public WeatherComponent getWeatherProvider() {
        if (weatherComponent == null) {
            weatherComponent = weatherProviderFactory.get().module(new WeatherModule()).build();
        }
        return weatherComponent;
    }

    public RouteComponent getRouteProvider() {
        if (routeComponent == null) {
            // setBusy clears the cached route component, so the next call, for example from GPX
            // import or export, builds a new one.
            routeComponent = routeProviderFactory.get().module(new RouteModule()).build();
        }
        return routeComponent;
    }

    public MapComponent getTipProvider() {
        if (tipComponent == null) {
            tipComponent = tipProviderFactory.get().setModule(new MapModule()).build();
        }
        return tipComponent;
    }

    public SubscriptionComponent getSubscriptionProvider() {
        if (subscriptionComponent == null) {
            subscriptionComponent = subscriptionProviderFactory.get().module(new SubscriptionModule()).build();
        }
        return subscriptionComponent;
    }


    public void showAisFullscreen() {
        AISSuggestFragment.show(this, R.id.ais_fullscreen);
    }

    public void clearPoiIcons(View button) {
        // Posts ClearSearchEvent and hides the button. The button reappears only through the
        // visibility updates.
        CoreApplication.getEventBus().post(new ClearSearchEvent());
        clearSearchButton.setVisibility(View.GONE);
    }

    public void initAisManager() {
        aisManager = new AisButtonController(this, findViewById(R.id.main_view), preferences);
        aisManager.setActive(preferences.isAisEnabled());
    }

    /**
     * Looks the search fragment up by tag, whereas getSearchFragment uses the container id. When
     * the tag is absent, the back stack is cleared to the map and a new search fragment is added;
     * otherwise the existing one is shown.
     */
    public void showSearch() {
        if (getSupportFragmentManager().findFragmentByTag("android.content.BroadcastReceiver.SearchFragment") == null) {
            clearFragmentBackStack();
            SearchFragment.newInstance(this, "", R.id.search_fragment_container);
        } else {
            showFragment(getSearchFragment());
        }
        updateLauncherVisibility(isLauncherVisible(), true, isExpandedDataVisible());
    }

    /**
     * Back is consumed, in this order, by: a pop of nested search results; finishing when two back
     * stack entries remain and the launcher or search is hidden; the AIS web view's own history;
     * and a top back stack fragment that implements BackHandler. Otherwise it returns false.
     */
    @Override
    protected boolean onBackIntercepted() {
        final Fragment routeSearchFragment = getSearchFragment();
        if (routeSearchFragment != null && routeSearchFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
            // For example, a search fragment whose child manager holds one entry pops
            // "SEARCH_RESULT_FRAGMENT" inclusive, and back is consumed.
            routeSearchFragment.getChildFragmentManager().popBackStack("SEARCH_RESULT_FRAGMENT",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        }

        //Return from Launcher or Search on tablet.
        Fragment menuFragment = getLauncherFragment();
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            if ((menuFragment != null && menuFragment.isHidden()) || (routeSearchFragment != null && routeSearchFragment.isHidden())) {
                finish();
                return true;
            }
        }

        AisWebViewFragment fragment = (AisWebViewFragment) fragmentManager.findFragmentByTag(AisWebViewFragment.CLASS_NAME);
        if (fragment != null) {
            return fragment.goBack();
        }

        // Finds the top back stack entry's fragment by using that entry's name as a fragment tag.
        Fragment backStackFragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());
        if (backStackFragment instanceof BackHandler) {
            return ((BackHandler) backStackFragment).handleBack();
        }

        return false;
    }

    @Override
    public void onLocationSelected(Location location) {
        // A location picked on the map opens nearby points of interest for it.
        poiLauncher.showNearbyPois(this, location);
    }

    @Override
    public void setBusy(boolean busy) {
        // Drops the cached route component, the POI visitor and the application's plotter
        // component, so each is rebuilt on next use. A busy state also turns on keepSynced for the
        // current user.
        routeComponent = null;
        poiVisitor = null;
        NauticalCoreApplication.getInstance().resetPlotterComponent();
        if (busy) {
            syncUserData(true);
        }
    }

    /**
     * Shows the fragment with the fade animations. The commit runs later, so isVisible may not
     * change at once.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.show(fragment);
        transaction.commit();
    }

    /**
     * A hidden menu fragment is shown again as it was. Otherwise the back stack is cleared to the
     * map and a new menu fragment is added to the launcher container.
     */
    public void showMainMenu() {
        Fragment menuFragment = getSupportFragmentManager().findFragmentByTag("MAIN_MENU_FRAGMENT");
        if (menuFragment != null && menuFragment.isHidden()) {
            showFragment(menuFragment);
        } else {
            clearFragmentBackStack();
            MainMenuFragment.newInstance(this, R.id.launcher_fragment_container);
        }
        updateLauncherVisibility(true, isSearchVisible(), isExpandedDataVisible());
    }

    /**
     * This and the two checks below return false when their container holds no fragment.
     */
    private boolean isSearchVisible() {
        Fragment searchFragment = getSearchFragment();
        return searchFragment != null && searchFragment.isVisible();
    }

    private boolean isLauncherVisible() {
        Fragment launcherFragment = getLauncherFragment();
        return launcherFragment != null && launcherFragment.isVisible();
    }

    private boolean isExpandedDataVisible() {
        Fragment expandedFragment = getExpandedDataFragment();
        return expandedFragment != null && expandedFragment.isVisible();
    }

    /**
     * Pops down to the "MAP_FRAGMENT" entry, and flag 0 keeps that entry. Animations are
     * suppressed when a hidden launcher or search fragment would be popped. popBackStackImmediate
     * runs synchronously, so the flag can be reset right after.
     */
    private void clearFragmentBackStack() {
        Fragment launcherFragment = getLauncherFragment();
        Fragment searchFragment = getSearchFragment();
        if ((launcherFragment != null && launcherFragment.isHidden()) || (searchFragment != null && searchFragment.isHidden())) {
            HideableFragment.suppressAnimation = true;
        }

        getSupportFragmentManager().popBackStackImmediate("MAP_FRAGMENT", 0);
        HideableFragment.suppressAnimation = false;
    }

    private boolean isTablet() {
        // Tablet or phone comes from a boolean resource, so it can differ by screen configuration.
        return getResources().getBoolean(R.bool.isTablet);
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    private Fragment getLauncherFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.launcher_fragment_container);
    }

    private Fragment getExpandedDataFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.expanded_location_data_container);
    }

    public void hideLauncher() {
        // Hides the launcher only when it is currently visible, so a hide is never committed for a
        // missing or hidden fragment.
        if (isLauncherVisible()) {
            hideFragment(getLauncherFragment());
        }
    }

    private void hideFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.hide(fragment);
        transaction.commit();
    }

    private void showNavigation() {
        navigationContainer.setVisibility(View.VISIBLE);
        // Invalidates the bottom container so it redraws after the navigation container becomes
        // visible.
        findViewById(R.id.bottom_fragments_container).invalidate();
    }

    @Override
    public RouteNavigationController getRouteNavigationController() {
        return routeNavigationController;
    }

    private void showRouteDetail() {
        // Nothing happens when the launcher container already holds a RouteDetailFragment.
        // Otherwise a new one opens with the current route id.
        if (getLauncherFragment() != null && RouteDetailFragment.TAG.equals(getLauncherFragment().getTag())) {
            return;
        }

        RouteDetailFragment fragment = new RouteDetailFragment();
        Bundle extras = new Bundle();
        extras.putString("com.core.nautical.route.firebase.model.INauticalRoute.id", getRouteNavigationController().getRouteId());
        fragment.setArguments(extras);
        fragment.show(MapActivity.this, R.id.launcher_fragment_container);
    }

    private Fragment getSearchFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.search_fragment_container);
    }

    @Override
    public void show() {
        // Collapsible callbacks store the panel state, record the toggle and show or hide the
        // suggest button.
        preferences.setAisPanelExpanded(true);
        analyticsTracker.trackAisToggle(true, false);
        aisSuggestView.show();
    }

    @Override
    public void hide() {
        preferences.setAisPanelExpanded(false);
        analyticsTracker.trackAisToggle(false, false);
        aisSuggestView.hide();
    }

    public void startAis() {
        // The warning dialog appears only until it has been acknowledged once. The sticky
        // EnabledHolder lets subscribers that register later still read that AIS is on.
        showAisWarningIfNeeded();
        if (aisTracker == null) {
            aisTracker = new BoundingBoxLoader();
        }
        aisListenerRegistry.addListener(aisTracker);
        CoreApplication.getEventBus().postSticky(new EnabledHolder(true));
    }

    public void stopAis() {
        // The tracker is removed and stopped only when it was ever created, but the disabled state
        // is posted every time.
        if (aisTracker != null) {
            aisListenerRegistry.removeListener(aisTracker);
            aisTracker.stop();
        }
        CoreApplication.getEventBus().postSticky(new EnabledHolder(false));
    }

    @Override
    public void reset() {
        // Resetting the collapsible panel leads to the purchase screen.
        showPurchaseSubscription();
    }

    public ViewportRegistry getAisDataRegistry() {
        return aisListenerRegistry;
    }


    private void showPlayServicesError(int code) {
        PlayServicesErrorDialogFragment f = new PlayServicesErrorDialogFragment();
        Bundle args = new Bundle();
        // The error code is passed in the arguments under the fragment's own key.
        args.putInt("com.core.nautical.fragment.PlayServicesErrorDialogFragment.dialog_error", code);
        f.setArguments(args);
        f.show(getSupportFragmentManager(), "PlayServicesErrorDialogFragment");
    }

    /**
     * Clears the flag that otherwise blocks further ResultHolder events after an error dialog.
     */
    public void resetResolvingError() {
        resolvingError = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 always clears resolvingError and posts LocationEnabledEvent only on
        // RESULT_OK.
        if (requestCode == 1001) {
            resolvingError = false;
            if (resultCode == RESULT_OK) {
                CoreApplication.getEventBus().post(new LocationEnabledEvent());
            }
        } else if (requestCode == 333) {
            // Request 333 only marks a pop for the next onStart after a cancel.
            if (resultCode == RESULT_CANCELED) {
                pendingSubscriptionPop = true;
            }
        } else if (requestCode == 2019) {
            // 2019 and 2020 also post an OverlayPlaceholder after a cancel; 333 only sets its
            // flag.
            if (resultCode == RESULT_CANCELED) {
                pendingFullSubscriptionPop = true;
                CoreApplication.getEventBus().postSticky(new OverlayPlaceholder());
            }
        } else if (requestCode == 2020) {
            if (resultCode == RESULT_CANCELED) {
                pendingDiscountedSubscriptionPop = true;
                CoreApplication.getEventBus().postSticky(new OverlayPlaceholder());
            }
        } else if (requestCode == 44441) {
            // A picked file is imported only when the result is OK and carries data.
            if (resultCode == RESULT_OK && data != null) {
                importGpx(data.getData());
            }
        }
    }

    private void importGpx(Uri uri) {
        // A new importer is used for each call, with the cached route component. Progress and
        // result are reported through gpxImportCallback.
        GpxImporter gpxImporter = new GpxImporter();
        gpxImporter.importGpx(getApplicationContext(), uri, getRouteProvider(), gpxImportCallback);
    }

    private void showPurchaseSubscription() {
        // Users who are not eligible for a discount get the full-price purchase fragment; eligible
        // users get the discounted one.
        if (!preferences.isDiscountEligible()) {
            new PurchaseFullSubscriptionFragment()
                    .showFragment(this, R.id.purchase_fragment_container, isTablet());
        } else {
            new PurchaseDiscountedSubscriptionFragment()
                    .showFragment(this, R.id.purchase_fragment_container, isTablet());
        }
    }

    @Override
    public void onWarningAcknowledged() {
        // Assumes a guide view exists, since the guide is what invokes this callback.
        guideView.dismissWarning();
    }

    @Override
    public void onGuideSkipped() {
        // Skipping the guide hides the splash and posts ActiveFlagEvent(false).
        splashScreen.hide();
        CoreApplication.getEventBus().post(new ActiveFlagEvent(false));
    }

    @Override
    public void onLocationGuideAnswered(boolean answeredYes) {
        if (answeredYes) {
            // A yes answer asks for fine location. onRequestPermissionsResult then dismisses the
            // guide. A no answer dismisses it at once.
            requestLocationPermission();
        } else {
            if (guideView != null) {
                guideView.dismissLocationGuide();
            }
        }
    }

    private void hideSplashIfGuideHidden() {
        // Nothing is hidden when no guide was created; the splash then stays as it is.
        if (guideView != null) {
            if (!guideView.isAnyVisible()) {
                splashScreen.hide();
            }
        }
    }

    private void initLocationGuide(Bundle savedState) {
        // A guide is created and the splash shown on a fresh start, or when the saved state says
        // the guide was showing. Otherwise guideView stays null until a MapClosedEvent.
        if (savedState == null || savedState.getBoolean("com.core.nautical.activity.MapActivity.IsDisplayingGuide", false)) {
            guideView = new LocationGuideViews(getSplashScreenView(), preferences, this,
                    hasLocationPermission());
            splashScreen.show(false);
        }
    }

    private View getSplashScreenView() {
        return findViewById(R.id.splash_screen_parent);
    }

    @Override
    public void onSuggestShown() {
        // Any pending hide is cancelled first, so repeated shows leave one runnable. It hides the
        // bottom fragments after 200 ms.
        clearSearchButton.removeCallbacks(showFragmentsRunnable);
        clearSearchButton.postDelayed(showFragmentsRunnable, 200L);
        aisSuggestView.hide();
        hideLauncher();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onSuggestHidden() {
        // Nothing happens while finishing, which avoids new fragment transactions on a closing
        // activity.
        if (isFinishing()) {
            return;
        }
        // Cancels a pending delayed hide before showing the bottom fragments again in one
        // transaction.
        clearSearchButton.removeCallbacks(showFragmentsRunnable);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        showFragmentByTag(LocationDataFragment.TAG, fragmentManager, transaction);
        showFragmentByTag(NavigationFragment.TAG, fragmentManager, transaction);
        showFragmentByTag(ExpandCollapseButtonFragment.TAG, fragmentManager, transaction);
        transaction.commit();
        aisSuggestView.show();
    }

    private void hideFragmentByTag(String tag, FragmentManager fragmentManager,
                                   FragmentTransaction transaction) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    private void showFragmentByTag(String tag, FragmentManager fragmentManager,
                                   FragmentTransaction transaction) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.show(fragment);
        }
    }

    @Override
    public void superOnBackPressed() {
        // With an active route, back stops navigation; otherwise the task moves to the background
        // instead of finishing.
        if (routeNavigationController.hasRoute()) {
            routeNavigationController.stopRouteNavigation(true);
        } else {
            moveTaskToBack(true);
        }
    }

    private GpxImporter.GpxImportView gpxImportCallback = new GpxImporter.GpxImportView() {
        @Override
        public void onStart() {
            progressDialogHelper.show(getString(R.string.gpx_import_in_progress), getSupportFragmentManager());
        }

        @Override
        public void onFailure(String message) {
            PlotterToast.showToastMessage(getApplicationContext(), message, R.drawable.gpx_import_failed);
            progressDialogHelper.dismiss(getSupportFragmentManager());
        }

        @Override
        public void onComplete(int routes, int plotters) {
            String successMessage = getString(R.string.gpx_success);
            if (routes > 0) {
                // For example, 2 routes and 0 plotters give the gpx_success text plus one line
                // from gpx_routes_imported with "2". The plotter line is skipped.
                successMessage += "\n" + getString(R.string.gpx_routes_imported, String.valueOf(routes));
            }
            if (plotters > 0) {
                successMessage += "\n" + getString(R.string.gpx_plotters_imported, String.valueOf(plotters));
            }
            PlotterToast.showToastMessage(getApplicationContext(), successMessage,
                    R.drawable.gpx_import_success);
            progressDialogHelper.dismiss(getSupportFragmentManager());
        }
    };

    public BoundingBoxLoader getAisTracker() {
        return aisTracker;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        // Intents are handled as a share link, as a login redirect when the data URI has no MIME
        // type, or as a shared file when it has one. An intent without data is ignored.
        if (deepLinkHandler.isShareLinkUri(uri)) {
            deepLinkHandler.handleLink(this, intent);
        } else if (uri != null && intent.getType() == null) {
            ReviewAction action = uriParser.parse(uri);
            loginManager.startLogin(
                    intent,
                    RedirectUrlBuilder.buildRedirectUrl(action),
                    action
            );
        } else if (uri != null && intent.getType() != null) {
            // Without a bought subscription, a shared file leads to the purchase screen instead of
            // the GPX import dialog.
            if (!preferences.isSubscriptionBought()) {
                CoreApplication.getEventBus().post(new AisMarkers());
            } else {
                GpxImportDialog gpxImportDialog = GpxImportDialog.newInstance(uri);
                gpxImportDialog.show(getSupportFragmentManager(), R.id.ais_fullscreen);
            }
        }
    }

    private void popFullSubscriptionFragment() {
        // This and the next method pop the product fragment left after a cancelled purchase flow.
        String key = MapProductDetailFragment.Companion.getTAG();
        popBackStackByTag(key);
    }

    private void popDiscountedSubscriptionFragment() {
        String key = ProductSubscriptionFragment.Companion.getTag();
        popBackStackByTag(key);
    }

    private void popBackStackByTag(String tag) {
        // Only when a fragment with this tag exists is the back stack entry of the same name
        // popped, inclusive.
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private void popPendingSubscriptionFragment() {
        String tag = getSubscriptionFragmentTag();
        // The discounted purchase fragment is preferred when both exist. A null tag pops nothing.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(tag)) {
            getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private String getSubscriptionFragmentTag() {
        return getSupportFragmentManager().findFragmentByTag(PurchaseDiscountedSubscriptionFragment.TAG) != null ? PurchaseDiscountedSubscriptionFragment.TAG :
                getSupportFragmentManager().findFragmentByTag(PurchaseFullSubscriptionFragment.TAG) != null ? PurchaseFullSubscriptionFragment.TAG :
                        null;
    }

    private void syncUserData(boolean dataSyncEnabled) {
        com.google.firebase.auth.FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Does nothing when no Firebase user is signed in. Otherwise it toggles keepSynced on the
        // "users/<uid>/" reference.
        if (firebaseUser != null) {
            String userId = firebaseUser.getUid();
            com.google.firebase.database.FirebaseDatabase.getInstance().getReference("users/" + userId + "/").keepSynced(dataSyncEnabled);
        }
    }

    private void checkPlayServices() {
        int errorCode = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(NauticalCoreApplication.getInstance());

        // Zero is ConnectionResult.SUCCESS. Any other code shows the system error dialog with
        // request code 9133.
        if (errorCode != 0) {
            Dialog dlg = com.google.android.gms.common.GoogleApiAvailability.getInstance().getErrorDialog(this, errorCode, 9133);
            dlg.show();
        }
    }

    @Override
    public void onGpxAllowed(Uri uri) {
        importGpx(uri);
    }

    private SharedPreferences.OnSharedPreferenceChangeListener aisPreferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // The raw preference keys are compared directly. An AIS change flips the button state
            // and starts or stops AIS, and a subscription that is no longer bought reloads routes.
            if ("NauticalApplicationPreferences.IsAisEnabled".equals(key)) {
                boolean isSet = sharedPreferences.getBoolean("NauticalApplicationPreferences.IsAisEnabled", false);
                aisManager.setActive(isSet);
                MapActivity.this.setAisEnabled(isSet);
            } else if ("NauticalApplicationPreferences.IS_SUBSCRIPTION_BOUGHT_KEY".equals(key)) {
                if (!preferences.isSubscriptionBought()) {
                    loginManager.reloadRoutes();
                }
            }
        }
    };

    private SharedPreferences.OnSharedPreferenceChangeListener offlineMapPreferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Both notification views see every changed key and decide for themselves.
            offlineMenuNotification.handleAction(key, mapSettings);
            mapUpdateNotification.handleAction(key, mapSettings);
            // Once the reset flag is cleared and no map fragment exists under its tag, the map is
            // attached again.
            if ("com.selvimex.core.android.map.OFFLINE_MAP_RESET_APPLIED".equals(key)
                    && !mapSettings.isOfflineMapResetApplied()
                    && getSupportFragmentManager().findFragmentByTag("com.selvimex.core.android.map.MapFragment") == null) {
                MapFragment.FACTORY.attachMapFragment(MapActivity.this);
            }
        }
    };

    private Runnable showFragmentsRunnable = new Runnable() {

        @Override
        public void run() {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Bails out when no fragment manager is available, then hides the three bottom
            // fragments in one transaction.
            if (fragmentManager == null) {
                return;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            hideFragmentByTag(LocationDataFragment.TAG, fragmentManager, transaction);
            hideFragmentByTag(NavigationFragment.TAG, fragmentManager, transaction);
            hideFragmentByTag(ExpandCollapseButtonFragment.TAG, fragmentManager, transaction);
            transaction.commit();
        }
    };

    private LoginStateListener loginStateListener = new LoginStateListener() {
        @Override
        public void onLoginStarted() {
            progressDialogHelper.show(getString(R.string.menu_logging_in), getSupportFragmentManager());
        }

        @Override
        public void onRefreshStarted() {
            progressDialogHelper.show(getString(R.string.menu_logging_out), getSupportFragmentManager());
        }

        @Override
        public void onLoginFinished(Throwable throwable) {
            progressDialogHelper.dismiss(getSupportFragmentManager());
            if (throwable != null) {
                String message = loginErrorFormatter.getErrorMessage(getApplicationContext(), throwable);
                PlotterToast.showToastMessage(getApplicationContext(), message, R.drawable.gpx_import_failed);
            }
        }

        @Override
        public void onRefreshFinished(Throwable throwable) {
            progressDialogHelper.dismiss(getSupportFragmentManager());
            if (throwable != null) {
                // Refresh failures use the generic message, while login failures use the detailed
                // one.
                String message = loginErrorFormatter.getGenericErrorMessage(getApplicationContext(), throwable);
                PlotterToast.showToastMessage(getApplicationContext(), message, R.drawable.gpx_import_failed);
            }
        }
    };

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Implemented by back stack fragments that consume the back press themselves.
     */
    public interface BackHandler {
        /**
         * Its result becomes the return value of onBackIntercepted when this fragment is on top of
         * the back stack.
         */
        boolean handleBack();
    }
}
