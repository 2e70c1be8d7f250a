/*
 * Keeps a map from string keys to lists of longs in a private preferences file. The file opens in
 * the background, and the first get or add blocks until it is ready and fills an in-memory cache.
 * Later reads come from the cache, and each add rewrites that key's full list as a comma-separated
 * string.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class PersistedLongMap {

    private final Map<String, List<Long>> cache = new ConcurrentHashMap<>();
    private final AsyncPreferences prefsLoader;
    private SharedPreferences prefs;

    public PersistedLongMap(Context context, String mapName) {
        // everything will fail if this changes
        final String key = "PersistedMap".concat(mapName);
        prefsLoader = new AsyncPreferences(context, key);
    }

    private void load() {
        // Loading happens only once; a non-null prefs marks that it has already run.
        if (prefs != null) return;

        prefs = prefsLoader.getPreferences();

        for (String key : prefs.getAll().keySet()) {
            List<Long> timestamps;
            try {
                // getString throws ClassCastException when the stored value is a long, which sends
                // the key to loadLegacyValue.
                String value = prefs.getString(key, null);
                timestamps = parse(value);
            } catch(ClassCastException e) {
                // Older files stored a single long value per key
                timestamps = loadLegacyValue(key);
            }
            cache.put(key, timestamps);
        }
    }

    private List<Long> loadLegacyValue(String key) {
        long value = prefs.getLong(key, -1);
        List<Long> timestamps = new ArrayList<>(1);
        timestamps.add(value);
        // Rewrites the old long as a one-element string list, so later loads take the normal path.
        prefs.edit().putString(key, serialize(timestamps)).apply();
        return timestamps;
    }

    public List<Long> get(String key) {
        load();
        List<Long> timestamps = cache.get(key);
        // Missing keys give an empty list rather than null; otherwise the cached list itself is
        // returned.
        if (timestamps == null) return Collections.emptyList();
        else return timestamps;
    }

    public void add(String key, long value) {
        load();
        List<Long> timestamps = cache.get(key);
        if(timestamps == null) {
            timestamps = new ArrayList<>(1);
        }

        timestamps.add(value);
        cache.put(key, timestamps);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, serialize(timestamps));
        editor.apply();
    }

    private String serialize(List<Long> timestamps) {
        StringBuilder builder = new StringBuilder();

        String separator = "";
        for(Long l : timestamps) {
            builder.append(separator);
            builder.append(l);
            separator = ",";
        }

        return builder.toString();
    }

    private List<Long> parse(String raw) {
        if(raw == null || raw.isEmpty()) {
            return Collections.emptyList();
        }

        String[] nums = raw.split(",");
        List<Long> timestamps = new ArrayList<>(nums.length);
        for(String num : nums) {
            // Example: "5,12" parses to [5, 12], the inverse of serialize.
            timestamps.add(Long.parseLong(num));
        }

        return timestamps;
    }

}
