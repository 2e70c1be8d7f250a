/*
 * Tracks when tags were recorded and answers whether a tag's count passes a test. Each record
 * stores a timestamp in a persisted map, appends the tag to an in-memory list for this process and
 * removes it from a persisted to-do set. init must run before check, checkWith or record, since
 * they use the static fields it fills.
 */
package app.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecencyTracker {

    private static PersistedLongMap seenMap;
    private static PersistedStringSet todoSet;
    private static ArrayList<String> recentTags;

    private static long installTime = -1;

    public static void init(Context context) {
        if(seenMap == null) {
            seenMap = new PersistedLongMap(context, "TagLastSeenMap");
        }

        if(todoSet == null) {
            todoSet = new PersistedStringSet(context, "ToDoSet");
        }

        if(recentTags == null) {
            recentTags = new ArrayList<>();
        }

        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // lastUpdateTime marks the last install or update; if the lookup fails, installTime
            // stays -1, so every non-negative timestamp counts as after the update.
            installTime = info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            // this shouldn't happen
        }
    }

    public static boolean check(int condition, String tag) {
        // Passes when the chosen count is at least 1.
        return checkWith(condition, tag, CountThreshold.greaterThan(0));
    }

    public static boolean checkWith(int condition, String tag, CountPredicate predicate) {
        List<Long> timestamps = seenMap.get(tag);
        // A tag with no stored timestamps fails for every condition, before the predicate is
        // consulted.
        if(timestamps.isEmpty()) {
            return false;
        }

        // 0: count every recorded sighting
        if(condition == 0) {
            return predicate.test(timestamps.size());
        }

        // 2: count sightings recorded since this process started
        if(condition == 2) {
            int count = 0;
            for(String recent : recentTags) {
                if(recent.equals(tag)) {
                    count++;
                }
            }
            return predicate.test(count);
        }

        // Any other condition value counts timestamps after installTime; for example, stamps 100
        // and 300 with installTime 200 give 1.
        int seenAfterUpdate = 0;
        for(Long timestamp : timestamps) {
            if(timestamp > installTime) {
                seenAfterUpdate++;
            }
        }

        return predicate.test(seenAfterUpdate);
    }

    public static void record(String tag) {
        seenMap.add(tag, new Date().getTime());
        recentTags.add(tag);
        todoSet.remove(tag);
    }

}
