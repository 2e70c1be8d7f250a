package com.selvimex.core.android.searchapi.getapi.model;

/**
 * The turn instructions of one leg of a route: one feature per turn, at a [longitude, latitude]
 * point.
 */
public class RouteInstructions {

	private Feature[] features;

	public Feature[] getFeatures() {
		return features;
	}

	public void setFeatures(Feature[] features) {
		this.features = features;
	}

	public static class Feature {

		private Geometry geometry;
		private Properties properties;

		public Geometry getGeometry() {
			return geometry;
		}

		public void setGeometry(Geometry geometry) {
			this.geometry = geometry;
		}

		public Properties getProperties() {
			return properties;
		}

		public void setProperties(Properties properties) {
			this.properties = properties;
		}

		/**
		 * The instruction text, as list adapters show it.
		 */
		@Override
		public String toString() {
			return properties == null ? "" : properties.getInstruction();
		}

		public static class Geometry {

			private Double[] coordinates;

			public Double[] getCoordinates() {
				return coordinates;
			}

			public void setCoordinates(Double[] coordinates) {
				this.coordinates = coordinates;
			}
		}

		public static class Properties {

			private String instruction;

			public String getInstruction() {
				return instruction;
			}

			public void setInstruction(String instruction) {
				this.instruction = instruction;
			}
		}
	}
}
