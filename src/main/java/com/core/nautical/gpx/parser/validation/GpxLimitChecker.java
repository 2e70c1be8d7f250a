/*
 * Checks an imported GPX file against account limits. isWithinSizeLimit examines the raw file
 * size, while validate walks the parsed Gpx model. validate runs four checks in a fixed order and
 * reports the first failure as a negative code: -1 routes, -2 route points, -3 tracks, -4 track
 * points. GpxErrorMessages maps these codes to text. Limits are read from the CloudLimits passed
 * to the constructor on every call.
 */
package com.core.nautical.gpx.parser.validation;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.gpx.parser.model.Gpx;
import com.core.nautical.gpx.parser.model.Rte;
import com.core.nautical.gpx.parser.model.Trk;
import com.core.nautical.gpx.parser.model.Trkpt;
import com.core.nautical.gpx.parser.model.Trkseg;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class GpxLimitChecker {

	private CloudLimits gpxLimits;

	public GpxLimitChecker(CloudLimits gpxLimits) {
		this.gpxLimits = gpxLimits;
	}

	public int getMaxRoutes() {
		// Only a quarter of the cloud route limit is allowed per file, using integer division: a
		// limit of 50 allows 12 routes.
		return gpxLimits.getRouteCountLimit() / 4;
	}

	public int getMaxRoutePoints() {
		return gpxLimits.getRouteCoordsCountLimit();
	}

	public int getMaxTracks() {
		// Tracks follow the same quarter rule, so a plotter limit of 10 allows 2.
		return gpxLimits.getPlotterCountLimit() / 4;
	}

	public int getMaxTrackPoints() {
		return gpxLimits.getCoordsCountLimit();
	}

	/**
	 * The size must be strictly below 52428800 bytes. A size that cannot be determined becomes
	 * Long.MAX_VALUE and therefore fails.
	 */
	public boolean isWithinSizeLimit(Uri uri, ContentResolver contentResolver) {
		// 50 MB
		return getFileSize(uri, contentResolver) < 52428800L;
	}

	private long getFileSize(Uri uri, ContentResolver contentResolver) {
		// Queries all columns of the content provider and takes the _size column from the first
		// row.
		Cursor returnCursor = contentResolver.query(uri, null, null, null, null);

		long fileSize;

		if (returnCursor != null) {
			try {
				returnCursor.moveToFirst();
				fileSize = returnCursor.getLong(returnCursor.getColumnIndex("_size"));
			} finally {
				returnCursor.close();
			}
		} else {
			// When the query returns no cursor, the URI path is tried as a local file.
			File file = new File(uri.getPath());

			if (file.exists()) {
				fileSize = file.length();
			} else {
				fileSize = Long.MAX_VALUE;
			}
		}

		return fileSize;
	}

	public ValidationResult validate(Gpx content) {
		if (!checkRoutes(content)) {
			return ValidationResult.failure(-1);
		}

		if (!checkRoutePoints(content)) {
			return ValidationResult.failure(-2);
		}

		if (!checkTracks(content)) {
			return ValidationResult.failure(-3);
		}

		if (!checkTrackPoints(content)) {
			return ValidationResult.failure(-4);
		}

		return ValidationResult.success();
	}

	private boolean checkRoutes(Gpx content) {
		List<Rte> routes = content.getRte();

		if (routes == null) {
			return true;
		}

		// A route count equal to the limit still passes; only a count above it fails.
		return !(content.getRte().size() > getMaxRoutes());
	}

	private boolean checkRoutePoints(Gpx content) {
		if (content.getRte() == null) {
			return true;
		}

		for (Rte rte : content.getRte()) {
			// Each route is checked on its own, and a route with a null point list passes.
			if (rte.getRtept() != null && rte.getRtept().size() > getMaxRoutePoints()) {
				return false;
			}
		}

		return true;
	}

	private boolean checkTracks(Gpx content) {
		List<Trk> tracks = content.getTrk();

		if (tracks == null) {
			return true;
		}

		return !(tracks.size() > getMaxTracks());
	}

	private boolean checkTrackPoints(Gpx content) {
		List<Trk> tracks = content.getTrk();

		if (tracks == null) {
			return true;
		}

		Iterator<Trk> iterator = tracks.iterator();
		while (iterator.hasNext()) {
			int count = 0;

			// Points are summed across all segments of one track, and the count resets for each
			// track. With a limit of 1000, one track with two 600-point segments fails even though
			// each segment is under the limit.
			for (Trkseg trackSegment : iterator.next().getTrkseg()) {
				List<Trkpt> trkpt = trackSegment.getTrkpt();
				if (trkpt == null) {
					continue;
				}
				count += trkpt.size();
			}

			if (count > getMaxTrackPoints()) {
				return false;
			}
		}

		return true;
	}
}
