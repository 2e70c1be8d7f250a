/*
 * Jackson fills eight string fields from the TNS logging part of the settings JSON; the class
 * holds them and checks none of them.
 */
package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TNSLogging {

	/**
	 * Every field is a String, so a key that is absent, or present as JSON null, reads back as
	 * null. No value is trimmed or validated here, so each is used exactly as the document gives
	 * it.
	 */
	private String domain;
	private String path;
	private String category;
	private String cpid;
	private String name;
	private String type;
	private String euidq;
	private String ref;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCpid() {
		return cpid;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEuidq() {
		return euidq;
	}

	public void setEuidq(String euidq) {
		this.euidq = euidq;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}
}
