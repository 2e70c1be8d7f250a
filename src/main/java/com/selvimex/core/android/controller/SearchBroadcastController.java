package com.selvimex.core.android.controller;

import android.content.Intent;
import android.location.Location;
import android.support.v4.content.LocalBroadcastManager;

import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;

/**
 * Sends local broadcasts that carry a search result id, a zoom flag and the subclass's display
 * type.
 */
public abstract class SearchBroadcastController extends ControllerFragment {

    protected abstract CoreSearchResult.DisplayType getDisplayType();

    protected void configureIntent(Intent intent) {
    }

    /**
     * 
     * @param action         the action that the component should listen to
     * @param searchResultId the searchId
     * @param zoomToBoundingBox will focus the map on the coordinates if true
     * @param waypoint extra coordinates to define where the map 
     * will be focused
     */
    protected void sendBroadcastAction(String action, long searchResultId, boolean zoomToBoundingBox, Location waypoint) {
        Intent intent = new Intent();
        intent.setAction(action);
        SearchParameters.setSearchResultId(intent, searchResultId);
        SearchParameters.setZoomToBoundingBox(intent, zoomToBoundingBox);
        CoreSearchResult.DisplayType.setDisplayTypeOnIntent(intent, getDisplayType());
        // Runs after the standard extras are written, so an override can replace them.
        configureIntent(intent);

        // Place named coordinate on intent
        if (waypoint != null) {
            Waypoint positionWaypoint = new Waypoint(waypoint);
            positionWaypoint.writeWaypointToIntent(intent);
        }

        // getActivity() is the context here, so this must only be called while the fragment is
        // attached.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.sendBroadcast(intent);
    }
    
    protected void sendBlurMapBroadcast(boolean blur) {
        Intent intent = new Intent();
        // These action and extra strings are repeated literally in two other classes. A receiver
        // only matches if all copies stay identical.
        intent.setAction("com.selvimex.core.android.map.BLUR_MAP_BROADCAST_ACTION");
        intent.putExtra("com.selvimex.core.android.map.BLUR_MAP_ACTION", blur);

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.sendBroadcast(intent);
    }
    
}
