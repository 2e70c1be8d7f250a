/*
 * Drives the advanced options panel of the route search: three avoidance switches, a
 * quickest/shortest toggle, and add-stop, OK and share actions. onCreate inflates the layout and
 * wires every control, so the getters, selectAllOptions and setDismissListener need onCreate to
 * have run first. Any switch flip, toggle change, add-stop tap or clearViaLocation call sets
 * routeChanged, which stays set until resetChanged. The parent reads it through isRouteChanged. OK
 * closes the panel through the parent and then starts a search.
 */
package com.selvimex.core.android.routesearch;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;

import com.core.res.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.controller.InflatedViewController;
import com.selvimex.core.android.helpers.animation.AnimationFactory;
import com.selvimex.core.android.widget.ToggleGroupTableLayout;

public class RouteOptionsLayoutController extends InflatedViewController {
	private RouteSearchFragment parentController;
	
	//Inflated XMl controls.
	private SwitchCompat mainRoadSwitch;
	private SwitchCompat ferriesSwitch;
	private SwitchCompat tollwaySwitch;
	
	private View addStopButton;
	private View okButton;
	private View shareRouteView;
	
	private ViewGroup contentArea;
	
	private ToggleGroupTableLayout routeToggleGroup;
	
	/**
	 * Starts false and becomes true only through the listeners and clearViaLocation below.
	 */
	private boolean routeChanged;
	public RouteOptionsLayoutController(RouteSearchFragment controller) {
		super(controller.getActivity());
		parentController = controller;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return null;
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		inflateView(R.layout.advanced_route_layout);
		contentArea = (ViewGroup) mView.findViewById(R.id.advanced_options_content_area);
		routeToggleGroup = (ToggleGroupTableLayout) mView.findViewById(R.id.route_quickest_shortest_toggle_group);
		// Quickest is checked before the listener is attached, so this initial selection does not
		// set routeChanged.
		routeToggleGroup.setCheckedToggleButton(R.id.route_quickest_path_button);
		routeToggleGroup.setOnCheckedChangeListener(toggleChangeListener);
		
		addStopButton = mView.findViewById(R.id.add_stop_on_route_button);
		addStopButton.setOnClickListener(addStopListener);
		
		okButton = mView.findViewById(R.id.advanced_options_ok_button);
		okButton.setOnClickListener(okListener);
		
		mainRoadSwitch = (SwitchCompat)mView.findViewById(R.id.main_road_button);
		// All three switches share one listener, so any flip marks the route as changed, including
		// a flip back to the earlier state.
		mainRoadSwitch.setOnCheckedChangeListener(switchChangeListener);
		
		ferriesSwitch = (SwitchCompat)mView.findViewById(R.id.ferries_button);
		ferriesSwitch.setOnCheckedChangeListener(switchChangeListener);
		
		tollwaySwitch = (SwitchCompat)mView.findViewById(R.id.tollway_button);
		tollwaySwitch.setOnCheckedChangeListener(switchChangeListener);
		
		shareRouteView = mView.findViewById(R.id.share_route_text_view);
		shareRouteView.setOnClickListener(shareListener);
	}
	
	public void selectAllOptions(){
		// Checking all three means nothing is avoided. Because the listeners are already attached,
		// any switch that was unchecked also sets routeChanged.
		mainRoadSwitch.setChecked(true);
		ferriesSwitch.setChecked(true);
		tollwaySwitch.setChecked(true);
	}
	
	/**
	 * Set the listener to catch when the menu is to be dismissed
	 */
	public void setDismissListener(View.OnClickListener listener){
		mView.findViewById(R.id.advanced_options_dismiss_area).setOnClickListener(listener);
	}
	public boolean isMainRoadAvoided(){
		return !mainRoadSwitch.isChecked();
	}

	public boolean isFerriesAvoided(){
		return !ferriesSwitch.isChecked();
	}
	
	public boolean isTollwayAvoided(){
		return !tollwaySwitch.isChecked();
	}
	
	public boolean isShortestPathSelected(){
		// True only when the shortest-path button itself is checked; quickest or any other id
		// counts as not shortest.
		return R.id.route_shortest_path_button == routeToggleGroup.getCheckedToggleButtonId(); 
	}
	
	private View.OnClickListener addStopListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The route is marked changed as soon as the stop screen opens, whether or not a stop
			// is then added.
			ViaRouteFragment.newInstance((BaseFragmentActivity)mContext, parentController);
			routeChanged = true;
		}
	};
	
	private View.OnClickListener okListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The panel is toggled closed before the search starts, and the search runs on every
			// OK tap even when routeChanged is false.
			parentController.toggleAdvancedOptions();
			parentController.performSearch();
		}
	};
	
	private View.OnClickListener shareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			parentController.requestCurrentLocationAddress();
		}
	};
	
	private final ToggleGroupTableLayout.OnCheckedToggleChangeListener toggleChangeListener = new ToggleGroupTableLayout.OnCheckedToggleChangeListener() {
		@Override
		public void onCheckedToggleChanged(
				ToggleGroupTableLayout root, int checkedToggleId) {
			
			routeChanged = true;
		}
	};
	
	private final CompoundButton.OnCheckedChangeListener switchChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(android.widget.CompoundButton buttonView,
                boolean isChecked) {
            routeChanged = true;
        }
		
	};
	/**
	 * The via stop itself is kept by the route screen; dropping it changes the route, as opening
	 * the stop screen does.
	 */
	public void clearViaLocation(){
		routeChanged = true;
	}

	public boolean isRouteChanged(){
		return routeChanged;
	}
	
	public void resetChanged(){
		routeChanged = false;
	}
	public void showContent(){
		// The panel slides in over 300 ms. It is made visible right after the animation starts, so
		// it is shown while the animation runs.
		final Animation anim = AnimationFactory.createSlideInAnimation();
		anim.setDuration(300);
		contentArea.startAnimation(anim);
		contentArea.setVisibility(View.VISIBLE);
	}
	
	public void hideContent(){
		final Animation anim = AnimationFactory.createSlideOutAnimation();
		
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation ignore) {}
			@Override public void onAnimationRepeat(Animation ignore) {}
			
			// The panel is hidden only when the animation ends, so the slide-out stays visible
			// until it finishes.
			@Override public void onAnimationEnd(Animation ignore) {
				contentArea.setVisibility(View.GONE);
			}
		});
		contentArea.startAnimation(anim);
	}
}
