/*
 * Stores and reads the map type and bicycle flag as Intent extras. When an extra is missing,
 * getMapType returns -1 and isBicycleEnabled returns false. It also builds a setLayerVisible
 * command that is serialized without an executeOnLayer envelope.
 */
package com.selvimex.core.android.map.myvr;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class MapIntentExtras
{
	private static String mapTypeExtra = "com.selvimex.core.android.map.myvr.MapType"; 
	private static String bicycleEnabledExtra = "com.selvimex.core.android.map.myvr.BicycleEnabled";
	
	public static void putMapState(Intent i, int mapType, boolean bicycleEnabledValue)
	{
		i.putExtra(mapTypeExtra, mapType);
		i.putExtra(bicycleEnabledExtra, bicycleEnabledValue);
	}

	public static int getMapType(Intent i)
	{
		return i.getIntExtra(mapTypeExtra, -1);
	}
	
	public static boolean isBicycleEnabled(Intent i)
	{
		return i.getBooleanExtra(bicycleEnabledExtra, false);
	}
	
	public static String layerVisibilityCommand(boolean visible, int layerId)
	{
		Map<String,Object> command = new HashMap<String,Object>();
		Map<String, Object> visibility = new HashMap<String,Object>();
		command.put("setLayerVisible", visibility);
		visibility.put("id", layerId);		
		visibility.put("visible", visible);
		return MyvrUtilities.toJson(command);
	}	
}
