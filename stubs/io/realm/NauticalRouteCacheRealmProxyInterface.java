// Stand-in for the proxy interface that Realm's annotation processor generates for com.core.nautical.route.firebase.model.NauticalRouteCache.
package io.realm;

public interface NauticalRouteCacheRealmProxyInterface {
    long realmGet$index();
    String realmGet$name();
    boolean realmGet$removed();
    long realmGet$timestamp();
    String realmGet$uuid();
    void realmSet$index(long index);
    void realmSet$name(String name);
    void realmSet$removed(boolean removed);
    void realmSet$timestamp(long timestamp);
    void realmSet$uuid(String uuid);
}
