// Stand-in for the proxy interface that Realm's annotation processor generates for com.core.nautical.plotter.create.model.PlotterTraceCoord.
package io.realm;

public interface PlotterTraceCoordRealmProxyInterface {
    double realmGet$latitude();
    double realmGet$longitude();
    double realmGet$speed();
    void realmSet$latitude(double value);
    void realmSet$longitude(double value);
    void realmSet$speed(double value);
}
