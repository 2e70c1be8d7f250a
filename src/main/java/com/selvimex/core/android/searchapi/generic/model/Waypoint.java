package com.selvimex.core.android.searchapi.generic.model;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.selvimex.core.android.util.LocationUtils;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * x holds longitude and y holds latitude. The JSON names and getLongitude/getLatitude follow that
 * mapping.
 */
public class Waypoint
{
    /**
     * Name of key for saving Waypoint in bundle.
     * or intent.
     */
    public static final String WAYPOINT_KEY = "com.selvimex.core.android.searchapi.generic.model.WaypointKey";
    
    /**
     * Retrieve waypoint from intent.
     * Waypoint is expected to be saved under
     * keyname Waypoint.WAYPOINT_KEY.
     *
     * @param intent The input intent.
     * 
     * @return RouteWaypoint object in case points are parseable.
     *         Otherwise return null.
     */
    public static Waypoint readWaypointFromIntent(Intent intent)
    {
        return Waypoint.readWaypointFromIntent(intent, Waypoint.WAYPOINT_KEY);
    }
    
    /**
     * Retrieve waypoint from intent.
     * Waypoint is expected to be saved under saveKey.
     *
     * @param intent The input intent.
     * @param saveKey The keyname to search for waypoint.
     * 
     * @return RouteWaypoint object in case points are parseable.
     *         Otherwise return null.
     */
    public static Waypoint readWaypointFromIntent(Intent intent, String saveKey)
    {
        Waypoint retVal = null;
        
        // The array is {longitude, latitude}, as written by writeWaypointToIntent. The result is a
        // RouteWaypoint, not a plain Waypoint.
        double[] wpArray = intent.getDoubleArrayExtra(saveKey);
        if (wpArray != null)
        {
            retVal = new RouteWaypoint(wpArray[0], wpArray[1]);
        }
        
        return retVal;
    }
    
    /**
     * Read waypoint from bundle under saveKey.
     *
     * @param savedInstanceState The input bundle.
     * @param saveKey The keyname to search for waypoint.
     * 
     * @return Waypoint object in case points are parseable.
     *         Otherwise return null.
     */
    public static Waypoint readWaypointFromBundle(Bundle savedInstanceState, String saveKey)
    {
        Waypoint retVal = null;
        
        // savedInstanceState must not be null. A missing key yields null.
        double[] wpArray = savedInstanceState.getDoubleArray(saveKey);
        if(wpArray != null) {
            retVal = new RouteWaypoint(wpArray[0], wpArray[1]);
        }
        
        return retVal;
    }

    public static Waypoint readWaypointFromBundle(Bundle savedInstanceState)
    {
        return Waypoint.readWaypointFromBundle(savedInstanceState, Waypoint.WAYPOINT_KEY);
    }
    
    /**
     * Validate waypoint coordinates.
     * 
     * @param waypoint To be validated waypoint.
     * 
     * @return Waypoint is valid.
     */
    public static boolean isValidWaypoint(Waypoint waypoint){
    	if (waypoint!=null){
    		// Longitude is passed first.
    		return LocationUtils.isValidCoordinates(waypoint.getLongitude(), waypoint.getLatitude());
    	}
    	return false;
    }
    
	@JsonProperty("longitude") protected double x;
	@JsonProperty("latitude") protected double y;
	
	public Waypoint() {

	}
	
	/**
	 * Argument order is longitude, then latitude, which is the reverse of the usual lat/lon order.
	 */
	public Waypoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
    
	public Waypoint(Location location) {
		// Swaps to longitude-first to match the two-argument constructor.
		this(location.getLongitude(), location.getLatitude());
    }
	
    /**
     * Write waypoint to intent.
     * Waypoint will be saved under Waypoint.WAYPOINT_KEY.
     *
     * @param intent The intent where to save to.
     */
    public void writeWaypointToIntent(Intent intent)
    {
        this.writeWaypointToIntent(intent, Waypoint.WAYPOINT_KEY);
    }
    
    /**
     * Write waypoint to intent.
     * Waypoint will be saved under saveKey.
     *
     * @param intent The intent where to save to.
     * @param saveKey The keyname to use for saving waypoint.
     */
    public void writeWaypointToIntent(Intent intent, String saveKey)
    {
        // Stores {longitude, latitude}. readWaypointFromIntent relies on this order.
        intent.putExtra(saveKey, 
                new double[]{x, y});
    }
    
    /**
     * Write waypoint to bundle.
     * Waypoint will be saved under Waypoint.WAYPOINT_KEY.
     *
     * @param outputBundle The bundle where to save to.
     */
    public void writeWaypointToBundle(Bundle outputBundle)
    {
        this.writeWaypointToBundle(outputBundle, Waypoint.WAYPOINT_KEY);
    }
    
    /**
     * Write waypoint to bundle.
     * Waypoint will be saved under saveKey.
     *
     * @param outputBundle The bundle where to save to.
     * @param saveKey The keyname to use for saving waypoint.
     */
    public void writeWaypointToBundle(Bundle outputBundle, String saveKey)
    {
        outputBundle.putDoubleArray(
        		saveKey, 
                new double[]{x, y});
    }
    
    public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	@JsonIgnore
	public double getLongitude() {
        return x;
    }

    @JsonIgnore
    public double getLatitude() {
        return y;
    }
    
    @Override
	public String toString(){
		// Output is "longitude,latitude", for example x=18.07, y=59.33 gives "18.07,59.33".
		StringBuilder builder = new StringBuilder();
		builder.append(x);
		builder.append(",");
		builder.append(y);
		return builder.toString();
		
	}

    /**
     * Convert waypoint to location.
     * 
     * @return Location corresponding to waypoint.
     */
    public Location toLocation() {
        // Only the coordinates are set. Time, accuracy and the other fields keep their defaults.
        Location location = new Location("SELVIMEX_API_PROVIDER");
        location.setLatitude(this.getLatitude());
        location.setLongitude(this.getLongitude());
        return location;
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		// Hashes the bit patterns, matching equals: NaN equals NaN, but 0.0 and -0.0 differ.
		temp = Double.doubleToLongBits(x);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(y);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a RouteWaypoint never equals a plain Waypoint with the same
		// coordinates.
		if (getClass() != obj.getClass())
			return false;
		Waypoint other = (Waypoint) obj;
		if (Double.doubleToLongBits(x) != Double.doubleToLongBits(other.x))
			return false;
		if (Double.doubleToLongBits(y) != Double.doubleToLongBits(other.y))
			return false;
		return true;
	}

}
