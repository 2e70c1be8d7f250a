// Stand-in for the proxy interface that Realm's annotation processor generates for com.core.nautical.plotter.create.model.PlotterTraceRealm.
package io.realm;

public interface PlotterTraceRealmRealmProxyInterface {
    double realmGet$averageSpeed();
    String realmGet$coords();
    double realmGet$maximumSpeed();
    String realmGet$name();
    boolean realmGet$removed();
    String realmGet$simplifiedCoords();
    long realmGet$startTime();
    long realmGet$timestamp();
    double realmGet$totalDistance();
    long realmGet$totalTime();
    String realmGet$uuid();
    void realmSet$averageSpeed(double value);
    void realmSet$coords(String value);
    void realmSet$maximumSpeed(double value);
    void realmSet$name(String value);
    void realmSet$removed(boolean value);
    void realmSet$simplifiedCoords(String value);
    void realmSet$startTime(long value);
    void realmSet$timestamp(long value);
    void realmSet$totalDistance(double value);
    void realmSet$totalTime(long value);
    void realmSet$uuid(String value);
}
