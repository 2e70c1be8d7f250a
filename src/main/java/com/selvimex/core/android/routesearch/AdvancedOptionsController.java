/*
 * Shows a dialog of transport-type toggles, anchored to the bottom of the screen, for public route
 * searches, and decides when the dialog closes whether to search again. The constructor creates
 * the dialog and a RouteOptionsPrefs store. onResume takes a snapshot of the stored options into
 * storedOptions before it builds the toggle table, so the snapshot is the baseline for that
 * showing. Every dismissal reads the options from the store again and compares them key by key
 * with the snapshot. Any difference replaces the snapshot, sets optionsChanged and tells the
 * parent fragment to search again. buildRouteOptions turns the snapshot into SearchOptions, and
 * resetChanged clears the flag.
 */
package com.selvimex.core.android.routesearch;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.core.res.R;
import com.selvimex.core.android.controller.InflatedViewController;
import com.selvimex.core.android.routeui.selection.RouteOptionsPrefs;
import com.selvimex.core.android.searchapi.hafas.HafasTransportTypeStringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.widget.AdvancedOptionsCutomToggleButton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class AdvancedOptionsController extends InflatedViewController {
	/**
	 * Created once in the constructor and reused for every show; onResume only replaces its
	 * content view.
	 */
	private Dialog dialog;
	private RouteSearchFragment parentController;
    private RouteOptionsPrefs optionsStore;
    /**
     * The option map as it was at the last onResume or the last dismissal that found a change;
     * hasChanged compares against it.
     */
    private HashMap<String, Boolean> storedOptions;
    
    /**
     * Set by a dismissal that found a difference; it stays true until resetChanged is called, even
     * if later dismissals find no change.
     */
    private boolean optionsChanged;
    
	public AdvancedOptionsController(RouteSearchFragment routeSearchFragment) {
		super(routeSearchFragment.getActivity());
		parentController = routeSearchFragment;
		dialog = new Dialog(routeSearchFragment.getActivity(), R.style.slide_in_dialog_theme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Every dismissal, through the check button or any other way the dialog closes, goes
		// through onDismissed.
		dialog.setOnDismissListener(dismissListener);
		
		optionsStore = new RouteOptionsPrefs(mContext);
		storedOptions = new HashMap<String, Boolean>();
		optionsChanged = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // The snapshot is taken before the view is built, so the comparison on dismiss is against
        // the options as they were when the dialog was built.
        loadStoredOptions();
		inflateView(R.layout.public_route_advanced_options_dialog_layout);
		dialog.setContentView(getView());
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window w = dialog.getWindow();
        params.copyFrom(w.getAttributes());
        // Full width, height of its content, pinned to the bottom of the screen. The current
        // window attributes are copied first so the other settings from the theme are kept.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity= Gravity.BOTTOM;
        w.setAttributes(params);
	}
	
	private void loadStoredOptions(){
		storedOptions = optionsStore.getPublicRouteOptions();
	}
	@Override
	public void onPause() {
		super.onPause();
		//First make sure to clear the options if the user chose not to save.
		if(!optionsStore.isPersistPublicRouteOptions()){
			optionsStore.resetPublicRouteOptions();
		}

		// The reset above runs before this dismiss. A dismiss here therefore compares the reset
		// options with the snapshot and can still start a search from onPause.
		if(dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	public void show(){
		dialog.show();
	}
	
	@Override
	public void inflateView(int layoutResourceId) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		TableLayout table = new TableLayout(mContext);
		
		TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		table.setLayoutParams(tableParams);
		table.setStretchAllColumns(true);
		
		TableRow row = createRow();
		// Each toggle gets an icon code, a label looked up from a transport-type name, and the
		// option key that holds its state in the store.
		row.addView(createToggle("B", HafasTransportTypeStringUtils.getStringResourceForTransportType("Buss"), "PUBLIC_ROUTE_OPTION_BUS"));
		row.addView(createToggle("E", HafasTransportTypeStringUtils.getStringResourceForTransportType("Train"), "PUBLIC_ROUTE_OPTION_TRAIN"));
		row.addView(createToggle("I", HafasTransportTypeStringUtils.getStringResourceForTransportType("Tram"), "PUBLIC_ROUTE_OPTION_TRAM"));
		row.addView(createToggle("F", HafasTransportTypeStringUtils.getStringResourceForTransportType("U"), "PUBLIC_ROUTE_OPTION_SUBWAY"));
		
		table.addView(row);
		
		row = createRow();
		row.addView(createToggle("D", HafasTransportTypeStringUtils.getStringResourceForTransportType("Air"), "PUBLIC_ROUTE_OPTION_AIR"));
		row.addView(createToggle("G", HafasTransportTypeStringUtils.getStringResourceForTransportType("Ferry"), "PUBLIC_ROUTE_OPTION_FERRY"));
		row.addView(createToggle("G", HafasTransportTypeStringUtils.getStringResourceForTransportType("Exp.boat"), "PUBLIC_ROUTE_OPTION_EXPRESS_BOAT"));
		row.addView(createToggle("G", HafasTransportTypeStringUtils.getStringResourceForTransportType("Ship"), "PUBLIC_ROUTE_OPTION_SHIP"));
		
		table.addView(row);
		
		ViewGroup view = (ViewGroup)inflater.inflate(
				R.layout.public_route_advanced_options_dialog_layout, null);
		FrameLayout wrapper = (FrameLayout) view.findViewById(R.id.public_route_advanced_options_table_holder);
		wrapper.addView(table);
		
		ImageButton dismissArea = (ImageButton) view.findViewById(R.id.public_route_advoid_options_check_label);
		dismissArea.setOnClickListener(dismissClickListener);
		
		mView = view;
	}

	private TableRow createRow(){
		TableRow row = new TableRow(mContext);
		TableRow.LayoutParams rowParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			
		row.setLayoutParams(rowParams);
		// A weight sum of 4 matches the four toggles added to each row.
		row.setWeightSum(4.0f);
		return row;
	}
	 
		private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				onDismissed();
			}
		};
		
		protected void onDismissed(){
			HashMap<String, Boolean> newOptions = optionsStore.getPublicRouteOptions();
			if(hasChanged(newOptions)){
				optionsChanged = true;
				storeOptions(newOptions);
				// A search starts only when some value differed. A dismissal with no change leaves
				// both the snapshot and the flag as they were.
				parentController.performSearch();
			}
		}
		//Stores the options between each set of dialogs
		private void storeOptions(HashMap<String, Boolean> newOptions){
			storedOptions = newOptions;
		}
		
		/**
		 * Only keys in the newly read map are checked. XOR is true only when the two values
		 * differ: stored true and new false gives true ^ false = true, and the method returns at
		 * the first such key.
		 */
		private boolean hasChanged(HashMap<String, Boolean> newOptions){
			Set<String> newKeys = newOptions.keySet();	
			
			Iterator<String> iter = newKeys.iterator();
			
			while(iter.hasNext()){
				String key = iter.next();
				boolean newValue = newOptions.get(key);
				boolean storedValue = storedOptions.get(key);
				if(newValue ^ storedValue){
					DebugLog.logDebug("CORE_ADVANCED_PUBLIC_ROUTE_CONTROLLER", "Changed public route Option: "+key+"\nstored: "+storedOptions.get(key)+"\nupdated: "+newOptions.get(key));
					return true;
				}
			}
			return false;
		}
		
		private View.OnClickListener dismissClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		public boolean isOptionsChanged(){
			return optionsChanged;
		}
		
		public void resetChanged(){
			optionsChanged = false;
		}
		private AdvancedOptionsCutomToggleButton createToggle(String iconCode, int textStringId, String optionKey){
			String optionName = mContext.getString(textStringId);
			return new AdvancedOptionsCutomToggleButton(mContext, iconCode, optionName, optionKey);
		}

		public SearchOptions buildRouteOptions(){
			// Built from the snapshot, not read again from the store, so it reflects the options
			// as of the last resume or the last dismissal that found a change.
			return SearchOptions.create(storedOptions);
		}
}
