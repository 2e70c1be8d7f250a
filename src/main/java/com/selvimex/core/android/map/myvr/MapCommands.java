package com.selvimex.core.android.map.myvr;

import android.location.Location;

import com.selvimex.core.android.map.myvr.model.Icon;
import com.selvimex.core.android.searchapi.generic.model.StreetViewDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class for generating Map commands.
 *
 */
public class MapCommands {
	
	/**
	 * Generates a string containing a JSON command encoded as a string that signals MyVR to load an icon pin according to the parameters.
	 *
	 * @param streetViewDetails StreetViewDetails DTO with the necessary info.
	 * @return the encoded JSON string.
	 */
    public static String poiIconJson(StreetViewDetails streetViewDetails) {
		// The single icon goes out as a one-element "addIcons" list. It is wrapped through
		// wrapInExecuteOnLayer, so the result is {"executeOnLayer":{"query":{"addIcons":[icon]}}}
		// with no "id".
		Icon markerIcon = new Icon();
		markerIcon.setId(streetViewDetails.getId());
		markerIcon.setGroup(streetViewDetails.getPoiGroup());
		// getPoiLocation() must not return null here, or a NullPointerException is thrown before
		// any JSON is built.
		markerIcon.setLatitude(streetViewDetails.getPoiLocation().getLatitude());
		markerIcon.setLongitude(streetViewDetails.getPoiLocation().getLongitude());
		
		List<Icon> icons = new ArrayList<Icon>();
		icons.add(markerIcon);

		Map<String, Object> addIcon = new HashMap<String, Object>();
		addIcon.put("addIcons", icons);
		Map<String, Object> wrapInExecuteOnLayer = MyvrUtilities.wrapInExecuteOnLayer(addIcon);
		return MyvrUtilities.toJson(wrapInExecuteOnLayer);
    }
    
    /**
     * Generates a string containing a JSON command encoded as a string that signals MyVR to load a image on screen.
     * 
     * @param streetViewDetails StreetViewDetails DTO with the necessary info.
     * @return the encoded JSON string.
     */
    public static String streetViewImageJson(StreetViewDetails streetViewDetails) {
    	// This builds the same executeOnLayer → query nesting by hand instead of using
    	// wrapInExecuteOnLayer, so it also carries no "id". The heading is sent under "yaw", and
    	// "animate" is always true.
    	Map<String,Object> imageParams = new HashMap<String, Object>();
    	imageParams.put("url", streetViewDetails.getUrlPath());
    	imageParams.put("latitude", streetViewDetails.getLatitude());
    	imageParams.put("longitude", streetViewDetails.getLongitude());
    	imageParams.put("yaw", streetViewDetails.getHeading());
    	imageParams.put("animate", true);
    	
    	Map<String,Object> setImage = new HashMap<String, Object>();
    	setImage.put("setImage", imageParams);
    	
    	Map<String,Object> imageWrapper = new HashMap<String, Object>();
    	imageWrapper.put("query", setImage);

    	Map<String,Object> executeOnLayer = new HashMap<String, Object>();
    	executeOnLayer.put("executeOnLayer", imageWrapper);
    	
    	return MyvrUtilities.toJson(executeOnLayer);
    }
    
    /**
	 * Generates a string containing a JSON command encoded as a string that signals MyVR to load an icon pin according to the parameters.
	 *
	 * @param location Location object with the necessary info.
	 * @return the encoded JSON string.
	 */
    public static String streetViewEyeJson(Location location) {
		// Same shape as poiIconJson, but the id and group are fixed. Every call produces an icon
		// that differs only by position.
		Icon markerIcon = new Icon();
		markerIcon.setId(16186);
		markerIcon.setGroup("streetViewEye");
		markerIcon.setLatitude(location.getLatitude());
		markerIcon.setLongitude(location.getLongitude());
		
		List<Icon> icons = new ArrayList<Icon>();
		icons.add(markerIcon);

		Map<String, Object> addIcon = new HashMap<String, Object>();
		addIcon.put("addIcons", icons);
		Map<String, Object> wrapInExecuteOnLayer = MyvrUtilities.wrapInExecuteOnLayer(addIcon);
		return MyvrUtilities.toJson(wrapInExecuteOnLayer);
    }
    
    
}
