/*
 * Before the app's own start runs, clears each static field named in PROCESS_STATE, so that each
 * test's Application begins with no process state left over. onCreate resolves each entry by
 * reflection and either empties its value in place or resets the field, then hands over to
 * SelvimexNauticalApplication.onCreate. An entry that cannot be resolved stops the start with an
 * IllegalStateException.
 */
package com.selvimex.nauticalar;

import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's own Application as Robolectric runs it. Robolectric gives the package no native library folder, so
 * SoLoader (which Fresco.initialize starts) is put in its test mode first. And each test is a new process, while
 * Robolectric runs them all in one JVM: the singletons that a process keeps (the event bus, the database helpers,
 * the stand-ins' stores) are dropped first, as a new process starts without them. The rest of the start is the app's.
 */
public class HostedNauticalApplication extends SelvimexNauticalApplication {

    /**
     * Each entry is a class name and one static field declared in that class, joined by '#'; if
     * the class or field cannot be found, the start fails.
     */
    private static final String[] PROCESS_STATE = {
            "com.selvimex.core.android.CoreApplication#eventBus",
            "android.support.v4.content.LocalBroadcastManager#mInstance",
            "com.selvimex.core.android.launcher.history.HistoryDatabase#instance",
            "com.selvimex.core.android.searchapi.orm.infopage.InfopageSearchQueryHelper#mInstance",
            "com.selvimex.core.android.searchapi.orm.infopage.InfopageSearchQueryHelper#usageCounter",
            "com.selvimex.core.android.searchapi.orm.infopage.InfopageSearchDatabaseHelper#mInstance",
            "com.selvimex.core.android.searchapi.orm.infopage.InfopageSearchDatabaseHelper#usageCounter",
            "com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper#mInstance",
            "com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper#usageCounter",
            "com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper#mInstance",
            "com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper#usageCounter",
            "com.selvimex.core.android.searchapi.hafas.orm.HafasDatabaseHelper#mInstance",
            "com.selvimex.core.android.searchapi.hafas.orm.HafasDatabaseHelper#usageCounter",
            "com.core.nautical.database.NauticalDatabaseHelper#instance",
            "com.core.nautical.database.NauticalDatabaseHelper#usageCount",
            "com.core.nautical.database.OfflineMapQueryHelper#instance",
            "com.core.nautical.database.OfflineMapQueryHelper#usageCount",
            "com.core.nautical.database.OfflineMapDatabaseHelper#instance",
            "com.core.nautical.database.OfflineMapDatabaseHelper#usageCount",
            "com.core.nautical.plotter.create.service.PlotterService#instance",
            "com.core.nautical.realm.RealmProvider#realmConfiguration",
            "com.google.firebase.FirebaseApp#instance",
            "com.google.firebase.database.FirebaseDatabase#instance",
            "com.google.firebase.auth.FirebaseAuth#instance",
            "com.google.firebase.remoteconfig.FirebaseRemoteConfig#instance",
            "com.google.firebase.remoteconfig.RemoteConfigServerValues#values",
            "com.google.firebase.dynamiclinks.FirebaseDynamicLinks#instance",
            "com.google.firebase.analytics.FirebaseAnalytics#instance",
            "com.github.stkent.amplify.tracking.Amplify#sharedInstance",
            "io.realm.InMemoryStore#STORES",
            "io.realm.InMemoryStore#DELETED",
            "com.myVR.mMap.jni.myVR#initialized",
            "com.myVR.mMap.jni.myVR#frame",
            "com.myVR.mMap.jni.myVR#composites",
            "com.myVR.mMap.jni.myVR#renderers",
            "com.myVR.mMap.jni.myVR#receivers",
            "com.myVR.mMap.jni.myVR#assets",
            "com.myVR.mMap.jni.myVR#tileServer",
            "app.storage.RecencyTracker#seenMap",
            "app.storage.RecencyTracker#todoSet",
            "app.storage.RecencyTracker#recentTags",
    };

    @Override
    public void onCreate() {
        // SoLoader's test mode is set before super.onCreate, because the app's start initializes
        // Fresco, which starts SoLoader.
        SoLoader.setInTestMode();
        for (String state : PROCESS_STATE) {
            String[] classAndField = state.split("#");
            try {
                // getDeclaredField finds only fields declared on the named class itself, not
                // inherited ones, and setAccessible opens private fields to the reads and writes
                // below.
                Field field = Class.forName(classAndField[0]).getDeclaredField(classAndField[1]);
                field.setAccessible(true);
                Object value = field.get(null);
                // Collections, maps and AtomicInteger counters are emptied in place, so a final
                // field holding one is reset too; any other final field is left as it is.
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (value instanceof AtomicInteger) {
                    ((AtomicInteger) value).set(0);
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    // A non-final boolean becomes false and an int becomes 0; a field of any other
                    // type is set to null, dropping the instance it held.
                    field.set(null, field.getType() == boolean.class ? Boolean.FALSE
                            : field.getType() == int.class ? Integer.valueOf(0) : null);
                }
            } catch (ReflectiveOperationException e) {
                // The entry's text names the field that could not be resolved or set.
                throw new IllegalStateException(state, e);
            }
        }
        // The app's own start runs only after every entry has been cleared.
        super.onCreate();
    }
}
