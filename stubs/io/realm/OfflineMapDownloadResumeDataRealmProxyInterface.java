// Stand-in for the proxy interface that Realm's annotation processor generates for com.core.nautical.map.myvr.model.realm.OfflineMapDownloadResumeData.
package io.realm;

public interface OfflineMapDownloadResumeDataRealmProxyInterface {
    int realmGet$failedTiles();
    String realmGet$mapEngineRequest();
    int realmGet$regionId();
    String realmGet$restEndpoint();
    void realmSet$failedTiles(int value);
    void realmSet$mapEngineRequest(String value);
    void realmSet$regionId(int value);
    void realmSet$restEndpoint(String value);
}
