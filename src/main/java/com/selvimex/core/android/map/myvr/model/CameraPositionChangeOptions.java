/*
 * Camera state as received from MyVR as JSON: an axis-aligned bounding box under hyphenated
 * "aabb-" keys, plus centre, zoom, rotation and z. It also offers two point tests against that
 * box. contains checks whether a location lies anywhere in the box; isInMiddleBBoxArea checks
 * whether it lies clear of a 10% border on each side.
 */
package com.selvimex.core.android.map.myvr.model;

import android.location.Location;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CameraPositionChangeOptions {
    /**
     * The box span is divided by this number to get the border width, i.e. one tenth of the span.
     */
    public final static int MARGIN_PART=10;

    @JsonProperty("aabb-max-longitude")
    private double aabbMaxLongitude;
    @JsonProperty("aabb-min-longitude")
    private double aabbMinLongitude;
    @JsonProperty("aabb-max-latitude")
    private double aabbMaxLatitude;
    @JsonProperty("aabb-min-latitude")
    private double aabbMinLatitude;
    /**
     * These fields have no annotation, so their JSON keys are the plain field names.
     */
    private double longitude, latitude, zoom, rotation, z;

    public double getAabbMaxLongitude() {
        return aabbMaxLongitude;
    }
    public void setAabbMaxLongitude(double aabbMaxLongitude) {
        this.aabbMaxLongitude = aabbMaxLongitude;
    }
    public double getAabbMinLongitude() {
        return aabbMinLongitude;
    }
    public void setAabbMinLongitude(double aabbMinLongitude) {
        this.aabbMinLongitude = aabbMinLongitude;
    }
    public double getZoom() {
        return zoom;
    }
    public void setZoom(double zoom) {
        this.zoom = zoom;
    }



    public double getAabbMaxLatitude() {
        return aabbMaxLatitude;
    }
    public void setAabbMaxLatitude(double aabbMaxLatitude) {
        this.aabbMaxLatitude = aabbMaxLatitude;
    }
    public double getAabbMinLatitude() {
        return aabbMinLatitude;
    }
    public void setAabbMinLatitude(double aabbMinLatitude) {
        this.aabbMinLatitude = aabbMinLatitude;
    }

    public double getLongitude() {
        return longitude;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public double getLatitude() {
        return latitude;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public double getZ() {
        return z;
    }
    public void setZ(double z) {
        this.z = z;
    }
    public double getRotation() {
        return rotation;
    }
    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    /**
     * Example: latitudes 10 to 20 and longitudes 30 to 50 give margins of 1 and 2, so only points
     * with latitude 11..19 and longitude 32..48 (edges inclusive) return true.
     */
    public boolean isInMiddleBBoxArea(Location loc){
    	double latMargin=(aabbMaxLatitude-aabbMinLatitude)/MARGIN_PART;
    	double lngMargin=(aabbMaxLongitude-aabbMinLongitude)/MARGIN_PART;
    	if (loc.getLatitude()>aabbMaxLatitude-latMargin) {
			return false;
		}
    	if (loc.getLatitude()<aabbMinLatitude+latMargin) {
			return false;
		}
    	if (loc.getLongitude()>aabbMaxLongitude-lngMargin) {
			return false;
		}
    	if (loc.getLongitude()<aabbMinLongitude+lngMargin) {
			return false;
		}
    	return true;
    }

    /**
     * A null location returns false. Points lying exactly on the edges count as inside.
     */
    public boolean contains(Location loc) {
        if (loc==null)return false;
        if (loc.getLatitude()>aabbMaxLatitude) {
            return false;
        }
        if (loc.getLatitude()<aabbMinLatitude) {
            return false;
        }
        if (loc.getLongitude()>aabbMaxLongitude) {
            return false;
        }
        if (loc.getLongitude()<aabbMinLongitude) {
            return false;
        }
        return true;
    }

    /**
     * Only the four box bounds are printed; centre, zoom, rotation and z are left out.
     */
    @Override
    public String toString() {
        return "CameraPositionChangeOptions{" +
                "aabbMaxLongitude=" + aabbMaxLongitude +
                ", aabbMinLongitude=" + aabbMinLongitude +
                ", aabbMaxLatitude=" + aabbMaxLatitude +
                ", aabbMinLatitude=" + aabbMinLatitude +
                '}';
    }
}
