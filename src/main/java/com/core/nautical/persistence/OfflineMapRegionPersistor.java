/*
 * Saves an offline map region and its bounding box through the ORM DAOs of
 * OfflineMapDatabaseHelper. A saved region is placed ahead of every stored region in ordering and
 * gets a default name when its name is blank. Its id is then recorded in mId, and listeners are
 * told that the offline map changed.
 */
package com.core.nautical.persistence;

import android.content.Context;

import com.core.nautical.R;
import com.core.nautical.database.OfflineMapDatabaseHelper;
import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;
import com.selvimex.core.android.orm.ObjectPersistor;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class OfflineMapRegionPersistor extends ObjectPersistor {

    private Context context;
    private final String defaultRegionName;

    public OfflineMapRegionPersistor(final Context context, final OfflineMapDatabaseHelper oodbh) {
        super(oodbh);
        this.context = context;
        defaultRegionName = context.getString(R.string.default_region_name);
    }

    @Override
    protected void persist(final Object object) throws SQLException, APINoHitsException {
        // The cast sits outside saveRegion's catch, so any object other than an OfflineMapRegion
        // throws ClassCastException to the caller unchanged.
        saveRegion((OfflineMapRegion) object);
    }

    protected void saveRegion(OfflineMapRegion region) throws SQLException, APINoHitsException {

        try {

            //move to top
            QueryBuilder<OfflineMapRegion, Integer> qBuilder = ((OfflineMapDatabaseHelper) mDatabaseHelper).getOfflineMapRegionDao().queryBuilder();
            qBuilder.orderBy("ordering", true);
            OfflineMapRegion firstOne = qBuilder.queryForFirst();
            // Takes one less than the lowest stored ordering, or 0 when the table is empty. A
            // lowest ordering of 1 gives 0, and one of -3 gives -4.
            region.setOrdering((firstOne != null ? firstOne.getOrdering() : 1) - 1);
            ((OfflineMapDatabaseHelper) mDatabaseHelper).getOfflineMapRegionDao().createOrUpdate(region);

            final DisplayBoundingBox dbb = region.getBoundingBox();

            if (dbb != null) {
                // The box is stored under the region's id as it stands after createOrUpdate.
                dbb.setId(region.getId());
                ((OfflineMapDatabaseHelper) mDatabaseHelper).getDisplayBoundingBoxDao().createOrUpdate(dbb);
                region.setBoundingBox(dbb);
            }

            if (StringUtils.isBlank(region.getName())) {
                // The name uses region.getId() after createOrUpdate, so it is built here and
                // written by the update that follows. For id 12 it is the default name, a space,
                // then 12.
                region.setName(defaultRegionName + " " + region.getId());
            }

            ((OfflineMapDatabaseHelper) mDatabaseHelper).getOfflineMapRegionDao().update(region);

            mId.set(region.getId());

            OfflineMapDatabaseHelper.notifyOfflineMapChanged(context);

        } catch (Exception ex) {
            // Every exception, APINoHitsException included, is logged and rethrown as SQLException
            // carrying only the message, so the original type and stack trace do not reach the
            // caller.
            DebugLog.logError("CORE_OBJECT_PERSISTOR", ex.getMessage());
            throw new SQLException(ex.getMessage());
        }

    }
}
