/*
 * Holds the current Settings and hands them to callbacks once available. The first request queues
 * its callback and starts a load chain: the offline source loads the settings bytes, the
 * AppFeatureAggregator fetches feature documents that are merged over them, the marshaller
 * internalizes the result, and offlineCallback stores the Settings and posts every queued callback
 * through the MainThreadDispatcher. Requests arriving while the chain runs only join the queue. A
 * CountdownRunnable is set up before each chain and run when it ends; when the document is older
 * than two hours it holds updateRunnable, which stamps lastUpdated and internalizes the bytes
 * again.
 */
package com.selvimex.core.android.emma;

import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.network.Request;
import com.selvimex.core.android.util.CountdownRunnable;
import com.selvimex.core.android.util.MainThreadDispatcher;
import com.selvimex.core.android.util.MainThreadPoster;
import com.selvimex.core.android.util.Clock;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.Vector;

/**
 * Keeps track of which settings document to use.
 * <p/>
 * Loads the offline settings document, merges the app features into it,
 * internalizes it and then calls back the queued callbacks.
 */
public class EmmaSession {
    /**
     * 60 * 60 * 2 * 1000 = 7,200,000 ms, two hours.
     */
    private static final long MAX_AGE_TIMEOUT_MILLS = 60 * 60 * 2 * 1000;

    private SettingsMerger marshaller;
    private Request networkClient;
    private Clock clock;
    private MainThreadPoster callbackRunner;
    private Vector<Runnable> pendingCallbacks;
    /**
     * Time of the last updateAndSaveSettings, from the injected clock; 0 until then.
     */
    private long lastUpdated;
    private boolean settingsLoaded;
    private OfflineSettingsSource settingsLoader;
    private String logTag = "CORE_EMMA_SESSION";
    private Settings settings;
    private CountdownRunnable scheduler;
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {

            DebugLog.logDebug(logTag, "updateAndSaveSettings");
            updateAndSaveSettings();
        }
    };
    private Runnable settingsLoadedCallback = new Runnable() {
        @Override
        public void run() {
            DebugLog.logDebug(logTag, "got settings loaded callback. Starting app feature aggregation");
            settingsBytes = settingsLoader.getSettingsBytes();
            // A null from the offline source is fatal and becomes an Error.
            if (settingsBytes == null) throw new Error("Could not load settings from file or from assets.");
            featureAggregator.aggregate(featuresCallback);
        }
    };
    private Runnable featuresCallback = new Runnable() {
        @Override
        public void run() {

            DebugLog.logDebug(logTag, "got app features callback");
            // Without feature keys, the offline bytes are internalized unchanged.
            if (featureAggregator.hasFeatures()) {
                DebugLog.logDebug(logTag, "there were app features. merging.");
                mergeAppFeatures();
            } else {
                DebugLog.logDebug(logTag, "there were no app features.");
            }
            marshaller.internalize(settingsBytes, offlineCallback);
        }
    };
    private byte[] settingsBytes;
    private SettingsMarshaller.InternalizeCallback offlineCallback = new SettingsMarshaller.InternalizeCallback() {
        @Override
        public void onInternalized(Settings settings, Exception error) {
            if (error != null) {
                throw new Error("Could not internalize offline settings. fatal error." + error.getMessage());
            }
            // Set before the callbacks are posted, so requests made from inside them find the
            // document and are posted directly.
            settingsLoaded = true;
            EmmaSession.this.settings = settings;
            notifyCallbacks();
            // Second run of the scheduler on the update path, the only run on the other path; see
            // the counts passed to setup.
            scheduler.run();
        }
    };
    private SettingsMarshaller.InternalizeCallback updatedCallback = new SettingsMarshaller.InternalizeCallback() {
        @Override
        public void onInternalized(Settings settings, Exception error) {
            // Checked before error; a failed internalize delivers null settings, so failures end
            // in this Error.
            if (settings == null) {
                throw new Error("Offline settings was null");
            }

            if (error != null) {
                throw new Error("EmmaSession: Could not " +
                        "internalize offline settings document: " + error.getMessage());
            } else {
                clearNetworkRequest();
            }
        }
    };
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            clearNetworkRequest();
        }
    };
    private AppFeatureAggregator featureAggregator;

    EmmaSession(Clock clock,
                SettingsMerger marshaller,
                OfflineSettingsSource settingsLoader,
                AppFeatureAggregator featureAggregator) {

        DebugLog.logDebug(logTag, "EmmaSession created");
        this.clock = clock;
        this.callbackRunner = new MainThreadDispatcher();
        this.marshaller = marshaller;
        pendingCallbacks = new Vector<Runnable>();
        this.settingsLoader = settingsLoader;
        this.featureAggregator = featureAggregator;
        this.scheduler = new CountdownRunnable();
        networkClient = null;
    }

    private void notifyCallbacks() {
        DebugLog.logDebug(logTag, "calling callbacks");
        for (Runnable r : pendingCallbacks) {
            DebugLog.logDebug(logTag, "calling callback");
            callbackRunner.post(r);
        }
        // Emptied after posting, so each queued callback is posted once.
        pendingCallbacks.removeAllElements();
    }

    public void runWhenDocumentAvailable(Runnable callback) {
        DebugLog.logDebug(logTag, "runWhenDocumentAvailable()");
        // Both must hold; settingsLoaded becomes true only in offlineCallback, after a complete
        // load chain.
        if (hasSettings() && settingsLoaded) {
            DebugLog.logDebug(logTag, "runWhenDocumentAvailable: document was available. calling back.");
            callbackRunner.post(callback);
        } else {
            // A non-empty queue means a load chain is already running; the callback simply waits
            // for it.
            if (hasPendingCallbacks()) {
                DebugLog.logDebug(logTag, "queued settings callback. " + pendingCallbacks.size() + " callbacks in queue");
                pendingCallbacks.add(callback);
            } else {
                DebugLog.logDebug(logTag, "no existing callbacks. " + pendingCallbacks.size() + " callbacks in queue");
                pendingCallbacks.add(callback);
                if(isUpdateRequired() && networkClient == null){
                    // The count 2 matches the two scheduler runs on this path: requestOnline now
                    // and offlineCallback when the load ends. The other branch uses 1 with an
                    // empty Runnable, matching offlineCallback's single run.
                    scheduler.setup(updateRunnable, 2);
                    requestOnline();
                } else {
                    scheduler.setup(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1);

                }
                DebugLog.logDebug(logTag, "calling loadSettings()");
                // Called only for the first queued callback, so one load serves every caller
                // queued during it.
                settingsLoader.loadSettings(settingsLoadedCallback);
            }
        }
    }

    /**
     * Deletes the local settings and marks the document as outdated.
     */
    public void reset() {
        // The Settings object is kept, but with settingsLoaded false runWhenDocumentAvailable
        // queues callbacks and reloads, and lastUpdated at 0 makes that reload take the update
        // path.
        settingsLoader.deleteLocalSettings();
        lastUpdated = 0;
        settingsLoaded = false;
    }

    private void requestOnline() {
        DebugLog.logDebug(logTag, "requesting online");
        runScheduled();
    }

    public void cancelRunWhenAvailable(Runnable callback) {
        DebugLog.logDebug(logTag, "cancelRunWhenResponseAvailable");
        // Only removes it from the queue; a callback already posted by notifyCallbacks still runs.
        pendingCallbacks.remove(callback);
    }

    private void runScheduled() {

        scheduler.run();

    }

    public Settings getSettings() {
        DebugLog.logDebug(logTag, "getSettings");
        return settings;
    }

    private boolean isUpdateRequired() {
        long now = clock.now();
        // Example: with now at 10,000,000 and lastUpdated at 5,000,000 the threshold is 2,800,000
        // and no update is required; with lastUpdated at 0 one is required whenever now exceeds
        // two hours.
        boolean updateRequired = lastUpdated < (now - MAX_AGE_TIMEOUT_MILLS);
        DebugLog.logDebug(logTag, "updateRequired " + updateRequired +
                " document retrieved " + lastUpdated + ", (" + (now - lastUpdated) + " millis ago). " +
                "Current time " + now);
        return updateRequired;
    }

    private boolean hasSettings() {
        return settings != null;
    }

    private void updateAndSaveSettings() {


        DebugLog.logDebug(logTag, "updateAndSaveSettings() called");
        // Stamped before internalizing, so isUpdateRequired stays false for two hours even while
        // the internalize runs.
        lastUpdated = clock.now();
        marshaller.internalize(settingsBytes, updatedCallback);
    }

    protected void mergeAppFeatures() {
        byte[] appFeatures = featureAggregator.getMergedSettings();
        try {
            // Feature values are laid over the offline document through the merger; a merge
            // failure or a null result becomes an Error.
            settingsBytes = marshaller.merge(settingsBytes, appFeatures);
            if (settingsBytes == null) {
                throw new Error("Offline settings was null after merging in app features.");
            }
        } catch (SettingsMergeException e) {
            throw new Error("Can not merge app features into offline settings document");
        }
    }

    private void clearNetworkRequest() {
        networkClient = null;
    }

    private boolean hasPendingCallbacks() {
        return pendingCallbacks != null && pendingCallbacks.size() > 0;
    }
}
