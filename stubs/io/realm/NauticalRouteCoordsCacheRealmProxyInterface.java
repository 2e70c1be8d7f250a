// Stand-in for the proxy interface that Realm's annotation processor generates for com.core.nautical.route.firebase.model.NauticalRouteCoordsCache.
package io.realm;

public interface NauticalRouteCoordsCacheRealmProxyInterface {
    String realmGet$coords();
    boolean realmGet$removed();
    long realmGet$timestamp();
    String realmGet$uuid();
    void realmSet$coords(String coords);
    void realmSet$removed(boolean removed);
    void realmSet$timestamp(long timestamp);
    void realmSet$uuid(String uuid);
}
