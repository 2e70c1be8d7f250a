// Stand-in for the proxy interface that Realm's annotation processor generates for com.core.nautical.ais.model.settings.AISSetttings.
package io.realm;

public interface AISSetttingsRealmProxyInterface {
    long realmGet$lastUpdate();
    int realmGet$version();
    void realmSet$lastUpdate(long lastUpdate);
    void realmSet$version(int version);
}
