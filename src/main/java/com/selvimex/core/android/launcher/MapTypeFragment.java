/*
 * Shows a map type picker and a bicycle layer switch, and broadcasts the user's choices to the
 * map. onCreate registers a LauncherMenuFragment controller with the maptype_fragment layout and
 * opens an EmmaConnection and MapPreferences. onResume queues updateVisibilityTask until the
 * settings document is ready. It then checks the button for MapFragment's current type and sets
 * the switch from stored preferences, and only after that attaches the listeners. Any change to
 * either control sends a local broadcast with the type code and the bicycle flag. onPause cancels
 * the queued task and unbinds the connection.
 */
package com.selvimex.core.android.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.controller.ControllerFragment;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.map.MapActivity;
import com.selvimex.core.android.map.MapFragment;
import com.selvimex.core.android.map.MapPreferences;
import com.selvimex.core.android.map.myvr.MapIntentExtras;
import com.selvimex.core.android.widget.ToggleGroupTableLayout;

public class MapTypeFragment extends ControllerFragment {
	private ToggleGroupTableLayout mapTypeToggleGroup;
	private SwitchCompat bicycleModeSwitch;
	private EmmaConnection emmaTracker;
	private MapPreferences mapSettingsHelper;
	private ToggleGroupTableLayout.OnCheckedToggleChangeListener toggleListener = new ToggleGroupTableLayout.OnCheckedToggleChangeListener() {
		
		@Override
		public void onCheckedToggleChanged(
				ToggleGroupTableLayout group,
				int checkedResourceId) {
			notifyMapTypeChanged(checkedResourceId);
		}
	};
	
	/**
	 * Replaces whatever is in the sliding menu launcher container with a new instance tagged
	 * MAP_TYPE_FRAGMENT. commit() is asynchronous, so the returned fragment has not yet run
	 * onCreate or onCreateView when this returns.
	 */
	public static final MapTypeFragment showIn(BaseFragmentActivity baseActivity) {
        MapTypeFragment newFragment = new MapTypeFragment();

        FragmentTransaction ft = baseActivity.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.sliding_menu_behind_layout_launcher_container, newFragment, "MAP_TYPE_FRAGMENT");

        ft.commit();
        
        return newFragment;
    }
	
	/**
	 * Runs once the settings document is available. It only ever makes views VISIBLE, so a map
	 * type that settings do not enable keeps whatever visibility the layout gives it. Each type
	 * has a button and a text label, and both are shown together.
	 */
	private Runnable updateVisibilityTask = new Runnable() {
		
		@Override
		public void run() {
			if(emmaTracker.getSettings().getAppSettings().getMapTypeSettings().getNormalMaps().isEnabled()) {
				View normalMapButton = mapTypeToggleGroup.findViewById(R.id.normal_map_toggle_button);
				normalMapButton.setVisibility(View.VISIBLE);
				View normalMapText = mapTypeToggleGroup.findViewById(R.id.normal_map_toggle_text);
				normalMapText.setVisibility(View.VISIBLE);
			}
			
			if(emmaTracker.getSettings().getAppSettings().getMapTypeSettings().getHybridMaps().isEnabled()) {
				View hybridMapButton = mapTypeToggleGroup.findViewById(R.id.hybrid_map_toggle_button);
				hybridMapButton.setVisibility(View.VISIBLE);
				View hybridMapText = mapTypeToggleGroup.findViewById(R.id.hybrid_map_toggle_text);
				hybridMapText.setVisibility(View.VISIBLE);
			}
			
			if(emmaTracker.getSettings().getAppSettings().getMapTypeSettings().getAerialMaps().isEnabled()) {
				View flyFotoMapButton = mapTypeToggleGroup.findViewById(R.id.flyfoto_map_toggle_button);
				flyFotoMapButton.setVisibility(View.VISIBLE);
				View flyFotoMapText = mapTypeToggleGroup.findViewById(R.id.flyfoto_map_toggle_text);
				flyFotoMapText.setVisibility(View.VISIBLE);
			}
			
			if(emmaTracker.getSettings().getAppSettings().getMapTypeSettings().getNauticalMaps().isEnabled()) {
				View seaMapButton = mapTypeToggleGroup.findViewById(R.id.sea_map_toggle_button);
                seaMapButton.setVisibility(View.VISIBLE);
                View seaMapText = mapTypeToggleGroup.findViewById(R.id.sea_map_toggle_text);
                seaMapText.setVisibility(View.VISIBLE);
			}
			
			if(emmaTracker.getSettings().getAppSettings().getMapTypeSettings().isEnableBicycleMapLayer()) {
			    // The bicycle group sits outside the toggle group, so it is looked up from the
			    // fragment's root view.
			    LinearLayout bicycleGroup = (LinearLayout) getView().findViewById(R.id.bicycle_map_mode_group);
	            bicycleGroup.setVisibility(View.VISIBLE);
			}
		}
	};
	
	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		TextView headerText = (TextView) view.findViewById(R.id.launcher_header_text);
		headerText.setText(R.string.map_type);
		
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MapActivity mapActivity = (MapActivity) getActivity();
		addController(new LauncherMenuFragment(mapActivity, R.layout.maptype_fragment));
		super.onCreate(savedInstanceState);
		
		// Created in onCreate but unbound in each onPause, so a fragment resumed after a pause
		// keeps using this same instance.
		emmaTracker = new EmmaConnection(getActivity());
        mapSettingsHelper = new MapPreferences(getActivity());
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Queued again on every resume; the matching cancel is in onPause.
	    emmaTracker.runWhenDocumentAvailable(updateVisibilityTask);
	    
	    // Must run before setupBicycleSwitch, because the switch listener reads
	    // mapTypeToggleGroup. The first time a view is set up, both controls are synced before
	    // their listeners exist, so that sync sends no broadcast.
	    setupToggleGroup();
	    setupBicycleSwitch();
	}
	
	@Override
	public void onPause() {
	    super.onPause();
        // Cancels the task so that a settings document arriving while paused does not touch the
        // views; the next onResume queues it again.
        emmaTracker.cancelRunWhenAvailable(updateVisibilityTask);
        emmaTracker.unbindService();
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        mapSettingsHelper = null;
    }
	    
    private void setupBicycleSwitch() {
        bicycleModeSwitch = (SwitchCompat) getView().findViewById(R.id.bicycle_map_mode_switch);
        // sync bicycle switch
        syncBicycleSwitch();
        
        // A switch change rebroadcasts the currently checked map type together with the new switch
        // state.
        bicycleModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(
                    CompoundButton buttonView,
                    boolean isChecked) {
                
                // notify about the change
                notifyMapTypeChanged(mapTypeToggleGroup.getCheckedToggleButtonId());
            }
        });
    }
	
	private void setupToggleGroup() {
	    // Looked up again on every resume, so a recreated view gets its own reference.
	    mapTypeToggleGroup = (ToggleGroupTableLayout) getView().findViewById(R.id.map_type_toggle_group);
        
        // sync the initial map type
        selectCurrentMapType();
        
        mapTypeToggleGroup.setOnCheckedChangeListener(toggleListener);
	}
	
	/**
	 * Called both by the toggle group and by the switch, so each broadcast carries the full state.
	 * For example, with the hybrid button checked and the switch on, the extras carry type 3 and
	 * bicycle true. bicycleModeSwitch must already be assigned, which setupBicycleSwitch does on
	 * resume.
	 */
	private void notifyMapTypeChanged(int checkedMapTypeResId) {
	    Intent mapStateChanged = new Intent("com.selvimex.core.android.launcher.MapTypeChangedBroadcast");
	    MapIntentExtras.putMapState(mapStateChanged, mapTypeForButtonId(checkedMapTypeResId), bicycleModeSwitch.isChecked());
	    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(mapStateChanged);
	}
	
	// map type codes: 0 normal, 1 aerial, 2 nautical, 3 hybrid
	private int mapTypeForButtonId(int mapTypeButtonResId) {
	    // This is the inverse of the switch in selectCurrentMapType. Any id other than the four
	    // buttons yields -1, and that value is broadcast as it is.
	    if(mapTypeButtonResId == R.id.normal_map_toggle_button) {
	        return 0;
	    } else if(mapTypeButtonResId == R.id.hybrid_map_toggle_button) {
	        return 3;
	    } else if(mapTypeButtonResId == R.id.flyfoto_map_toggle_button) {
	        return 1;
	    } else if(mapTypeButtonResId == R.id.sea_map_toggle_button) {
	        return 2;
	    } else {
	        return -1;
	    }
	}
	
	private void syncBicycleSwitch() {
	    // Reads the stored bicycle layer flag from MapPreferences, so the switch starts from the
	    // saved value rather than the layout default.
	    bicycleModeSwitch.setChecked(mapSettingsHelper.isBicycleLayerEnabled());
	}
    
    private void selectCurrentMapType() {
        // The current map type comes from the live MapFragment found through the fragment manager.
        // If no MapFragment is present, this call is not guarded.
        MapFragment mapController = MapFragment.find(getFragmentManager());
        int mapType = mapController.getMapType();

        switch (mapType) {
            case 0:
                mapTypeToggleGroup.setCheckedToggleButton(R.id.normal_map_toggle_button);
                break;

            case 1:
                mapTypeToggleGroup.setCheckedToggleButton(R.id.flyfoto_map_toggle_button);
                break;
            case 2:
                mapTypeToggleGroup.setCheckedToggleButton(R.id.sea_map_toggle_button);
                break;
            case 3:
                mapTypeToggleGroup.setCheckedToggleButton(R.id.hybrid_map_toggle_button);
                break;

            default:
                // Error is not an Exception, so a catch (Exception) around this code does not stop
                // it. Any map type outside 0 to 3 ends here.
                throw new Error("MapFragment returned an invalid map type. type was: " + mapType);
        }
    }
}
