/*
 * Realm-storable record of a route's coordinates, keyed by uuid and holding them as one string
 * along with a timestamp and a removed flag. As in NauticalRouteCache, every public getter and
 * setter delegates to a realmGet$ or realmSet$ method, which uses the plain field unless a
 * RealmObjectProxy subclass overrides it. Unlike the route cache, it has no ordering or copy
 * method.
 */
package com.core.nautical.route.firebase.model;

import com.core.nautical.route.firebase.INauticalRouteDetail;

import io.realm.NauticalRouteCoordsCacheRealmProxyInterface;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class NauticalRouteCoordsCache implements INauticalRouteDetail, NauticalRouteCoordsCacheRealmProxyInterface, RealmModel {

    //region ATTRIBUTES
    @PrimaryKey
    private String uuid;
    private String coords;
    private long timestamp;
    private boolean removed;
    //endregion ATTRIBUTES

    //region ACCESSOR METHODS
    @Override
    public String getUuid() {
        return realmGet$uuid();
    }

    @Override
    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    @Override
    public String getCoords() {
        // On a plain instance built by either constructor this is null until setCoords is called.
        return realmGet$coords();
    }

    @Override
    public void setCoords(String coords) {
        realmSet$coords(coords);
    }

    @Override
    public long getTimestamp() {
        return realmGet$timestamp();
    }

    @Override
    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    @Override
    public boolean isRemoved() { return realmGet$removed(); }

    public void setRemoved(boolean removed) { realmSet$removed(removed); }
    //endregion ACCESSOR METHODS


    //region CONSTRUCTORS
    public NauticalRouteCoordsCache() {
        // Realm proxies need their object context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets only the uuid, so coords stays null, timestamp 0 and removed false until they are set
     * separately.
     */
    public NauticalRouteCoordsCache(String uuid) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Runs after the context injection so that a proxy subclass writes the key through its own
        // accessor.
        realmSet$uuid(uuid);
    }
    //endregion CONSTRUCTORS

    //region REALM ACCESSORS
    @Override
    public String realmGet$coords() {
        return coords;
    }

    @Override
    public boolean realmGet$removed() {
        return removed;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public String realmGet$uuid() {
        // Backs getUuid and holds the primary key value of the stored record.
        return uuid;
    }

    @Override
    public void realmSet$coords(String coords) {
        this.coords = coords;
    }

    @Override
    public void realmSet$removed(boolean removed) {
        this.removed = removed;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }
    //endregion REALM ACCESSORS
}
