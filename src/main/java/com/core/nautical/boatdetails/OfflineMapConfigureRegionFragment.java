/*
 * Shows one stored offline chart region and lets the user rename, pause, resume, delete or redraw
 * it. onCreate loads the region from the database by the id argument and may open the map edit
 * screen at once. onCreateView binds the views, and refreshDownloadState decides which status text
 * and buttons fit the region's download state. While the fragment is resumed, updates arrive
 * through the event bus subscriber and the map engine callback receiver; user actions leave as bus
 * events such as RegionToggleEvent, RegionDeselectedEvent and MapBounds. The shared region field
 * must be loaded before any view method runs, and onDestroy closes the helpers and Realm that
 * onCreate opened.
 */
package com.core.nautical.boatdetails;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.database.OfflineMapDatabaseHelper;
import com.core.nautical.database.OfflineMapQueryHelper;
import com.core.nautical.controller.MapEditModeFragment;
import com.core.nautical.event.RegionCancelledEvent;
import com.core.nautical.event.RegionDeselectedEvent;
import com.core.nautical.event.RegionFailedEvent;
import com.core.nautical.event.RegionSelectedEvent;
import com.core.nautical.event.RegionToggleEvent;
import com.core.nautical.event.RegionUpdatedEvent;
import com.core.nautical.fragment.HideableFragment;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.map.bounds.MapBounds;
import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.core.nautical.map.myvr.model.realm.OfflineMapDownloadResumeData;
import com.core.nautical.map.offline.holder.CellularAllowedEvent;
import com.core.nautical.map.offline.visibility.CellularVisibilityController;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.mapurl.StaticMapUrlParser;
import com.core.nautical.tracking.UsageTracker;
import com.core.nautical.util.NetworkUtils;
import com.core.nautical.util.ResourceHelper;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.map.MapPreferences;
import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;
import com.selvimex.core.android.result.ConnectionState;
import com.selvimex.core.android.result.EventSubscriber;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.myVR.mMap.jni.ICallbackReceiver;
import com.myVR.mMap.jni.myVR;

import io.realm.Realm;

import java.sql.SQLException;

import org.apache.commons.lang3.time.DurationFormatUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements BackHandler so that the activity passes back presses to handleBack.
 */
public class OfflineMapConfigureRegionFragment extends HideableFragment implements MapActivity.BackHandler {
    private OfflineMapDatabaseHelper databaseHelper;
    private OfflineMapQueryHelper offlineRegionManager;
    private NauticalPreferences nauticalPreferences;
    private OfflineMapRegion region;
    private EditText regionNameEdit;
    private SimpleDraweeView staticMapImage;
    private View staticMapProgressBar;
    private ProgressBar downloadProgressBar;
    private TextView downloadStatusView;
    private TextView actualTileSizeView;
    private TextView estimatedTileSizeView;
    private TextView actualEstimatedDividerView;
    private TextView remainingTimeView;
    private TextView cancelButton;
    private TextView pauseButton;
    private TextView resumeButton;
    private TextView deleteButton;
    private TextView downloadAgainButton;
    private TextView newChartsAvailableView;
    private View editModeButton;
    private Handler handler;
    /**
     * Set in onResume so that the first map engine callback after resuming triggers one size
     * refresh, whatever its action; the posted refresh clears it.
     */
    private boolean refreshPending = false;
    private NauticalMapView mapView;
    private CellularVisibilityController cellularVisibilityController;
    private View staticMapContainer;

    private View updateRegionContainer;
    private ImageView regionUpdateRequiredIcon;

    /**
     * Package-private so the generated injector can assign it; it can still be null, so the update
     * click checks it before use.
     */
    UsageTracker mapManager;

    /**
     * Registered only between onResume and onPause. Because the region events are sticky, the last
     * RegionUpdatedEvent or RegionFailedEvent is delivered as soon as the subscriber registers, so
     * a resumed screen catches up on changes it missed.
     */
    private EventSubscriber regionEventListener = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 0)
        public void onEventMainThread(RegionUpdatedEvent event) {
            // Events for other regions, or events without a region, are dropped by comparing ids;
            // region is never null here because onCreate throws when it cannot be loaded.
            if (event.getRegion() == null || event.getRegion().getId() != region.getId()) return;

            OfflineMapRegion updated = event.getRegion();

            // Compares the old and new bounding boxes, keeping the old box before region is
            // replaced. The thumbnail reloads only when the box changed or first appeared.
            DisplayBoundingBox oldBox = region.getBoundingBox();
            // Must be assigned before the thumbnail load and the refreshes below, which read region.
            region = updated;
            // The thumbnail reloads only for a real box change. For example, an old box and a new
            // box with the same boundaries skip the reload, while a null old box with a non-null
            // new box loads it.
            if (oldBox != null) {
                if (!oldBox.isBoundariesSame(updated.getBoundingBox())) {
                    loadStaticMap();
                }
            } else if (updated.getBoundingBox() != null) {
                loadStaticMap();
            }

            updateEstimatedSize();
            refreshDownloadState();
        }

        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 0)
        public void onEventMainThread(RegionFailedEvent event) {
            // Only swaps in the failed region and redraws the state; the thumbnail is left as it
            // is.
            if (event.getRegion() == null || event.getRegion().getId() != region.getId()) return;
            region = event.getRegion();

            refreshDownloadState();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ConnectionState event) {
            // Forwards connectivity changes to the controller that owns the no-wifi container
            // created in onCreateView.
            cellularVisibilityController.onStateChanged(event);
        }
    };

    private Realm realm;
    private MapPreferences mapSettings;
    private SharedPreferences.OnSharedPreferenceChangeListener preferencesListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Keeps the edit button enabled only while edit mode is off, the same rule that
            // onCreateView applies when the view is built.
            if ("NauticalApplicationPreferences.OfflineRegionEditMode".equals(key)) {
                boolean editModeSelected = nauticalPreferences.isOfflineRegionEditMode();
                editModeButton.setEnabled(!editModeSelected);
            }
        }
    };

    /**
     * The map engine calls this outside the fragment's control, so the work is posted to the
     * handler created in onCreate, which runs it on the thread that created the fragment.
     */
    private ICallbackReceiver callbackReceiver = new ICallbackReceiver() {
        @Override
        public void onCallback(int i, JSONObject jsonObject) {
            // optString yields an empty string when "action" is missing, so callbacks without an
            // action are handled safely and refresh only while refreshPending is set.
            if (jsonObject.optString("action").equals("cameraPositionChange") || refreshPending) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached between the post and the run, and
                        // updateEstimatedSize needs attached views and the region.
                        if (isAdded()) {
                            updateEstimatedSize();
                            refreshPending = false;
                        }
                    }
                });
            }
        }
    };

    private View.OnClickListener editModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A region that is already queued or downloaded goes through the clear-cache dialog
            // before editing; any other region zooms and opens edit mode directly.
            if (region != null && (region.isDownloadEnabled() || region.isDownloadComplete())) {
                confirmClearCache();
            } else {
                zoomToRegion();
                openMapEditMode();
            }
        }
    };

    /**
     * Does nothing until the map view reports ready. The order of the branches sets precedence:
     * complete, then downloading, then enabled (waiting), then paused, then not available. For
     * example, a region that is both enabled and complete shows "available offline" with only the
     * delete button.
     */
    private void refreshDownloadState() {
        if (mapView.isReady()) {
            updateProgressBar();
            updateDataSizeText();
            updateEstimatedSize();
            updateRemainingTime();
            if (region.isDownloadComplete()) {
                downloadStatusView.setText(R.string.available_offline);
                setProgressViewsVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                resumeButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                downloadAgainButton.setVisibility(View.GONE);
                remainingTimeView.setVisibility(View.GONE);
                // Update hints can appear only in the complete state; every other branch passes
                // false.
                setUpdateViewsVisible(true);

            } else if (region.isDownloading()) {
                downloadStatusView.setText(R.string.downloading_in_progress_status);
                setProgressViewsVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.VISIBLE);
                resumeButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                downloadAgainButton.setVisibility(View.GONE);
                remainingTimeView.setVisibility(View.VISIBLE);
                setUpdateViewsVisible(false);


            } else if (region.isDownloadEnabled()) {
                downloadStatusView.setText(R.string.waiting_for_other_downloads);
                setProgressViewsVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                resumeButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                downloadAgainButton.setVisibility(View.GONE);
                remainingTimeView.setVisibility(View.GONE);
                setUpdateViewsVisible(false);

            } else if (realm.where(OfflineMapDownloadResumeData.class).equalTo("regionId", Integer.valueOf(region.getId())).findAll().size() > 0) {
                downloadStatusView.setText(R.string.download_paused_status);
                setProgressViewsVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                resumeButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                downloadAgainButton.setVisibility(View.GONE);
                remainingTimeView.setVisibility(View.GONE);
                setUpdateViewsVisible(false);

            } else {
                downloadStatusView.setText(R.string.not_available_offline);
                setProgressViewsVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                resumeButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                downloadAgainButton.setVisibility(View.VISIBLE);
                remainingTimeView.setVisibility(View.GONE);
                setUpdateViewsVisible(false);

            }
        }
    }

    private void setUpdateViewsVisible(boolean visible) {
        // This is false only when the region's version matches the current tile version and an
        // update is flagged as required. For example, mismatched versions give true whatever the
        // flag is.
        boolean showUpdateMessages = mapSettings.getNauticalTileVersion().equals(region.getVersion()) && mapSettings.isOfflineMapUpdateRequired() ? false : true;

        if (visible && showUpdateMessages) {
            regionUpdateRequiredIcon.setVisibility(View.VISIBLE);
            newChartsAvailableView.setVisibility(View.VISIBLE);
        } else {
            regionUpdateRequiredIcon.setVisibility(View.GONE);
            newChartsAvailableView.setVisibility(View.GONE);
        }

        // The update button container shows only when an update is required, the region is
        // complete and showUpdateMessages is true. When no update is required, the icon and text
        // can still show while the container stays hidden.
        if (!mapSettings.isOfflineMapUpdateRequired()) {
            updateRegionContainer.setVisibility(View.GONE);
        } else if (visible && showUpdateMessages) {
            updateRegionContainer.setVisibility(View.VISIBLE);
        } else {
            updateRegionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a View visibility constant and applies it to the estimated size, the actual size and
     * the divider together.
     */
    private void setProgressViewsVisibility(int visible) {
        estimatedTileSizeView.setVisibility(visible);
        actualTileSizeView.setVisibility(visible);
        actualEstimatedDividerView.setVisibility(visible);
    }

    private View.OnClickListener zoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            zoomToRegion();
            // On phone layouts the panel hides itself onto the back stack so the zoomed map is
            // visible; tablet layouts keep it shown.
            if (!isTabletLayout()) {
                hideAndAddToBackStack();
            }
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            confirmDeleteRegion();
        }
    };
    private View.OnClickListener pauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Pause sends false. Resume and download-again send true for the same region, and
            // whatever listens on the bus acts on the toggle.
            CoreApplication.getEventBus().post(new RegionToggleEvent(region, false));

        }
    };
    private View.OnClickListener resumeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CoreApplication.getEventBus().post(new RegionToggleEvent(region, true));
        }
    };
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            confirmDeleteRegion();
        }
    };
    private View.OnClickListener downloadAgainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CoreApplication.getEventBus().post(new RegionToggleEvent(region, true));
        }
    };

    private TextWatcher nameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Saves on every keystroke. saveRegionName skips blank text, so clearing the field
            // leaves the last stored name in place.
            saveRegionName(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * The region id must be non-zero, or onCreate throws. The transaction commits asynchronously,
     * so the returned fragment has not yet run onCreate.
     */
    public static final OfflineMapConfigureRegionFragment newInstance(FragmentActivity activity, int fragmentHolderId, int regionToViewId, boolean newRegionEditMode) {
        OfflineMapConfigureRegionFragment fr = new OfflineMapConfigureRegionFragment();

        // Bundle up arguments
        Bundle args = new Bundle();
        args.putInt("OfflineRegionId", regionToViewId);
        args.putBoolean("OFFLINE_MAP_CONFIGURE_REGION_FRAGMENT.NEW_REGION_MODE_KEY", newRegionEditMode);
        fr.setArguments(args);

        // Show fragment on screen.
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(fragmentHolderId, fr, "OFFLINE_MAP_CONFIGURE_REGION_FRAGMENT");

        // Add to backstack
        transaction.addToBackStack("OFFLINE_MAP_CONFIGURE_REGION_FRAGMENT");
        transaction.commit();

        return fr;
    }

    /**
     * Returns whether an update was issued; it needs a non-blank name and a loaded region.
     */
    private boolean saveRegionName(String name) {
        if (!StringUtils.isBlank(name) && region != null) {
            offlineRegionManager.updateName(getActivity(), region.getId(), name);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nauticalPreferences = new NauticalPreferences(getActivity());

        handler = new Handler();

        // The preferences, database helpers and Realm are created before the region query and are
        // released in onDestroy.
        mapSettings = new MapPreferences(getContext());

        databaseHelper = OfflineMapDatabaseHelper.getHelper(getActivity());
        offlineRegionManager = OfflineMapQueryHelper.getQueryHelper(databaseHelper);

        realm = RealmProvider.getRealm();

        // getRegionIdArgument returns 0 when the arguments or the key are missing, so a fragment
        // built without newInstance fails here.
        int regionId = getRegionIdArgument();
        if (regionId == 0)
            throw new RuntimeException("started config fragment with id 0");
        try {
            region = databaseHelper.getOfflineMapRegionDao().queryForId(regionId);
        } catch (SQLException e) {
            DebugLog.logError("CORE_OFFLINE_MAP_CONFIGURE_REGION_FRAGMENT", "started config fragment with id " + regionId + ", but can not query database for id");
            throw new RuntimeException(e);
        }

        // In new-region mode the edit screen opens right away, before this fragment has any view.
        boolean flag = getArguments().getBoolean("OFFLINE_MAP_CONFIGURE_REGION_FRAGMENT.NEW_REGION_MODE_KEY", false);
        DebugLog.logDebug("CORE_OFFLINE_MAP_CONFIGURE_REGION_FRAGMENT", "New region mode: %s", flag);
        if (flag) {
            openMapEditMode();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looked up in the activity layout; refreshDownloadState and its callers need it before
        // any state is drawn.
        mapView = findMapView();

        View mainView = inflater.inflate(R.layout.offline_map_configure_region_fragment_layout, container, false);
        regionNameEdit = (EditText) mainView.findViewById(R.id.offline_region_name);
        staticMapImage = (SimpleDraweeView) mainView.findViewById(R.id.static_map_image);
        staticMapProgressBar = mainView.findViewById(R.id.static_map_image_progress_bar);
        staticMapContainer = mainView.findViewById(R.id.static_map_image_container);
        downloadProgressBar = (ProgressBar) mainView.findViewById(R.id.download_progress_bar);
        downloadStatusView = (TextView) mainView.findViewById(R.id.download_status);
        estimatedTileSizeView = (TextView) mainView.findViewById(R.id.estimated_tile_size);
        actualTileSizeView = (TextView) mainView.findViewById(R.id.actual_tile_size);
        actualEstimatedDividerView = (TextView) mainView.findViewById(R.id.actual_estimated_divider);

        remainingTimeView = (TextView) mainView.findViewById(R.id.remaining_time);
        cancelButton = (TextView) mainView.findViewById(R.id.cancel_button);
        pauseButton = (TextView) mainView.findViewById(R.id.pause_button);
        resumeButton = (TextView) mainView.findViewById(R.id.resume_button);
        deleteButton = (TextView) mainView.findViewById(R.id.delete_button);
        downloadAgainButton = (TextView) mainView.findViewById(R.id.download_again_button);
        regionUpdateRequiredIcon = (ImageView) mainView.findViewById(R.id.region_update_required);
        updateRegionContainer = mainView.findViewById(R.id.update_region_btn_container);
        newChartsAvailableView = (TextView) mainView.findViewById(R.id.new_charts_available);
        cancelButton.setOnClickListener(cancelClickListener);
        pauseButton.setOnClickListener(pauseClickListener);
        resumeButton.setOnClickListener(resumeClickListener);
        deleteButton.setOnClickListener(deleteClickListener);
        downloadAgainButton.setOnClickListener(downloadAgainClickListener);
        updateRegionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapManager != null) {
                    mapManager.trackOfflineMapUpdateSingle();
                }
                CoreApplication.getEventBus().post(new RegionCancelledEvent(region));
            }
        });

        // Runs only after all views are bound, because every branch touches them.
        refreshDownloadState();

        // The name and thumbnail are filled only when the region already has a bounding box.
        if (region.getBoundingBox() != null) {
            regionNameEdit.setText(region.getName());
            loadStaticMap();
        }
        // The watcher is attached after setText, so filling the field does not write the name back
        // to the database.
        regionNameEdit.addTextChangedListener(nameTextWatcher);
        mainView.findViewById(R.id.hide_menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popToMapFragment();
            }
        });
        editModeButton = mainView.findViewById(R.id.map_edit_mode_button);
        editModeButton.setOnClickListener(editModeClickListener);
        staticMapImage.setOnClickListener(zoomClickListener);
        editModeButton.setEnabled(!nauticalPreferences.isOfflineRegionEditMode());

        // The controller is built here, so onStart, the connection events and the cellular events
        // need the view to exist first.
        cellularVisibilityController = new CellularVisibilityController(nauticalPreferences, mainView.findViewById(R.id.offline_map_no_wifi_container));
        return mainView;
    }

    @Override
    public void onStart() {
        // Redraws the figures that may have changed while the fragment was stopped, then seeds the
        // cellular controller from the current wifi state.
        updateRemainingTime();
        updateProgressBar();
        updateDataSizeText();
        updateEstimatedSize();
        cellularVisibilityController.setCellularAllowed(NetworkUtils.isOnWifi(getActivity()));
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard avoids registering the same subscriber twice, which EventBus rejects.
        if (!CoreApplication.getEventBus().isRegistered(regionEventListener))
            CoreApplication.getEventBus().register(regionEventListener);

        // This sticky true is paired with the sticky false posted in onPause, so the flag tracks
        // whether this screen is resumed.
        CoreApplication.getEventBus().postSticky(new CellularAllowedEvent(true));

        refreshPending = true;

        nauticalPreferences.registerPreferenceChangeListener(preferencesListener);
        myVR.registerCallbackReceiver(callbackReceiver);

        updateRemainingTime();
        updateProgressBar();
        updateDataSizeText();
        updateEstimatedSize();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MapActivity) getActivity()).getTipProvider().injectView(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes onResume: it resets the sticky cellular flag, clears the keep-screen-on flag and
        // removes the bus, map callback and preference listeners.
        CoreApplication.getEventBus().postSticky(new CellularAllowedEvent(false));
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        CoreApplication.getEventBus().unregister(regionEventListener);

        myVR.unregisterCallbackReceiver(callbackReceiver);
        nauticalPreferences.unregisterPreferenceChangeListener(preferencesListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what onCreate opened; after this, no method here may touch the database or
        // Realm.
        offlineRegionManager.release();
        databaseHelper.close();
        realm.close();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the panel is hidden, an open edit screen in the edit container is popped off the
        // back stack.
        if (hidden) {
            Fragment fragment = getFragmentManager().findFragmentById(getEditFragmentContainerId());
            if (fragment != null && "MapEditModeFragmnet".equals(fragment.getTag())) {
                // Map edit mode active, close it.
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Holds the last displayed estimate in bytes; 0 means nothing has been shown yet.
     */
    private long lastEstimatedTiles = 0;
    private void updateEstimatedSize() {
        long downloadedTiles = region.getDownloadedTiles();
        float mergedRegionSize = region.getDataSize();
        long totalTiles = region.getTotalTiles();
        long currentEstimate = estimateSize(downloadedTiles, mergedRegionSize, totalTiles);
        // Redraws only on the first call or on a change of more than 5 %. For example, from
        // 1,000,000 a new estimate of 1,040,000 (4 %) is ignored, while 1,060,000 (6 %) is shown.
        if (lastEstimatedTiles == 0 || ((float) Math.abs(currentEstimate - lastEstimatedTiles) / lastEstimatedTiles) > 0.05f) {
            estimatedTileSizeView.setText(formatEstimatedSize(downloadedTiles, mergedRegionSize, totalTiles));
            lastEstimatedTiles = currentEstimate;
        }
    }

    private void updateDataSizeText() {
        if (region != null) {
            long regionSize = region.getDataSize();
            String sizeText;
            // Zero or negative sizes show " - " rather than "0 kB".
            if (regionSize > 0)
                sizeText = formatDataSize(regionSize);
            else
                sizeText = " - ";
            actualTileSizeView.setText(sizeText);
        }
    }

    /**
     * Holds the last displayed remaining time in ms; 0 forces the next redraw.
     */
    private long lastRemainingTime = 0;
    private void updateRemainingTime() {
        long remainingTiles = region.getTotalTiles() - region.getDownloadedTiles();
        float tilesPerSecond = region.getDownloadSpeedInTilesPerSecond();
        // The block runs whenever the speed is positive and finite, the download is not complete,
        // or downloading is disabled. With a speed of 0 and tiles left, the float division gives
        // infinity, the cast turns it into Long.MAX_VALUE, and formatRemainingTime shows " - ".
        if ((tilesPerSecond > 0 && tilesPerSecond != Float.POSITIVE_INFINITY) || !region.isDownloadComplete() || !region.isDownloadEnabled()) {
            // For example, 600 remaining tiles at 2 tiles/s give 1000 × 600 / 2 = 300,000 ms,
            // shown as "5 min 0 s".
            long remainingTimeMilliseconds = (long) (1000L * remainingTiles / tilesPerSecond);
            // Redraws only on a change of more than 1 %, so small speed jitter does not flicker
            // the text.
            if (lastRemainingTime == 0 || (float) Math.abs(remainingTimeMilliseconds - lastRemainingTime) / lastRemainingTime > 0.01f) {
                remainingTimeView.setText(String.format(getActivity().getString(R.string.remaining_time_text), formatRemainingTime(remainingTimeMilliseconds)));
                lastRemainingTime = remainingTimeMilliseconds;
            }
        }
    }

    /**
     * Picks coarser units for longer spans. For example, 3,723,000 ms is over an hour and formats
     * as "1 h 2 min ", 45,000 ms formats as "45 s", and anything over 99 h becomes " - ".
     */
    private static String formatRemainingTime(long remainingMillis) {
        String formatText;
        if (remainingMillis > 99L * 60 * 60 * 1000) { // More than 99 h
            return " - ";
        } else if (remainingMillis > 60L *60 * 1000) { // More than 1 h
            formatText = "H' h 'm' min '";
        } else if (remainingMillis > 10 * 60 * 1000) { // More than 10 min
            formatText = "m' min '";
        } else if (remainingMillis > 60 * 1000) { // More than 60 000 ms
            formatText = "m' min 's' s'";
        } else {
            formatText = "s' s'";
        }
        return DurationFormatUtils.formatDuration(remainingMillis, formatText);
    }

    /**
     * Returns bytes. Scales the average size of the downloaded tiles up to the total tile count:
     * 100 tiles taking 500,000 bytes with 1,000 total give 5,000,000. With no tiles downloaded yet
     * it assumes 5 kB per tile, so 1,000 tiles also give 5,000,000.
     */
    private static long estimateSize(long downloadedTiles, float mergedRegionSize, long totalTiles) {
        long estimate;
        if (downloadedTiles > 0) {
            estimate = (long) (totalTiles * (mergedRegionSize / downloadedTiles));
        } else {
            // Estimate average tile size to 5 kB
            estimate = 1000L * (totalTiles * 5);
        }
        return estimate;
    }

    private static String formatEstimatedSize(long downloadedTiles, float regionSize, long totalTiles) {
        // The estimate carries the " *," suffix in the size line.
        return formatDataSize(estimateSize(downloadedTiles, regionSize, totalTiles)) + " *,";
    }

    /**
     * Uses decimal units, and the limits are strict, so exactly 1,000,000 bytes shows "1000 kB".
     * String.format uses the default locale, so the decimal separator can vary.
     */
    private static String formatDataSize(long size) {
        String sizeText;
        if (size > 1000L * 1000L * 1000L) {
            sizeText = String.format("%.2f GB", size / 1e9f);
        } else if (size > 1000L * 1000L) {
            sizeText = String.format("%.2f MB", size / 1e6f);
        } else {
            sizeText = String.format("%.0f kB", size / 1000f);
        }
        return sizeText;
    }

    private NauticalMapView findMapView() {
        return (NauticalMapView) getActivity().findViewById(R.id.myvrMapView);
    }

    private int getRegionIdArgument() {
        if (getArguments() != null) {
            return getArguments().getInt("OfflineRegionId", 0);
        }
        return 0;
    }

    /**
     * Shows the container and the progress bar before setting the URI; the drawee view loads the
     * image asynchronously.
     */
    private void loadStaticMap() {
        staticMapContainer.setVisibility(View.VISIBLE);
        staticMapProgressBar.setVisibility(View.VISIBLE);
        staticMapImage.setVisibility(View.VISIBLE);
        staticMapImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        String url = buildStaticMapUrl();
        staticMapImage.setImageURI(url);
    }

    private String buildStaticMapUrl() {
        return getStaticMapUrl(region.getBoundingBox());
    }

    /**
     * Static, so it can build a URL for any box; width and height both come from static_map_size,
     * so the image is square.
     */
    public static String getStaticMapUrl(DisplayBoundingBox newBB) {
        return new StaticMapUrlParser(ResourceHelper.getStringRes(R.string.appCode)).buildBoundingBoxUrl(
                newBB,
                "nautical",
                ResourceHelper.getDimenPixelSize(R.dimen.static_map_size),
                ResourceHelper.getDimenPixelSize(R.dimen.static_map_size));
    }

    private void updateProgressBar() {
        // Max and progress are both counted in tiles, so the bar's fraction equals downloaded
        // tiles divided by total tiles.
        downloadProgressBar.setMax(region.getTotalTiles());
        downloadProgressBar.setProgress(region.getDownloadedTiles());
    }

    private void confirmClearCache() {
        showClearCacheDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming posts the region as selected, then zooms to it and opens the edit
                // screen, as editModeClickListener does for regions that are not downloaded.
                CoreApplication.getEventBus().post(new RegionSelectedEvent(region));
                zoomToRegion();
                openMapEditMode();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void confirmDeleteRegion() {
        showDeleteRegionDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming posts the deselect event, then returns to the region list through
                // handleBack.
                CoreApplication.getEventBus().post(new RegionDeselectedEvent(region));
                handleBack();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void showDeleteRegionDialog(DialogInterface.OnClickListener onYes, DialogInterface.OnClickListener onNo) {
        showConfirmDialog(
                R.string.delete_region_dialog_title,
                R.string.delete_region_dialog_message,
                R.string.delete_region_dialog_yes,
                R.string.delete_region_dialog_no,
                onYes, onNo);
    }

    private void showClearCacheDialog(DialogInterface.OnClickListener onYes, DialogInterface.OnClickListener onNo) {
        showConfirmDialog(
                R.string.clear_cache_dialog_title,
                R.string.clear_cache_dialog_message,
                R.string.clear_cache_dialog_yes,
                R.string.clear_cache_dialog_no,
                onYes, onNo);
    }

    private void showConfirmDialog(int title, int message, int yesText, int noText, DialogInterface.OnClickListener onYes, DialogInterface.OnClickListener onNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Back dismisses the dialog, but touches outside it do not.
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(yesText, onYes);
        builder.setNegativeButton(noText, onNo);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setInverseBackgroundForced(true);
        dialog.show();
    }

    private void zoomToRegion() {
        // Without a bounding box there is nothing to zoom to, so no event is posted.
        if (region != null && region.getBoundingBox() != null) {
            CoreApplication.getEventBus().post(new MapBounds(region.getBoundingBox()));
        }
    }

    private void openMapEditMode() {
        DebugLog.logDebug("CORE_OFFLINE_MAP_CONFIGURE_REGION_FRAGMENT", "replaceMapEditFragment");
        // Passes only the region id; it is called both from onCreate and from the click paths.
        MapEditModeFragment.show(getActivity(),
                getEditFragmentContainerId(), region.getId(), false);
    }

    private int getEditFragmentContainerId() {
        // The same id is used by onHiddenChanged to find an open edit screen, so both places agree
        // on the container.
        return isTabletLayout() ? R.id.map_edit_fragment_container : R.id.launcher_fragment_container;
    }

    @Override
    public boolean handleBack() {
        // With flag 0, this pops every entry above the region-list entry and keeps that entry. It
        // always returns true, so the activity treats back as handled.
        getActivity().getSupportFragmentManager().popBackStackImmediate("OFFLINE_MAP_REGIONS_LIST_FRAGMENT", 0);
        return true;
    }
}
