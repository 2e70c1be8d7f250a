/*
 * Hands out Realm instances that all share one lazily built configuration at schema version 7 with
 * AppRealmMigration, so opening a database at an older version runs that migration.
 */
package com.core.nautical.realm;

import com.core.nautical.NauticalCoreApplication;
import com.selvimex.core.android.util.log.DebugLog;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmProvider {

    public static final Object LOCK = new Object();
    private static final String TAG = RealmProvider.class.getName();
    static RealmConfiguration realmConfiguration;

    public static Realm getRealm()  {

        // Holding LOCK makes the null check and the configuration build happen once, even when
        // several threads call in at the same time.
        synchronized (LOCK) {
            if (realmConfiguration == null) {
                Realm.init(NauticalCoreApplication.getInstance().getApplicationContext());
                RealmConfiguration.Builder realmConfigurationBuilder = new RealmConfiguration.Builder();
                realmConfigurationBuilder.schemaVersion(7L);
                realmConfigurationBuilder.migration(new AppRealmMigration());
                realmConfiguration = realmConfigurationBuilder.build();
            }

            // In debug builds, the number of open instances for this configuration is logged at
            // error level.
            if(NauticalCoreApplication.isDebug()) {
                DebugLog.logError(TAG,"Global realm instance count = "+Realm.getGlobalInstanceCount(realmConfiguration));
            }

            return Realm.getInstance(realmConfiguration);
        }
    }
}
