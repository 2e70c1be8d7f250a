// Stand-in for the proxy interface that Realm's annotation processor generates for com.core.nautical.poi.model.LocationRealm.
package io.realm;

public interface LocationRealmRealmProxyInterface {
    double realmGet$latitude();
    double realmGet$longitude();
    void realmSet$latitude(double latitude);
    void realmSet$longitude(double longitude);
}
