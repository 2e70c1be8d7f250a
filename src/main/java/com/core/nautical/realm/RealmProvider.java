package com.core.nautical.realm;

import com.core.nautical.NauticalCoreApplication;
import com.selvimex.core.android.util.log.DebugLog;

import io.realm.au;
import io.realm.ay;

public class RealmProvider {

    public static final Object LOCK = new Object();
    private static final String TAG = RealmProvider.class.getName();
    static ay realmConfiguration;

    public static au getRealm()  {

        synchronized (LOCK) {
            // The configuration and its migration are built once under LOCK; later calls reuse it
            // and only open a new instance.
            if (realmConfiguration == null) {
                au.a(NauticalCoreApplication.getInstance().getApplicationContext());
                ay.a_2 realmConfigurationBuilder = new ay.a_2();
                realmConfigurationBuilder.a(7L);
                realmConfigurationBuilder.a(new AppRealmMigration());
                realmConfiguration = realmConfigurationBuilder.a();
            }

            // The instance count is logged at error level, in debug builds only.
            if(NauticalCoreApplication.isDebug()) {
                DebugLog.logError(TAG,"Global realm instance count = "+au.e(realmConfiguration));
            }

            return au.b(realmConfiguration);
        }
    }
}
