/*
 * A controller with no view of its own that builds a CallOptionsDialog once two asynchronous
 * sources are both ready: the bound CommunicationManagerService and the EmmaConnection document.
 * In onResume the same CountdownRunnable is handed to both sources and set up with
 * serviceReadyTask and a count of 2. serviceReadyTask then takes the network client and settings
 * and creates the dialog. Callers fill the dialog with showOptions and open it with showDialog, so
 * both depend on serviceReadyTask having run first.
 */
package com.selvimex.core.android.lookup.calllog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.core.android.controller.FragmentController;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.CountdownRunnable;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

public class CallLogController extends FragmentController{

    private SharedObjectServiceConnection<CommunicationManagerService> serviceConnection;
    private CommunicationManager networkClient;
    private EmmaConnection emmaTracker;
    /**
     * One callback object is shared by the service connection and the document wait, so both
     * sources report to it.
     */
    private CountdownRunnable delayedRunner;
    private Settings settings;

    private CallOptionsDialog optionsDialog;

    public CallLogController(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        serviceConnection = new SharedObjectServiceConnection<>(mContext, new Intent(mContext, CommunicationManagerService.class));
        emmaTracker = new EmmaConnection(mContext);
        delayedRunner = new CountdownRunnable();
    }

    @Override
    public void onResume() {
        super.onResume();

        serviceConnection.addCallback(delayedRunner);
        emmaTracker.runWhenDocumentAvailable(delayedRunner);
        delayedRunner.setup(serviceReadyTask, 2);

    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Both registrations are removed on pause, so readiness is only handled while resumed; a
        // dialog that is open is dismissed here as well.
        serviceConnection.removeCallback(delayedRunner);
        emmaTracker.cancelRunWhenAvailable(delayedRunner);

        if(optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no layout; the only UI this controller manages is the options dialog.
        return null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // After this, optionsDialog is null, so showOptions does nothing and showDialog must not
        // be called.
        serviceConnection.unbind();
        emmaTracker.unbindService();
        optionsDialog = null;
    }


    /**
     * Each run builds a fresh dialog from the current service and settings, replacing any earlier
     * dialog along with the values set on it.
     */
    private Runnable serviceReadyTask = new Runnable() {
        @Override
        public void run()
        {
            networkClient = serviceConnection.getService().getCommunicationManager();
            settings = emmaTracker.getSettings();
            optionsDialog = new CallOptionsDialog(mContext, networkClient, settings);
        }
    };

    /**
     * Only copies the values into the dialog and does not show it; if serviceReadyTask has not run
     * yet, the call is silently ignored.
     */
    public void showOptions(String contactName, String apiIndex, String selvimexId, String appCode, String phoneNumber, CallOptionsDialog.CallOptionsListener listener) {
        if(optionsDialog != null)
        {
            optionsDialog.setContactName(contactName);
            optionsDialog.setApiIndex(apiIndex);
            optionsDialog.setSelvimexId(selvimexId);
            optionsDialog.setAppCode(appCode);
            optionsDialog.setPhoneNumber(phoneNumber);
            optionsDialog.setDetailsListener(listener);
        }
    }

    /**
     * Requires optionsDialog to be non-null, meaning serviceReadyTask has run and onDestroy has
     * not.
     */
    public void showDialog()
    {
        optionsDialog.show();
    }
}
