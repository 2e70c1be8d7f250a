/*
 * Controller with no view that asks a background service for street view coverage at a waypoint
 * and hands the first result to a listener. lookup stores the listener and waypoint, then runs a
 * request once the settings document is available. The service's broadcast then arms a countdown.
 * Once the bound service and the settings are both ready, the countdown reads the cached response.
 * The receiver is registered only between onResume and onPause, and onPause also unbinds the
 * service and cancels pending runnables, so answers arrive only while the controller is resumed.
 */
package com.selvimex.core.android.map.streetview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.core.android.controller.FragmentController;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.location.LocationUtils;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.search.service.StreetViewLookupService;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.searchapi.getapi.model.StreetViewLookupResponse;
import com.selvimex.core.android.searchapi.getapi.model.StreetViewResponseResult;
import com.selvimex.core.android.util.CountdownRunnable;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

public class StreetViewLookup extends FragmentController {

    public interface StreetViewListener {
        void onStreetViewResult(StreetViewResponseResult result);
    }

    private EmmaConnection emmaConnection;
    private SharedObjectServiceConnection<StreetViewLookupService> serviceConnection;
    private StreetViewListener listener;
    /**
     * Created once in onCreate and re-armed by each matching broadcast.
     */
    private CountdownRunnable countdown;
    private Waypoint waypoint;

    public StreetViewLookup(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        serviceConnection = new SharedObjectServiceConnection<StreetViewLookupService>(mContext, new Intent(mContext, StreetViewLookupService.class));
        emmaConnection = new EmmaConnection(mContext);

        countdown = new CountdownRunnable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        //No layout
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        registerLookupReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterLookupReceiver();

        // Unbinding and cancelling here drops any lookup still waiting for the settings or the
        // service, so a result that is pending at pause is not delivered.
        serviceConnection.unbind();
        emmaConnection.cancelRunWhenAvailable(lookupRunnable);
        emmaConnection.cancelRunWhenAvailable(countdown);
        emmaConnection.unbindService();
    }

    /**
     * Listener and waypoint are read when the runnables run, not captured now, so a later call
     * replaces them for any request still pending.
     */
    public void lookup(StreetViewListener listener, Waypoint waypoint) {
        this.listener = listener;
        this.waypoint = waypoint;

        emmaConnection.runWhenDocumentAvailable(lookupRunnable);
    }

    private Runnable lookupRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing is requested when street view is off in the settings or the waypoint fails
            // LocationUtils.isValidWaypoint, and the listener is then never called.
            if(emmaConnection.getSettings().getStreetViewSettings().isStreetViewAvailable()) {
                if(LocationUtils.isValidWaypoint(waypoint)) {
                    StreetViewLookupService.startLookup(mContext, waypoint);
                }
            }
        }
    };

    private Runnable resultRunnable = new Runnable() {
        @Override
        public void run() {
            // Availability is checked again when the result is read, so turning street view off
            // between request and reply suppresses the result.
            if(emmaConnection.getSettings().getStreetViewSettings().isStreetViewAvailable()) {
                if(serviceConnection.getService().hasCachedResult()) {
                    StreetViewLookupResponse streetViewLookupResponse = serviceConnection.getService().getResponse();

                    // Only the first entry of a non-empty result list is delivered. A null
                    // response, a null list or an empty list produces no call.
                    if(streetViewLookupResponse != null && streetViewLookupResponse.getStreetViewResponseResult() != null && streetViewLookupResponse.getStreetViewResponseResult().size() > 0) {
                        StreetViewResponseResult streetViewResponseResult = streetViewLookupResponse.getStreetViewResponseResult().get(0);
                        notifyListener(streetViewResponseResult);
                    }
                }
            }
        }
    };

    private void registerLookupReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selvimex.core.android.search.service.StreetViewLookupService.STREET_VIEW_LOOKUP_SERVICE");
        mContext.registerReceiver(receiver, intentFilter);
    }

    private void unregisterLookupReceiver() {
        // Must stay paired with the registration in onResume, since Context.unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered.
        mContext.unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int state = SearchStateExtras.getSearchState(intent);
            // Only search state 1 on the lookup action starts the countdown, and only in a lookup
            // that has asked (the service's answers reach every lookup). resultRunnable needs
            // both the bound service and the settings, so the countdown is registered with both
            // connections before setup.
            if(state == 1 && listener != null && "com.selvimex.core.android.search.service.StreetViewLookupService.STREET_VIEW_LOOKUP_SERVICE".equals(intent.getAction())) {
                serviceConnection.addCallback(countdown);
                emmaConnection.runWhenDocumentAvailable(countdown);
                countdown.setup(resultRunnable, 2);
            }
        }
    };

    private void notifyListener(StreetViewResponseResult result) {
        // Reached only once lookup has set the listener (see the receiver).
        listener.onStreetViewResult(result);
    }
}
