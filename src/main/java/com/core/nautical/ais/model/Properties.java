/*
 * Stores one vessel's last reported state as a Realm object keyed by mmsi, and derives display
 * values from it. Every public getter and setter goes through a realmGet$/realmSet$ pair. On this
 * class that pair reads or writes the field directly, and a Realm proxy subclass can override it.
 * isAnchored combines the navigation status code with speed over ground. getMyVrRotation builds on
 * isAnchored, and getShipPositionAt applies the same speed threshold to treat a ship as
 * stationary. getShipPositionAt otherwise projects the stored position forward from the stored
 * timestamp along the stored course.
 */
package com.core.nautical.ais.model;

import com.core.nautical.map.marker.model.HasPosition;
import com.google.android.gms.maps.model.LatLng;

import io.realm.RealmObject;
import io.realm.PropertiesRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements HasPosition through getPosition, which returns the stored coordinates as they are,
 * not a projected position.
 */
public class Properties extends RealmObject implements HasPosition, PropertiesRealmProxyInterface {

    /**
     * Navigation status codes read by isAnchored; DEFAULT counts as stationary only together with
     * a speed below MIN_MOVING_SPEED.
     */
    public static final int MOORED = 5;
    public static final int AGROUND = 6;
    public static final int ANCHORED = 1;
    public static final int DEFAULT = 15;
    public static final String DEFAULT_NAME = "Unknown";
    /**
     * These strings equal the names of the fields declared below.
     */
    public static final String MMSI_FIELD = "mmsi";
    public static final String NAME_FIELD = "name";
    public static final String LONGITUDE_FIELD = "lon";
    public static final String LATITUDE_FIELD = "lat";
    public static final String SPEED_FIELD = "sog";
    public static final String TIMESTAMP_FIELD = "timestamp";
    /**
     * Kilometres, matching the kilometre distance that getShipPositionAt derives from knots.
     */
    public static final double EARTH_RADIUS = 6371.009766f;
    /**
     * Dividing an elapsed time in milliseconds by this gives hours, the unit that knots need.
     */
    public static final double MS_IN_HOUR = 3600000;
    public static final double KNOT_TO_KILOMETER_RATIO = 1.852f;
    private static SimpleDateFormat DATE_FORMAT;
    /**
     * getShipPositionAt returns null when the computed time difference equals this value exactly.
     */
    private static final long INVALID = -11l;
    /**
     * Speeds below this, in the same units as sog, make getShipPositionAt return the unprojected
     * position.
     */
    public static final double MIN_MOVING_SPEED = 0.3f;

    @Override
    public String toString() {
        // Uses getName, so an empty or null name prints as Unknown.
        return getName() + " pos lat: " + getLat() + " lon: " + getLon();
    }

    public Properties() {
        // Managed Realm proxies need their object context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Primary key: Realm keeps at most one stored Properties for each mmsi value.
     */
    @PrimaryKey
    private int mmsi;
    private String destination;
    private int shipTypeCode;
    private String name;
    private String shipType;
    private double cog;
    private int navStatusCode;
    private double lon;
    private double lat;
    private double sog;
    /**
     * Seconds, unlike the millisecond times that getShipPositionAt receives.
     */
    private long timestamp;


    public double getLat() {
        return realmGet$lat();
    }

    public void setLat(double lat) {
        realmSet$lat(lat);
    }

    public double getLon() {
        return realmGet$lon();
    }

    public void setLon(double lon) {
        realmSet$lon(lon);
    }

    public int getMmsi() {
        return realmGet$mmsi();
    }

    public void setMmsi(int mmsi) {
        realmSet$mmsi(mmsi);
    }

    public String getDestination() {
        return realmGet$destination();
    }

    public void setDestination(String destination) {
        realmSet$destination(destination);
    }

    public double getSog() {
        return realmGet$sog();
    }

    public void setSog(double sog) {
        realmSet$sog(sog);
    }

    public int getShipTypeCode() {
        return realmGet$shipTypeCode();
    }

    public void setShipTypeCode(int shipTypeCode) {
        realmSet$shipTypeCode(shipTypeCode);
    }

    /**
     * Returns DEFAULT_NAME instead of the stored name whenever StringUtils.isEmpty holds for it.
     */
    public String getName() {
        return StringUtils.isEmpty(realmGet$name()) ? DEFAULT_NAME : realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getShipType() {
        return realmGet$shipType();
    }

    public void setShipType(String shipType) {
        realmSet$shipType(shipType);
    }

    public double getCog() {
        return realmGet$cog();
    }

    public void setCog(double cog) {
        realmSet$cog(cog);
    }

    public int getNavStatusCode() {
        return realmGet$navStatusCode();
    }

    public void setNavStatusCode(int navStatusCode) {
        realmSet$navStatusCode(navStatusCode);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    /**
     * Stationary when the status code is 1, 5 or 6. Status 15 also counts, but only with sog below
     * 0.3. For example, status 15 with sog 0.2 is true, and status 15 with sog 0.5 is false.
     */
    public boolean isAnchored() {
        return getNavStatusCode() == ANCHORED ||
                getNavStatusCode() == MOORED ||
                getNavStatusCode() == AGROUND ||
                ( getNavStatusCode() == DEFAULT &&
                getSog() < MIN_MOVING_SPEED );
    }

    /**
     * Anchored ships get 0. Otherwise the course is mirrored: cog 90 gives 270, and cog 0 gives
     * 360 rather than 0.
     */
    public double getMyVrRotation() {
        if (isAnchored()) {
            return 0;
        } else {
            return 360.0d - getCog();
        }
    }

    // The stored timestamp is in seconds, the given one in milliseconds
    private long getTimeDifference(long timestamp) {
        return timestamp - (getTimestamp() * 1000);
    }

    private static void initDateParserIfNecessary() {
        if (DATE_FORMAT == null) {
            DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    }


    // Dead reckoning: moves the last known position along the course at the reported speed
    public LatLng getShipPositionAt(long timestamp) {
        // Slow ships skip the time calculation entirely, so they never get null from here.
        if (getSog() < MIN_MOVING_SPEED) {
            return getPosition();
        }

        // A negative difference makes the distance negative, so the position is moved backwards
        // along the course.
        double deltaTime = getTimeDifference(timestamp);
        if (deltaTime == INVALID) {
            return null;
        }

        double courseRad = Math.toRadians(realmGet$cog());
        // Example: 10 knots for 1,800,000 ms gives 10 * 1.852 * 0.5 = 9.26 km.
        double distanceTravelled = realmGet$sog() * KNOT_TO_KILOMETER_RATIO * (deltaTime / MS_IN_HOUR);
        // Angular distance in radians; 9.26 km over 6371.009766 km is about 0.001453.
        double deltaBySphere = distanceTravelled / EARTH_RADIUS;
        double sinDelta = Math.sin(deltaBySphere);
        double cosDelta = Math.cos(deltaBySphere);
        double curLatRad = Math.toRadians(realmGet$lat());
        double curLngRad = Math.toRadians(realmGet$lon());
        double cosCurLatRad = Math.cos(curLatRad);
        double sinCurLatRad = Math.sin(curLatRad);
        // Destination point on a sphere, given a start point, a bearing and an angular distance.
        // With course 90 at latitude 0, the latitude stays 0.
        double newLatRad = Math.asin((sinCurLatRad * cosDelta) + (cosCurLatRad * sinDelta * Math.cos(courseRad)));
        // For that same case the atan2 term reduces to the angular distance, so longitude grows by
        // 0.001453 rad, about 0.0833 degrees.
        double newLonRad = curLngRad + Math.atan2(Math.sin(courseRad) * sinDelta * cosCurLatRad, cosDelta - (sinCurLatRad * Math.sin(newLatRad)));
        double newLat = Math.toDegrees(newLatRad);
        double newLon = Math.toDegrees(newLonRad);

        // Google Maps LatLng wraps a longitude outside [-180, 180) back into that range.
        return new LatLng(newLat, newLon);
    }

    @Override
    public LatLng getPosition() {
        // Always a new LatLng built from the raw fields, with no dead reckoning.
        return new LatLng(realmGet$lat(), realmGet$lon());
    }

    /**
     * Each realmGet$ method returns its field unchanged; the public getters call these instead of
     * reading fields, so a proxy override takes effect.
     */
    @Override
    public double realmGet$cog() {
        return cog;
    }

    @Override
    public String realmGet$destination() {
        return destination;
    }

    @Override
    public double realmGet$lat() {
        return lat;
    }

    @Override
    public double realmGet$lon() {
        return lon;
    }

    @Override
    public int realmGet$mmsi() {
        return mmsi;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$navStatusCode() {
        return navStatusCode;
    }

    @Override
    public String realmGet$shipType() {
        return shipType;
    }

    @Override
    public int realmGet$shipTypeCode() {
        return shipTypeCode;
    }

    @Override
    public double realmGet$sog() {
        return sog;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    /**
     * Each realmSet$ method writes its field unchanged, with no validation; the public setters
     * delegate here.
     */
    @Override
    public void realmSet$cog(double cog) {
        this.cog = cog;
    }

    @Override
    public void realmSet$destination(String destination) {
        this.destination = destination;
    }

    @Override
    public void realmSet$lat(double lat) {
        this.lat = lat;
    }

    @Override
    public void realmSet$lon(double lon) {
        this.lon = lon;
    }

    @Override
    public void realmSet$mmsi(int mmsi) {
        this.mmsi = mmsi;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$navStatusCode(int navStatusCode) {
        this.navStatusCode = navStatusCode;
    }

    @Override
    public void realmSet$shipType(String shipType) {
        this.shipType = shipType;
    }

    @Override
    public void realmSet$shipTypeCode(int shipTypeCode) {
        this.shipTypeCode = shipTypeCode;
    }

    @Override
    public void realmSet$sog(double sog) {
        this.sog = sog;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
