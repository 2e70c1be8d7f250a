/*
 * Shows the stored plotter traces as a swipeable list and lets the user open a trace, delete one,
 * or start and stop plotting. Views are bound and the adapter built in onCreateView. Dependencies
 * are injected in onViewCreated, which then attaches the fragment to the presenter, requests the
 * list and registers for preference changes; presenter, preferences and loginManager are null
 * before that point. The presenter calls back through showPlotters and showDetail, and the adapter
 * through onPlotterOpen and onPlotterRemove. onStart and onStop add and remove the login listener,
 * and onStop also stops the data observation.
 */
package com.core.nautical.plotter.list.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.account.CloudLimits;
import com.core.nautical.firebase.Payload;
import com.core.nautical.firebase.Record;
import com.core.nautical.fragment.HideableFragment;
import com.core.nautical.login.LoginController;
import com.core.nautical.login.PriorityListener;
import com.core.nautical.plotter.PlotterToast;
import com.core.nautical.plotter.PreferenceChangeListener;
import com.core.nautical.plotter.StopPlotterDialog;
import com.core.nautical.plotter.detail.view.PlotterDetailFragment;
import com.core.nautical.plotter.list.model.PlotterTraceItem;
import com.core.nautical.plotter.list.presenter.PlotterListPresenter;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.widget.ClickableTextView;
import com.selvimex.core.android.activity.BaseFragmentActivity;

import java.util.List;

public class PlotterListFragment extends HideableFragment implements PriorityListener
		, PreferenceChangeListener.PlotterEnableCallback, PlotterListAdapter.OnPlotterActionListener, PlotterListView {

	/**
	 * The class's fully qualified name, reused as the fragment tag and the back stack entry name
	 * in show.
	 */
	public static final String CLASS_NAME = PlotterListFragment.class.getName();
	public static final String FRAGMENT_TAG = CLASS_NAME;
	/**
	 * Package-private fields assigned by PlotterListFragmentMembersInjector, which reaches them
	 * from the same package.
	 */
	PlotterListPresenter presenter;
	NauticalPreferences preferences;
	Record firebaseHelper;
	Payload firebaseTracker;
	LoginController loginManager;
	CloudLimits plotterLimitManager;

	@BindView(R.id.plotter_list) RecyclerView mPlotterList;
	@BindView(R.id.hide_menu_button) ImageButton mCloseMenuButton;
	@BindView(R.id.plotter_list_start_new_btn) ClickableTextView mStartNewPlotterBtn;

	@BindView(R.id.plotter_list_user_not_synced) RelativeLayout mUserNotSynced;
	@BindView(R.id.user_not_synced_text) TextView mUserNotSyncedText;
	@BindView(R.id.plotter_list_buy_sub_prompt) TextView mBuySubPrompt;


	private Unbinder unbinder;
	private PlotterListAdapter adapter;
	private PreferenceChangeListener plotterCallback;

	/**
	 * Replaces whatever is in the container with a new list fragment and records the transaction
	 * on the back stack under FRAGMENT_TAG, so going back restores the previous content. The four
	 * animations cover enter, exit, pop enter and pop exit.
	 */
	public static void show(BaseFragmentActivity activity, int containerId) {
		PlotterListFragment fragment = new PlotterListFragment();
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(
				R.anim.fade_in, R.anim.fade_out,
				R.anim.fade_in, R.anim.fade_out);
		transaction.replace(containerId, fragment, FRAGMENT_TAG);
		transaction.addToBackStack(FRAGMENT_TAG);
		transaction.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//initialize the listener once for all the plotter callbacks
		plotterCallback = new PreferenceChangeListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.plotter_list, container, false);
		unbinder = ButterKnife.bind(this, root);

		// The adapter reports row actions to this fragment, which forwards them to the presenter.
		adapter = new PlotterListAdapter(this);
		mPlotterList.setLayoutManager(new LinearLayoutManager(getContext()));
		// Declares that item changes do not alter the RecyclerView's own size, so it can skip a
		// full relayout on insertions and removals.
		mPlotterList.setHasFixedSize(true);
		mPlotterList.setAdapter(adapter);

		DividerItemDecoration dividerItemDecoration
				= new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
		dividerItemDecoration
				.setDrawable(ResourcesCompat.getDrawable(getResources()
						, R.drawable.plotter_divider
						, getActivity().getTheme()));
		mPlotterList.addItemDecoration(dividerItemDecoration);

		mCloseMenuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popToMapFragment();
			}
		});

		return root;
	}

	/**
	 * Runs from onViewCreated after injection, because both the label and the click handler read
	 * preferences.
	 */
	private void setupStartButton() {
		updateStartButtonText();

		mStartNewPlotterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While plotting is on, the button asks for confirmation and only switches
				// plotting off once confirmed. The label is not changed here;
				// onPlotterEnabledChanged refreshes it.
				if (preferences.isPlotterEnabled()) {
					//show dialog
					StopPlotterDialog.showStopDialog(getContext(), new StopPlotterDialog.StopConfirmationCallback() {
						@Override
						public void onStopConfirmed() {
							preferences.setPlotterEnabled(false);
						}
					});
				} else {
					if (adapter == null)
						return;

					// The count is the adapter's current row count, including local swipe
					// removals. With a limit of 5, four rows let plotting start, while five rows
					// show the error toast naming 5.
					if (adapter.getItemCount() >= plotterLimitManager.getPlotterCountLimit()) {
						String msg = getString(R.string.gpx_error_max_plotters,
								String.valueOf(plotterLimitManager.getPlotterCountLimit()));
						PlotterToast.showToastMessage(getContext(), msg, R.drawable.gpx_import_failed);
					} else {
						// Turning plotting on also closes the list and returns to the map.
						preferences.setPlotterEnabled(true);
						popToMapFragment();
					}
				}
			}
		});
	}

	/**
	 * The label is read from the preference each time: stop text while plotting is on, start text
	 * otherwise.
	 */
	private void updateStartButtonText() {
		int text = preferences.isPlotterEnabled() ? R.string.trace_plotter_stop
				: R.string.trace_plotter_start;
		mStartNewPlotterBtn.setText(text);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// Runs on every view creation, so a recreated view has its fields reassigned from the
		// providers before the presenter is attached again.
		NauticalCoreApplication.getInstance().getPlotterComponent().injectListFragment(this);
		presenter.attachView(this);

		// The presenter loads only when a subscription is bought; otherwise a new view keeps its
		// adapter's empty list.
		presenter.loadPlotters(preferences.isSubscriptionBought(), loginManager.isLoggedIn());
		setupStartButton();
		//register callback
		preferences.registerPreferenceChangeListener(plotterCallback);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// unbinder is set in onCreateView and preferences only once injection has run, so each is
		// checked before use.
		if (unbinder != null)
			unbinder.unbind();
		
		if (preferences != null)
			preferences.unregisterPreferenceChangeListener(plotterCallback);
	}

	@Override
	public void showPlotters(List<PlotterTraceItem> plotters) {
		// The adapter keeps this same list instance and removes entries from it on swipe.
		adapter.setPlotters(plotters);
	}

	@Override
	public void showDetail(String plotterId) {
		// Phone layouts place the detail in the launcher container and tablet layouts in the
		// full-screen container. This fragment is passed along to the detail screen.
		PlotterDetailFragment.show((BaseFragmentActivity) getActivity(), !isTabletLayout() ?
				  	R.id.launcher_fragment_container
				  	: R.id.ais_fullscreen, plotterId, this);
	}
	
	@Override
	public void onPlotterOpen(String plotterId) {
		presenter.showPlotter(plotterId);
	}

	/**
	 * By the time this runs the adapter has already removed the row; the presenter only asks the
	 * loader to delete it and logs the result.
	 */
	@Override
	public void onPlotterRemove(String plotterId) {
		//remove plotter !!!
		presenter.deletePlotter(plotterId);
	}

	@Override
	public void onPlotterEnabledChanged(boolean newVal) {
		updateStartButtonText();
	}

	public void handleBack() {
		reattach();
	}

	@Override
	public void onStart() {
		super.onStart();
		loginManager.addPriorityListener(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden)
			if (!loginManager.isLoggedIn()) {
				presenter.loadPlotters(preferences.isSubscriptionBought(), loginManager.isLoggedIn());
			}
	}

	@Override
	public void onStop() {
		super.onStop();
		loginManager.removePriorityListener(this);
		// Each stop ends the plotter observation through the presenter, after the login listener
		// is removed.
		presenter.unregisterDataListener();
	}

	@Override
	public void setBusy(boolean busy) {
		handleBack();
	}

	@Override
	public int getPriority() {
		return 1;
	}
}
