/*
 * Wraps the ORMLite database for offline-map regions and a query helper that reports download
 * progress. init must run before any other method, because both helpers are null until it does.
 * release closes them again. Regions are read by id or sorted ascending by their ordering column.
 * The ordering of many regions is written back in one batch.
 */
package com.core.nautical.repository;

import android.content.Context;

import com.core.nautical.database.OfflineMapDatabaseHelper;
import com.core.nautical.database.OfflineMapQueryHelper;
import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.selvimex.core.android.orm.AndroidBaseDaoImpl;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class RegionDataStore {
    private OfflineMapDatabaseHelper ormHelper;
    private OfflineMapQueryHelper downloadManager;

    /**
     * The query helper is built from the database helper, so the database helper has to be
     * obtained first.
     */
    public void init(Context context) {
        ormHelper = OfflineMapDatabaseHelper.getHelper(context);
        downloadManager = OfflineMapQueryHelper.getQueryHelper(ormHelper);
    }

    /**
     * Calling this before init throws a NullPointerException.
     */
    public void release() {
        downloadManager.release();
        ormHelper.close();
    }

    /**
     * Returns regions sorted by the ordering column, ascending. On SQLException the error is
     * printed and rethrown wrapped in a RuntimeException.
     */
    public List<OfflineMapRegion> getAllRegions() {
        List<OfflineMapRegion> list = null;
        try {
            list = ormHelper.getOfflineMapRegionDao().queryBuilder().orderBy("ordering", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return list;
    }

    public Observable<Integer> getDownloadProgress(int id) {
        return downloadManager.observeDownloadProgress(id);
    }

    /**
     * The cast is needed because the DAO is used as a raw type. ORMLite's queryForId returns null
     * when no row has the id.
     */
    public OfflineMapRegion getRegion(Integer regionId) throws SQLException {
        return (OfflineMapRegion) ormHelper.getOfflineMapRegionDao().queryForId(regionId);
    }

    public void saveRegionOrder(final Collection<OfflineMapRegion> regions) throws SQLException {
        final AndroidBaseDaoImpl dao = ormHelper.getOfflineMapRegionDao();
        // Update the ordering column of every region in a single batch
        dao.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                for (OfflineMapRegion region : regions) {

                    // A new update builder for each region writes only the ordering column on the
                    // row matching its id. A region with no stored row changes nothing.
                    UpdateBuilder<OfflineMapRegion, Integer> queryBuilder = dao.updateBuilder();
                    queryBuilder.updateColumnValue("ordering", region.getOrdering());
                    queryBuilder.where().idEq(region.getId());
                    queryBuilder.update();
                }
                return null;
            }
        });
    }
}
