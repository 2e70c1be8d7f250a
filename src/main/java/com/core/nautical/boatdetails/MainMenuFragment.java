/*
 * Builds the slide-in side menu. onCreateView inflates the layout and fills a vertical container
 * with icon rows: some open screens in the launcher container, some flip stored preferences
 * through switches. It also hosts a boat-details child fragment and footer links. Locked features
 * post PurchaseRequestEvent or AisMarkers on the shared event bus instead of opening anything.
 * State lives in NauticalPreferences and MapPreferences, whose change listeners keep the AIS
 * switch, layer panel and offline-map badge in step. Listeners are paired across lifecycle
 * callbacks: bus and map listener in onResume/onPause, login listener in onStart/onStop,
 * preference listener and export clicks in onCreateView/onDestroyView.
 */
package com.core.nautical.boatdetails;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.NauticalCountry;
import com.core.nautical.ais.holders.AisMarkers;
import com.core.nautical.ais.holders.AisWarningRequestEvent;
import com.core.nautical.dialog.FeedbackDeviceInfo;
import com.core.nautical.event.MapIdleEvent;
import com.core.nautical.event.MapResetEvent;
import com.core.nautical.fragment.HideableFragment;
import com.core.nautical.gdprnautical.TrackingConsentItem;
import com.core.nautical.gpx.GpxFilePicker;
import com.core.nautical.gpx.export.base.GpxExportBase;
import com.core.nautical.login.LoginController;
import com.core.nautical.login.PriorityListener;
import com.core.nautical.login.state.LoginFailure;
import com.core.nautical.login.state.LoginRequest;
import com.core.nautical.map.offline.BaseOfflineMapNotification;
import com.core.nautical.plotter.list.view.PlotterListFragment;
import com.core.nautical.preferences.NauticalDeveloperSettings;
import com.core.nautical.preferences.NauticalDeveloperSettingsPreferenceActivity;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.route.RouteListFragment;
import com.core.nautical.tracking.UsageTracker;
import com.core.nautical.util.ResourceHelper;
import com.core.nautical.weather.view.WeatherFragment;
import com.core.nautical.widget.ClickableTextView;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.intent.IntentHelper;
import com.selvimex.core.android.location.LocationServiceClient;
import com.selvimex.core.android.map.MapPreferences;
import com.selvimex.core.android.result.ConnectionState;
import com.selvimex.core.android.result.EventSubscriber;
import com.selvimex.core.android.result.PurchaseRequestEvent;
import com.selvimex.core.android.util.AppVersion;
import com.github.stkent.amplify.prompt.CustomLayoutPromptView;
import com.jakewharton.rxbinding2.view.RxView;

import core.eniro.com.view.gdpr.model.ConsentListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMenuFragment extends HideableFragment implements MapLayerController.OnLayerSelectedListener, PriorityListener {

  /**
   * Filled by the injection call at the top of onCreateView, so it is null before that runs.
   */
  @Inject
  UsageTracker menuActions;

  @Inject
  LoginController loginManager;

  private NauticalPreferences preferences;
  private Disposable exportSubscription;
  /**
   * Registered on the event bus in onResume and removed in onPause, so it only receives
   * ConnectionState events while the menu is resumed, and its handler runs on the main thread.
   */
  private EventSubscriber mainThreadSubscriber = new EventSubscriber() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectionState state) {
    }
  };
  private CustomLayoutPromptView promptView;
  /**
   * Assigned in onCreateView, and both onResume and onSaveInstanceState read it.
   */
  private FeedbackPrompt amplifyPrompt;
  private LocationServiceClient locationProvider;
  /**
   * Created in onCreateView from the container's context and shared by the layer controller and
   * the offline-map badge; its change listener is attached only between onResume and onPause.
   */
  private MapPreferences mapView;
  private MapLayerController layerMenu;
  /**
   * Assigned when the offline-map row is built, so onStart and the map preference listener rely on
   * onCreateView having run first.
   */
  private BaseOfflineMapNotification offlineMapHelper;

  /**
   * Replaces whatever sits in containerViewId with a new menu and puts the transaction on the back
   * stack under the same tag, so Back or a pop removes the menu again. Enter slides in from the
   * left and exit slides out to the left; pop-enter is 0, so the view revealed on pop gets no
   * animation.
   */
  public static MainMenuFragment newInstance(BaseFragmentActivity activity, int containerViewId) {
    MainMenuFragment newFragment = new MainMenuFragment();
    FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
    fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_left, 0, R.anim.slide_out_to_left);
    fragmentTransaction.replace(containerViewId, newFragment, "MAIN_MENU_FRAGMENT");
    fragmentTransaction.addToBackStack("MAIN_MENU_FRAGMENT");
    fragmentTransaction.commit();
    return newFragment;
  }

  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // Injection must run before anything below reads menuActions or loginManager;
    // initAmplifyPrompt hands menuActions to FeedbackPrompt a few lines down.
    NauticalCoreApplication.getInstance().getAppComponent().inject(this);
    View view = inflater.inflate(R.layout.main_menu_fragment_layout, container, false);

    LinearLayout menuItemContainer = view.findViewById(R.id.menu_item_container);

    promptView = view.findViewById(R.id.prompt_view);
    // promptView is looked up first because FeedbackPrompt is built around it.
    initAmplifyPrompt(savedInstanceState);

    // Must exist before the layer panel and the offline-map row are built, since both read it.
    mapView = new MapPreferences(container.getContext());

    // The layer panel needs both the feature flag and a stored country other than FI; when it is
    // shown, a divider separates it from the rows that follow.
    if (ResourceHelper.getBooleanRes(R.bool.app_features_map_layers_enabled) && preferences.getOldProPackage() != NauticalCountry.FI) {
      initLayerMenu(menuItemContainer);
      addDivider(menuItemContainer);
    }
    menuItemContainer.addView(createMenuItem(R.drawable.route_menu_icon, getString(R.string.launch_route_list), routeClickListener));
    menuItemContainer.addView(createOfflineMapItem(R.drawable.offline_map_menu_icon, getString(R.string.launch_offline_map_list), offlineMapClickListener));
    menuItemContainer.addView(createMenuItem(R.drawable.plotter_icon, getString(R.string.menu_plotters), plotterClickListener));
    if (ResourceHelper.getBooleanRes(R.bool.app_features_selvimex_search_enabled)) {
      menuItemContainer.addView(createMenuItem(R.drawable.search_menu_icon, getString(R.string.search_side_menu), searchClickListener));
    }
    menuItemContainer.addView(createMenuItem(R.drawable.menu_weather_icon, getString(R.string.menu_weather), weatherClickListener));
    menuItemContainer.addView(createMenuItem(R.drawable.menu_gpx_import, getString(R.string.menu_gpx_import), gpxImportClickListener));
    menuItemContainer.addView(createGpxExportItem());
    // The AIS row is kept in aisMenuView so the preference listener can later find its switch and
    // mirror changes made elsewhere.
    menuItemContainer.addView(aisMenuView = createSwitchItem(R.drawable.ais_menu, getString(R.string.ais), aisSwitchListener, preferences.isAisEnabled()));
    menuItemContainer.addView(createSwitchItem(R.drawable.keep_awake_menu_icon, getString(R.string.keep_screen_awake), keepAwakeCheckListener, preferences.isKeepScreenAwake()));
    menuItemContainer.addView(createSwitchItem(R.drawable.cellular_menu, getString(R.string.download_on_cellular), cellularCheckListener, preferences.isCellularDownload()));
    menuItemContainer.addView(createSwitchItem(R.drawable.plotter_icon, getString(R.string.menu_plotter_auto_start_with_navigation), plotterAutoStartListener, preferences.isPlotterStartWithNavigation()));
    NauticalDeveloperSettings developerSettings = new NauticalDeveloperSettings(getContext());
    if (developerSettings.isDeveloperSettingsVisible()) {
      menuItemContainer.addView(createMenuItem(R.drawable.ais_menu, "Developer settings", new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          NauticalDeveloperSettingsPreferenceActivity.launch(getContext());
        }
      }));
    }

    // On recreation the child fragment manager restores BoatDetailsFragment by itself, so a new
    // one is added only on a fresh start or when none came back, which avoids a second copy.
    if (savedInstanceState == null || getChildFragmentManager().findFragmentById(R.id.boat_details_container) == null) {
      showBoatDetails();
    }

    view.findViewById(R.id.hide_menu_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        popToMapFragment();
      }
    });
    view.findViewById(R.id.man_over_board_button).setOnClickListener(manOverBoardClickListener);
    PackageInfo packageInfo = AppVersion.getPackageInfo(getActivity());
    // The label is the build_version text, one space, then versionName; for example, versionName
    // 2.4 gives that text followed by " 2.4".
    String appVersionText = getString(R.string.build_version) + " " + packageInfo.versionName;
    ((TextView) view.findViewById(R.id.version_name_content)).setText(appVersionText);
    bindChartDisclaimers(view);
    bindSettingsLinks(view);
    ClickableTextView feedabck = view.findViewById(R.id.menu_send_feedback);
    Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.action_feedback);
    feedabck.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    feedabck.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // Device info is gathered at tap time and placed in the feedback intent, and the chooser
        // titled with the send-email string lets the user pick the app.
        FeedbackDeviceInfo deviceInfo = new FeedbackDeviceInfo(getContext());
        Intent feedbackIntent = IntentHelper.createFeedbackIntent(v.getContext(), deviceInfo.buildDeviceInfo());
        startActivity(Intent.createChooser(feedbackIntent, getString(R.string.details_view_send_email)));
      }
    });
    ClickableTextView faq = view.findViewById(R.id.menu_faq);
    Drawable drawable2 = AppCompatResources.getDrawable(getContext(), R.drawable.action_faq);
    faq.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
    faq.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        NauticalCountry country = preferences.getOldProPackage();
        // Only SE, NO and FI map to a link; any other country leaves the resource at 0, and the
        // tap does nothing.
        @StringRes int faqLinkResource = 0;
        switch (country) {
          case SE:
            faqLinkResource = R.string.faq_link;
            break;
          case NO:
            faqLinkResource = R.string.faq_link_no;
            break;
          case FI:
            faqLinkResource = R.string.faq_link_fi;
            break;
        }
        if (faqLinkResource != 0) {
          openUrl(getString(faqLinkResource));
        }
      }
    });
    // Removed again in onDestroyView, so the AIS switch is only synced while this view exists.
    preferences.registerPreferenceChangeListener(preferenceChangeListener);
    return view;
  }

  /**
   * The row gets no plain click listener; RxView.clicks drives it instead. throttleFirst passes
   * the first click and drops the rest within the next second, so a quick double tap exports once.
   * The subscription is disposed in onDestroyView.
   */
  private View createGpxExportItem() {
    final View gpxExport = createMenuItem(R.drawable.menu_gpx_export, getString(R.string.menu_gpx_export), null);
    exportSubscription = RxView.clicks(gpxExport).throttleFirst(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
      @Override
      public void accept(final Object event) throws Exception {
        // Clicks that arrive after the fragment has detached are dropped, and so is their
        // tracking.
        if (getActivity() != null) {
          gpxExportClickListener.onClick(gpxExport);
          menuActions.trackGpxExport();
        }
      }
    });
    return gpxExport;
  }

  private GpxFilePicker gpxImporter;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onCreate runs before onCreateView, which reads preferences throughout, so it must be set
    // here.
    preferences = new NauticalPreferences(getActivity());
    gpxImporter = new GpxFilePicker();
  }

  private ConsentListener gdprConsent;

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Created after onCreateView has already bound the tracking switch, which is why that switch's
    // listener checks it for null.
    gdprConsent = TrackingConsentItem.createConsentCallback(preferences, getContext());
  }

  private void bindChartDisclaimers(final View view) {
    TextView seSwedishText = view.findViewById(R.id.charts_se);
    // Each disclaimer string is formatted with the matching country name as its argument.
    seSwedishText.setText(getString(R.string.disclaimer_map_se, getString(R.string.country_sweden)));
    TextView seNorwegianText = view.findViewById(R.id.charts_no);
    seNorwegianText.setText(getString(R.string.disclaimer_map_no, getString(R.string.country_norway)));
    TextView seFinnishText = view.findViewById(R.id.charts_fi);
    seFinnishText.setText(getString(R.string.disclaimer_map_fi, getString(R.string.country_finland)));
  }

  /**
   * Reads back the two flags written in onSaveInstanceState, so a rotation keeps the prompt's
   * state; on a fresh start both are false.
   */
  private void initAmplifyPrompt(Bundle savedInstanceState) {
    boolean isPromptDisplayed = false;
    boolean isFeedbackPromptDisplayed = false;
    if (savedInstanceState != null) {
      isPromptDisplayed = savedInstanceState.getBoolean("AMPLIFY_PROMPT_DISPLAYED_KEY", false);
      isFeedbackPromptDisplayed = savedInstanceState.getBoolean("AMPLIFY_THANKS_DISPLAYED_KEY", false);
    }

    amplifyPrompt = new FeedbackPrompt(getActivity(), promptView, isPromptDisplayed, isFeedbackPromptDisplayed, menuActions);
  }

  private void initLayerMenu(final LinearLayout container) {
    // The controller reports each pick back through onLayerSelected on this fragment.
    layerMenu = new MapLayerController(mapView, this);
    layerMenu.showLayerPanel(container);
  }

  private void addDivider(final LinearLayout container) {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Inflated against the container for layout params but added by hand, so it lands after the
    // rows already added.
    View dividerRoot = inflater.inflate(R.layout.main_menu_divider, container, false);
    container.addView(dividerRoot);
  }

  /**
   * Uses the child fragment manager, so the boat details live and die with this menu.
   */
  private void showBoatDetails() {
    FragmentManager fragmentManager = getChildFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    BoatDetailsFragment fragment = new BoatDetailsFragment();
    fragmentTransaction.replace(R.id.boat_details_container, fragment);
    fragmentTransaction.commit();
  }

  private View.OnClickListener routeClickListener = new View.OnClickListener() {
    @Override
    public void onClick(final View v) {
      // When the feature is locked, no route list opens. A PurchaseRequestEvent goes on the bus
      // instead, and nothing is tracked.
      if (preferences.isAlwaysEnabled()) {
        menuActions.trackRoutes();
        new RouteListFragment().showInContainer(getActivity(), R.id.launcher_fragment_container);
      } else {
        CoreApplication.getEventBus().post(new PurchaseRequestEvent());
      }
    }
  };

  private View.OnClickListener plotterClickListener = new View.OnClickListener() {
    @Override
    public void onClick(final View v) {
      // Same gate as routes: without isAlwaysEnabled a purchase request is posted, and opening
      // plotters makes no tracking call.
      if (preferences.isAlwaysEnabled()) {
        PlotterListFragment.show((BaseFragmentActivity) getActivity(), R.id.launcher_fragment_container);
      } else {
        CoreApplication.getEventBus().post(new PurchaseRequestEvent());
      }
    }
  };

  private View.OnClickListener offlineMapClickListener = new View.OnClickListener() {
    @Override
    public void onClick(final View v) {
      // Offline maps are tracked only when unlocked, just before the list opens.
      if (preferences.isAlwaysEnabled()) {
        menuActions.trackOfflineMaps();
        OfflineRegionsListFragment.show(getActivity(), R.id.launcher_fragment_container);
      } else {
        CoreApplication.getEventBus().post(new PurchaseRequestEvent());
      }
    }
  };

  private View.OnClickListener gpxExportClickListener = new View.OnClickListener() {
    @Override
    public void onClick(final View v) {
      // Ignores taps after detach; the export itself is left to whatever handles GpxExportBase on
      // the bus.
      if (getActivity() == null)
        return;
      CoreApplication.getEventBus().post(new GpxExportBase());
    }
  };

  /**
   * The cellular and plotter switches write straight to preferences, with no tracking and no
   * purchase gate.
   */
  private CompoundButton.OnCheckedChangeListener cellularCheckListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
      preferences.setCellularDownload(isChecked);
    }
  };

  private CompoundButton.OnCheckedChangeListener plotterAutoStartListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
      preferences.setPlotterStartWithNavigation(isChecked);
    }
  };

  private CompoundButton.OnCheckedChangeListener splitScreenCheckListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
      menuActions.trackSplitScreen(isChecked);
      // A fresh NauticalPreferences here shadows the field; checked stores screen-2 type 1, and
      // unchecked stores 101.
      NauticalPreferences preferences = new NauticalPreferences(getActivity());
      if (isChecked) {
        preferences.setScreen2Type(1);
      } else {
        preferences.setScreen2Type(101);
      }
    }
  };

  private CompoundButton.OnCheckedChangeListener aisSwitchListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
      // When unlocked, the choice is tracked and stored, and on phones the menu closes back to the
      // map. When locked, the switch is forced off and AisMarkers is posted instead of saving
      // anything.
      if (preferences.isAlwaysEnabled()) {
        menuActions.trackAisToggle(isChecked, true);
        preferences.setAisEnabled(isChecked);
        if (!isTabletLayout() && isVisible()) {
          popToMapFragment();
        }
      } else {
        buttonView.setChecked(false);
        CoreApplication.getEventBus().post(new AisMarkers());
      }
    }
  };
  private CompoundButton.OnCheckedChangeListener aisCheckListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
      // Gated on isSubscriptionBought rather than isAlwaysEnabled, and on refusal it also clears
      // the stored user POI flag, not just the switch.
      if (preferences.isSubscriptionBought()) {
        menuActions.trackUserPoisToggle(isChecked);
        preferences.setUserPoiEnabled(isChecked);
        if (!isTabletLayout() && isVisible()) {
          popToMapFragment();
        }
      } else {
        buttonView.setChecked(false);
        preferences.setUserPoiEnabled(false);
        CoreApplication.getEventBus().post(new AisMarkers());
      }
    }
  };
  CompoundButton.OnCheckedChangeListener keepAwakeCheckListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
      menuActions.trackKeepAwake(isChecked);
      preferences.setKeepScreenAwake(isChecked);
    }
  };

  private View.OnClickListener manOverBoardClickListener = new View.OnClickListener() {
    @Override
    public void onClick(final View v) {
      ManOverboardFragment.show(getActivity(), R.id.launcher_fragment_container);
    }
  };

  /**
   * Plain rows pass a null check listener, which makes createItem hide the switch.
   */
  private View createMenuItem(int menuIconResourceId, String menuText, View.OnClickListener listener) {
    return createItem(menuIconResourceId, menuText, listener, null, false);
  }

  private View createSwitchItem(int menuIconResourceId, String menuText, CompoundButton.OnCheckedChangeListener listener, boolean value) {
    return createItem(menuIconResourceId, menuText, null, listener, value);
  }

  private View createItem(int menuIconResourceId, String menuText, View.OnClickListener listener, CompoundButton.OnCheckedChangeListener checkListener, boolean value) {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // All rows share this one layout, so every row's switch carries the same R.id.switchView.
    View root = inflater.inflate(R.layout.menu_list_item, null, false);
    ((TextView) root.findViewById(R.id.textView)).setText(menuText);
    ((ImageView) root.findViewById(R.id.imageView)).setImageResource(menuIconResourceId);
    // A null listener leaves the row without a click handler; the GPX export row relies on that
    // and receives its clicks through RxView instead.
    root.setOnClickListener(listener);
    if (checkListener == null) {
      root.findViewById(R.id.switchView).setVisibility(View.GONE);
    } else {
      SwitchCompat compat = root.findViewById(R.id.switchView);
      compat.setVisibility(View.VISIBLE);
      // The stored value is set before the listener is attached, so filling it in does not fire
      // the listener and re-save or re-track it.
      compat.setChecked(value);
      compat.setOnCheckedChangeListener(checkListener);
      // With view-state saving off, restoration cannot copy one switch's state into the others
      // sharing that id, so every rebuild takes each value from preferences.
      compat.setSaveEnabled(false);
      compat.setSaveFromParentEnabled(false);
    }
    return root;
  }

  /**
   * Same row pattern as createItem plus a notification icon; offlineMapHelper wraps that icon and
   * is refreshed here, in onStart and on map preference changes.
   */
  private View createOfflineMapItem(int menuIconResourceId, String menuText, View.OnClickListener listener) {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View root = inflater.inflate(R.layout.menu_offline_maps_item, null, false);
    ((TextView) root.findViewById(R.id.textView)).setText(menuText);
    ((ImageView) root.findViewById(R.id.imageView)).setImageResource(menuIconResourceId);
    root.setOnClickListener(listener);

    offlineMapHelper = new BaseOfflineMapNotification(root.findViewById(R.id.map_notification_icon));
    offlineMapHelper.updateVisibility(mapView);

    return root;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // amplifyPrompt is only set in onCreateView, so it can still be null when state is saved.
    if (amplifyPrompt != null) {
      outState.putBoolean("AMPLIFY_PROMPT_DISPLAYED_KEY", amplifyPrompt.isPromptShown());
      outState.putBoolean("AMPLIFY_THANKS_DISPLAYED_KEY", amplifyPrompt.isFeedbackGiven());
    }
  }

  private View.OnClickListener aisEnableClickListener = new View.OnClickListener() {
    @Override
    public void onClick(final View v) {
      // Without a subscription this posts AisMarkers and stops; with one, it posts LoginRequest
      // when logged out and LoginFailure when logged in.
      if (!preferences.isSubscriptionBought()) {
        CoreApplication.getEventBus().post(new AisMarkers());
        return;
      }
      if (!loginManager.isLoggedIn()) {
        CoreApplication.getEventBus().post(new LoginRequest());
      } else {
        CoreApplication.getEventBus().post(new LoginFailure());
      }
    }
  };

  private View aisMenuView;

  private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
      // Only the AIS key is handled, and aisMenuView stays null until onCreateView builds that
      // row.
      if ("NauticalApplicationPreferences.IsAisEnabled".equals(key)) {
        if (aisMenuView == null) {
          return;
        }
        boolean isAisEnabled = sharedPreferences.getBoolean("NauticalApplicationPreferences.IsAisEnabled", false);
        SwitchCompat aisiSwitch = aisMenuView.findViewById(R.id.switchView);
        if (aisiSwitch != null) {
          aisiSwitch.setChecked(isAisEnabled);
        }
      }
    }
  };

  private View.OnClickListener searchClickListener = new View.OnClickListener() {
    @Override
    public void onClick(final View v) {
      menuActions.trackSearch();
      CoreApplication.getEventBus().post(new MapIdleEvent());
    }
  };

  public SharedPreferences.OnSharedPreferenceChangeListener mapPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
      // A change of selected map type refreshes the layer panel, which is absent when the layer
      // feature is off; every other key goes to the offline-map helper for its badge.
      if ("com.selvimex.core.android.map.SelectedMapTypeKey".equals(key)) {
        if (layerMenu != null)
          layerMenu.updateSelectedLayer();
      } else
        offlineMapHelper.handleAction(key, mapView);
    }
  };

  @Override
  public void onResume() {
    super.onResume();
    // Paired with the unregister in onPause, so bus events reach the subscriber only while
    // resumed.
    CoreApplication.getEventBus().register(mainThreadSubscriber);
    // A prompt that already got feedback is hidden after a delay, and one not yet shown is shown
    // now.
    if (amplifyPrompt.isFeedbackGiven()) {
      amplifyPrompt.hideAfterDelay();
    }
    if (!amplifyPrompt.isPromptShown()) {
      amplifyPrompt.show();
    }
    mapView.registerPreferenceListener(mapPreferenceChangeListener);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Paired with removal in onStop; this listener reports priority 1 to the login controller.
    loginManager.addPriorityListener(this);
    // Refreshes the offline-map badge each time the menu starts, so it reflects map preferences
    // that changed while the menu was stopped.
    offlineMapHelper.updateVisibility(mapView);
  }

  @Override
  public void onLayerSelected(int selectedLayerId) {
    // Each layer pick is tracked and then closes the menu back to the map.
    menuActions.trackLayerSelected(selectedLayerId);
    popToMapFragment();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Created here, after onCreateView, which is why weatherClickListener checks it for null.
    locationProvider = new LocationServiceClient(getActivity());
  }

  private View.OnClickListener weatherClickListener = new View.OnClickListener() {
    @Override
    public void onClick(final View v) {
      if (locationProvider != null) {
        // The weather screen opens only once the location client is connected; without a location
        // a toast is shown instead, and the weather action is tracked either way.
        locationProvider.runWhenConnected(new Runnable() {
          @Override
          public void run() {
            if (locationProvider.isLocationAvailable()) {
              WeatherFragment.show(locationProvider.getLocation(), (BaseFragmentActivity) getActivity(), R.id.launcher_fragment_container);
            } else {
              Toast.makeText(getActivity(), "No location, cannot show weather", Toast.LENGTH_SHORT).show();
            }
            menuActions.trackWeather();
          }
        });
      }
    }
  };

  @Override
  public void onStop() {
    super.onStop();
    // Detaches the location client's service listener while stopped; it stays null only if
    // onActivityCreated never ran.
    if (locationProvider != null)
      locationProvider.removeServiceListener();

    loginManager.removePriorityListener(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Checked first, so a pause without a matching registration skips the unregister call.
    if (CoreApplication.getEventBus().isRegistered(mainThreadSubscriber)) {
      CoreApplication.getEventBus().unregister(mainThreadSubscriber);
    }
    mapView.unregisterPreferenceListener(mapPreferenceChangeListener);
  }

  private View.OnClickListener gpxImportClickListener = new View.OnClickListener() {
    @Override
    public void onClick(final View v) {
      if (getActivity() == null)
        return;
      // The GPX file picker is launched from the hosting activity, and the import is tracked right
      // after.
      gpxImporter.openPicker(getActivity());
      menuActions.trackGpxImport();
    }
  };

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Undoes the registration from onCreateView and ends the throttled export click stream tied to
    // the discarded view.
    preferences.unregisterPreferenceChangeListener(preferenceChangeListener);
    if (exportSubscription != null) {
      exportSubscription.dispose();
    }
  }

  @Override
  public void setBusy(boolean isBusy) {
  }

  @Override
  public int getPriority() {
    // A fixed priority of 1 is reported to LoginController; setBusy above leaves busy changes
    // unhandled.
    return 1;
  }

  private void bindSettingsLinks(View root) {
    SwitchCompat allowTrackingSwitcher = root.findViewById(R.id.allow_tracking_switcher);
    // The initial state comes from the stored analytics decision and is set before the listener,
    // so only user taps reach the consent callback.
    allowTrackingSwitcher.setChecked(preferences.isFirebaseSdkAnalyticsDecision());
    allowTrackingSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // gdprConsent is only created in onViewCreated, so the null check covers any tap before
        // that.
        if (gdprConsent != null) {
          gdprConsent.onDecision(isChecked);
        }
      }
    });
    TextView privacyLink = root.findViewById(R.id.privacy_link);
    privacyLink.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        String privacyPolicyLink = getString(R.string.privacy_policy_url);
        openUrl(privacyPolicyLink);
      }
    });
    TextView termsOfUseLink = root.findViewById(R.id.terms_of_use_link);
    termsOfUseLink.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        String termsOfUseLink = getString(R.string.terms_of_use_url);
        openUrl(termsOfUseLink);
      }
    });

    TextView aisDisclaimerLink = root.findViewById(R.id.ais_disclaimer);
    aisDisclaimerLink.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        CoreApplication.getEventBus().post(new AisWarningRequestEvent());
      }
    });

    // The more-info link keeps its layout visibility unless the flag is on; when on, a tap posts
    // MapResetEvent.
    if (ResourceHelper.getBooleanRes(R.bool.app_features_menu_more_info_enabled)) {
      TextView moreInfo = root.findViewById(R.id.more_info);
      moreInfo.setVisibility(View.VISIBLE);
      moreInfo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          CoreApplication.getEventBus().post(new MapResetEvent());
        }
      });
    }
  }

  private void openUrl(String url) {
    // Sends the URL as an ACTION_VIEW intent so the system picks the app that opens it.
    Intent browser = new Intent(Intent.ACTION_VIEW);
    browser.setData(Uri.parse(url));
    startActivity(browser);
  }
}
