/*
 * Wraps one nested flag object: the JSON holds selvimexRouteSettings containing
 * enableSelvimexRoute. Reading the flag takes two steps, with a null check on the middle object
 * for when its key is absent.
 */
package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RouteSettings {

	private SelvimexRouteSettings selvimexRouteSettings;

	public SelvimexRouteSettings getSelvimexRouteSettings() {
		return selvimexRouteSettings;
	}

	public void setSelvimexRouteSettings(SelvimexRouteSettings selvimexRouteSettings) {
		this.selvimexRouteSettings = selvimexRouteSettings;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class SelvimexRouteSettings {

		/**
		 * Defaults to false when the key is missing.
		 */
		private boolean enableSelvimexRoute;

		public boolean isEnableSelvimexRoute() {
			return enableSelvimexRoute;
		}

		public void setEnableSelvimexRoute(boolean enableSelvimexRoute) {
			this.enableSelvimexRoute = enableSelvimexRoute;
		}
	}
}
