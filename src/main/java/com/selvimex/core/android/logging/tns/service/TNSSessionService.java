/*
 * Shared service that builds the TnsSessionRequest once both the communication manager binding and
 * the settings document are available. One countdown runnable is registered with both sources and
 * is set up to run sessionReadyCallback with a count of two. That callback creates the request
 * from the bound CommunicationManager, the settings and the app code, then calls markReady.
 * shutdown() hands out that request, which stays null until the callback has run.
 */
package com.selvimex.core.android.logging.tns.service;

import android.content.Intent;

import com.core.resources.R;
import com.selvimex.core.android.logging.tns.TnsSessionRequest;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.CountdownRunnable;
import com.selvimex.shared.object.service.SharedObjectService;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

public class TNSSessionService extends SharedObjectService<TNSSessionService> {

    private EmmaConnection emmaSettings;
    private CountdownRunnable lifecycleCallback;
    private SharedObjectServiceConnection<CommunicationManagerService> communicationBinder;
    private TnsSessionRequest tnsSession;

    private Runnable sessionReadyCallback = new Runnable() {
        @Override
        public void run() {
            CommunicationManagerService communicationService = communicationBinder.getService();
            Settings settings = emmaSettings.getSettings();

            // Parse and create the TNS Session Logging request
            tnsSession = new TnsSessionRequest(
                    communicationService.getCommunicationManager(),
                    settings,
                    getString(R.string.appCode));
            // tnsSession is assigned first, so it is non-null by the time markReady is called.
            markReady();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        communicationBinder = new SharedObjectServiceConnection<CommunicationManagerService>(
                this,
                new Intent(this, CommunicationManagerService.class));
        emmaSettings = new EmmaConnection(this);
        lifecycleCallback = new CountdownRunnable();
        communicationBinder.addCallback(lifecycleCallback);
        emmaSettings.runWhenDocumentAvailable(lifecycleCallback);
        // The count 2 matches the two registrations above; it is set after both are added.
        lifecycleCallback.setup(sessionReadyCallback, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the countdown from both sources before unbinding them.
        emmaSettings.cancelRunWhenAvailable(lifecycleCallback);
        communicationBinder.removeCallback(lifecycleCallback);
        emmaSettings.unbindService();
        communicationBinder.unbind();
    }

    public TnsSessionRequest shutdown() {
        return tnsSession;
    }

}
