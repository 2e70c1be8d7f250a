package com.core.nautical.testing;

import com.core.nautical.realm.RealmProvider;
import com.google.firebase.auth.FirebaseAuth;

import io.realm.Realm;

/** What tests of the chart screen's parts share besides the chart screen itself. */
public final class ChartSetup {

    private ChartSetup() {
    }

    /** Signed out, the app keeps its data in its own store, which lives as long as the process: earlier tests' data goes. */
    public static void emptyStore() {
        FirebaseAuth.getInstance().signOut();
        Realm realm = RealmProvider.getRealm();
        realm.executeTransaction(store -> store.deleteAll());
        realm.close();
    }
}
