/*
 * Builds the nested map {setVisible: {visible: flag}} and hands it to MyvrUtilities.toJson to
 * produce the message string.
 */
package com.core.nautical.preferences;

import com.selvimex.core.android.map.myvr.MapIntentExtras;
import com.selvimex.core.android.map.myvr.MyvrUtilities;

import java.util.HashMap;
import java.util.Map;

public class MyVrVisibilityMessages extends MapIntentExtras {
    public static String buildSetVisibleMessage(boolean visible) {
        Map<String, Object> rootNode = new HashMap<>();
        Map<String, Boolean> methodNode = new HashMap<>();
        rootNode.put("setVisible", methodNode);
        methodNode.put("visible", visible);

        return MyvrUtilities.toJson(rootNode);
    }
}
