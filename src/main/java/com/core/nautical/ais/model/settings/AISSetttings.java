/*
 * Holds two persisted values, a last-update value and a version number, as a Realm model object.
 * The public getters and setters route through the realmGet$ and realmSet$ accessors, so a Realm
 * proxy subclass that overrides those accessors can read and write the stored values instead of
 * the plain fields.
 */
package com.core.nautical.ais.model.settings;

import io.realm.AISSetttingsRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class AISSetttings extends RealmObject implements AISSetttingsRealmProxyInterface {
    private long lastUpdate;
    private int version;

    public AISSetttings() {
        // A managed proxy instance needs its object context injected at construction; a plain
        // instance skips this and keeps its values only in the two fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public long getLastUpdate() {
        return this.realmGet$lastUpdate();
    }

    public void setLastUpdate(long lastUpdate) {
        this.realmSet$lastUpdate(lastUpdate);
    }

    public int getVersion() {
        return this.realmGet$version();
    }

    public void setVersion(int version) {
        this.realmSet$version(version);
    }

    @Override
    public long realmGet$lastUpdate() {
        return this.lastUpdate;
    }

    @Override
    public int realmGet$version() {
        return this.version;
    }

    @Override
    public void realmSet$lastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public void realmSet$version(int version) {
        this.version = version;
    }
}
