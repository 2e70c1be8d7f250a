/*
 * Opens the nautical route database as one shared, reference-counted helper. getHelper hands out
 * the same instance and raises a counter, and close only really closes the database once every
 * caller has called it. onCreate builds the route and waypoint tables, and onUpgrade adds the
 * ordering column to databases still at version 1.
 */
package com.core.nautical.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.core.nautical.R;
import com.core.nautical.model.NauticalRoute;
import com.core.nautical.model.NauticalRouteWaypoint;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class NauticalDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Raising this makes SQLite call onUpgrade with the stored version, and onUpgrade only has a
     * step for old version 1, so each new version needs its own step there.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "selvimex_nautical.db";
    private static NauticalDatabaseHelper instance = null;
    private static final AtomicInteger usageCount = new AtomicInteger(0);

    private NauticalDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.nautical_ormlite_config);
    }

    public static synchronized NauticalDatabaseHelper getHelper(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the long-lived
            // singleton does not hold on to an Activity.
            instance = new NauticalDatabaseHelper(context.getApplicationContext());
        }
        usageCount.incrementAndGet();
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(getConnectionSource(), NauticalRoute.class);
            TableUtils.createTable(getConnectionSource(), NauticalRouteWaypoint.class);
        } catch (SQLException e) {
            e.printStackTrace();
            // Rethrown unchecked because onCreate cannot declare SQLException, so opening the
            // database fails instead of going on without tables.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            // Adding the ordering column, initialised from the row id
            String addOrder = "ALTER TABLE nauticalroute ADD COLUMN ordering INTEGER DEFAULT 0;";
            db.execSQL(addOrder);
            // Seeds ordering with each row's _id so existing routes sort in _id order; a route
            // with _id 7 gets ordering 7.
            db.execSQL("UPDATE nauticalroute SET ordering = _id");
        }
    }

    @Override
    public void close() {
        // Locks the class object, the same monitor that static synchronized getHelper uses, so a
        // final close cannot interleave with a new getHelper; at zero the next getHelper opens a
        // fresh helper.
        synchronized (NauticalDatabaseHelper.class) {
            if (usageCount.decrementAndGet() == 0) {
                super.close();
                instance = null;
            }
        }
    }
}
