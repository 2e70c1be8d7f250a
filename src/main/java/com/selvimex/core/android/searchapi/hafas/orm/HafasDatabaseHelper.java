/*
 * Opens the SQLite database of public-transport data through OrmLite and hands out one shared,
 * reference-counted instance. getHelper creates the instance on first use and counts every call.
 * close counts down, and only when the count reaches zero does it really close the database and
 * forget the instance, so the next getHelper opens a fresh one. On creation every entity in the
 * table list gets a table. On a version change all of them are dropped and recreated, so stored
 * rows do not survive an upgrade.
 */
package com.selvimex.core.android.searchapi.hafas.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.selvimex.core.android.searchapi.hafas.model.GeometryRef;
import com.selvimex.core.android.searchapi.hafas.model.JourneyDetailRef;
import com.selvimex.core.android.searchapi.hafas.model.Leg;
import com.selvimex.core.android.searchapi.hafas.model.Note;
import com.selvimex.core.android.searchapi.hafas.model.Place;
import com.selvimex.core.android.searchapi.hafas.model.Trip;
import com.selvimex.core.android.searchapi.hafas.model.TripList;
import com.selvimex.core.android.searchapi.hafas.model.departureboard.Departure;
import com.selvimex.core.android.searchapi.hafas.model.departureboard.DepartureBoard;
import com.selvimex.core.android.searchapi.hafas.model.location.StopLocation;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The public-transport database (trips, stops, departure boards). One shared helper; each
 * getHelper() must be matched by one close().
 */
public class HafasDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "hafas.db";
    /**
     * Raising this number makes onUpgrade drop and recreate every table in TABLES the next time
     * the database is opened.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Every entity listed here gets a table on create and is dropped on upgrade. An entity that
     * has a DAO getter below but is missing here would have no table.
     */
    private static final Class<?>[] TABLES = {TripList.class, Trip.class, Leg.class, Place.class, Note.class,
            StopLocation.class, DepartureBoard.class, Departure.class, JourneyDetailRef.class, GeometryRef.class};

    /**
     * Counts getHelper calls not yet matched by close. It is changed together with mInstance under
     * the class lock, because getHelper is static synchronized and close locks on the class.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    private static HafasDatabaseHelper mInstance;

    public static synchronized HafasDatabaseHelper getHelper(Context context) {
        if (mInstance == null) {
            // The application context is kept so the long-lived shared helper does not hold on to
            // an activity.
            mInstance = new HafasDatabaseHelper(context.getApplicationContext());
        }
        // Counted on every call, including the one that creates the instance, so each caller owes
        // exactly one close.
        usageCounter.incrementAndGet();
        return mInstance;
    }

    private HafasDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // The override cannot throw SQLException, so a failed create is rethrown unchecked
            // with the cause's message.
            throw new RuntimeException("Could not create hafas.db. " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The true argument ignores drop errors, so a table that does not exist yet does
                // not stop the loop.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException("could not update db: " + e.getMessage());
        }
        // Recreates the same table list, so old rows are discarded rather than migrated.
        onCreate(database, connectionSource);
    }

    @Override
    public void close() {
        synchronized (HafasDatabaseHelper.class) {
            // For example, two getHelper calls give a count of 2. The first close leaves 1 and
            // keeps the database open; the second reaches 0 and closes it.
            if (usageCounter.decrementAndGet() == 0) {
                super.close();
                // Forgetting the closed helper makes the next getHelper build a new one instead of
                // reusing it.
                mInstance = null;
            }
        }
    }

    /**
     * Each getter returns OrmLite's DAO for one entity with Long ids, and throws SQLException when
     * the DAO cannot be obtained.
     */
    public Dao<TripList, Long> getTripListDao() throws SQLException {
        return getDao(TripList.class);
    }

    public Dao<Trip, Long> getTripDao() throws SQLException {
        return getDao(Trip.class);
    }

    public Dao<Leg, Long> getLegDao() throws SQLException {
        return getDao(Leg.class);
    }

    public Dao<Place, Long> getPlaceDao() throws SQLException {
        return getDao(Place.class);
    }

    public Dao<Note, Long> getNoteDao() throws SQLException {
        return getDao(Note.class);
    }

    public Dao<StopLocation, Long> getStopLocationDao() throws SQLException {
        return getDao(StopLocation.class);
    }

    public Dao<DepartureBoard, Long> getDepartureBoardDao() throws SQLException {
        return getDao(DepartureBoard.class);
    }

    public Dao<Departure, Long> getDepartureDao() throws SQLException {
        return getDao(Departure.class);
    }

    public Dao<JourneyDetailRef, Long> getJourneyDetailRefDao() throws SQLException {
        return getDao(JourneyDetailRef.class);
    }

    public Dao<GeometryRef, Long> getGeometryRefDao() throws SQLException {
        return getDao(GeometryRef.class);
    }
}
