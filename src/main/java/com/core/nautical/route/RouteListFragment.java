/*
 * Shows the user's routes in a RecyclerView and passes user actions to a RouteListPresenter, which
 * calls back through the RouteListView methods. The presenter, login controller and route quota
 * are injected in onViewCreated through the activity's route provider, so they can be used only
 * from then on. Route taps and deletes come from the RouteListAdapter listener. The new-route
 * button calls presenter.registerRoute with an over-limit flag, and routes open in a
 * RouteDetailFragment. The fragment listens for login changes only between onStart and onStop.
 */
package com.core.nautical.route;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.core.nautical.R;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.account.CloudLimits;
import com.core.nautical.firebase.Record;
import com.core.nautical.fragment.HideableFragment;
import com.core.nautical.fragment.RouteDetailFragment;
import com.core.nautical.login.LoginController;
import com.core.nautical.login.PriorityListener;
import com.core.nautical.plotter.PlotterToast;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.route.error.TooManyRoutesException;
import com.core.nautical.route.list.RouteListPresenter;
import com.core.nautical.route.summary.RouteSummary;
import com.core.nautical.route.tutorial.RouteTutorial;
import com.core.nautical.route.view.RouteListView;
import com.core.nautical.tour.TourHints;
import com.core.nautical.widget.ClickableTextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Presents a list of routes to the user.
 */
public class RouteListFragment extends HideableFragment implements PriorityListener, RouteListView
{
    /**
     * Used both as the fragment tag and as the back stack entry name in showInContainer.
     */
    public static final String TAG = RouteListFragment.class.getCanonicalName();

    /**
     * These fields are package-private so that RouteListFragment_MembersInjector, which is in the
     * same package, can assign them.
     */
    RouteListPresenter presenter;

    Record firebaseConfig;

    NauticalPreferences preferences;

    LoginController loginManager;

    CloudLimits routeQuota;

    private RecyclerView recyclerView;

    private View newRouteButton;

    private ImageButton finishEditButton;

	private RouteListAdapter adapter;

	private RelativeLayout unsyncedContainer;

	private ClickableTextView unsyncedText;

	/**
	 * True from onViewCreated until the next onStart, so that start does not load the routes a
	 * second time.
	 */
	private boolean syncPending;

	/**
	 * Kept so that onDestroyView can dispose the click stream tied to the destroyed view's button.
	 */
	private io.reactivex.disposables.Disposable newRouteSubscription;

	/**
	 * Leaves edit mode: it hides this button, enables the new-route button again and lets the
	 * adapter finish editing.
	 */
	private View.OnClickListener finishEditClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finishEditButton.setVisibility(View.GONE);
			newRouteButton.setEnabled(true);
			adapter.finishEditMode();
		}
	};

    @Override
    public void showRoutes(List<RouteSummary> routeList) {
        // The adapter is set on the list on every call, after its routes are replaced, and the
        // swipe hint follows.
        adapter.setRoutes(routeList);
        recyclerView.setAdapter(adapter);
        showSwipeTutorial();
    }

    @Override
    public void showRoute(RouteSummary routeSummary, int position) {
        // position is not used, and the route opens with NEW_MODE_KEY set to false.
        openRoute(routeSummary.getUuid(), false);
    }

    private void showSwipeTutorial() {
        TourHints.showSwipeHint(recyclerView, "deleteRouteTour1", "com.core.nautical.tutorial.tours.swipeDeleteRoutesShowCountPrefKey");
    }

    @Override
	public void handleBack() {
        // Shows the maximum-routes toast with the quota's current limit.
        String message = getString(R.string.gpx_error_max_routes, String.valueOf(routeQuota.getRouteCountLimit()));
        PlotterToast.showToastMessage(getContext(), message, R.drawable.gpx_import_failed);
	}

    @Override
    public void showMessage(String uuid) {
        // Opens the route in new mode after the tutorial check.
        showNewRouteTutorial();
        openRoute(uuid, true);
    }

    private void showNewRouteTutorial() {
        // Returns early when the tracker's check is true. Otherwise the tutorial is shown and the
        // key is recorded for later checks.
        if (app.storage.RecencyTracker.check(0, "newRouteTour1")) {
            return;
        }
        RouteTutorial.showRouteTutorial(getFragmentManager());
        app.storage.RecencyTracker.record("newRouteTour1");
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.route_list, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.listView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);

        newRouteButton = view.findViewById(R.id.route_list_new_route);

        finishEditButton = (ImageButton) view.findViewById(R.id.edit_finish_button);
        finishEditButton.setOnClickListener(finishEditClickListener);
        finishEditButton.setVisibility(View.GONE);

		unsyncedContainer = (RelativeLayout) view.findViewById(R.id.route_list_user_not_synced);
		unsyncedText = (ClickableTextView) view.findViewById(R.id.user_not_synced_text);

        view.findViewById(R.id.hide_menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popToMapFragment();
            }
        });

		return view;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast throws ClassCastException unless the host is a MapActivity. inject fills
        // presenter, loginManager, routeQuota and the other injected fields, so it must run before
        // any of them is used below.
        MapActivity activity = (MapActivity) getActivity();
        activity.getRouteProvider().inject(this);

        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // quick double tap registers only one route.
        newRouteSubscription = com.jakewharton.rxbinding2.view.RxView.clicks(newRouteButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // Ignores clicks that arrive after the fragment has left its activity or
                    // before the adapter exists.
                    if (getActivity() == null || adapter == null) {
                        return;
                    }
					// Example: with a limit of 20, a getLastPosition of 20 or more sends overLimit
					// as true to the presenter.
					boolean overLimit = adapter.getLastPosition() >= routeQuota.getRouteCountLimit();
					presenter.registerRoute(overLimit);
                }
            });

        presenter.setView(this);
        presenter.loadRoutes(loginManager.isLoggedIn());
        syncPending = true;

		adapter = new RouteListAdapter(new RouteListAdapter.OnRouteActionListener() {
			@Override
			public void onRouteClick(RouteSummary summary, int position) {
				presenter.displayRoute(summary, position);
			}

			@Override
			public void onRouteDelete(RouteSummary summary, int position) {
				// A delete passes the route's uuid and the current time in epoch milliseconds.
				presenter.deleteRoute(summary.getUuid(), System.currentTimeMillis());
			}
		});
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with removePriorityListener in onStop, so login events reach the fragment only
		// while it is started.
		loginManager.addPriorityListener(this);

		// The first start after onViewCreated skips this, as the routes were just loaded there
		if (!loginManager.isLoggedIn() && !syncPending) {
			// Reached only when logged out, so false is always passed here.
			presenter.loadRoutes(loginManager.isLoggedIn());
		}

		syncPending = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		loginManager.removePriorityListener(this);
		presenter.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		presenter.onDestroy();
		// Null when the view is destroyed before onViewCreated has run.
		if (newRouteSubscription != null) {
			newRouteSubscription.dispose();
		}
	}

	private void openRoute(String uuid, boolean keepPendingRoute) {
		RouteDetailFragment routeDetailFragment = new RouteDetailFragment();

		Bundle bundle = new Bundle();
        // The route id is passed under this key, and NEW_MODE_KEY carries keepPendingRoute.
        bundle.putString("com.core.nautical.route.firebase.model.INauticalRoute.id", uuid);
        bundle.putBoolean(RouteDetailFragment.NEW_MODE_KEY, keepPendingRoute);
        routeDetailFragment.setArguments(bundle);
        routeDetailFragment.show(getActivity(), R.id.launcher_fragment_container);
	}

    public void showInContainer(FragmentActivity activity, int container) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager()
                .beginTransaction();
        // Replaces whatever the container holds and adds the change to the back stack, so Back
        // returns to the previous fragment.
        fragmentTransaction.replace(container, this, RouteListFragment.TAG);
        fragmentTransaction.addToBackStack(RouteListFragment.TAG);
        fragmentTransaction.commit();
    }

    @Override
	public int getPriority()
	{
		// Fixed priority reported to the LoginController for this listener.
		return 1;
	}

	@Override
	public void showError(Throwable e) {
		// A too-many-routes error shows the route limit; any other error shows the generic
		// message.
		boolean tooMany = TooManyRoutesException.isTooManyRoutes(e);
		String message = tooMany
			? getString(R.string.gpx_error_max_routes, String.valueOf(routeQuota.getRouteCountLimit()))
			: getString(R.string.generic_error);
		PlotterToast.showToastMessage(getContext(), message, R.drawable.gpx_import_failed);
	}

	public void reload() {
		reattach();
	}

	@Override
	public void setBusy(boolean busy) {
		// The busy value is ignored, and each call reloads through reattach.
		reload();
	}

	@Override
	public void hideProgress() {

	}
}
