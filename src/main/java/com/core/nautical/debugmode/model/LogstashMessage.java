/*
 * A Realm-stored log record holding an event type, message, OS, resource and creation time. The
 * public getters and setters go through the realmGet$/realmSet$ accessors rather than the fields,
 * so a Realm proxy can redirect them for managed objects. The two filling constructors set every
 * field, fix the OS to ANDROID and take the timestamp at construction.
 */
package com.core.nautical.debugmode.model;

import io.realm.RealmObject;
import io.realm.LogstashMessageRealmProxyInterface;

import java.util.Date;

public class LogstashMessage extends RealmObject implements LogstashMessageRealmProxyInterface {

  /**
   * Constants for the event type, OS and resource fields.
   */
  public static final String TEST = "test";
  public static final String ANDROID = "ANDROID";
  public static final String LOG_USER_OUT = "LOG_USER_OUT";
  public static final String DEBUG_MODE_RESOURCE = "DEBUG_MODE";
  public static final String MYVR_CONFIG_EVENT = "MYVR_CONFIG_RESPONSE";
  public static final String MAP_SERVER_TEST_RESPONSE_EVENT = "MAP_SERVER_TEST_RESPONSE";
  public static final String MAP_SERVER_TEST_REQUEST_EVENT = "MAP_SERVER_TEST_REQUEST";

  private String eventType;
  private String message;

  private String os;
  private String resource;
  /**
   * Epoch milliseconds from Date.getTime().
   */
  private long timestamp;

  /**
   * Realm needs a public no-argument constructor; here every field stays null or 0.
   */
  public LogstashMessage() {
  }

  public LogstashMessage(String eventType, String message, String resource) {
    setEventType(eventType);
    setMessage(message);
    setOs(ANDROID);
    setResource(resource);
    setTimestamp(new Date().getTime());
  }

  /**
   * Shorthand with event type LOG_USER_OUT and resource TEST, so only the message varies.
   */
  public LogstashMessage(String message) {
    setEventType(LOG_USER_OUT);
    setMessage(message);
    setOs(ANDROID);
    setResource(TEST);
    setTimestamp(new Date().getTime());
  }

  public String getEventType() {
    return realmGet$eventType();
  }

  public void setEventType(String eventType) {
    realmSet$eventType(eventType);
  }

  public String getMessage() {
    return realmGet$message();
  }

  public void setMessage(String message) {
    realmSet$message(message);
  }

  public String getOs() {
    return realmGet$os();
  }

  public void setOs(String os) {
    realmSet$os(os);
  }

  public String getResource() {
    return realmGet$resource();
  }

  public void setResource(String resource) {
    realmSet$resource(resource);
  }

  public long getTimestamp() {
    return realmGet$timestamp();
  }

  public void setTimestamp(long timestamp) {
    realmSet$timestamp(timestamp);
  }

  @Override
  public String toString() {
    // Reads through the accessors, like the getters do.
    return "LogstashMessage{" +
            "eventType='" + realmGet$eventType() + '\'' +
            ", message='" + realmGet$message() + '\'' +
            ", os='" + realmGet$os() + '\'' +
            ", resource='" + realmGet$resource() + '\'' +
            ", timestamp=" + realmGet$timestamp() +
            '}';
  }

  /**
   * Plain field access; these are the methods a proxy overrides.
   */
  @Override
  public String realmGet$eventType() {
    return eventType;
  }

  @Override
  public String realmGet$message() {
    return message;
  }

  @Override
  public String realmGet$os() {
    return os;
  }

  @Override
  public String realmGet$resource() {
    return resource;
  }

  @Override
  public long realmGet$timestamp() {
    return timestamp;
  }

  @Override
  public void realmSet$eventType(String value) {
    eventType = value;
  }

  @Override
  public void realmSet$message(String value) {
    message = value;
  }

  @Override
  public void realmSet$os(String value) {
    os = value;
  }

  @Override
  public void realmSet$resource(String value) {
    resource = value;
  }

  @Override
  public void realmSet$timestamp(long value) {
    timestamp = value;
  }

}
