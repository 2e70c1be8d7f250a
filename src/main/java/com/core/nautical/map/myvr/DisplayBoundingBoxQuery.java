/*
 * Builds the JSON text of a getDisplayBoundingBox query with a null argument, wrapped by
 * MyvrUtilities in an executeOnLayer request.
 */
package com.core.nautical.map.myvr;

import com.selvimex.core.android.map.myvr.MyvrUtilities;

import java.util.HashMap;
import java.util.Map;

public class DisplayBoundingBoxQuery {
    public static String buildQuery() {
        Map<String, Object> query = new HashMap<>();
        query.put("getDisplayBoundingBox", null);

        Map<String, Object> request = MyvrUtilities.wrapInExecuteOnLayer(query);

        return MyvrUtilities.toJson(request);
    }
}
