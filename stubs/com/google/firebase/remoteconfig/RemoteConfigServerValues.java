// Part of the Firebase Remote Config stand-in: the values the (absent) Firebase server would serve. Empty;
// only a test's own call puts values here.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public final class RemoteConfigServerValues {

    private static final Map<String, String> values = new HashMap<>();

    private RemoteConfigServerValues() {
    }

    public static synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public static synchronized void clear() {
        values.clear();
    }

    static synchronized Map<String, String> snapshot() {
        return new HashMap<>(values);
    }
}
