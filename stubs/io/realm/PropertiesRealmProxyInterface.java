// Stand-in for the proxy interface that Realm's annotation processor generates for com.core.nautical.ais.model.Properties.
package io.realm;

public interface PropertiesRealmProxyInterface {
    double realmGet$cog();
    String realmGet$destination();
    double realmGet$lat();
    double realmGet$lon();
    int realmGet$mmsi();
    String realmGet$name();
    int realmGet$navStatusCode();
    String realmGet$shipType();
    int realmGet$shipTypeCode();
    double realmGet$sog();
    long realmGet$timestamp();
    void realmSet$cog(double cog);
    void realmSet$destination(String destination);
    void realmSet$lat(double lat);
    void realmSet$lon(double lon);
    void realmSet$mmsi(int mmsi);
    void realmSet$name(String name);
    void realmSet$navStatusCode(int navStatusCode);
    void realmSet$shipType(String shipType);
    void realmSet$shipTypeCode(int shipTypeCode);
    void realmSet$sog(double sog);
    void realmSet$timestamp(long timestamp);
}
