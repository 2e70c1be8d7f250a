/*
 * Keeps a flag that mirrors Firebase's ".info/connected" node, but only while the login session
 * reports a logged-in user. The constructor registers with the LoginController as a
 * PriorityListener and then tries to attach the listener. setBusy(true) attaches it again through
 * the same login check, and setBusy(false) detaches it and clears the flag. isConnected reads the
 * last value the listener wrote, or false when no listener is attached.
 */
package com.core.nautical.firebase;

import com.core.nautical.login.LoginController;
import com.core.nautical.login.PriorityListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class ConnectionMonitor implements ConnectionState, PriorityListener {

    private LoginController loginSession;
    /**
     * One listener object is kept in a field so that removeEventListener in setBusy detaches
     * exactly the instance that listenConnection added.
     */
    private ValueEventListener connectedListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            connected = snapshot.getValue(Boolean.class);
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    };

    /**
     * true goes through listenConnection, so a logged-out session still ends with connected false.
     */
    @Override
    public void setBusy(boolean busy) {
        if (busy) {
            listenConnection();
        } else {
            FirebaseDatabase.getInstance().getReference(".info/connected").removeEventListener(connectedListener);
            // Once the listener is removed no more updates arrive, so without this reset the last
            // online value would stay.
            connected = false;
        }
    }

    @Override
    public int getPriority() {
        return 0;
    }

    private boolean connected = false;

    /**
     * Registers with the session before the first listen attempt, so later busy changes reach this
     * monitor.
     */
    public ConnectionMonitor(LoginController loginSession) {
        this.loginSession = loginSession;
        this.loginSession.addPriorityListener(this);
        listenConnection();
    }

    private void listenConnection() {
        // Without a login no listener is attached, and the flag stays false until a later
        // setBusy(true).
        if (!loginSession.isLoggedIn()) {
            connected = false;
            return;
        }
        FirebaseDatabase.getInstance().getReference(".info/connected").addValueEventListener(connectedListener);
    }

    public boolean isConnected() {
        return connected;
    }
}
