/*
 * Stores the resume state of an offline map download as a Realm object: a region id, a map engine
 * request string, a failed tile count and a REST endpoint. Each public getter and setter goes
 * through the matching realmGet$/realmSet$ accessor. A Realm proxy subclass that overrides those
 * accessors can therefore read and write the stored row, while an unmanaged instance uses the
 * plain fields. The field-name constants let queries name fields as strings.
 */
package com.core.nautical.map.myvr.model.realm;

import io.realm.OfflineMapDownloadResumeDataRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class OfflineMapDownloadResumeData extends RealmObject implements OfflineMapDownloadResumeDataRealmProxyInterface {

    private int regionId;
    private String mapEngineRequest;
    private int failedTiles;
    private String restEndpoint;

    public OfflineMapDownloadResumeData() {
        // On a Realm proxy instance this binds the object to its Realm context; a plain instance
        // created with new skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getRegionId() {
        return realmGet$regionId();
    }

    public void setRegionId(final int regionId) {
        realmSet$regionId(regionId);
    }

    public String getMapEngineRequest() {
        return realmGet$mapEngineRequest();
    }

    public void setMapEngineRequest(final String mapEngineRequest) {
        realmSet$mapEngineRequest(mapEngineRequest);
    }

    public int getFailedTiles() {
        return realmGet$failedTiles();
    }

    public void setFailedTiles(final int failedTiles) {
        realmSet$failedTiles(failedTiles);
    }

    public String getRestEndpoint() {
        return realmGet$restEndpoint();
    }

    public void setRestEndpoint(final String restEndpoint) {
        realmSet$restEndpoint(restEndpoint);
    }

    @Override
    public int realmGet$failedTiles() {
        return this.failedTiles;
    }

    @Override
    public String realmGet$mapEngineRequest() {
        return this.mapEngineRequest;
    }

    @Override
    public int realmGet$regionId() {
        return this.regionId;
    }

    @Override
    public String realmGet$restEndpoint() {
        return this.restEndpoint;
    }

    @Override
    public void realmSet$failedTiles(int value) {
        this.failedTiles = value;
    }

    @Override
    public void realmSet$mapEngineRequest(String value) {
        this.mapEngineRequest = value;
    }

    @Override
    public void realmSet$regionId(int value) {
        this.regionId = value;
    }

    @Override
    public void realmSet$restEndpoint(String value) {
        this.restEndpoint = value;
    }

    /**
     * Each string must match its field name exactly; renaming a field without updating its
     * constant leaves string-based queries naming a field that does not exist.
     */
    public static final String MAP_ENGINE_REQUEST_FIELD = "mapEngineRequest";
    public static final String REGION_ID_FIELD = "regionId";
    public static final String FAILED_TILES_FIELD = "failedTiles";
    public static final String REST_ENDPOINT_FIELD = "restEndpoint";

}
