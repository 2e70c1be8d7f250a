/*
 * Builds command objects and turns them into JSON text with Gson. createExecuteOnLayerCmd fills an
 * ExecuteOnLayerCmd with a layer id and its query arguments, and convertToJsonString serializes
 * any object.
 */
package com.core.nautical.map.myvr.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MyVRCommandHelper {
    public MyVRCommandHelper() {
    }

    public ExecuteOnLayerCmd createExecuteOnLayerCmd(final int layerId, final Object...params) {
        final List queries = new ArrayList<>();
        // The arguments keep their call order in the query list.
        Collections.addAll(queries, params);
        final ExecuteOnLayer executeOnLayer = new ExecuteOnLayer();
        executeOnLayer.setId(layerId);
        executeOnLayer.setQuery(queries);
        final ExecuteOnLayerCmd executeOnLayerCmd = new ExecuteOnLayerCmd();
        executeOnLayerCmd.setExecuteOnLayer(executeOnLayer);
        return executeOnLayerCmd;
    }

    public String convertToJsonString(final Object aObject) {
        final Gson gson = new Gson();
        final String cmd = gson.toJson(aObject);
        // Lists serialize with surrounding brackets; strip them
        if (aObject instanceof List<?>) {
            // A list such as ["a",1] becomes "a",1 without its outer brackets, and an empty list
            // gives an empty string.
            return cmd.substring(1, cmd.length() - 1);
        } else {
            return cmd;
        }
    }
}
