// Stand-in for the proxy interface that Realm's annotation processor generates for com.core.nautical.plotter.create.model.ActualPlotter.
package io.realm;

public interface ActualPlotterRealmProxyInterface {
    String realmGet$id();
    RealmList realmGet$plotterTraceCoords();
    long realmGet$startTime();
    void realmSet$id(String value);
    void realmSet$plotterTraceCoords(RealmList value);
    void realmSet$startTime(long value);
}
