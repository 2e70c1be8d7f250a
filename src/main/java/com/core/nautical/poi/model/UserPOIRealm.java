/*
 * Realm record for a user point of interest, keyed by uuid and holding a name, a nested
 * LocationRealm, an optional list index, a removal flag and a timestamp. @IgnoreExtraProperties
 * tells Firebase database mapping to skip properties that have no matching field. As in
 * LocationRealm, each public accessor goes through its realmGet$ or realmSet$ method, so a Realm
 * proxy subclass that overrides those methods is used instead of the plain fields.
 */
package com.core.nautical.poi.model;

import com.core.nautical.firebase.model.INauticalItem;
import com.google.firebase.database.IgnoreExtraProperties;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.UserPOIRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@IgnoreExtraProperties
public class UserPOIRealm
        implements INauticalItem, RealmModel, UserPOIRealmRealmProxyInterface {
    public static final String INDEX_COLUMN    = "index";
    public static final String LOCATION_COLUMN = "location";
    public static final String NAME_COLUMN     = "name";

    /**
     * Primary key: no two stored records can share a uuid.
     */
    @PrimaryKey
    private String        uuid;
    private String        name;
    private LocationRealm location;
    /**
     * Boxed, so it is null until set, and getIndex then returns null rather than 0.
     */
    private Integer       index;
    /**
     * Removed records stay stored; UserPOIListTransformer leaves them out of UI lists.
     */
    private boolean       removed;
    private long          timestamp;

    public UserPOIRealm() {
        // Managed proxies need their Realm context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String getUuid() {
        return realmGet$uuid();
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * Null when no location is attached; UserPOITransformer handles that case.
     */
    public LocationRealm getLocation() {
        return realmGet$location();
    }

    public void setLocation(LocationRealm location) {
        realmSet$location(location);
    }

    @Override
    public boolean isRemoved() {
        return realmGet$removed();
    }

    public void setRemoved(boolean removed) {
        realmSet$removed(removed);
    }

    @Override
    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public Integer getIndex() {
        return realmGet$index();
    }

    /**
     * The int argument is autoboxed, so this setter cannot store null; realmSet$index accepts
     * null.
     */
    public void setIndex(int index) {
        realmSet$index(index);
    }

    @Override
    public Integer realmGet$index() {
        return this.index;
    }

    @Override
    public LocationRealm realmGet$location() {
        return this.location;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public boolean realmGet$removed() {
        return this.removed;
    }

    @Override
    public long realmGet$timestamp() {
        return this.timestamp;
    }

    @Override
    public String realmGet$uuid() {
        return this.uuid;
    }

    @Override
    public void realmSet$index(Integer index) {
        this.index = index;
    }

    @Override
    public void realmSet$location(LocationRealm location) {
        this.location = location;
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
}
