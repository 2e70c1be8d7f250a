/*
 * Groups a domain with the company and person detail page settings read from the settings
 * document; each nested part is null when its key is absent.
 */
package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailPageLinkSettings {

	/**
	 * Kept once, here beside both nested settings, rather than inside each of them.
	 */
	private String domain;
	private CompanyDetailPageSettings companyDetailPageSettings;
	private PersonDetailPageSettings personDetailPageSettings;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public CompanyDetailPageSettings getCompanyDetailPageSettings() {
		return companyDetailPageSettings;
	}

	public void setCompanyDetailPageSettings(CompanyDetailPageSettings companyDetailPageSettings) {
		this.companyDetailPageSettings = companyDetailPageSettings;
	}

	public PersonDetailPageSettings getPersonDetailPageSettings() {
		return personDetailPageSettings;
	}

	public void setPersonDetailPageSettings(PersonDetailPageSettings personDetailPageSettings) {
		this.personDetailPageSettings = personDetailPageSettings;
	}
}
