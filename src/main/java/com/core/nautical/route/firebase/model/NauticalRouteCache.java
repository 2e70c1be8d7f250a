/*
 * Realm-storable form of a route that mirrors NauticalRoute's five values: uuid, name, index,
 * timestamp and removed flag. Every public getter and setter goes through a realmGet$ or realmSet$
 * method. Those methods read or write the plain fields here, and a RealmObjectProxy subclass can
 * override them to act on the stored object instead. Routes sort by index ascending, and copy
 * builds a plain, unmanaged instance holding the same values.
 */
package com.core.nautical.route.firebase.model;

import io.realm.NauticalRouteCacheRealmProxyInterface;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class NauticalRouteCache implements INauticalRoute, NauticalRouteCacheRealmProxyInterface, RealmModel {

    //region ATTRIBUTES
    @PrimaryKey
    private String uuid;
    private String name;
    private long index;
    private long timestamp;
    private boolean removed;
    //endregion

    //region ACCESSOR METHODS
    @Override
    public String getUuid() {
        // Reads through the accessor rather than the field, so a proxied instance returns its
        // stored value.
        return realmGet$uuid();
    }

    @Override
    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    @Override
    public String getName() {
        return realmGet$name();
    }

    @Override
    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public long getIndex() {
        return realmGet$index();
    }

    @Override
    public void setIndex(long index) {
        realmSet$index(index);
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
    public boolean isRemoved() {
        return realmGet$removed();
    }

    public void setRemoved(boolean removed) {
        realmSet$removed(removed);
    }
    //endregion


    //region CONSTRUCTORS
    public NauticalRouteCache() {
        // Realm proxies need their object context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies all five values from route through its realmGet$ methods, so a managed source is read
     * from storage; a null route throws NullPointerException at the first read.
     */
    public NauticalRouteCache(NauticalRouteCache route) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$uuid(route.realmGet$uuid());
        realmSet$name(route.realmGet$name());
        realmSet$index(route.realmGet$index());
        realmSet$timestamp(route.realmGet$timestamp());
        realmSet$removed(route.realmGet$removed());
    }
    //endregion

    //region SORT AND COPY METHODS
    @Override
    public int compareTo(INauticalRoute route) {

        // Orders by index only: a route at index 3 compared with one at 5 returns -1, and two
        // routes sharing an index compare equal whatever their uuid.
        if (realmGet$index() > route.getIndex())
            return 1;
        if (realmGet$index() < route.getIndex())
            return -1;
        return 0;
    }

    @Override
    public INauticalRoute copy() {
        // The exact class is constructed here, so the instanceof check in the constructor fails
        // and the copy stays unmanaged, keeping its values in its own fields.
        return new NauticalRouteCache(this);
    }
    //endregion

    //region REALM ACCESSORS
    @Override
    public long realmGet$index() {
        return index;
    }

    @Override
    public String realmGet$name() {
        return name;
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
        return uuid;
    }

    @Override
    public void realmSet$index(long index) {
        this.index = index;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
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
    //endregion
}
