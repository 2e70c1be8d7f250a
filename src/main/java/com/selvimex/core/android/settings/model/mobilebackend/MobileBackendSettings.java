/*
 * Jackson binds the mobile-backend part of the settings into one domain string beside the settings
 * objects of two APIs, each with its own path and parameters.
 */
package com.selvimex.core.android.settings.model.mobilebackend;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MobileBackendSettings {

	/**
	 * The only domain in this branch; neither InfopageApiSettings nor KliApiSettings has a domain
	 * field of its own.
	 */
	private String domain;
	private InfopageApiSettings infopageApiSettings;
	private KliApiSettings kliApiSettings;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public InfopageApiSettings getInfopageApiSettings() {
		return infopageApiSettings;
	}

	public void setInfopageApiSettings(InfopageApiSettings infopageApiSettings) {
		this.infopageApiSettings = infopageApiSettings;
	}

	public KliApiSettings getKliApiSettings() {
		return kliApiSettings;
	}

	public void setKliApiSettings(KliApiSettings kliApiSettings) {
		this.kliApiSettings = kliApiSettings;
	}
}
