/*
 * Wraps a FirebaseRemoteConfig instance so that one call fetches fresh values, activates them and
 * reports the outcome through a three-method callback. The nested builder applies developer mode
 * and optional defaults to the instance, then hands it to a new fetcher.
 */
package com.selvimex.mobile.config;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * encapsulate firebase setup
 */
public class ConfigFetcher {

    private static final String TAG = "a";
    private FirebaseRemoteConfig remoteConfig;

    public ConfigFetcher(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    /**
     * Callback order is onSuccess or onFailure first, then onComplete on either path, so
     * onComplete is the place to clear per-fetch state.
     */
    public void fetch(final FetchCallback callback) {
        // A cache expiration of zero makes Firebase request values from the server instead of
        // reusing cached ones; how often this runs is left to the caller.
        remoteConfig.fetch(0L).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // activateFetched() runs before onSuccess, so whatever onSuccess triggers happens after it.
                    remoteConfig.activateFetched();
                    callback.onSuccess();
                } else {
                   callback.onFailure();
                }
                // Runs after both branches, so a caller waiting on onComplete is released even
                // when the fetch failed.
                callback.onComplete();
            }
        });
    }

    public FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }


    public interface FetchCallback {
        void onSuccess();
        void onComplete();
        void onFailure();
    }


    public static class FirebaseConfigBuilder {
        private boolean developerMode;
        private FirebaseRemoteConfig remoteConfig;
        private int defaultsResourceId;

        public FirebaseConfigBuilder() {
            this.defaultsResourceId = 0;
        }

        public FirebaseConfigBuilder setDeveloperMode(boolean developerMode) {
            this.developerMode = developerMode;
            return this;
        }

        public FirebaseConfigBuilder setDefaultsResourceId(int defaultsResourceId) {
            this.defaultsResourceId = defaultsResourceId;
            return this;
        }

        public ConfigFetcher build() {
            // remoteConfig has no setter in this builder, so build always takes FirebaseRemoteConfig.getInstance().
            if (remoteConfig == null) {
                // getInstance returns the process-wide instance, so the settings and defaults
                // applied below reach every user of it.
                remoteConfig = FirebaseRemoteConfig.getInstance();
            }
            FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(developerMode).build();
            remoteConfig.setConfigSettings(settings);
            // Zero, the constructor default, leaves the defaults unset.
            if (defaultsResourceId != 0) {
                remoteConfig.setDefaults(defaultsResourceId);
            }
            return new ConfigFetcher(remoteConfig);
        }
    }
}
