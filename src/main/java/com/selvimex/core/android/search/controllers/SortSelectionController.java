/*
 * Builds the sort-option toggle group, restores the checked button from saved state and broadcasts
 * the chosen sort type locally. On resume it listens for the active search type broadcast and
 * hands one CountdownRunnable, set up with a count of 2, to the settings connection and the
 * location client. That countdown runs refreshRunnable, which reads whether ratings are enabled
 * and location is available, then hides or shows the rating button and enables or disables the
 * proximity button. On pause the countdown is withdrawn from both helpers before they are unbound.
 * Picking a toggle calls the SortListener's onReset before broadcasting the sort type.
 */
package com.selvimex.core.android.search.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.controller.InflatedViewController;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.location.LocationServiceClient;
import com.selvimex.core.android.search.adapter.SortTypeExtras;
import com.selvimex.core.android.search.adapter.SortTypeExtras.SortType;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult.DisplayType;
import com.selvimex.core.android.util.CountdownRunnable;
import com.selvimex.core.android.widget.CustomToggleButton;
import com.selvimex.core.android.widget.ToggleGroupTableLayout;

public class SortSelectionController extends InflatedViewController {
	
	private SortListener listener;
	private ToggleGroupTableLayout toggleGroup;
	
	/*
	 * Members responsible of resolving search result info
	 */
	private CoreSearchResult.DisplayType displayType;
	/**
	 * Both flags start false, so the proximity button stays disabled and the rating button hidden
	 * until refreshRunnable has run once.
	 */
	private boolean locationEnabled = false;
	private boolean ratingsEnabled = false;
	protected LocationServiceClient locationHelper;
	protected EmmaConnection emmaHelper;
	protected CountdownRunnable scheduler;
	
	private CustomToggleButton ratingButton;
	
	/**
	 * Default when nothing was saved and setSortType was not called; onCreate passes it straight
	 * to setCheckedToggleButton, and a saved value overrides anything setSortType stored earlier.
	 */
	private int checkedId = -666;

	public SortSelectionController(Context context, SortListener listener) {
		super(context);
		setListener(listener);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState){
		// No view is returned here; onCreate builds it with inflateView and later lookups go
		// through mView.
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateView(R.layout.sorting_selection_controller_menu_layout);
		
		if(savedInstanceState != null){
			checkedId = savedInstanceState.getInt("com.selvimex.core.android.search.fragment.SORT_SELECTION_KEY", -666);
		}
		
		toggleGroup = (ToggleGroupTableLayout) mView.findViewById(R.id.sort_type_toggle_group);
		// The stored selection is applied before checkedListener is attached below, so restoring
		// it neither calls onReset nor sends a sort broadcast.
		toggleGroup.setCheckedToggleButton(checkedId);
		
		ratingButton = (CustomToggleButton) mView.findViewById(R.id.sort_by_rating_button);
		
		setHeaderText((TextView) mView.findViewById(R.id.sort_selection_header), R.string.sorting_options_header);
		
		toggleGroup.setOnCheckedChangeListener(checkedListener);
		
		// Created once per onCreate; onResume registers the countdown with them and onPause
		// unbinds them.
		locationHelper = new LocationServiceClient(mContext);
		emmaHelper = new EmmaConnection(mContext);
		scheduler = new CountdownRunnable();
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
		registerSearchTypeReceiver();
		registerListeners();
		// Passes the current field, so the type comparison in refreshSortOptions finds no change
		// and the checked button is kept.
		refreshSortOptions(displayType);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Written under the same key onCreate reads, so a recreated controller re-checks the same
		// button.
		outState.putInt("com.selvimex.core.android.search.fragment.SORT_SELECTION_KEY", toggleGroup.getCheckedToggleButtonId());
	}
	
	@Override
	public void onPause(){
		super.onPause();
		unregisterSearchTypeReceiver();
		// The countdown is detached from both helpers before they unbind, so a late signal cannot
		// start a refresh after pause.
		emmaHelper.cancelRunWhenAvailable(scheduler);
		locationHelper.removeCallback(scheduler);
		locationHelper.unbind();
		emmaHelper.unbindService();
	}
	
	private void registerSearchTypeReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selvimex.core.android.search.controller.SearchTypeSelectorController.ACTIVE_SEARCH_TYPE_SERVICE");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(searchTypeReceiver, filter);
	}
	
	private void unregisterSearchTypeReceiver() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(searchTypeReceiver);
	}
	
	/*
	 * The refresh runs once both the settings document and the location
	 * client are available.
	 */
	private void registerListeners(){
		emmaHelper.runWhenDocumentAvailable(scheduler);
		locationHelper.runWhenConnected(scheduler);
		// The count of 2 matches the two helpers the countdown was handed to above.
		scheduler.setup(refreshRunnable, 2);
	}
	
	public void refreshSortOptions(final DisplayType displayType){
		// A new display type clears the checked button without a broadcast. For example, going
		// from YP to any other type empties the selection, while passing the same type keeps it.
		if(this.displayType != displayType){
			resetToggleGroup();
		}
		this.displayType = displayType;
		
		if (!locationEnabled) {
			disableButton(R.id.sort_by_proximity_button);
		}else{
			enableButton(R.id.sort_by_proximity_button);
		}
		
		// The type is checked again here because callers can pass a new type after ratingsEnabled
		// was computed. With ratingsEnabled true from a YP refresh, a call with any type other
		// than YP or WEBSHOP still hides the rating button.
		if (!ratingsEnabled || (this.displayType != DisplayType.YP && this.displayType != DisplayType.WEBSHOP )) {
			disableRatingSort();
		} else {
			enableRatingSort();
		}
	}
	
	/**
	 * Stores the type only; nothing is reset or refreshed until refreshSortOptions runs.
	 */
	public void setDisplayType(DisplayType displayType) {
		this.displayType = displayType;
	}

	private BroadcastReceiver searchTypeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.selvimex.core.android.search.controller.SearchTypeSelectorController.ACTIVE_SEARCH_TYPE_SERVICE"
					.equals(intent.getAction())) {
				// Only records the type; the buttons change on the next refreshSortOptions call,
				// such as from refreshRunnable or onResume.
				displayType = DisplayType.getDisplayTypeFromIntent(intent);
			}
		}
	};
	
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			// Needs both the settings flag and a YP or WEBSHOP display type. Settings are read
			// here because the countdown runs this only after the settings document is available.
			ratingsEnabled = emmaHelper.getSettings().getAppSettings().isEnableRatingsAndReview() &&
					(displayType == DisplayType.YP || displayType == DisplayType.WEBSHOP);
			locationEnabled = locationHelper.isLocationAvailable();
			refreshSortOptions(displayType);
		}
	};
	
	/**
	 * The rating option is hidden, while the proximity option stays visible and is only disabled.
	 */
	private void disableRatingSort(){
		toggleGroup.setButtonVisible(R.id.sort_by_rating_button, false);
	}
	
	private void enableRatingSort(){
		toggleGroup.setButtonVisible(R.id.sort_by_rating_button, true);
	}
	
	private void disableButton(int id){
		CustomToggleButton button = findButton(id);
		button.setEnabled(false);
	}
	
	private void enableButton(int id){
		CustomToggleButton button = findButton(id);
		button.setEnabled(true);
	}
	
	private CustomToggleButton findButton(int id){
		return (CustomToggleButton) toggleGroup.findViewById(id);
	}
	
	
	private void setHeaderText(TextView header, int resourceId){
		// toUpperCase() without arguments uses the default locale.
		header.setText(mContext.getResources().getString(resourceId).toUpperCase());
	}
	
	public interface SortListener {
		public void onReset();
	}
	
	private void selectSortType(int buttonId) {
		SortType type = sortTypeForButton(buttonId);
		broadcastSortType(type);
	}
	
	/**
	 * Any id that is not one of the three sort buttons maps to SortType.DEFAULT.
	 */
	private SortType sortTypeForButton(int buttonId){
		SortType type = SortType.DEFAULT;
		if(buttonId == R.id.sort_by_aplhabet_button){
			type = SortType.ALPHABETICALLY;
		}else if(buttonId == R.id.sort_by_proximity_button){
			type = SortType.PROXIMITY;
		}else if(buttonId == R.id.sort_by_rating_button){
			type = SortType.RATING;
		}
		return type;
	}
	
	/**
	 * Inverse of sortTypeForButton. DEFAULT and any other type give -1, and type must not be null,
	 * since a switch on a null enum throws NullPointerException.
	 */
	private int buttonForSortType(SortType type){
		switch (type) {
		case ALPHABETICALLY:
			return R.id.sort_by_aplhabet_button;
		case PROXIMITY:
			return R.id.sort_by_proximity_button;
		case RATING:
			return R.id.sort_by_rating_button;
		default:
			return -1;
		}
	}
	
	private void broadcastSortType(SortType type){
		// SortTypeExtras stores the type in this intent, and LocalBroadcastManager delivers it
		// only inside this app process.
		Intent intent = new Intent("com.selvimex.core.android.search.fragment.controllers.SortingFragmentViewController.SortAction");
		SortTypeExtras.putSortType(intent, type);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	public void setSortType(SortType type) {
		// Only records the button id; the toggle group picks it up in onCreate.
		checkedId = buttonForSortType(type);
	}
	
	public void resetToggleGroup() {
		// The listener is detached while clearing, so clearCheck does not call onReset or
		// broadcast a sort type; it is attached again right after.
		toggleGroup.setOnCheckedChangeListener(null);
		toggleGroup.clearCheck();
		toggleGroup.setOnCheckedChangeListener(checkedListener);
	}

	private final ToggleGroupTableLayout.OnCheckedToggleChangeListener checkedListener = new ToggleGroupTableLayout.OnCheckedToggleChangeListener() {
		@Override
		public void onCheckedToggleChanged(
				ToggleGroupTableLayout toggleGroup, int checkedToggleId) {
			// The listener is told to reset before the new sort type is broadcast.
			listener.onReset();
			selectSortType(checkedToggleId);
		}
	};
	
	private void setListener(SortListener listener){
		this.listener = listener;
	}
}
