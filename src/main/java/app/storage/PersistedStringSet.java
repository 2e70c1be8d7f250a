/*
 * Holds a set of strings in a private preferences file under one fixed key. The set is loaded on
 * first use and rewritten whole after each removal. On API 11 and later it is stored natively as a
 * string set; older versions store it as one comma-joined string.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

class PersistedStringSet {

    private Set<String> values = new HashSet<>();
    private final AsyncPreferences prefsLoader;
    private SharedPreferences prefs;

    public PersistedStringSet(Context context, String setName) {
        // everything will fail if this changes
        final String key = "PersistedSet".concat(setName);
        prefsLoader = new AsyncPreferences(context, key);
    }

    private void load() {
        // A null prefs marks the not-yet-loaded state, so the blocking load runs once.
        if (prefs == null) {
            prefs = prefsLoader.getPreferences();
            if (Build.VERSION.SDK_INT >= 11) {
                // load string set if possible; copy it, the returned set must not be modified
                values = new HashSet<>(prefs.getStringSet("PersistedSetValues", new HashSet<String>()));
            } else {
                // process prior to HONEYCOMB
                String raw = prefs.getString("PersistedSetValues", null);
                // Example: "a,b" gives {a, b}, and a missing value (null) gives an empty set.
                values = new HashSet<>(split(raw));
            }
        }
    }

    public void remove(String value) {
        load();
        values.remove(value);
        // save relies on the prefs that the load above has set.
        save();
    }

    private void save() {
        SharedPreferences.Editor editor = prefs.edit();
        if (Build.VERSION.SDK_INT >= 11) {
            // save string set if possible
            editor.putStringSet("PersistedSetValues", values);
        } else {
            // process prior to HONEYCOMB
            editor.putString("PersistedSetValues", join(values));
        }

        editor.apply();
    }

    private String join(Set<String> values) {
        StringBuilder builder = new StringBuilder();

        String separator = "";
        // HashSet order is unspecified, so the joined order can differ between saves.
        for (String s : values) {
            builder.append(separator);
            builder.append(s);
            separator = ",";
        }

        return builder.toString();
    }

    private Set<String> split(String raw) {
        if (raw == null) {
            return new HashSet<>();
        }
        return new HashSet<>(Arrays.asList(raw.split(",")));
    }
}
