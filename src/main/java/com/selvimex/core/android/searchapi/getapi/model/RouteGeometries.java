package com.selvimex.core.android.searchapi.getapi.model;

/**
 * The lines of a route: one feature per leg (the second one starts at the via point), each a
 * multi-line of [longitude, latitude] pairs, and the box around them.
 */
public class RouteGeometries {

	private StructuredBBox structuredBBox;
	private Feature[] features;

	public StructuredBBox getStructuredBBox() {
		return structuredBBox;
	}

	public void setStructuredBBox(StructuredBBox structuredBBox) {
		this.structuredBBox = structuredBBox;
	}

	public Feature[] getFeatures() {
		return features;
	}

	public void setFeatures(Feature[] features) {
		this.features = features;
	}

	public static class Feature {

		private Geometry geometry;

		public Geometry getGeometry() {
			return geometry;
		}

		public void setGeometry(Geometry geometry) {
			this.geometry = geometry;
		}

		public static class Geometry {

			private Double[][][] coordinates;

			public Double[][][] getCoordinates() {
				return coordinates;
			}

			public void setCoordinates(Double[][][] coordinates) {
				this.coordinates = coordinates;
			}
		}
	}
}
