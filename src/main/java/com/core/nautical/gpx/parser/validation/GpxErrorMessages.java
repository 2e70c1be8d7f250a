/*
 * Turns an error code from GpxLimitChecker.validate into a localized message and fills in the
 * limit that was exceeded. For example, code -3 gives the too-many-plotters text with the value of
 * getMaxTracks(). Any other code, including 0 from a success, yields an empty string.
 */
package com.core.nautical.gpx.parser.validation;

import android.content.Context;

import com.core.nautical.R;

public class GpxErrorMessages {

	public static String getErrorMessage(int errorCode, GpxLimitChecker gpxLimitChecker, Context context) {
		String errorMessage = "";
		switch (errorCode) {
			case -1:
				errorMessage = context.getString(R.string.gpx_invalid_too_many_routes, String.valueOf(gpxLimitChecker.getMaxRoutes()));
				break;
			case -2:
				errorMessage = context.getString(R.string.gpx_invalid_too_many_route_coords, String.valueOf(gpxLimitChecker.getMaxRoutePoints()));
				break;
			case -3:
				errorMessage = context.getString(R.string.gpx_invalid_too_many_plotters, String.valueOf(gpxLimitChecker.getMaxTracks()));
				break;
			case -4:
				errorMessage = context.getString(R.string.gpx_invalid_too_many_plotter_coords, String.valueOf(gpxLimitChecker.getMaxTrackPoints()));
				break;
		}

		return errorMessage;
	}

}
