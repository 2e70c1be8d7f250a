package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TurnByTurnNavigationSettings {

	private boolean enabled;
	private String nDriveNavigationIntentAction;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getnDriveNavigationIntentAction() {
		return nDriveNavigationIntentAction;
	}

	public void setnDriveNavigationIntentAction(String nDriveNavigationIntentAction) {
		this.nDriveNavigationIntentAction = nDriveNavigationIntentAction;
	}
}
