package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationIconSettings {

	private boolean organizationIconEnabled;

	public boolean isOrganizationIconEnabled() {
		return organizationIconEnabled;
	}

	public void setOrganizationIconEnabled(boolean organizationIconEnabled) {
		this.organizationIconEnabled = organizationIconEnabled;
	}
}
