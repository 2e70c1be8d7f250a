/*
 * Works out the map area that should frame a set of search results: the smallest and largest
 * latitude and longitude among their valid coordinates, widened by fixed offsets. When no usable
 * coordinates remain, it uses a default box built from integer resources, and the same offsets are
 * still applied.
 */
package com.selvimex.core.android.map;

import android.content.Context;

import com.core.resources.R;
import com.selvimex.core.android.map.myvr.MapException;
import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;
import com.selvimex.core.android.searchapi.generic.model.SearchResult;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.LocationUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BoundingBoxBuilder {

	private Context context;

	public BoundingBoxBuilder(final Context context) {
		this.context = context;
	}

	public DisplayBoundingBox buildFromResults(final List<? extends SearchResult> searchResults) {
		final List<Double> latitudes = new ArrayList<Double>();
		final List<Double> longitudes = new ArrayList<Double>();

		if (searchResults != null && !searchResults.isEmpty()) {
			// Invalid coordinates are dropped as well, and a longitude is kept only together with
			// its latitude, so both lists stay the same length.
			for (SearchResult result : searchResults) {
				try {
					final double longitude = result.getLongitude();
					final double latitude = result.getLatitude();

					if (LocationUtils.isValidCoordinates(longitude, latitude)) {
						longitudes.add(longitude);
						latitudes.add(latitude);
					}
				} catch (MissingAPIPropertyException e) {
					// results without coordinates are skipped
				}
			}
		}

		return buildBox(latitudes, longitudes);
	}

	public DisplayBoundingBox buildBox(final List<Double> latitudeList, final List<Double> longitudeList) {
		// The caller's lists are sorted in place, each on its own, which works because only the
		// first and last entries are used. For longitudes [8.5, 7.4, 9.1] the box gets min 7.4 and
		// max 9.1.
		Collections.sort(longitudeList);
		Collections.sort(latitudeList);
		DisplayBoundingBox box = new DisplayBoundingBox();

		try {
			if (longitudeList.isEmpty() || longitudeList.size() < 1) {
				throw new MapException("Empty longitude list.");
			}

			if (latitudeList.isEmpty() || latitudeList.size() < 1) {
				throw new MapException("Empty latitude list.");
			}

			box.setMinLongitude(longitudeList.get(0));
			box.setMaxLongitude(longitudeList.get(longitudeList.size() - 1));
			box.setMinLatitude(latitudeList.get(0));
			box.setMaxLatitude(latitudeList.get(latitudeList.size() - 1));
		} catch (MapException e) {
			DebugLog.logError("CORE_BOUNDING_BOX_BUILDER", e.getMessage());
			box = defaultBoundingBox();
		}
		// Offsets are added to both computed and default boxes; a single result gives min equal to
		// max before this widening.
		box.addOffsetToLongitude(10.0, 10.0);
		box.addOffsetToLatitude(50.0, 20.0);
		return box;
	}

	public DisplayBoundingBox defaultBoundingBox() {
		final DisplayBoundingBox box = new DisplayBoundingBox();

		box.setMinLongitude(context.getResources().getInteger(R.integer.minimum_longitude));
		box.setMaxLongitude(context.getResources().getInteger(R.integer.maximum_longitude));

		box.setMinLatitude(context.getResources().getInteger(R.integer.minimum_latitude));
		box.setMaxLatitude(context.getResources().getInteger(R.integer.maximum_latitude));

		return box;
	}

}
