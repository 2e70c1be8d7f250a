package com.selvimex.mobile.config;

import com.google.android.gms.f.c_2;
import com.google.android.gms.f.g;
import com.google.firebase.f.a_2;
import com.google.firebase.f.e_2;

/**
 * encapsulate firebase setup
 */
public class ConfigFetcher {

    private static final String TAG = "a";
    private a_2 remoteConfig;

    public ConfigFetcher(a_2 remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    /**
     * Each call registers a new callback. onComplete always runs after exactly one of onSuccess or
     * onFailure.
     */
    public void fetch(final FetchCallback callback) {
        remoteConfig.a(0L).a(new c_2<Void>() {
            @Override
            public void a(g<Void> task) {
                if (task.b()) {
                    // b() runs before onSuccess, so whatever onSuccess triggers happens after it.
                    remoteConfig.b();
                    callback.onSuccess();
                } else {
                   callback.onFailure();
                }
                callback.onComplete();
            }
        });
    }

    public a_2 getRemoteConfig() {
        return remoteConfig;
    }


    public interface FetchCallback {
        void onSuccess();
        void onComplete();
        void onFailure();
    }


    public static class FirebaseConfigBuilder {
        private boolean developerMode;
        private a_2 remoteConfig;
        private int fetchIntervalSeconds;

        public FirebaseConfigBuilder() {
            this.fetchIntervalSeconds = 0;
        }

        public FirebaseConfigBuilder setDeveloperMode(boolean developerMode) {
            this.developerMode = developerMode;
            return this;
        }

        public FirebaseConfigBuilder setFetchIntervalSeconds(int fetchIntervalSeconds) {
            this.fetchIntervalSeconds = fetchIntervalSeconds;
            return this;
        }

        public ConfigFetcher build() {
            // remoteConfig has no setter in this builder, so build always takes a_2.a().
            if (remoteConfig == null) {
                remoteConfig = a_2.a();
            }
            e_2 settings = new e_2.a_2().a(developerMode).a();
            remoteConfig.a(settings);
            // Zero, the constructor default, leaves the interval unset.
            if (fetchIntervalSeconds != 0) {
                remoteConfig.a(fetchIntervalSeconds);
            }
            return new ConfigFetcher(remoteConfig);
        }
    }
}
