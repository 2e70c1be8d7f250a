package com.core.nautical.util;

import android.location.Location;

public class GeoPoint {
	private static final double MAX_DELTA = 0.0020000000949949026;

	private final double latitude;
	private final double longitude;

	public static GeoPoint fromLocation(final Location l) {
		if (l == null) {
			return null;
		} else {
			return new GeoPoint(l.getLatitude(), l.getLongitude());
		}
	}

	public GeoPoint(final double latitude, final double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == null) {
			return false;
		}
		if (!(o instanceof GeoPoint)) {
			return false;
		}
		final GeoPoint g = (GeoPoint) o;

		if (Math.abs(latitude - g.getLatitude()) > MAX_DELTA) {
			return false;
		}
		if (Math.abs(longitude - g.getLongitude()) >= MAX_DELTA) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// equals accepts points up to MAX_DELTA apart, so no hash of the coordinates agrees with
		// it: every point gets the same hash.
		return 0;
	}
}
