package com.core.nautical.poi.sync;

import com.core.nautical.poi.model.UserPOIRealm;

import java.util.List;

/**
 * The user POIs of both stores for one sync run; as a sync plan, the POIs newer locally (to write
 * to the cloud), the ones newer in the cloud (to write locally) and the uuids to delete in both.
 */
public class PoiSnapshot {

    private final List<UserPOIRealm> localPois;
    private final List<UserPOIRealm> remotePois;
    private final List<String> deletedKeys;

    public PoiSnapshot(List<UserPOIRealm> localPois, List<UserPOIRealm> remotePois, List<String> deletedKeys) {
        this.localPois = localPois;
        this.remotePois = remotePois;
        this.deletedKeys = deletedKeys;
    }

    public List<UserPOIRealm> getLocalPois() {
        return localPois;
    }

    public List<UserPOIRealm> getRemotePois() {
        return remotePois;
    }

    public List<String> getDeletedKeys() {
        return deletedKeys;
    }
}
