// Stand-in for the proxy interface that Realm's annotation processor generates for com.core.nautical.poi.model.UserPOIRealm.
package io.realm;

import com.core.nautical.poi.model.LocationRealm;

public interface UserPOIRealmRealmProxyInterface {
    Integer realmGet$index();
    LocationRealm realmGet$location();
    String realmGet$name();
    boolean realmGet$removed();
    long realmGet$timestamp();
    String realmGet$uuid();
    void realmSet$index(Integer index);
    void realmSet$location(LocationRealm location);
    void realmSet$name(String name);
    void realmSet$removed(boolean removed);
    void realmSet$timestamp(long timestamp);
    void realmSet$uuid(String uuid);
}
