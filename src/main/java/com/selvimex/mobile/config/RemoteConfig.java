/*
 * Serves string and integer values from Firebase Remote Config, and a getter starts a background
 * fetch whenever the configured interval has passed since the last successful fetch. A getter
 * checks shouldFetch on its own thread and posts fetchTask to the executor. The task checks again
 * under a lock, sets the fetching flag and calls ConfigFetcher, whose callback saves the fetch
 * time to shared preferences, notifies listeners and clears the flag. Getters never wait for that
 * fetch; they read the values active at the time of the call.
 */
package com.selvimex.mobile.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvimex.mobile.concurrent.AndroidThreadPool;
import com.selvimex.mobile.log.ErrorCallback;
import com.selvimex.mobile.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Period;

/**
 * Wraps Firebase Remote Config and fetches on its own interval;
 * the time of the last successful fetch is kept in shared preferences
 */
public class RemoteConfig {

    public static final Duration DEFAULT_FETCH_INTERVAL = Duration.standardHours(6);
    public static final Duration DEFAULT_DEV_FETCH_INTERVAL = Duration.standardSeconds(30);

    private final Object lock = new Object();
    private ConfigFetcher firebaseConfig;
    private Executor executor;
    private SharedPreferences preferences;
    private List<ConfigListener> listeners;
    private ErrorCallback errorHandler;
    /**
     * Volatile because getters read it on their own threads, while the executor task sets it and
     * the fetch callback clears it.
     */
    private volatile boolean fetching;
    private Duration fetchInterval;
    private Logger logger;
    private Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            // The lock makes the check and the setting of fetching one step. Of two queued tasks,
            // the second then sees fetching already true while the first fetch is still running.
            synchronized (lock) {
                if (shouldFetch()) {
                    fetchConfig();
                }
            }
        }

        private void fetchConfig() {
            if (logger != null && logger.isEnabled()) {
                logger.log("com.selvimex.core.RemoteConfig","fetchConfig");
            }
            fetching = true;
            firebaseConfig.fetch(fetchCallback);
        }
    };
    private ConfigFetcher.FetchCallback fetchCallback = new ConfigFetcher.FetchCallback() {
        @Override
        public void onSuccess() {
            // Only a successful fetch records a time, so after a failure the next getter tries
            // again.
            saveLastFetchTime(DateTime.now());
            notifyListeners();
            if (logger != null && logger.isEnabled()) {
                logger.log("com.selvimex.core.RemoteConfig","fetch success: " + getLastFetchTime().toString());
            }
        }

        @Override
        public void onComplete() {
            // Reached after both success and failure, so a failed fetch does not leave fetching
            // stuck at true.
            fetching = false;
        }

        @Override
        public void onFailure() {
           if(logger != null && logger.isEnabled() ) {
               logger.log("com.selvimex.core.RemoteConfig", "fetch error");
           }
        }
    };

    private RemoteConfig(ConfigFetcher firebaseConfig, Executor executor, Context context, Logger logger, ErrorCallback errorHandler, Integer intervalHours, boolean developerMode) {
        this.firebaseConfig = firebaseConfig;
        this.executor = executor == null ? new AndroidThreadPool() : executor;
        preferences = context.getSharedPreferences("com.selvimex.core.RemoteConfigPreferences", Context.MODE_PRIVATE);
        listeners = new ArrayList<>();
        this.logger = logger;
        this.errorHandler = errorHandler;
        if (developerMode) {
            // In developer mode the interval value is read as seconds, otherwise as hours:
            // setFetchInterval(5) gives 5 seconds or 5 hours, and an unset interval gives 30
            // seconds or 6 hours.
            this.fetchInterval = intervalHours != null ? Duration.standardSeconds(intervalHours) : DEFAULT_DEV_FETCH_INTERVAL;
        } else {
            this.fetchInterval = intervalHours != null ? Duration.standardHours(intervalHours) : DEFAULT_FETCH_INTERVAL;
        }
    }

    /**
     * Get string from remote
     *
     * @param key          The key value
     * @param defaultValue what to return in case remote config is missing the key
     * @return Value from config
     */
    public String getString(String key, String defaultValue) {
        fetchIfNeeded();
        String value = firebaseConfig.getRemoteConfig().getString(key);
        // Null and empty values both fall back to defaultValue.
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Get integer from remote
     *
     * @param key          The key value
     * @param defaultValue what to return in case remote config is missing the key
     * @return Value from config, or null if the value is not a number
     */
    public Integer getInteger(String key, Integer defaultValue) {
        fetchIfNeeded();
        String value = firebaseConfig.getRemoteConfig().getString(key);
        // "42" returns 42, an empty value returns defaultValue, and "4x" reports the
        // NumberFormatException and returns null rather than defaultValue.
        if (value != null && !value.isEmpty()) {
            try {
                defaultValue = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                if (errorHandler != null) {
                    errorHandler.onError(e);
                }
                defaultValue = null;
            }
        }
        return defaultValue;
    }

    /**
     * With no stored time a fetch is due. Otherwise, with a 6-hour interval and a last fetch at
     * 10:00, a check at 15:59 gives 5h59m, which is shorter, so no fetch. At 16:00 the duration
     * equals the interval and a fetch is due.
     */
    private boolean shouldFetch() {
        if (fetching) {
            // return early, no need to fetch while actively fetching
            return false;
        }
        boolean shouldFetch = true;
        DateTime lastFetchMillis = getLastFetchTime();
        if (lastFetchMillis != null) {
            DateTime now = DateTime.now();
            Period fetchInterval = new Period(lastFetchMillis, now);
            try {
                // Joda refuses to convert a period with months or years to a standard duration. A
                // last fetch a month or more ago therefore throws and leaves shouldFetch true.
                shouldFetch = !fetchInterval.toStandardDuration().isShorterThan(this.fetchInterval);
            } catch (UnsupportedOperationException ignore) {
                // period cannot be converted to a duration; fetch anyway
            }
        }
        if (logger != null && logger.isEnabled()) {
            logger.log("com.selvimex.core.RemoteConfig", "should fetch: " + shouldFetch + ", last fetch date: " + (lastFetchMillis == null ? "" : lastFetchMillis));
        }
        return shouldFetch;
    }

    /**
     * Runs on the caller's thread without the lock; this first check avoids queueing needless
     * tasks, and fetchTask repeats it under the lock.
     */
    private void fetchIfNeeded() {
        if (shouldFetch()) {
            executor.execute(fetchTask);
        }
    }

    private void saveLastFetchTime(DateTime millis) {
        // Stored as the DateTime's ISO string, which getLastFetchTime parses back.
        preferences.edit().putString("lastFetchMillis", millis.toString()).apply();
    }

    private DateTime getLastFetchTime() {
        // A missing key reads as empty and means there has been no successful fetch yet.
        String lastFetchStr = preferences.getString("lastFetchMillis", "");
        if (lastFetchStr == null || "".equals(lastFetchStr)) {
            return null;
        }
        return DateTime.parse(lastFetchStr);
    }

    private void notifyListeners() {
        // Iterates over a copy so a listener can add or remove listeners from inside its callback.
        for (ConfigListener listener : new ArrayList<>(listeners)) {
            listener.onConfigFetched();
        }
    }

    public void addListener(ConfigListener listener) {
        // Duplicates, judged by equals, are ignored, so each listener is notified once per fetch.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    /**
     * Remote config listener interface
     */
    public interface ConfigListener {
        /**
         * Called after the config was fetched successfully
         */
        void onConfigFetched();
    }

    /**
     * Builder class for RemoteConfig
     */
    public static class RemoteConfigBuilder {
        /**
         * No setter assigns firebaseConfig, so build creates a ConfigFetcher from the defaults id
         * and developer mode.
         */
        ConfigFetcher firebaseConfig;
        Executor executor;
        Context context;
        Logger logger;
        ErrorCallback errorHandler;
        int firebaseDefaultsResourceId;
        int fetchInterval;
        boolean developerMode;

        public RemoteConfigBuilder(Context context) {
            this.context = context;
            this.firebaseDefaultsResourceId = 0;
        }

        public RemoteConfigBuilder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public RemoteConfigBuilder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public RemoteConfigBuilder setErrorHandler(ErrorCallback handler) {
            this.errorHandler = handler;
            return this;
        }

        public RemoteConfigBuilder setFetchInterval(int fetchInterval) {
            this.fetchInterval = fetchInterval;
            return this;
        }

        public RemoteConfigBuilder setDeveloperMode(boolean developerMode) {
            this.developerMode = developerMode;
            return this;
        }

        /**
         * Zero leaves the defaults in ConfigFetcher unset.
         */
        public RemoteConfigBuilder setFirebaseDefaults(int defaultsResourceId) {
            this.firebaseDefaultsResourceId = defaultsResourceId;
            return this;
        }


        public RemoteConfig build() {
            if (firebaseConfig == null) {
                ConfigFetcher.FirebaseConfigBuilder firebaseConfigBuilder = new ConfigFetcher.FirebaseConfigBuilder();
                if (firebaseDefaultsResourceId != 0) {
                    firebaseConfigBuilder.setDefaultsResourceId(firebaseDefaultsResourceId);
                }
                firebaseConfigBuilder.setDeveloperMode(developerMode);
                this.firebaseConfig = firebaseConfigBuilder.build();
            }
            // an unset interval (0) falls back to the default intervals
            Integer interval = fetchInterval != 0 ? Integer.valueOf(fetchInterval) : null;
            // The same developerMode value feeds both the Firebase settings and the unit of the
            // fetch interval.
            return new RemoteConfig(firebaseConfig, executor, context, logger, errorHandler, interval, developerMode);
        }

    }

}
