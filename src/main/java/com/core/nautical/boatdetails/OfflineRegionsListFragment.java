/*
 * Shows the list of offline map regions and connects it to MapPresenter through the
 * OfflineRegionCallbacks it implements. Once the view exists, the presenter gets this fragment as
 * its view and is asked to load regions, and the list comes back through onRegionsLoaded. That
 * method builds a new adapter whose row callbacks call the presenter again. Between onStart and
 * onStop the fragment listens to two preference stores and the event bus, so connectivity,
 * view-state and region-change events and preference edits keep the update notification, the
 * no-Wi-Fi banner and the list current. The notification's update and reset actions are posted as
 * BooleanValue events rather than sent to the presenter.
 */
package com.core.nautical.boatdetails;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.R;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.util.DimensionUtils;
import com.core.nautical.util.NetworkUtils;
import com.core.nautical.util.ResourceHelper;
import com.core.nautical.controller.MapEditModeFragment;
import com.core.nautical.fragment.HideableFragment;
import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.core.nautical.map.offline.OfflineMapNotificationView;
import com.core.nautical.map.offline.cellular.CellularPermissionDialog;
import com.core.nautical.map.offline.holder.BooleanValue;
import com.core.nautical.map.offline.holder.RegionsChangedEvent;
import com.core.nautical.map.offline.visibility.CellularVisibilityController;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.offlinemap.OfflineMapListAdapter;
import com.core.nautical.listener.OfflineRegionCallbacks;
import com.core.nautical.presenter.MapPresenter;
import com.core.nautical.repository.RegionDataStore;
import com.core.nautical.state.ViewState;
import com.core.nautical.route.DragAnimator;
import com.core.nautical.tracking.UsageTracker;
import com.core.nautical.tour.TourHints;
import com.core.nautical.widget.DragSwipeRecyclerView;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.map.MapPreferences;
import com.selvimex.core.android.result.ConnectionState;
import com.selvimex.core.android.result.EventSubscriber;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineRegionsListFragment extends HideableFragment implements OfflineRegionCallbacks {

	/**
	 * Assigned by OfflineRegionsListFragmentMembersInjector, which can write them because they are
	 * package-private; they must be set before onViewCreated, which calls regionsPresenter and
	 * downloadPresenter.
	 */
	RegionDataStore downloadPresenter;
	MapPresenter regionsPresenter;
	UsageTracker mapRegionManager;

	private DragSwipeRecyclerView regionList;
	private OfflineMapListAdapter regionAdapter;
	private OfflineMapNotificationView updateNotification;
	private NauticalPreferences preferences;
	private CellularVisibilityController noWifiController;
	private MapPreferences mapState;

	/**
	 * Replaces whatever is in containerId with a new instance and uses one string as both the
	 * fragment tag and the back-stack name, so the screen can be found or popped by that name.
	 */
	public static final OfflineRegionsListFragment show(final FragmentActivity activity, final int containerId) {
		final OfflineRegionsListFragment fragment = new OfflineRegionsListFragment();
		final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.replace(containerId, fragment, "OFFLINE_MAP_REGIONS_LIST_FRAGMENT");
		transaction.addToBackStack("OFFLINE_MAP_REGIONS_LIST_FRAGMENT");
		transaction.commit();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both preference helpers are built here because onCreateView reads them and onStart
		// registers listeners on them.
		preferences = new NauticalPreferences(getActivity());
		mapState = new MapPreferences(getContext());
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.offline_regions_list_fragment, container, false);
		setupRecyclerView(view);
		setupButtons(view);

		noWifiController = new CellularVisibilityController(preferences,
				view.findViewById(R.id.offline_map_no_wifi_container));
		// The banner's cellular flag comes from the current Wi-Fi state; onStart and
		// preferenceListener refresh it the same way.
		noWifiController.setCellularAllowed(NetworkUtils.isOnWifi(getActivity()));

		// Each action is tracked first and then posted on the event bus as a BooleanValue: false
		// for update all, true for reset.
		updateNotification = new OfflineMapNotificationView(view.findViewById(R.id.map_update_notification), new OfflineMapNotificationView.NotificationListener() {
			@Override
			public void onUpdateRequested() {
				mapRegionManager.trackOfflineMapUpdateAllFromMenu();
				CoreApplication.getEventBus().post(new BooleanValue(false));
			}

			@Override
			public void onResetRequested() {
				mapRegionManager.trackOfflineMapResetFromMenu();
				CoreApplication.getEventBus().post(new BooleanValue(true));
			}
		});
		// Set once here and again in onStart, because updateListener is registered only between
		// onStart and onStop, so edits made while stopped would otherwise not show.
		updateNotification.updateVisibility(mapState);
		return view;
	}

	private void setupRecyclerView(final View view) {
		regionList = (DragSwipeRecyclerView) view.findViewById(R.id.offline_regions_listview);
		regionList.setLayoutManager(new LinearLayoutManager(getContext()));
		final DefaultItemAnimator animator = new DefaultItemAnimator();
		// With change animations off, an in-place row update redraws the row without a cross-fade.
		animator.setSupportsChangeAnimations(false);
		regionList.setItemAnimator(animator);
	}

	private void setupButtons(final View view) {
		view.findViewById(R.id.hide_menu_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				regionsPresenter.hideLoading();
			}
		});

		view.findViewById(R.id.offline_regions_new).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				regionsPresenter.showLoading();
			}
		});

	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((MapActivity) getActivity()).getTipProvider().injectListener(this);

		// The host must be a MapActivity, since the line above casts to it. The presenter gets its
		// view before loading starts; onDestroyView later calls regionsPresenter.onPause and
		// releases downloadPresenter.
		regionsPresenter.setView(this);
		downloadPresenter.init(getContext());
		regionsPresenter.loadRegions();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		regionsPresenter.onPause();
		downloadPresenter.release();
	}


	@Override
	public void onStart() {
		super.onStart();
		updateNotification.updateVisibility(mapState);
		// Every registration here has a matching unregister in onStop; keep them paired so each
		// start registers exactly once.
		mapState.registerPreferenceListener(updateListener);
		preferences.registerPreferenceChangeListener(preferenceListener);
		noWifiController.setCellularAllowed(NetworkUtils.isOnWifi(getActivity()));
		CoreApplication.getEventBus().register(eventListener);

		// The cellular permission dialog appears only while its displayed flag is unset. The tag
		// lookup stops a second copy when onStart runs again while the first dialog is still open.
		if (!preferences.isCellularDownloadDialogDisplayed()) {
			if (getActivity().getSupportFragmentManager().findFragmentByTag(CellularPermissionDialog.TAG) == null) {
				CellularPermissionDialog.newInstance().show(getActivity().getSupportFragmentManager(), CellularPermissionDialog.TAG);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The presenter's onStart and onStop follow this fragment's resume and pause, so the
		// presenter is active only while the fragment is resumed.
		regionsPresenter.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		regionsPresenter.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		preferences.unregisterPreferenceChangeListener(preferenceListener);
		mapState.unregisterPreferenceListener(updateListener);
		CoreApplication.getEventBus().unregister(eventListener);
	}

	@Override
	public void onRegionsLoaded(final List<OfflineMapRegion> regions) {

		// Each load replaces the adapter with one built from the given list. The adapter also
		// receives the nautical tile version and the negation of isOfflineMapResetApplied.
		regionAdapter = new OfflineMapListAdapter(regions, new OfflineMapListAdapter.Listener() {
			@Override
			public void onRegionClicked(OfflineMapRegion region) {
				OfflineMapConfigureRegionFragment.newInstance(getActivity(), R.id.launcher_fragment_container, region.getId(), false);
			}

			@Override
			public void onRegionRemoved(OfflineMapRegion region) {
				regionsPresenter.removeRegion(region);

			}

			@Override
			public void onRegionsUpdated(List<OfflineMapRegion> regions) {
				regionsPresenter.updateRegionOrdering(regions);
			}
		}, new DragAnimator.AnimationStyle(Color.TRANSPARENT, DimensionUtils.dpToPx(4), Color.WHITE, ResourceHelper.getColorRes(R.color.silver_grey)),
				mapState.getNauticalTileVersion(), !mapState.isOfflineMapResetApplied());

		regionList.setAdapter(regionAdapter);

		// The swipe-to-delete hint is offered only when the first region exists and is neither
		// downloading nor enabled for download; a null or empty list gets no hint.
		if (regions != null && !regions.isEmpty()) {
			final OfflineMapRegion region = regions.get(0);
			if (region != null && !region.isDownloading() && !region.isDownloadEnabled()) {
				TourHints.showSwipeHint(
						regionList,
						"deleteOfflineMapTour1",
						"com.core.nautical.tutorial.tours.swipeDeleteOfflineMapsShowCountPrefKey"
				);
			}
		}
	}

	@Override
	public void onDownloadRequested(OfflineMapRegion region) {
		// Relies on onRegionsLoaded having run, because regionAdapter is only created there;
		// onRegionRemoved below has the same precondition.
		regionAdapter.updateRegion(region);
	}

	@Override
	public void handleBack() {
		MapEditModeFragment.show(getActivity(), R.id.launcher_fragment_container, -1, true);
	}

	@Override
	public void onReset() {
		popToMapFragment();
	}

	@Override
	public void onRegionSelected(OfflineMapRegion region) {
		// The positive button passes the region to regionsPresenter.showRegion; the negative
		// button and a back press only close the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setCancelable(true);
		builder.setTitle(getString(R.string.delete_region_dialog_title));
		builder.setMessage(getString(R.string.delete_region_dialog_message));
		builder.setInverseBackgroundForced(true);

		builder.setPositiveButton(getResources().getString(R.string.delete_region_dialog_yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						regionsPresenter.showRegion(region);
					}
				}
		);
		builder.setNegativeButton(getResources().getString(R.string.delete_region_dialog_no),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}
		);


		builder.create().show();
	}

	@Override
	public void onRegionRemoved(OfflineMapRegion region) {
		regionAdapter.removeRegion(region);

	}

	/**
	 * Each handler runs on the main thread. A region change reloads the whole list through the
	 * presenter instead of editing the adapter.
	 */
	private EventSubscriber eventListener = new EventSubscriber() {
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventMainThread(ConnectionState e) {
			noWifiController.onStateChanged(e);
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventMainThread(ViewState e) {
			regionsPresenter.handleViewState(e);
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventMainThread(RegionsChangedEvent e) {
			if (regionsPresenter != null) {
				regionsPresenter.loadRegions();
			}
		}

	};

	/**
	 * Only the cellular download key is acted on, and the banner is refreshed from the current
	 * Wi-Fi state, not from the new preference value.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			if ("NauticalApplicationPreferences.CellularDownloadKey".equals(key)) {
				noWifiController.setCellularAllowed(NetworkUtils.isOnWifi(getContext()));
			}
		}
	};

	/**
	 * Every key change in mapState is passed on; any filtering by key is left to handleAction.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener updateListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			updateNotification.handleAction(key, mapState);
		}
	};
}
