/*
 * Shows one route's name, waypoints, total distance and estimated travel time, and lets the user
 * rename, copy, reverse, edit, navigate or confirm the delete prompt for it. The route id comes
 * from the fragment arguments. onViewCreated injects the RoutePresenter, binds this fragment as
 * its view and asks it to load the route; the presenter answers through showRoute, showError and
 * openRoute. Edit mode is kept in a shared preference that RouteEditModeFragment also watches, and
 * while resumed, preferenceListener mirrors it in the edit toggle, the navigation button and the
 * adapter. Navigation state belongs to the host activity's RouteNavigationController, and map
 * selection and clearing are sent as local broadcasts.
 */
package com.core.nautical.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.activity.ActivityComponent;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.controller.RouteNavigationController;
import com.core.nautical.location.GeoPosition;
import com.core.nautical.plotter.PlotterToast;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.route.data.RouteRecord;
import com.core.nautical.route.data.RouteSummary;
import com.core.nautical.route.presenter.RoutePresenter;
import com.core.nautical.route.model.Route;
import com.core.nautical.route.model.RoutePoint;
import com.core.nautical.route.waypoint.ui.RouteEditorView;
import com.core.nautical.route.waypoint.ui.WaypointAdapter;
import com.core.nautical.util.CoordinateFormatter;
import com.core.nautical.util.GeoMath;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.EventSubscriber;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements WaypointAdapter.Listener for waypoint edits and taps, and RouteEditorView for
 * presenter callbacks. The host activity must implement ActivityComponent, which onAttach checks,
 * and must be a MapActivity, which onViewCreated casts to.
 */
public class RouteDetailFragment extends HideableFragment implements WaypointAdapter.Listener, RouteEditorView {
    public final static String TAG = RouteDetailFragment.class.getCanonicalName();
    /**
     * Local broadcast action built by broadcastSelectRoute, carrying the route id under "uuid" and
     * a boolean "UPDATE_BBOX_REQUIRED" extra.
     */
    public final static String SELECT_ROUTE_ACTION = TAG + ".SELECT_ROUTE_ACTION";
    /**
     * Broadcast from onPause when the controller reports no navigated route.
     */
    public final static String CLEAR_ROUTE_FROM_MAP_ACTION = TAG + ".CLEAR_ROUTE_FROM_MAP_ACTION";
    /**
     * Argument flag for a new route: onCreate turns edit mode on and opens the edit panel, and
     * onCreateView calls enterEditMode once the buttons exist.
     */
    public final static String NEW_MODE_KEY = TAG + ".NEW_MODE_KEY";

    /**
     * Set by the route provider's injector in onViewCreated, so it is null until the view exists.
     */
    @Inject RoutePresenter routePresenter;

    private ActivityComponent host;
    private NauticalPreferences preferences;
    private RecyclerView routeList;
    private EditText nameEdit;
    private ToggleButton startNavigationButton;
    private TextView durationText;
    private TextView distanceText;
    private ImageView deleteButton;
    private ImageView editButton;
    private ImageView copyButton;
    private ImageView reverseButton;
    private EditToggleView editToggle;
    private WaypointAdapter adapter;
    private EditText speedEdit;
    /**
     * Id of the shown route, read from the arguments in onCreate and replaced by openRoute;
     * several methods call equals on it, so the argument must be present.
     */
    private String routeId;
    /**
     * Built on the first delete click and reused after that.
     */
    private Dialog deleteDialog;
    /**
     * Subscription to throttled copy clicks, disposed in onDestroyView.
     */
    private Disposable copyDisposable;

    /**
     * Registered on the app event bus between onStart and onStop; any RouteRecord event reloads
     * the current route, whichever route the event carries.
     */
    private EventSubscriber eventBusListener = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(RouteRecord route) {
            if (routePresenter != null && routeId != null) {
                routePresenter.loadRoute(routeId);
            }
        }
    };

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only the route-edit-mode key matters here; while editing, navigation cannot be
            // toggled and the adapter shows delete controls.
            if ("NauticalApplicationPreferences.RouteEditMode".equals(key)) {
                boolean routeEditMode = preferences.isRouteEditMode();
                setEditMode(routeEditMode);
                startNavigationButton.setEnabled(!routeEditMode);
                if (adapter != null) {
                    adapter.setDeleteMode(routeEditMode);
                }
            }
        }
    };

    /**
     * Becomes the edit button's action while edit mode is on, so a second tap leaves edit mode.
     */
    private View.OnClickListener onEditDoneClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            exitEditMode();
        }
    };

    /**
     * CompoundButton.setChecked also calls this listener when the state changes. enterEditMode's
     * setChecked(false) therefore runs stopNavigation, and onNavigateToWaypoint's setChecked(true)
     * starts navigation and hides the panel.
     */
    private CompoundButton.OnCheckedChangeListener routeNavigationListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // Checking leaves edit mode, makes this the navigated route and returns to the map;
            // unchecking ends navigation.
            if (checked) {
                exitEditMode();
                startNavigation();
                popToMapFragment();
            } else {
                stopNavigation();
            }
        }
    };

    /**
     * Registered in onResume for the controller's show-waypoint action, so the list follows the
     * current waypoint.
     */
    private BroadcastReceiver routeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            scrollToCurrentRoute();
        }
    };

    /**
     * Default edit-button action: edit mode is switched on first, then the edit panel is shown.
     */
    private View.OnClickListener onEditClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            enterEditMode();
            openEditFragment();
        }
    };

    private View.OnClickListener onCopyClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            copyRoute();
        }
    };

    private View.OnClickListener onReverseClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reverses, in place, the point list returned by the adapter's route, then saves that
            // reversed order under the same id.
            List<RoutePoint> waypoints = adapter.getRoute().getPoints();
            Collections.reverse(waypoints);
            routePresenter.saveRoutes(routeId, waypoints);
        }
    };

    private View.OnClickListener createDeleteClickListener(final Context context) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created once, and the isShowing check stops a second tap from
                // showing it twice.
                if (deleteDialog == null) {
                    deleteDialog = createDeleteDialog(context);
                }
                if (!deleteDialog.isShowing()) {
                    deleteDialog.show();
                }
            }
        };
    }

    private Dialog createDeleteDialog(final Context context) {
        return new AlertDialog.Builder(context)
                .setMessage(R.string.route_delete_alert_title)
                .setPositiveButton(R.string.dialog_ok,
                        new DialogInterface.OnClickListener() {
                            // OK stores the current time as the route's timestamp through the
                            // presenter, then pops this screen off the back stack at once.
                            public void onClick(DialogInterface dialog, int id) {
                                routePresenter.updateRouteTimestamp(routeId, System.currentTimeMillis());
                                getFragmentManager().popBackStackImmediate();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).create();
    }

    /**
     * Swaps the toggle's icon and label and rebinds the edit button; for example, true shows the
     * done icon and makes the next tap call exitEditMode.
     */
    private void setEditMode(boolean routeEditMode) {
        editToggle.setActive(routeEditMode);
        editButton.setOnClickListener(routeEditMode ? onEditDoneClick : onEditClick);
    }

    /**
     * Called by the presenter after each load. The adapter is reattached on every call, and both
     * distance and duration are derived from the route's distance in meters.
     */
    @Override
    public void showRoute(Route route) {
        nameEdit.setText(route.getName());
        adapter.setRoute(route);
        routeList.setAdapter(adapter);
        updateDistance(route.getDistance());
        // Duration also reads the speed field, so it is recomputed when that text changes.
        updateDuration(route.getDistance());
        // Tablets select the route on the map and update its bounding box on every load; phones
        // select it only when navigation starts or the edit panel opens.
        if (isTabletLayout()) {
            selectRoute();
        }
    }

    private void selectRoute() {
        broadcastSelectRoute(true);
    }

    /**
     * updateBbox is true when selecting for display or editing, and false when a phone starts
     * navigation.
     */
    private void broadcastSelectRoute(boolean updateBbox) {
        Intent selectIntent = new Intent(SELECT_ROUTE_ACTION);
        selectIntent.putExtra("uuid", routeId);
        selectIntent.putExtra("UPDATE_BBOX_REQUIRED", updateBbox);
        sendLocalBroadcast(selectIntent);
    }

    /**
     * Waypoint edits reported by the adapter are saved under the current id.
     */
    @Override
    public void onPointsChanged(List<? extends GeoPosition> points) {
        routePresenter.saveRoutes(routeId, points);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new NauticalPreferences(getActivity());
        // The same argument key is rewritten in openRoute, so a recreated fragment reads back the
        // latest id.
        routeId = getArguments().getString("com.core.nautical.route.firebase.model.INauticalRoute.id");
        // The adapter exists before any view, so the text watchers and showRoute can use it.
        adapter = new WaypointAdapter(this);
        // A new route starts in edit mode: the preference is set and the edit panel opened here,
        // before the views exist.
        boolean isNew = getArguments().getBoolean(NEW_MODE_KEY);
        if (isNew) {
            preferences.setRouteEditMode(true);
            openEditFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View mainView = inflater.inflate(
                R.layout.route_detail, container, false);

        nameEdit = (EditText) mainView.findViewById(R.id.name_edit_text);

        durationText = (TextView) mainView.findViewById(R.id.route_duration_textview);
        distanceText = (TextView) mainView.findViewById(R.id.route_distance_textview);

        speedEdit = (EditText) mainView.findViewById(R.id.route_speed_textview);
        // The initial speed comes from the boat-detail preference, and updateDuration parses it as
        // a float.
        speedEdit.setText(preferences.getBoatDetailSpeed());
        speedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before the first load the adapter has no route, so nothing is recomputed.
                if (adapter.getRoute() != null) {
                    updateDuration(adapter.getRoute().getDistance());
                }
            }
        });

        deleteButton = (ImageView) mainView.findViewById(R.id.route_detail_delete);
        deleteButton.setOnClickListener(createDeleteClickListener(getContext()));

        editButton = (ImageView) mainView.findViewById(R.id.route_detail_edit);
        editButton.setOnClickListener(onEditClick);

        // Captures the edit button's current icon and label as the inactive look, so it must be
        // built before setEditMode changes them.
        editToggle = new EditToggleView(editButton,
                (TextView) mainView.findViewById(R.id.route_detail_edit_label),
                R.drawable.ic_done, "Done");

        copyButton = (ImageView) mainView.findViewById(R.id.route_detail_copy);
        // throttleFirst passes the first click and drops others for one second, so a double tap
        // copies the route once.
        copyDisposable = RxView.clicks(copyButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object v) throws Exception {
                        onCopyClick.onClick(copyButton);
                    }
                });

        reverseButton = (ImageView) mainView.findViewById(R.id.route_detail_reverse);
        reverseButton.setOnClickListener(onReverseClick);

        startNavigationButton = (ToggleButton) mainView.findViewById(
                R.id.start_navigation_button);
        // The initial checked state matches whether this route is the one being navigated.
        startNavigationButton.setEnabled(!preferences.isRouteEditMode());
        startNavigationButton.setChecked(routeId.equals(getNavigationState().getRouteId()));
        // The listener is attached after setChecked, so restoring the state here neither starts
        // nor stops navigation.
        startNavigationButton.setOnCheckedChangeListener(routeNavigationListener);

        View button = mainView.findViewById(R.id.hide_menu_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves edit mode before going back to the map.
                exitEditMode();
                popToMapFragment();
            }
        });

        routeList = (RecyclerView) mainView.findViewById(R.id.route_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        routeList.setLayoutManager(layoutManager);

        // Runs after startNavigationButton exists, which enterEditMode needs; its
        // setChecked(false) now reaches the listener.
        if (getArguments().getBoolean(NEW_MODE_KEY)) {
            enterEditMode();
        }

        // Syncs the edit toggle with the stored preference, because preferenceListener is not
        // registered until onResume.
        setEditMode(preferences.isRouteEditMode());

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MapActivity) getActivity()).getRouteProvider().inject(this);
        routePresenter.setView(this);
        routePresenter.loadRoute(routeId);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence name, int start, int before, int count) {
                if (adapter != null && adapter.getRoute() != null) {
                    String originalName = adapter.getRoute().getName();
                    // A rename is sent only once a route is loaded and only when the text differs
                    // from its name, ignoring case. showRoute sets the text before giving the
                    // route to the adapter, so on the first load the null check skips the rename.
                    if (originalName == null || !originalName.equalsIgnoreCase(name.toString())) {
                        routePresenter.renameRoute(routeId, name.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * While a route is navigated, the list scrolls to the controller's waypoint index; otherwise
     * it scrolls to the top.
     */
    private void scrollToCurrentRoute() {
        if (getNavigationState().getRouteId() != null) {
            routeList.scrollToPosition(getNavigationState().getWaypointIndex());
        } else {
            routeList.scrollToPosition(0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails early with a clearer message when the host lacks ActivityComponent, which
        // getNavigationState depends on.
        try {
            host = (ActivityComponent) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + ActivityComponent.class.getCanonicalName());
        }
    }

    private void startNavigation() {
        // On phones the route is selected on the map without changing the bounding box before the
        // controller records it.
        if (!isTabletLayout()) {
            broadcastSelectRoute(false);
        }
        getNavigationState().setRouteId(routeId);
    }

    private void stopNavigation() {
        // The first flag is true on phones and the second is false; enterEditMode makes the same
        // call.
        getNavigationState().endRouteNavigation(!isTabletLayout(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Navigation that is not on this route is ended when the screen resumes.
        if (!routeId.equals(getNavigationState().getRouteId())) {
            stopNavigation();
        }
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(routeChangedReceiver,
                new IntentFilter(RouteNavigationController.ACTION_SHOW_ROUTE_NAVIGATION_WAYPOINT));
        preferences.registerPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Edit mode is cleared only when the fragment is being removed, not on an ordinary pause.
        if (isRemoving()) {
            preferences.setRouteEditMode(false);
        }
        // When nothing is navigated, the map is told to clear the shown route.
        if (getNavigationState().getRouteId() == null) {
            sendLocalBroadcast(new Intent(CLEAR_ROUTE_FROM_MAP_ACTION));
        }
        getLoaderManager().destroyLoader(0);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(routeChangedReceiver);
        preferences.unregisterPreferenceChangeListener(preferenceListener);
    }

    /**
     * Replaces the container's content with this instance and adds it to the back stack under TAG,
     * so back returns to the previous screen.
     */
    public void show(FragmentActivity activity, int imageId) {
        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        RouteDetailFragment fragment = this;
        transaction.replace(imageId, fragment, RouteDetailFragment.TAG);
        transaction.addToBackStack(RouteDetailFragment.TAG);
        transaction.commit();
    }

    /**
     * Passes the distance in nautical miles and the parsed speed to GeoMath.travelTimeMillis; an
     * empty or non-numeric speed field throws NumberFormatException, and the duration then shows
     * "-".
     */
    private void updateDuration(float totalMeters) {
        try {
            long totalDuration = GeoMath.travelTimeMillis(
                    GeoMath.metersToNm(totalMeters), Float.parseFloat(speedEdit.getText().toString()));
            durationText.setText(CoordinateFormatter.formatDuration(getActivity(), totalDuration));
        } catch (NumberFormatException e){
            durationText.setText("-");
        }
    }

    private void updateDistance(float totalMeters) {
        distanceText.setText(CoordinateFormatter.formatNauticalMiles(GeoMath.metersToNm(totalMeters)));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the route each time the fragment becomes visible again, for example after the
        // edit panel hid it on a phone.
        if (!hidden) {
            routePresenter.loadRoute(routeId);
        }
    }

    /**
     * Ends navigation first, and setChecked(false) then also reaches the toggle listener. While
     * resumed, writing the preference also triggers preferenceListener.
     */
    private void enterEditMode() {
        getNavigationState().endRouteNavigation(!isTabletLayout(), false);
        startNavigationButton.setChecked(false);
        preferences.setRouteEditMode(true);
        adapter.setDeleteMode(true);
    }

    private void exitEditMode() {
        // Clearing the preference also makes a resumed RouteEditModeFragment pop itself.
        preferences.setRouteEditMode(false);
        adapter.setDeleteMode(false);
    }

    private boolean sendLocalBroadcast(Intent intent) {
        return LocalBroadcastManager.getInstance(getActivity())
                .sendBroadcast(intent);
    }

    private RouteNavigationController getNavigationState() {
        return host.getRouteNavigationController();
    }

    private void openEditFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // On phones this fragment is hidden in the same transaction and the route is selected on
        // the map; on tablets both stay visible. RouteEditModeFragment.show commits the
        // transaction.
        if (!isTabletLayout()) {
            hideInTransaction(transaction);
            selectRoute();
        }
        RouteEditModeFragment.show(transaction, R.id.route_edit_fragment_container);
    }

    private void copyRoute() {
        routePresenter.copyRoute(routeId);
    }

    /**
     * Switches the screen to another route id and stores it in the arguments, then opens it in
     * edit mode. On phones the hidden fragment reloads in onHiddenChanged when it is shown again.
     */
    @Override
    public void openRoute(String routeId) {
        this.routeId = routeId;
        getArguments().putString("com.core.nautical.route.firebase.model.INauticalRoute.id", this.routeId);
        preferences.setRouteEditMode(true);
        openEditFragment();
        if (isTabletLayout()) {
            routePresenter.loadRoute(routeId);
        }
    }

    @Override
    public void onNavigateToWaypoint(int index) {
        // If a route is already navigated, the map is shown directly; otherwise checking the
        // toggle starts navigation on this route and pops to the map. In both cases the controller
        // then moves to the tapped index and the list redraws.
        if(getNavigationState().getRouteId() != null) {
            popToMapFragment();
        } else {
            startNavigationButton.setChecked(true);
        }

        getNavigationState().setWaypointIndex(index);
        adapter.notifyDataSetChanged();
    }

    public void handleBack() {
        // Only tablets post an empty RouteSummary on the app event bus.
        if (isTabletLayout()) {
            CoreApplication.getEventBus().post(new RouteSummary());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        CoreApplication.getEventBus().register(eventBusListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        CoreApplication.getEventBus().unregister(eventBusListener);
        // The presenter is stopped on every onStop, alongside the bus unregister.
        routePresenter.stop();
    }

    @Override
    public void showEmptyState() {
        // The route presenter never reports an empty state to this screen.
    }

    @Override
    public void showMessage(String message) {
        // The route presenter sends no messages to this screen.
    }

    @Override
    public void hideProgress() {
        // This screen shows no progress of its own.
    }

    @Override
    public void onRouteSaved() {
        // The presenter reloads the saved route itself, and the reload reaches showRoute.
    }

    /**
     * Any presenter error shows a generic toast and leaves this screen.
     */
    @Override
    public void showError() {
        PlotterToast.showUnexpectedError(getContext());
        getFragmentManager().popBackStack();
    }

    /**
     * Ends the presenter's subscriptions and the copy-click subscription along with the view they
     * were bound to.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        routePresenter.unsubscribe();
        if (copyDisposable != null) {
            copyDisposable.dispose();
        }
    }

    /**
     * Switches an icon and label between the values the views held at construction and a given
     * active icon and label.
     */
    static class EditToggleView {

        private ImageView iconView;
        private TextView labelView;
        private Drawable inactiveIcon;
        private CharSequence inactiveLabel;
        private Drawable activeIcon;
        private CharSequence activeLabel;

        public EditToggleView(ImageView iconView, TextView labelView,
                              int activeIconResId, CharSequence activeLabel) {

            this.iconView = iconView;
            this.labelView = labelView;
            inactiveIcon = this.iconView.getDrawable();
            inactiveLabel = this.labelView.getText();
            // The active icon is resolved with the application context rather than the fragment's
            // activity.
            activeIcon = AppCompatResources.getDrawable(
                    NauticalCoreApplication.getInstance().getApplicationContext(), activeIconResId);
            this.activeLabel = activeLabel;
        }

        public void setActive(boolean active) {
            if (active) {
                iconView.setImageDrawable(activeIcon);
                labelView.setText(activeLabel);
            } else {
                iconView.setImageDrawable(inactiveIcon);
                labelView.setText(inactiveLabel);
            }
        }
    }

}
