/*
 * Formats a route Location as display text and carries that text between screens as Intent string
 * extras. getAddressLine1 and getAddressLine2 build the two address lines, and
 * getLocationInfoAsString joins them. The write methods store the result under the start or end
 * key, and the static read methods fetch it back, so a reader gets only the formatted text and not
 * the Location. getAccessRoadWaypoint turns the location's access-road coordinate strings into a
 * Waypoint.
 */
package com.selvimex.core.android.searchapi.getapi;

import android.content.Intent;

import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.searchapi.getapi.model.Location;
import com.selvimex.core.android.searchapi.getapi.model.MapCoordinate;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.StringUtils;

public class LocationModelGUIWrapper
{
	/**
	 * Extra keys are fully qualified to avoid clashing with other extras in the same Intent.
	 * Writer and reader must use the same constant.
	 */
	public final static String START_LOCATION_KEY = "com.selvimex.core.android.searchapi.getapi.StartLocation";
	public final static String END_LOCATION_KEY = "com.selvimex.core.android.searchapi.getapi.EndLocation";
	public final static String VIA_LOCATION_KEY = "com.selvimex.core.android.searchapi.getapi.ViaLocation";

	private Location mLocation;

	/**
	 * Returns null if the start location was never written to this Intent.
	 */
	public static String readStartLocationFromIntent(Intent intent)
	{
		return intent.getStringExtra(START_LOCATION_KEY);
	}

	public static String readEndLocationFromIntent(Intent intent)
	{
		return intent.getStringExtra(END_LOCATION_KEY);
	}

	public LocationModelGUIWrapper(Location location)
	{
		this.mLocation = location;
	}

	public void writeStartLocationToIntent(Intent intent)
	{
		intent.putExtra(START_LOCATION_KEY, getLocationInfoAsString());
	}

	public void writeEndLocationToIntent(Intent intent)
	{
		intent.putExtra(END_LOCATION_KEY, getLocationInfoAsString());
	}

	/**
	 * Road "Main St" with house number "12" gives "Main St 12". A house number without a road
	 * gives " 12" with a leading space, and neither gives "".
	 */
	public String getAddressLine1()
	{
		StringBuilder addressLine1 = new StringBuilder();
		if (!StringUtils.isBlank(mLocation.getRoadname()))
		{
			addressLine1.append(mLocation.getRoadname());
		}

		if (!StringUtils.isBlank(mLocation.getHousenumber()))
		{
			addressLine1.append(" ");
			addressLine1.append(mLocation.getHousenumber());
		}
		return addressLine1.toString();
	}

	/**
	 * Zip and post area are used only as a pair, for example "1234 Town". If either is blank, the
	 * municipality is used instead, and if that is also blank the result is "".
	 */
	public String getAddressLine2()
	{
		StringBuilder addressLine2 = new StringBuilder();
		if (!StringUtils.isBlank(mLocation.getZip()) && !StringUtils.isBlank(mLocation.getPostarea()))
		{
			addressLine2.append(mLocation.getZip());
			addressLine2.append(" ");
			addressLine2.append(mLocation.getPostarea());
		}
		else if (!StringUtils.isBlank(mLocation.getMunicipality()))
		{
			addressLine2.append(mLocation.getMunicipality());
		}
		return addressLine2.toString();
	}

	public String getLocationInfoAsString()
	{
		StringBuilder stringBuilder = new StringBuilder();

		String addressLine1 = getAddressLine1();
		if (!StringUtils.isBlank(addressLine1))
		{
			stringBuilder.append(addressLine1);
		}

		String addressLine2 = getAddressLine2();
		if (!StringUtils.isBlank(addressLine1) && !StringUtils.isBlank(addressLine2))
		{
			stringBuilder.append(", ");
		}

		if (!StringUtils.isBlank(addressLine2))
		{
			stringBuilder.append(addressLine2);
		}

		return stringBuilder.toString();
	}

	/**
	 * Throws both when the location is null and when it has no access-road coordinate, so callers
	 * handle one exception type.
	 */
	public Waypoint getAccessRoadWaypoint() throws MissingAPIPropertyException
	{
		if (mLocation != null)
		{
			MapCoordinate mapCoordinate = mLocation.getAccessRoadCoordinate();
			if (mapCoordinate != null)
			{
				return getWaypoint(mapCoordinate);
			}
		}

		throw new MissingAPIPropertyException("no access road coordinates");
	}

	/**
	 * The coordinates arrive as strings. Blank values throw MissingAPIPropertyException, while
	 * non-numeric text makes Double.parseDouble throw NumberFormatException, which is not caught
	 * here. X is passed first and Y second to the Waypoint constructor.
	 */
	private Waypoint getWaypoint(MapCoordinate mapCoordinate) throws MissingAPIPropertyException
	{
		String cloudMadeXCoordinate = mapCoordinate.getX();
		String cloudMadeYCoordinate = mapCoordinate.getY();

		if (StringUtils.isBlank(cloudMadeXCoordinate) || StringUtils.isBlank(cloudMadeYCoordinate))
		{
			throw new MissingAPIPropertyException("invalid coordinates");
		}

		double xCoordinate = Double.parseDouble(cloudMadeXCoordinate);
		double yCoordinate = Double.parseDouble(cloudMadeYCoordinate);

		return new Waypoint(xCoordinate, yCoordinate);
	}
}
