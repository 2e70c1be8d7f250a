/*
 * Wraps a routing response held in a RouteModelHolder and flattens it into one list of turn
 * instructions and one list of route points. The constructor validates and flattens the data at
 * once, so a wrapper that gets built always holds at least one instruction and one coordinate.
 * Otherwise construction throws NoRouteException or MissingAPIPropertyException. Duration,
 * distance, bounding box and via point are read from the holder on demand. The search-result
 * interface methods are implemented so the route can be passed where a SearchResultModel is
 * expected.
 */
package com.selvimex.core.android.searchapi.getapi;

import com.selvimex.core.android.searchapi.Listing;
import com.selvimex.core.android.searchapi.getapi.model.RouteGeometries;
import com.selvimex.core.android.searchapi.getapi.model.RouteInstructions;
import com.selvimex.core.android.searchapi.getapi.model.RouteModelHolder;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.searchapi.getapi.model.StructuredBBox;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GetAPISearchResultWrapper implements SearchResultModel
{
	private RouteModelHolder mRouteModelHolder;
	private RouteInstructions.Feature[] mConcatinatedInstructionFeatures;
	private List<RouteWaypoint> mConcatinatedCoordinates;

	/**
	 * The holder must be assigned before the two flattening calls, because both read
	 * mRouteModelHolder. Instructions are flattened first, so an empty instruction array raises
	 * NoRouteException before any coordinates are examined.
	 */
	public GetAPISearchResultWrapper(RouteModelHolder searchResult) throws GetApiInvalidSearchResultException, MissingAPIPropertyException, NoRouteException
	{
		if (searchResult == null)
		{
			throw new GetApiInvalidSearchResultException("SearchResult is null");
		}
		this.mRouteModelHolder = searchResult;

		mConcatinatedInstructionFeatures = concatinateInstructionFeatures();
		mConcatinatedCoordinates = concatinateCoordinates();
	}

	public int[] getDurationHoursAndMinutes()
	{
		// Seconds are truncated. For example, 5430 s gives 5430 / 3600 = 1 hour and (5430 / 60) %
		// 60 = 90 % 60 = 30 minutes, so the result is {1, 30} and the remaining 30 s are dropped.
		int totalTimeInSeconds = mRouteModelHolder.getTotalDuration();

		int hours = totalTimeInSeconds / 3600;
		int minutes = (totalTimeInSeconds / 60) % 60;

		return new int[]{ hours, minutes };
	}

	public double getDistanceInKm()
	{
		// 12345 m becomes 12.345 km. The cast to double comes before the division so the fraction
		// is kept.
		int totalLengthInMeter = mRouteModelHolder.getTotalLenght();

		return ((double) totalLengthInMeter) / 1000;
	}

	public StructuredBBox getBoundingBox() throws MissingAPIPropertyException
	{
		RouteGeometries routeInstructions = mRouteModelHolder.getRouteGeometries();
		if (routeInstructions != null)
		{
			StructuredBBox structuredBBox = routeInstructions.getStructuredBBox();
			if (structuredBBox != null)
			{
				return structuredBBox;
			}
		}

		throw new MissingAPIPropertyException("No bounding box in response");
	}

	public RouteInstructions.Feature[] getConcatinatedInstructionFeatures()
	{
		return mConcatinatedInstructionFeatures;
	}

	public List<RouteWaypoint> getConcatinatedCoordinates()
	{
		return mConcatinatedCoordinates;
	}

	@Override
	public int getTotalHits()
	{
		return 0;
	}

	@Override
	public int count()
	{
		return 0;
	}

	@Override
	public Listing getListing(int index)
	{
		return null;
	}

	/**
	 * Takes the first point of the second geometry feature, which is coordinate[0][0]. Its index 0
	 * is used as latitude and index 1 as longitude. With fewer than two features, or with no
	 * geometry or coordinates, it throws.
	 */
	public RouteWaypoint getViaCoordinate() throws MissingAPIPropertyException
	{
		if (mRouteModelHolder != null)
		{
			RouteGeometries routeGeometries = mRouteModelHolder.getRouteGeometries();
			if (routeGeometries != null)
			{
				RouteGeometries.Feature[] features = routeGeometries.getFeatures();
				if (features != null && features.length > 1)
				{
					RouteGeometries.Feature.Geometry geometry = features[1].getGeometry();
					if (geometry != null)
					{
						Double[][][] coordinate = geometry.getCoordinates();
						if (coordinate != null && coordinate.length > 0)
						{
							final double latitude = coordinate[0][0][0];
							final double longitude = coordinate[0][0][1];
							return new RouteWaypoint(latitude, longitude);
						}
					}
				}
			}
		}

		throw new MissingAPIPropertyException("No via waypoint");
	}

	/**
	 * Joins the feature arrays of every partial route in order and keeps only features whose
	 * instruction text is non-blank. A non-null but empty instructions array means no route and
	 * throws NoRouteException. A null array, or input in which every instruction is blank, ends
	 * with an empty list and throws MissingAPIPropertyException.
	 */
	private RouteInstructions.Feature[] concatinateInstructionFeatures() throws MissingAPIPropertyException, NoRouteException
	{
		List<RouteInstructions.Feature> routeInstructionsList = new ArrayList<RouteInstructions.Feature>();
		if (mRouteModelHolder != null)
		{
			RouteInstructions[] allRouteInstructionFeatures = mRouteModelHolder.getRouteInstructions();
			if (allRouteInstructionFeatures != null)
			{
				if (allRouteInstructionFeatures.length > 0)
				{
					for (RouteInstructions partialRouteResult : allRouteInstructionFeatures)
					{
						RouteInstructions.Feature[] eachFeatures = partialRouteResult.getFeatures();
						for (RouteInstructions.Feature feature : eachFeatures)
						{
							String instruction = feature.getProperties().getInstruction();
							if (!StringUtils.isBlank(instruction))
							{
								routeInstructionsList.add(feature);
							}
						}
					}
				}
				else
				{
					throw new NoRouteException("No route found");
				}
			}
		}

		if (routeInstructionsList.size() == 0)
		{
			throw new MissingAPIPropertyException("No route instructions");
		}

		return routeInstructionsList.toArray(new RouteInstructions.Feature[routeInstructionsList.size()]);
	}

	/**
	 * Each feature's geometry contributes only its first coordinate list, coordinateArray[0], and
	 * each point is read as [latitude, longitude]. Features without geometry are skipped. A
	 * geometry whose coordinates are null throws at once. If no point is collected at all, the
	 * route is treated as absent and NoRouteException is thrown.
	 */
	private List<RouteWaypoint> concatinateCoordinates() throws MissingAPIPropertyException, NoRouteException
	{
		List<RouteWaypoint> coordinateList = new ArrayList<RouteWaypoint>();

		if (mRouteModelHolder != null)
		{
			RouteGeometries routeGeometries = mRouteModelHolder.getRouteGeometries();
			if (routeGeometries != null)
			{
				RouteGeometries.Feature[] features = routeGeometries.getFeatures();
				for (RouteGeometries.Feature eachFeature : features)
				{
					RouteGeometries.Feature.Geometry geometry = eachFeature.getGeometry();
					if (geometry != null)
					{
						Double[][][] coordinateArray = geometry.getCoordinates();
						if (coordinateArray == null)
						{
							throw new MissingAPIPropertyException("No route coordinates");
						}

						if (coordinateArray.length > 0)
						{
							for (Double[] eachCoordinate : coordinateArray[0])
							{
								double latitude = eachCoordinate[0];
								double longitude = eachCoordinate[1];
								RouteWaypoint routeWaypoint = new RouteWaypoint(latitude, longitude);
								coordinateList.add(routeWaypoint);
							}
						}
					}
				}
			}
		}

		if (coordinateList.size() == 0)
		{
			throw new NoRouteException("No route found");
		}

		return coordinateList;
	}
}
