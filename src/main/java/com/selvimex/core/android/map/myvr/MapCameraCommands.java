/*
 * Builds JSON commands that move, zoom and rotate the map camera, and commands that query its
 * position or rotation. The instance methods collect coordinates from a structured box, stops or
 * places, which the BoundingBoxBuilder passed to the constructor turns into a DisplayBoundingBox.
 * That box is then serialized into a setDisplayBoundingBox command. The static methods build
 * position and rotation commands directly, through MyvrUtilities.
 */
package com.selvimex.core.android.map.myvr;

import com.selvimex.core.android.map.BoundingBoxBuilder;
import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;
import com.selvimex.core.android.searchapi.getapi.model.StructuredBBox;
import com.selvimex.core.android.searchapi.hafas.model.Place;
import com.selvimex.core.android.searchapi.hafas.model.location.StopLocation;
import com.selvimex.core.android.util.JsonMapperProvider;
import com.selvimex.core.android.util.LocationUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapCameraCommands
{
	private BoundingBoxBuilder projection;
	public MapCameraCommands(BoundingBoxBuilder projection){
		this.projection = projection;
	}
	
	/**
	 * X holds longitudes and Y holds latitudes. The two corners become two-entry lists handed to
	 * the projection.
	 */
	public String structuredBoxCommand(StructuredBBox box){
		List<Double> intermediateLatitudes = new ArrayList<Double>();
		List<Double> intermediateLongitudes = new ArrayList<Double>();
		intermediateLongitudes.add(box.getMinX());
		intermediateLongitudes.add(box.getMaxX());
		intermediateLatitudes.add(box.getMinY());
		intermediateLatitudes.add(box.getMaxY());
		return displayBoundingBoxCommand(projection.buildBox(intermediateLatitudes, intermediateLongitudes),true);
	}

	/**
	 * A stop whose coordinates cannot be parsed or are invalid is skipped. If every stop is
	 * skipped, the projection receives two empty lists.
	 */
	public String stopsBoundsCommand(List<StopLocation> stops){
		ArrayList<Double> intermediateLatitudes = new ArrayList<Double>();
		ArrayList<Double> intermediateLongitudes = new ArrayList<Double>();
		for(StopLocation s : stops){
			try {
				double longitude = Double.parseDouble(s.getLon());
				double latitude = Double.parseDouble(s.getLat());

				if(LocationUtils.isValidCoordinates(longitude, latitude)){
					intermediateLongitudes.add(longitude);
					intermediateLatitudes.add(latitude);
				}
			}
			catch(NumberFormatException e){

			}
		}
		return displayBoundingBoxCommand(projection.buildBox(intermediateLatitudes, intermediateLongitudes),true);
	}
	
	public String placesBoundsCommand(List<Place> places){
		ArrayList<Double> intermediateLatitudes = new ArrayList<Double>();
		ArrayList<Double> intermediateLongitudes = new ArrayList<Double>();
		for(Place s : places){
			try {
				double longitude = Double.parseDouble(s.getLon());
				double latitude = Double.parseDouble(s.getLat());

				if(LocationUtils.isValidCoordinates(longitude, latitude)){
					intermediateLongitudes.add(longitude);
					intermediateLatitudes.add(latitude);
				}
			}
			catch(NumberFormatException e){

			}
		}
		return displayBoundingBoxCommand(projection.buildBox(intermediateLatitudes, intermediateLongitudes),true);
	}

	public static String displayBoundingBoxCommand(DisplayBoundingBox box, boolean shouldAnimate){
		// Animated moves take 1700 ms. Non-animated moves take 0 ms, and the time value is then
		// ignored anyway.
		return displayBoundingBoxCommandWithTime(box, shouldAnimate, shouldAnimate ? 1700 : 0);
	}	

	public static String displayBoundingBoxCommandWithTime(DisplayBoundingBox box, boolean shouldAnimate, int time){
		
		// Builds the executeOnLayer envelope by hand with layer id 1 instead of using
		// MyvrUtilities. Here use-jump-animation is the string "true", whereas
		// setCenterAndLodCommand sends a boolean.
		Map<String,Object> displayBox = new HashMap<String, Object>();
		Map<String,Object> displayBoxTmpl = new HashMap<String, Object>();
		Map<String,Object> tmpl = new HashMap<String, Object>();
		Map<String,Object> boundingBoxProperties = new HashMap<String, Object>();
		displayBox.put("executeOnLayer", displayBoxTmpl);
		displayBoxTmpl.put("id", 1);
		displayBoxTmpl.put("query", tmpl);
		tmpl.put("setDisplayBoundingBox", boundingBoxProperties);
		
		if(shouldAnimate){
			boundingBoxProperties.put("time", time);			
		}
		else{
			boundingBoxProperties.put("time", 0);
		}
		
		boundingBoxProperties.put("use-jump-animation","true");
		
		boundingBoxProperties.put("aabb-min-longitude", box.getMinLongitude());
		boundingBoxProperties.put("aabb-min-latitude", box.getMinLatitude());
		boundingBoxProperties.put("aabb-max-longitude", box.getMaxLongitude());
		boundingBoxProperties.put("aabb-max-latitude", box.getMaxLatitude());
				
		String data = "";
		try
		{
			// JsonGenerationException and JsonMappingException are subclasses of IOException, so
			// they must be caught before it. Every failure is rethrown as a RuntimeException, so
			// the initial empty string is never returned.
			data = JsonMapperProvider.getMapper().writeValueAsString(displayBox);
		} catch (JsonGenerationException e)
		{
			DebugLog.logDebug("CORE_MYVR_MAP_DISPLAY_JSON_BUILDER", e.toString());
			throw new RuntimeException("CORE_MYVR_MAP_DISPLAY_JSON_BUILDER"+"could not generate json string.",e); 
		} catch (JsonMappingException e)
		{
			DebugLog.logDebug("CORE_MYVR_MAP_DISPLAY_JSON_BUILDER", e.toString());
			throw new RuntimeException("CORE_MYVR_MAP_DISPLAY_JSON_BUILDER"+"could not map CallerID to json - jsonMappingException",e);

		} catch (IOException e)
		{
			DebugLog.logDebug("CORE_MYVR_MAP_DISPLAY_JSON_BUILDER", e.toString());
			throw new RuntimeException("CORE_MYVR_MAP_DISPLAY_JSON_BUILDER"+"IOException",e);
		}
		
		DebugLog.logDebug("CORE_MYVR_MAP_DISPLAY_JSON_BUILDER", "Bounding box JSON result: " + data);
		return data;
	}
	
	/**
	 * A lod of -1 leaves the zoom level out. For example, lod -1 with useJumpAnimation false sends
	 * longitude, latitude, time, use-jump-animation false and use-linear-animation true.
	 */
	public static String setCenterAndLodCommand(double latitude, double longitude, int timeInMs, int lod, boolean useJumpAnimation){
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("time", timeInMs);
		if(lod != -1){
			params.put("lod",lod);
		}
		params.put("use-jump-animation", useJumpAnimation);	
		if(useJumpAnimation == false){
			params.put("use-linear-animation", true);
		}
		return setPositionCommand(params);
	}
	
	public static String setRotationCommand(float rotation){
		// Default rotation animation takes 200 ms.
		return setRotationCommandWithTime(rotation, 200);
	}
	
	public static String setRotationCommandWithTime(float rotation, int timeInMillis){
		Map<String,Object> command = new HashMap<String, Object>();
		Map<String,Object> parameters = new HashMap<String, Object>();
		command.put("setRotation", parameters);
		parameters.put("value", rotation);
		parameters.put("time",timeInMillis);
		return MyvrUtilities.toJson(MyvrUtilities.wrapInExecuteOnLayer(command));
	}
	
	public static String getRotationCommand(){
		Map<String,Object> command = new HashMap<String, Object>();
		// The key alone names the request; its value is null because it takes no parameters.
		command.put("getRotation", null);
		return MyvrUtilities.toJson(MyvrUtilities.wrapInExecuteOnLayer(command));
	}
	
	private static String setPositionCommand(Map<String,Object> params){
		Map<String,Object> command = new HashMap<String, Object>();
		command.put("setPosition",params);
		return MyvrUtilities.toJson(MyvrUtilities.wrapInExecuteOnLayer(command));
	}
	
	public static String getPositionCommand(){
		Map<String,Object> command = new HashMap<String, Object>();
		command.put("getPosition",null);
		return MyvrUtilities.toJson(MyvrUtilities.wrapInExecuteOnLayer(command));
	}
}
