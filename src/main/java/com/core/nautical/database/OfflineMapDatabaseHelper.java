/*
 * Owns the offline map database, which holds the map region and display bounding box tables,
 * behind one reference-counted shared instance. getHelper returns that instance and counts users,
 * and close releases the database and the cached DAOs once the count falls to zero. onUpgrade
 * moves an older schema forward one step at a time to version 11. It recreates the tables, losing
 * their rows, for versions below 5 or when a step fails. updateRegion and deleteRegion change rows
 * through the region DAO and then notify content observers of the offline map provider URI.
 */
package com.core.nautical.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.core.nautical.R;
import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.core.nautical.provider.OfflineMapProvider;
import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;
import com.selvimex.core.android.orm.AndroidBaseDaoImpl;
import com.selvimex.core.android.util.log.DebugLog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared, reference-counted helper for the offline map database. Each getHelper call must be
 * matched by one close call, and the cached DAOs live only as long as the instance.
 */
public class OfflineMapDatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Each increase needs a matching step in onUpgrade; the last step there takes version 10 to
     * 11.
     */
    private static final int DATABASE_VERSION = 11;
    private static final String DATABASE_NAME = "offline_map.db";
    private static OfflineMapDatabaseHelper instance = null;
    private static final AtomicInteger usageCount = new AtomicInteger(0);

    /**
     * Built lazily by the getters below and cleared by close when the count reaches zero.
     */
    private AndroidBaseDaoImpl<OfflineMapRegion, Integer> offlineMapRegionDao;
    private AndroidBaseDaoImpl<DisplayBoundingBox, Integer> displayBoundingBoxDao;

    public static synchronized OfflineMapDatabaseHelper getHelper(Context context) {
        if (instance == null) {
            instance = new OfflineMapDatabaseHelper(context.getApplicationContext());
        }
        usageCount.incrementAndGet();
        DebugLog.logDebug("CORE_OFFLINE_MAP_DATABASE_HELPER", "getHelper() usageCount: " + usageCount);
        return instance;
    }

    public static void notifyOfflineMapChanged(Context context) {
        // With a null observer no registered observer is excluded, so everything watching the
        // provider URI hears about the change.
        context.getContentResolver().notifyChange(OfflineMapProvider.getContentUri(context), null);
    }

    private OfflineMapDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.nautical_ormlite_config);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, OfflineMapRegion.class);
            TableUtils.createTable(connectionSource, DisplayBoundingBox.class);
        } catch (SQLException e) {
            // Thrown unchecked because onCreate cannot declare SQLException; during an upgrade it
            // escapes from recreateTables as well.
            throw new RuntimeException("Could not create " + DATABASE_NAME + ". " + e.getMessage(), e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Each step checks the running version and advances it, so an old database falls through
        // every later step in order. From 7, for example, it gets total_map_size, then the two
        // speed columns, then ordering, then version.
        int currentVersion = oldVersion;
        try {
            if (currentVersion < 5) {
                // Schema versions before 5 are not migrated; the tables are recreated instead.
                recreateTables(db, connectionSource);
                return;
            }

            if (currentVersion == 5) {
                String addValidatedMapSize = "ALTER TABLE `offline_map_region` ADD COLUMN validated_map_size INTEGER;";
                db.execSQL(addValidatedMapSize);

                currentVersion += 1;
            }

            // Versions 6 and 7 are treated alike: both take this step and jump straight to 8.
            if (currentVersion == 6 || currentVersion == 7) {
                String addTotalMapSize = "ALTER TABLE `offline_map_region` ADD COLUMN total_map_size LONG;";
                db.execSQL(addTotalMapSize);

                currentVersion = 8;
            }

            if (currentVersion == 8) {
                String addDownloadSpeedInBps = "ALTER TABLE `offline_map_region` ADD COLUMN download_speed_in_bps FLOAT;";
                db.execSQL(addDownloadSpeedInBps);
                String addDownloadSpeedInTilesPerSecond = "ALTER TABLE `offline_map_region` ADD COLUMN download_speed_in_tiles_per_second FLOAT;";
                db.execSQL(addDownloadSpeedInTilesPerSecond);

                currentVersion += 1;
            }
            if (currentVersion == 9) {

                String addOrder = "ALTER TABLE offline_map_region ADD COLUMN ordering INTEGER DEFAULT 0;";
                db.execSQL(addOrder);
                // Seeds ordering with each region's id so existing regions keep their id order;
                // region 12 gets ordering 12.
                db.execSQL("UPDATE offline_map_region SET ordering = id");

                currentVersion += 1;
            }

            if (currentVersion == 10) {
                String addVersion = "ALTER TABLE `offline_map_region` ADD COLUMN version TEXT;";
                db.execSQL(addVersion);
            }

        } catch (android.database.SQLException e) {
            // Any failing ALTER, such as one adding a column that already exists, drops and
            // recreates both tables, so all stored regions and boxes are lost.
            recreateTables(db, connectionSource);
        }
    }

    /**
     * Recreates all the tables. This will drop all existing database table and lose all
     * data associated with offline map service.
     *
     * @param db               A SQLite database connection object.
     * @param connectionSource A database connection.
     */
    private void recreateTables(SQLiteDatabase db, ConnectionSource connectionSource) {
        // Drop comes first so onCreate finds no tables; dropTable is called with ignoreErrors
        // true, so a table that is already missing does not stop the rebuild.
        resetTables();
        onCreate(db, connectionSource);
    }

    /**
     * Drops the offline map tables. This will clear all the data that the offline map service
     * currently holds.
     */
    public void resetTables() {
        try {
            ConnectionSource connectionSource = getConnectionSource();
            TableUtils.dropTable(connectionSource, OfflineMapRegion.class, true);
            TableUtils.dropTable(connectionSource, DisplayBoundingBox.class, true);
        } catch (SQLException e) {
            throw new RuntimeException("could not delete db: " + e.getMessage());
        }
    }

    public AndroidBaseDaoImpl<OfflineMapRegion, Integer> getOfflineMapRegionDao() throws SQLException {
        if (offlineMapRegionDao == null) {
            // getDao returns a general Dao, and this cast throws ClassCastException if the
            // returned object is not an AndroidBaseDaoImpl.
            offlineMapRegionDao = (AndroidBaseDaoImpl<OfflineMapRegion, Integer>) getDao(OfflineMapRegion.class);
        }
        return offlineMapRegionDao;
    }

    public AndroidBaseDaoImpl<DisplayBoundingBox, Integer> getDisplayBoundingBoxDao() throws SQLException {
        if (displayBoundingBoxDao == null) {
            displayBoundingBoxDao = (AndroidBaseDaoImpl<DisplayBoundingBox, Integer>) getDao(DisplayBoundingBox.class);
        }
        return displayBoundingBoxDao;
    }

    /**
     * Runs a prepared update built against the region DAO, then notifies observers even when no
     * rows matched. A SQLException is printed and reported as 0 rows changed, with no
     * notification.
     */
    public int updateRegion(Context context, PreparedUpdate<OfflineMapRegion> updatePreparedUpdate) {
        try {
            int rowsChanged = getOfflineMapRegionDao().update(updatePreparedUpdate);
            notifyOfflineMapChanged(context);
            return rowsChanged;
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The DAO deletes by the region's id and returns the count, which is 0 when that id matches
     * nothing or when the delete fails; only a failure skips the notification.
     */
    public int deleteRegion(Context context, OfflineMapRegion region) {
        try {
            int rowsChanged = getOfflineMapRegionDao().delete(region);
            notifyOfflineMapChanged(context);
            return rowsChanged;
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void close() {
        // Same class monitor as static synchronized getHelper, so the count check and the reset
        // cannot interleave with a new getHelper.
        synchronized (OfflineMapDatabaseHelper.class) {
            if (usageCount.decrementAndGet() == 0) {
                super.close();
                // Any caller still holding this object after the close then rebuilds its DAOs on
                // the next getter call instead of reusing those from the closed connection.
                offlineMapRegionDao = null;
                displayBoundingBoxDao = null;
                instance = null;
            }
            DebugLog.logDebug("CORE_OFFLINE_MAP_DATABASE_HELPER", "close() usage count: " + usageCount);
        }
    }
}
