/*
 * Holds a street view position, image URL path, heading and height together with the point of
 * interest it belongs to, and carries them between Android components as a Parcelable. It is
 * filled directly from values, from a StreetViewResponseResult, or from a Parcel through CREATOR.
 * Writing to and reading from a Parcel share one fixed field order. isValid decides whether the
 * street view position may be shown by checking both locations, the URL path and the distance
 * between them.
 */
package com.selvimex.core.android.searchapi.generic.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.selvimex.core.android.helpers.errors.ParseException;
import com.selvimex.core.android.util.LocationUtils;
import com.selvimex.core.android.searchapi.getapi.model.StreetViewResponseResult;

public class StreetViewDetails implements Parcelable
{
    // If difference between poi location and street view location is bigger 
    // that this value, street view location is not to be displayed
    private final static int STREET_VIEW_VALID_MAXIMUM_DISTANCE = 150; // meters
    
    // Intent key under which street view details are passed
    public final static String STREET_VIEW_DETAILS_INTENT_KEY = "com.selvimex.core.android.searchapi.generic.model.StreetViewLocation.STREET_VIEW_LOCATION_INTENT_KEY";
			
	/**
	 * Stores every argument as given; the passed poiLocation object itself is kept, so later
	 * changes the caller makes to it show through here.
	 */
	public StreetViewDetails(double latitude, double longitude, String urlPath, int heading, double height, int id, String poiLabel, String poiGroup, Location poiLocation) {
		setLatitude(latitude);
		setLongitude(longitude);
		setUrlPath(urlPath);
		setHeading(heading);
		setHeight(height);
		setId(id);
		setPoiLabel(poiLabel);
		setPoiGroup(poiGroup);
		setPoiLocation(poiLocation);
	}
	
	/**
	 * Throws ParseException only for a null result; poiLocation must be non-null, because its
	 * getters are called before any check and a null raises NullPointerException.
	 */
	public StreetViewDetails(StreetViewResponseResult streetViewResult, 
			int id, String poiLabel, String poiGroup, Location poiLocation) throws ParseException 
	{
		if ( streetViewResult == null ) {
			 throw new ParseException("Input StreetViewLocation is NULL.");
		}
		
		  // Copy the location.
        Location tmpPoiLocation = new Location("SELVIMEX_API_PROVIDER");
        // Only latitude, longitude, bearing, accuracy and time are copied into a new Location, so
        // this object shares no state with the caller's location; altitude, speed and extras are
        // dropped.
        tmpPoiLocation.setLatitude(poiLocation.getLatitude());
        tmpPoiLocation.setLongitude(poiLocation.getLongitude());
        tmpPoiLocation.setBearing(poiLocation.getBearing());
        tmpPoiLocation.setAccuracy(poiLocation.getAccuracy());
        tmpPoiLocation.setTime(poiLocation.getTime());

		// getN feeds latitude, getE longitude and getH height, while id, label and group come from
		// the arguments.
		setLatitude(streetViewResult.getN());
		setLongitude(streetViewResult.getE());
		setUrlPath(streetViewResult.getUrl());
		setHeading(streetViewResult.getHeading());		
		setHeight(streetViewResult.getH());
		setId(id);
		setPoiLabel(poiLabel);
		setPoiGroup(poiGroup);
		setPoiLocation(tmpPoiLocation);
	}
	
	private double mLatitude;
	private double mLongitude;
	private String mUrlPath;
	private int mHeading;
	private double mHeight;
	private int mId;
	private String mPoiLabel;
	private String mPoiGroup;
	private Location mPoiLocation;
	
	public double getLatitude() {
		return mLatitude;
	}
	public void setLatitude(double latitude) {
		this.mLatitude = latitude;
	}
	public double getLongitude() {
		return mLongitude;
	}
	public void setLongitude(double longitude) {
		this.mLongitude = longitude;
	}
	public String getUrlPath() {
		return mUrlPath;
	}
	public void setUrlPath(String urlPath) {
		this.mUrlPath = urlPath;
	}
	public int getHeading() {
		return mHeading;
	}
	public void setHeading(int heading) {
		this.mHeading = heading;
	}
	public double getHeight() {
		return mHeight;
	}
	public void setHeight(double height) {
		this.mHeight = height;
	}
	public int getId() {
		return mId;
	}
	public void setId(int id) {
		this.mId = id;
	}
	public String getPoiGroup() {
		return mPoiGroup;
	}
	public void setPoiGroup(String poiGroup) {
		this.mPoiGroup = poiGroup;
	}

	public Location getPoiLocation() {
		return mPoiLocation;
	}
	public void setPoiLocation(Location poiLocation) {
		this.mPoiLocation = poiLocation;
	}
	public String getPoiLabel() {
		return mPoiLabel;
	}
	public void setPoiLabel(String poiLabel) {
		this.mPoiLabel = poiLabel;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the private Parcel constructor
		// exactly; swapping two writes shifts every later field.
		dest.writeDouble(getLatitude());
		dest.writeDouble(getLongitude());
		dest.writeString(getUrlPath());
		dest.writeInt(getHeading());
		dest.writeDouble(getHeight());
		dest.writeInt(getId());
		dest.writeString(getPoiLabel());
		dest.writeString(getPoiGroup());
		dest.writeParcelable(getPoiLocation(), 0);
	}

	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel; newArray only
	 * allocates an empty array.
	 */
	public static final Parcelable.Creator<StreetViewDetails> CREATOR = new Parcelable.Creator<StreetViewDetails>()
	{
		public StreetViewDetails createFromParcel(Parcel in)      
		{
			return new StreetViewDetails(in);
		}
		public StreetViewDetails[] newArray(int size)
		{
			return new StreetViewDetails[size];
		}
	};
	
	private StreetViewDetails(Parcel in){
		setLatitude(in.readDouble());
		setLongitude(in.readDouble());
		setUrlPath(in.readString());
		setHeading(in.readInt());
		setHeight(in.readDouble());
		setId(in.readInt());
		setPoiLabel(in.readString());
		setPoiGroup(in.readString());
		// Location's class loader lets readParcelable instantiate the stored Location, and a null
		// written earlier comes back as null.
		Location tmpPoiLocation = in.readParcelable(Location.class.getClassLoader());
		setPoiLocation(tmpPoiLocation);
	}
	
	/**
	 * Validate Street View Details.
	 * 
	 * @return Street View Details are there and are valid.
	 */
	public boolean isValid()
	{
		// Check validity of poi location.
	    if (!LocationUtils.isValidLocation(mPoiLocation))
	    {
	        return false;
	    }
	    
	    // Check validity of paths.
	    if (getUrlPath() == null)
	    {
	        return false;
	    }
	    
	    // The street view coordinates are wrapped in a temporary Location so LocationUtils and
	    // distanceTo can be applied; only latitude and longitude are set.
	    Location tmpStreetViewLocation = new Location("SELVIMEX_API_PROVIDER");
        tmpStreetViewLocation.setLatitude(getLatitude());
        tmpStreetViewLocation.setLongitude(getLongitude());

	    // Check validity of street view location.
	    if (!LocationUtils.isValidLocation(tmpStreetViewLocation))
        {
            return false;
        }
	    
	    boolean retVal = false;

	    // Check distance between poi and street view location.
	    float distance = tmpStreetViewLocation.distanceTo(mPoiLocation); 
	    // distanceTo returns meters as a float and the limit is inclusive: a street view 120 m or
	    // exactly 150.0 m from the poi is valid, one 150.4 m away is not.
	    if(distance <= STREET_VIEW_VALID_MAXIMUM_DISTANCE)
	    {
	        retVal = true;
	    }
        
        return retVal;
	}
}
