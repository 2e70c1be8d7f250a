/*
 * Builds the JSON command strings and startup settings used to drive the MyVR map view. toJson
 * serialises any map or model through the shared Jackson mapper, and wrapQueryWithId nests a query
 * as {"executeOnLayer": {"query": ..., "id": ...}}. createInitialSettings reads map preferences
 * and the device's OpenGL ES level, and points the cache at a per-composite folder that
 * getCacheFolder creates under getCacheBaseDir. settingsToJson then turns those settings into the
 * string handed to the engine.
 */
package com.selvimex.core.android.map.myvr;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Environment;

import com.selvimex.core.android.map.MapPreferences;
import com.selvimex.core.android.settings.model.MyvrInitialConfigurationSettings;
import com.selvimex.core.android.util.JsonMapperProvider;
import com.selvimex.core.android.util.log.DebugLog;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A class containing common utility methods.
 *
 */
public class MyvrUtilities {


    /**
     * Every Jackson failure is logged and rethrown as an unchecked RuntimeException, so callers
     * never receive a null or partial string.
     */
    public static String toJson(Object object) {
        String json;
        try {
            ObjectMapper mapper = JsonMapperProvider.getMapper();
            json = mapper.writeValueAsString(object);
        } catch (JsonGenerationException e) {
            DebugLog.logError("CORE_MYVR_UTILITIES",e.toString());
            throw new RuntimeException("CORE_MYVR_UTILITIES" + "could not generate json string.", e);
        } catch (JsonMappingException e) {
            DebugLog.logError("CORE_MYVR_UTILITIES",e.toString());
            throw new RuntimeException("CORE_MYVR_UTILITIES" + "could not map to json - jsonMappingException", e);
        } catch (IOException e) {
            DebugLog.logError("CORE_MYVR_UTILITIES",e.toString());
            throw new RuntimeException("CORE_MYVR_UTILITIES" + "IOException",e);
        }
        return json;

    }

    /**
     * Passing -1 tells wrapQueryWithId to leave out the "id" key.
     */
    public static Map<String, Object> wrapInExecuteOnLayer(Map<String, Object> map) {
        return wrapQueryWithId(map, -1);
    }


    /**
     * For example, map {"addIcons": [...]} with baseid 1 becomes {"executeOnLayer": {"query":
     * {"addIcons": [...]}, "id": 1}}.
     */
    public static Map<String, Object> wrapQueryWithId(Map<String, Object> map, int baseid) {
        Map<String, Object> executeOnLayer = new HashMap<String, Object>();
        Map<String, Object> wrapper = new HashMap<String, Object>();
        executeOnLayer.put("executeOnLayer", wrapper);
        wrapper.put("query", map);
        // -1 is reserved as "no id", so a real id of -1 cannot be sent through this method.
        if (baseid != -1) {
            wrapper.put("id", baseid);
        }
        return executeOnLayer;
    }

    // Builds the initial MyVR configuration, using a cache folder named after the composite.
    public static MyvrInitialConfigurationSettings createInitialSettings(final Context context, String myvrCompositeName) {
        MyvrInitialConfigurationSettings settings = new MyvrInitialConfigurationSettings();

        MapPreferences prefs = new MapPreferences(context);
        // If the stored nautical tile version is not numeric, the error is logged and tileVersion
        // stays 0 instead of failing the settings build.
        int tileVersion = 0;
        try {
        	tileVersion = Integer.parseInt(prefs.getNauticalTileVersion());
        } catch (NumberFormatException e) {
        	DebugLog.logError("CORE_MYVR_UTILITIES","Exception during parsing nautical tile version",e);
        }

        // The trailing slash is added because the path is sent as a plain string rather than a
        // File.
        settings.setCachePath(getCacheFolder(context,myvrCompositeName).getAbsolutePath()+"/");
        settings.setContinuousRendering(false);
        settings.setCacheSizeInMega(50);
        settings.setCacheMaxNumberOfFiles(10000);
        settings.setCacheDeltaBetweenIndexSave(10000);
        settings.setCacheForceClean(false);
        settings.setHttpUserAgent("myvr-android-http");
        settings.setHttpSourceEnable(true);
        
        // The flag for ignoring URL parameters is only set after an offline map reset; otherwise
        // it is left at the settings object's default.
        if(prefs.isOfflineMapResetApplied()) {
        	settings.setPermanentCacheIgnoreURLParameters(true);
        }
        

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means OpenGL ES
        // 2.0 or later.
        final boolean supportEs2 = configurationInfo.reqGlEsVersion >= 0x20000;

        if (supportEs2) {
            settings.setMinGLVersion(2);
        } else {
            settings.setMinGLVersion(1);
        }
        return settings;
    }

    /**
     * Uses a new ObjectMapper instead of JsonMapperProvider, so any configuration on the shared
     * mapper does not apply to the settings JSON.
     */
    public static String settingsToJson(MyvrInitialConfigurationSettings settings) {
        ObjectMapper mapper = new ObjectMapper();
        String jsonSettings = null;
        try {
            jsonSettings = mapper.writeValueAsString(settings);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("Could not convert MyVR settings configuration to json");
        }
        return jsonSettings;
    }
    
    /**
     * 
     * @return A file object pointing to the cache folder and creating it if it doesn't exist.
     */
    public static File getCacheFolder(Context context, String myvrCompositeName) {
        File cacheDir = getCacheBaseDir(context);
        File file = new File(cacheDir, myvrCompositeName);
        // mkdir returns false both when the folder already exists and when creation fails, and it
        // does not create missing parents. Either way the File is returned.
        if (!file.mkdir()) {
            DebugLog.logInfo("CORE_MYVR_UTILITIES", "MyVR cache folder could not be created OR already exists");
        }
        return file;
    }

    public static File getCacheBaseDir(Context c) {
        // External cache storage is preferred while it is mounted; otherwise the app's internal
        // cache directory is used.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return c.getExternalCacheDir();
        } else {
            return c.getCacheDir();
        }
    }
}
