/*
 * Builds PostGIS-style SELECT strings on the "current" table and sends them with the shared API
 * key through the REST client. Results go to save-task or listener callbacks. The bbox and recent
 * fetches share one callback slot, so each new one cancels the pending one. Range fetches are
 * skipped while an earlier range fetch is still running. refresh chooses between these modes using
 * the last-update time that AisUpdateThrottle reads from Realm. Every Realm instance opened here
 * is closed before the method returns.
 */
package com.core.nautical.ais.service;

import android.database.sqlite.SQLiteQueryBuilder;

import com.core.nautical.ais.base.ApiKeyBase;
import com.core.nautical.ais.callback.AisDataSaveTask;
import com.core.nautical.ais.callback.ExtendedResponseCallback;
import com.core.nautical.ais.callback.MmsiDataSaveTask;
import com.core.nautical.ais.model.MapBoundingBox;
import com.core.nautical.ais.rest.AISServiceHolder;
import com.core.nautical.ais.ui.AisUpdateThrottle;
import com.core.nautical.realm.RealmProvider;

import io.realm.Realm;

import java.util.Locale;

public class AisService extends ApiKeyBase {

    public final static String TAG = "com.core.nautical.ais.g.a";

    /**
     * Selects the geometry, its longitude and latitude split out, the vessel fields, and the fix
     * time as epoch seconds named timestamp.
     */
    private final static String[] COLUMNS = new String[] {
            "geom", "st_x(geom) as lon", "st_y(geom) as lat", "name", "mmsi", "cog", "sog", "\"shipTypeCode\"",
            "\"shipType\"", "\"destination\"", "\"navStatusCode\"", "extract(epoch from time)::bigint as timestamp"
    };

    private final static String[] ALL_COLUMNS = new String[] {"*"};

    /**
     * A moving vessel counts as current for 300 seconds after its last fix, and a stationary one
     * for 900 seconds.
     */
    public final static String FILTER_CURRENT = String.format(Locale.US,
            "( sog > 0 AND age(now(), time) < interval '%d seconds') OR (sog = 0 AND age(now(), time) < interval '%d seconds')",
            300L, 900L);

    /**
     * The first %d stays open for callers to fill, and the second interval is fixed at 300
     * seconds. Both fixed values are expanded once, when the constant is built.
     */
    public final static String FILTER_HISTORY = "(age(now(), time) < interval '%d seconds' AND sog = 0) OR " +
            String.format(Locale.US, "age(now(), time) < interval '%d seconds'", 300L);

    /**
     * %s receives MapBoundingBox.toAISRequestString(), and 4326 is the envelope's SRID argument.
     */
    public final static String BBOX_QUERY_TEMPLATE = "ST_Intersects(geom,ST_MakeEnvelope(%s, 4326)) AND ( " + FILTER_CURRENT + " )";

    /**
     * FILTER_HISTORY is filled with 500, giving stationary fixes younger than 500 seconds or any
     * fix younger than 300 seconds; the remaining %d takes the MMSI.
     */
    public final static String MMSI_QUERY_TEMPLATE = "mmsi = %d AND (" + String.format(Locale.US, FILTER_HISTORY, 500L) + " )";

    private AisDataSaveTask bboxCallback;

    private AisDataSaveTask rangeCallback;

    /**
     * Once this is true, isDataAvailable stops querying Realm.
     */
    private boolean hasStoredData; // initially false, and true once there's incremental data available

    private final AISServiceHolder restClient = new AISServiceHolder();

    private final AisUpdateThrottle cursorStore = new AisUpdateThrottle();

    public AisService() {
        super();
    }

    /**
     * If the throttle says there was no recent update, it fetches the range since the last update;
     * otherwise it only fetches fixes of the last 40 seconds.
     */
    public void refresh() {
        long now = System.currentTimeMillis() / 1000;
        Realm realm = RealmProvider.getRealm();
        if (!cursorStore.isRecentlyUpdated(realm, now)) {
            long lastUpdate = cursorStore.getLastUpdate(realm);
            fetchRange(now, lastUpdate);
        } else {
            fetchRecent(now);
        }
        realm.close();
    }

    /**
     * Cancels any pending bbox or recent request before replacing the shared callback, so a stale
     * reply cannot follow a newer viewport.
     */
    public void fetchByBbox(MapBoundingBox box) {
        cancelBboxRequest();
        String query = buildBboxQuery(box);
        bboxCallback = new AisDataSaveTask(System.currentTimeMillis() / 1000, 3);
        restClient.getService().getAisByBboxResponse(apiKey, query, bboxCallback);
    }

    /**
     * Unlike the other fetches, this does not track the request, so it is never cancelled here.
     */
    public void fetchVessel(int mmsi, MmsiDataSaveTask callback) {
        String query = buildVesselQuery(mmsi);
        restClient.getService().getAisResponse(apiKey, query, callback);
    }

    /**
     * Shares bboxCallback with fetchByBbox, so the two cancel each other.
     */
    private void fetchRecent(long now) {
        cancelBboxRequest();
        bboxCallback = new AisDataSaveTask(now, 2);
        String query = buildRecentQuery();
        restClient.getService().getAisResponse(apiKey, query, bboxCallback);
    }

    public void fetchVesselTrack(long mmsi, ExtendedResponseCallback.ExtendedResponseListener listener) {
        String query = buildMmsiQuery(mmsi);
        restClient.getService().getAisByMmsiResponse(apiKey, query, new ExtendedResponseCallback(listener));
    }

    /**
     * Returns without a request while an earlier range fetch has not finished, so range fetches
     * never overlap. The arguments are upper bound first, then the earlier time.
     */
    public void fetchRange(long to, long from) {
        if (rangeCallback != null && !rangeCallback.isFinished()) {
            return ;
        }
        String query = buildRangeQuery(to, from);
        rangeCallback = new AisDataSaveTask(to, 1);
        restClient.getService().getAisResponse(apiKey, query, rangeCallback);
    }

    private void cancelBboxRequest() {
        if (bboxCallback != null) {
            bboxCallback.cancel();
        }
    }

    private String buildBboxQuery(MapBoundingBox box) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("current");
        // No locale is passed here, but the inserted bbox string is already US-formatted.
        String bboxString = String.format(BBOX_QUERY_TEMPLATE, box.toAISRequestString());
        return builder.buildQuery(COLUMNS, bboxString, null, null, null, null);
    }

    private String buildRecentQuery() {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("current");
        // Only moving vessels with a fix in the last 40 seconds.
        return builder.buildQuery(COLUMNS, "sog > 0 and age(now(), time) < interval '40 seconds'", null, null, null, null);
    }

    private String buildVesselQuery(int mmsi) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("current");
        String mmsiString = buildVesselFilter(mmsi);
        return builder.buildQuery(COLUMNS, mmsiString, null, null, null, null);
    }

    private String buildVesselFilter(int mmsi) {
        return String.format(Locale.US, MMSI_QUERY_TEMPLATE, mmsi);
    }

    private String buildRangeQuery(long now, long lastUpdate) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("current");
        String rangeFilter = buildTimeFilter(now, lastUpdate);
        return builder.buildQuery(COLUMNS, rangeFilter, null, null, null, null);
    }

    /**
     * Uses all columns and no time limit, returning every stored row for that MMSI.
     */
    private String buildMmsiQuery(long mmsi) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("current");
        String mmsiFilter = String.format(Locale.US, "mmsi = %d", mmsi);
        return builder.buildQuery(ALL_COLUMNS, mmsiFilter, null, null, null, null);
    }

    /**
     * A from of -1, meaning no stored update, falls back to FILTER_CURRENT. Otherwise the window
     * is the gap plus 10 seconds, capped at 900: to 1000 and from 950 give 60 seconds, while from
     * 0 gives 900.
     */
    private String buildTimeFilter(long to, long from) {
        if (from == -1) {
            return FILTER_CURRENT;
        }
        long seconds = Math.min(to + 10 - from, 900L);
        return String.format(Locale.US, FILTER_HISTORY, seconds);
    }

    /**
     * Opens and closes its own Realm on each call, but after a first true result it skips the
     * lookup.
     */
    public boolean isDataAvailable() {
        Realm realm = RealmProvider.getRealm();

        if (!hasStoredData) {
            hasStoredData = cursorStore.getLastUpdate(realm) != -1;
        }

        realm.close();
        return hasStoredData;
    }

    /**
     * Cancels both tracked request slots; vessel and track fetches are not tracked and keep
     * running.
     */
    public void cancelRequests() {
        if (rangeCallback != null) {
            rangeCallback.cancel();
        }

        if (bboxCallback != null) {
            bboxCallback.cancel();
        }
    }

}
