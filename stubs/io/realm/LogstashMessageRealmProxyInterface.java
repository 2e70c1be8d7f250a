// Stand-in for the proxy interface that Realm's annotation processor generates for com.core.nautical.debugmode.model.LogstashMessage.
package io.realm;

public interface LogstashMessageRealmProxyInterface {
    String realmGet$eventType();
    String realmGet$message();
    String realmGet$os();
    String realmGet$resource();
    long realmGet$timestamp();
    void realmSet$eventType(String value);
    void realmSet$message(String value);
    void realmSet$os(String value);
    void realmSet$resource(String value);
    void realmSet$timestamp(long value);
}
