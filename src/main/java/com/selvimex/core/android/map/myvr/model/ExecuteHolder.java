/*
 * Models one addPoints command as a chain of nested objects. Each level is created eagerly in a
 * final field, so executeOnLayer, query and addPoints are never null. A caller reaches the mutable
 * part through getExecuteOnLayer().getQuery().getAddPoints() and sets the id and points there.
 */
package com.selvimex.core.android.map.myvr.model;

/**
 * An executeOnLayer command that adds a line of points to the map:
 * {"executeOnLayer":{"query":{"addPoints":{"id":..,"points":[{"longitude":..,"latitude":..,"height":..}]}}}}.
 */
public class ExecuteHolder {

	private final Execute executeOnLayer = new Execute();

	public Execute getExecuteOnLayer() {
		return executeOnLayer;
	}

	public static class Execute {

		private final Query query = new Query();

		public Query getQuery() {
			return query;
		}

		public static class Query {

			private final Points addPoints = new Points();

			public Points getAddPoints() {
				return addPoints;
			}

			public static class Points {

				private int id;
				/**
				 * Starts as an empty array rather than null, so a command built without points
				 * still has a points array.
				 */
				private Point[] points = new Point[0];

				public int getId() {
					return id;
				}

				public void setId(int id) {
					this.id = id;
				}

				public Point[] getPoints() {
					return points;
				}

				public void setPoints(Point[] points) {
					this.points = points;
				}

				public static class Point {

					private final double longitude;
					private final double latitude;
					private final int height;

					public Point(double longitude, double latitude, int height) {
						this.longitude = longitude;
						this.latitude = latitude;
						this.height = height;
					}

					public double getLongitude() {
						return longitude;
					}

					public double getLatitude() {
						return latitude;
					}

					public int getHeight() {
						return height;
					}
				}
			}
		}
	}
}
