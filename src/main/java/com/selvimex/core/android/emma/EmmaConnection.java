/*
 * Binds to EmmaSessionService and forwards callers' document-ready callbacks to its session as one
 * shared Runnable. Callbacks wait in a de-duplicated list; once the binding connects,
 * whenAvailableRunnable asks the session to run callbacksRunnable when the document is available,
 * which posts every waiting callback through the Handler and empties the list. Cancelling the last
 * waiting callback unregisters from the binding and, if connected, from the session.
 */
package com.selvimex.core.android.emma;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

import java.util.Vector;

/**
 * Binds to the {@link EmmaSessionService} and passes calls on to its session.
 */
public class EmmaConnection {

    private SharedObjectServiceConnection<EmmaSessionService> serviceBinding;
    private Vector<Runnable> pendingCallbacks;
    /**
     * Created with the constructing thread's Looper, so callbacks are posted to that thread; the
     * connection must be built on a thread that has a Looper.
     */
    private Handler handler = new Handler();

    public EmmaConnection(Context context) {

        DebugLog.logDebug("CORE_EMMA_CONNECTION " + hashCode(), "EmmaConnection contstructor");
        serviceBinding = new SharedObjectServiceConnection<EmmaSessionService>(context,
                new Intent(context, EmmaSessionService.class));

        pendingCallbacks = new Vector<Runnable>();
    }

    public void runWhenDocumentAvailable(Runnable callback) {
        DebugLog.logDebug("CORE_EMMA_CONNECTION " + hashCode(), "runWhenDocumentAvailable");
        addCallback(callback);
        serviceBinding.addCallback(whenAvailableRunnable);

    }

    /**
     * resetSession and getSettings go through getService().shutdown() directly, without the
     * isConnected check that cancelRunWhenAvailable makes.
     */
    public void resetSession() {
        serviceBinding.getService().shutdown().reset();
    }

    private Runnable callbacksRunnable = new Runnable() {
        @Override
        public void run() {
            DebugLog.logDebug("CORE_EMMA_CONNECTION " + EmmaConnection.this.hashCode(), "mRunCallbacksRunnable.run");
            runCallbacks();
        }
    };

    private Runnable whenAvailableRunnable = new Runnable() {
        @Override
        public void run() {
            DebugLog.logDebug("CORE_EMMA_CONNECTION " + EmmaConnection.this.hashCode(), "mRunWhenDocumentAvailable.run");
            EmmaSession session = serviceBinding.getService().shutdown();
            session.runWhenDocumentAvailable(callbacksRunnable);
        }
    };

    private void addCallback(Runnable callback) {
        // Duplicates are judged by equals, so adding the same Runnable twice queues it once.
        for (Runnable existingCallback : pendingCallbacks) {
            if (existingCallback.equals(callback)) return;
        }
        pendingCallbacks.add(callback);
    }

    private void runCallbacks() {
        for (Runnable callback : pendingCallbacks) {
            handler.post(callback);
        }
        // Cleared after posting, so each callback runs once per document-ready signal and must be
        // registered again for the next one.
        pendingCallbacks.clear();
    }

    public void cancelRunWhenAvailable(Runnable callback) {
        DebugLog.logDebug("CORE_EMMA_CONNECTION " + hashCode(), "cancelRunWhenResponseAvailable  connection initialized: " +
                serviceBinding.isConnected());
        DebugLog.logDebug("CORE_EMMA_CONNECTION ", "cancelRunWhenResponseAvailable()");
        pendingCallbacks.remove(callback);
        // Also removes a post already queued by runCallbacks but not yet run.
        handler.removeCallbacks(callback);

        if (pendingCallbacks.isEmpty()) {
            serviceBinding.removeCallback(whenAvailableRunnable);
            // The session is only asked when the binding is connected, since it is reached through
            // getService.
            if (serviceBinding.isConnected()) {
                EmmaSession session = serviceBinding.getService().shutdown();
                session.cancelRunWhenAvailable(callbacksRunnable);
            }
        }

    }

    public Settings getSettings() {
        DebugLog.logDebug("CORE_EMMA_CONNECTION " + hashCode(), "getSettings");
        return serviceBinding.getService().shutdown().getSettings();
    }

    public void unbindService() {
        DebugLog.logDebug("CORE_EMMA_CONNECTION " + hashCode(), "unbindService");
        serviceBinding.unbind();
    }
}
