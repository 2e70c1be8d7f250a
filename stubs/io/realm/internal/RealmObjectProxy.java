// Stand-in for Realm Java's generated-proxy interface; the in-memory store keeps plain model objects, so no proxy implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
