/*
 * Turns a screen coordinate into a map position by sending a getPositionForScreenCoordinate query
 * to MyVR. The engine's JSON reply is parsed into a Waypoint on a background AsyncTask. The caller
 * is notified through WaypointCallback on the UI thread, with either the waypoint or the parse
 * exception.
 */
package com.selvimex.core.android.map.myvr.builder;

import android.os.AsyncTask;

import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.map.myvr.MyvrUtilities;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.util.JsonMapperProvider;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WaypointLookup {

    /**
     * Only one callback is held per instance, and the task reads it at delivery time. A second
     * lookup started before the first finishes therefore sends both results to the newer callback.
     */
    private WaypointCallback callback;

    public interface WaypointCallback {
        void onResult(Waypoint result, Exception error);
    }

    /**
     * -1 is passed as the layer id for the plain lookup.
     */
    public WaypointTask lookupWaypoint(MyvrMapView map, int coordX, int coordY, WaypointCallback callback) {
        return lookupWaypointOnLayer(map, -1, coordX, coordY, callback);
    }

    public WaypointTask lookupWaypointOnLayer(MyvrMapView map, int layerId, int coordX, int coordY, WaypointCallback callback) {
        this.callback = callback;

        Map<String, Object> coords = new HashMap<String, Object>();
        coords.put("x", coordX);
        coords.put("y", coordY);
        Map<String, Object> getPositionForScreenCoordinate = new HashMap<String, Object>();
        getPositionForScreenCoordinate.put("getPositionForScreenCoordinate", coords);
        // The query is tagged with id 1 inside the executeOnLayer wrapper.
        String json = MyvrUtilities.toJson(MyvrUtilities.wrapQueryWithId(getPositionForScreenCoordinate, 1));

        // When the composite returns null, no task is started, null is returned and the callback
        // is never invoked.
        String command = map.executeOnComposite(layerId, json);
        if (command != null) {
            WaypointTask task = new WaypointTask();
            task.execute(command);
            return task;
        }
        return null;
    }

    public class WaypointTask extends AsyncTask<String, Void, Waypoint> {

        private Exception error;

        protected Waypoint doInBackground(String... jsonStrings) {
            return parseWaypoint(jsonStrings);
        }

        protected void onPostExecute(Waypoint result) {
            deliverResult(result);
        }

        /**
         * Only the first string is parsed. On any Jackson or IO failure the exception is kept in
         * error and null is returned, so onResult receives (null, exception).
         */
        protected Waypoint parseWaypoint(String... jsonStrings) {
            try {
                return JsonMapperProvider.getMapper().readValue(jsonStrings[0], Waypoint.class);
            } catch(JsonParseException e) {
                error = e;
            } catch(JsonMappingException e) {
                error = e;
            } catch (IOException e) {
                error = e;
            }
            return null;
        }

        protected void deliverResult(Waypoint result) {
            // A cancelled task delivers nothing, not even its error.
            if (!isCancelled()) {
                callback.onResult(result, error);
            }
        }

    }
}
