/*
 * Describes a static-map request by a path and nested name and value classes. Inside this class
 * these nested classes shadow the package-level ParameterNames and ParameterValues, so the fields
 * take the map-specific types. Jackson builds StaticMapApi first, then one instance of each nested
 * class from the matching keys, and no domain or base address is stored here.
 */
package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StaticMapApi {

	/**
	 * Only a path is kept, so the host it is joined to comes from outside this class.
	 */
	private String path;
	private ParameterNames parameterNames;
	private ParameterValues parameterValues;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public ParameterNames getParameterNames() {
		return parameterNames;
	}

	public void setParameterNames(ParameterNames parameterNames) {
		this.parameterNames = parameterNames;
	}

	public ParameterValues getParameterValues() {
		return parameterValues;
	}

	public void setParameterValues(ParameterValues parameterValues) {
		this.parameterValues = parameterValues;
	}

	/**
	 * Holds six names. Four of them, coordinate, point, scale and zoom, share key names with
	 * fields of the values class, while height and width have no stored value.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ParameterNames {

		private String coordinateParameter;
		private String heightParameter;
		private String pointParameter;
		private String scaleParameter;
		private String widthParameter;
		private String zoomParameter;

		public String getCoordinateParameter() {
			return coordinateParameter;
		}

		public void setCoordinateParameter(String coordinateParameter) {
			this.coordinateParameter = coordinateParameter;
		}

		public String getHeightParameter() {
			return heightParameter;
		}

		public void setHeightParameter(String heightParameter) {
			this.heightParameter = heightParameter;
		}

		public String getPointParameter() {
			return pointParameter;
		}

		public void setPointParameter(String pointParameter) {
			this.pointParameter = pointParameter;
		}

		public String getScaleParameter() {
			return scaleParameter;
		}

		public void setScaleParameter(String scaleParameter) {
			this.scaleParameter = scaleParameter;
		}

		public String getWidthParameter() {
			return widthParameter;
		}

		public void setWidthParameter(String widthParameter) {
			this.widthParameter = widthParameter;
		}

		public String getZoomParameter() {
			return zoomParameter;
		}

		public void setZoomParameter(String zoomParameter) {
			this.zoomParameter = zoomParameter;
		}
	}

	/**
	 * Holds five values keyed with the Parameter suffix; four use the same key spellings as the
	 * names class, so a JSON values object repeats those names.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ParameterValues {

		private String coordinateParameter;
		/**
		 * Appears only here, with no matching entry among the names.
		 */
		private String poiBlueCircleParameter;
		private String pointParameter;
		private String scaleParameter;
		private String zoomParameter;

		public String getCoordinateParameter() {
			return coordinateParameter;
		}

		public void setCoordinateParameter(String coordinateParameter) {
			this.coordinateParameter = coordinateParameter;
		}

		public String getPoiBlueCircleParameter() {
			return poiBlueCircleParameter;
		}

		public void setPoiBlueCircleParameter(String poiBlueCircleParameter) {
			this.poiBlueCircleParameter = poiBlueCircleParameter;
		}

		public String getPointParameter() {
			return pointParameter;
		}

		public void setPointParameter(String pointParameter) {
			this.pointParameter = pointParameter;
		}

		public String getScaleParameter() {
			return scaleParameter;
		}

		public void setScaleParameter(String scaleParameter) {
			this.scaleParameter = scaleParameter;
		}

		public String getZoomParameter() {
			return zoomParameter;
		}

		public void setZoomParameter(String zoomParameter) {
			this.zoomParameter = zoomParameter;
		}
	}
}
