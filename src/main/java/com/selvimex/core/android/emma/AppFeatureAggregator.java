/*
 * Fetches the feature key documents named in the preferences through the DataLoader one at a time,
 * each load started from the previous load's callback, and folds them into a single byte array.
 * The completion Runnable doubles as the busy flag: aggregate refuses to start while it is set,
 * and finish clears it only after running it.
 */
package com.selvimex.core.android.emma;

import com.selvimex.core.android.util.DataLoader;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.List;

/**
 * Loads the app feature settings listed in the preferences, one after
 * another, and merges them into one document.
 */
public class AppFeatureAggregator {

    private EmmaPreferences preferences;
    private SettingsMerger merger;
    private List<String> featureKeys;
    private Runnable completionCallback;
    private byte[] mergedSettings;
    private int featureIndex;
    private DataLoader fetcher;
    /**
     * The first result is kept as is; each later one is merged over the running result, and a
     * merge failure becomes an Error.
     */
    private DataLoader.Callback fetchCallback = new DataLoader.Callback() {
        @Override
        public void onResult(DataLoader.LoadResult result) {
            byte[] data = result.getData();
            try {
                if (mergedSettings == null) {
                    mergedSettings = data;
                } else {
                    mergedSettings = merger.merge(mergedSettings, data);
                }
            } catch (SettingsMergeException e) {
                throw new Error("Could not update settings with app feature ");
            }

            requestNextFeature();
        }
    };

    public AppFeatureAggregator(DataLoader fetcher, SettingsMerger internalizer, EmmaPreferences preferences) {
        this.merger = internalizer;
        this.preferences = preferences;
        this.fetcher = fetcher;
    }

    public void aggregate(Runnable whenDone) {
        ensureIdle();
        completionCallback = whenDone;
        // Cleared so an empty key list ends with getMergedSettings returning null.
        mergedSettings = null;
        featureKeys = preferences.getApiFeatureKeys();
        featureIndex = 0;
        requestNextFeature();
    }

    public byte[] getMergedSettings() {
        return mergedSettings;
    }

    public boolean hasFeatures() {
        return featureKeys != null && featureKeys.size() > 0;
    }

    /**
     * With no keys this calls finish synchronously, so whenDone runs before aggregate returns.
     */
    private void requestNextFeature() {
        try {
            String featureKey = nextFeatureKey();
            fetcher.load(featureKey, fetchCallback);
        } catch (NoMoreFeaturesException e) {
            DebugLog.logDebug("CORE_APP_FEATURES_SETTINGS_AGGREGATOR", "no more app features found. calling back");
            finish();
        }
    }

    private void finish() {
        // Runs the callback before clearing it, so calling aggregate from inside it throws
        // "request already in progress".
        completionCallback.run();
        completionCallback = null;
    }

    private void ensureIdle() {
        if (completionCallback != null) {
            throw new RuntimeException("request already in progress");
        }
    }

    /**
     * Past the end of the list, get throws IndexOutOfBoundsException, turned into
     * NoMoreFeaturesException; with two keys the third call ends the run.
     */
    private String nextFeatureKey() throws NoMoreFeaturesException {
        try {
            String featureKey = featureKeys.get(featureIndex);
            featureIndex++;
            return featureKey;
        } catch (IndexOutOfBoundsException e) {
            throw new NoMoreFeaturesException();
        }
    }

}
