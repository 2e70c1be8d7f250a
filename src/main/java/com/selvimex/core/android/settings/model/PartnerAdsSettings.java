/*
 * Maps the partner-ads branch of the settings JSON onto one master flag and four partner blocks.
 * Each block is a static nested class with its own ignoreUnknown, so extra keys at any depth are
 * skipped. Jackson walks the tree from the top: it builds PartnerAdsSettings, then each block it
 * finds, then the name and value objects inside them. CustomerParameterNames is the one nested
 * type used twice, by EuroFloristSettings and GavekortSettings, while the other blocks own their
 * own types. No method here reads one flag to decide another.
 */
package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PartnerAdsSettings {

	/**
	 * Exposed through isEnablePartnerAds, so the JSON key is enablePartnerAds, and a missing key
	 * leaves false. Deserialization does not look at this flag, so the four blocks below are
	 * filled whether it is true or false.
	 */
	private boolean enablePartnerAds;
	/**
	 * Each of the four block references stays null when its key is missing from the JSON,
	 * independently of the others.
	 */
	private EmediateUrlSettings emediateUrlSettings;
	private EuroFloristSettings euroFloristSettings;
	private OneDotComSettings oneDotComSettings;
	private GavekortSettings gavekortSettings;

	public boolean isEnablePartnerAds() {
		return enablePartnerAds;
	}

	public void setEnablePartnerAds(boolean enablePartnerAds) {
		this.enablePartnerAds = enablePartnerAds;
	}

	public EmediateUrlSettings getEmediateUrlSettings() {
		return emediateUrlSettings;
	}

	public void setEmediateUrlSettings(EmediateUrlSettings emediateUrlSettings) {
		this.emediateUrlSettings = emediateUrlSettings;
	}

	public EuroFloristSettings getEuroFloristSettings() {
		return euroFloristSettings;
	}

	public void setEuroFloristSettings(EuroFloristSettings euroFloristSettings) {
		this.euroFloristSettings = euroFloristSettings;
	}

	public OneDotComSettings getOneDotComSettings() {
		return oneDotComSettings;
	}

	public void setOneDotComSettings(OneDotComSettings oneDotComSettings) {
		this.oneDotComSettings = oneDotComSettings;
	}

	public GavekortSettings getGavekortSettings() {
		return gavekortSettings;
	}

	public void setGavekortSettings(GavekortSettings gavekortSettings) {
		this.gavekortSettings = gavekortSettings;
	}

	/**
	 * Unlike the other three blocks it has no enabled flag; it describes a URL by a base, a path
	 * and two parameter objects.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class EmediateUrlSettings {

		/**
		 * Named baseUrl, whereas several other settings classes in this package use domain; the
		 * JSON key must match this spelling.
		 */
		private String baseUrl;
		private String path;
		private EmediateUrlParameterNames emediateUrlParameterNames;
		private EmediateUrlParameterValues emediateUrlParameterValues;

		public String getBaseUrl() {
			return baseUrl;
		}

		public void setBaseUrl(String baseUrl) {
			this.baseUrl = baseUrl;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public EmediateUrlParameterNames getEmediateUrlParameterNames() {
			return emediateUrlParameterNames;
		}

		public void setEmediateUrlParameterNames(EmediateUrlParameterNames emediateUrlParameterNames) {
			this.emediateUrlParameterNames = emediateUrlParameterNames;
		}

		public EmediateUrlParameterValues getEmediateUrlParameterValues() {
			return emediateUrlParameterValues;
		}

		public void setEmediateUrlParameterValues(EmediateUrlParameterValues emediateUrlParameterValues) {
			this.emediateUrlParameterValues = emediateUrlParameterValues;
		}
	}

	/**
	 * Holds four parameter names; only the encoding and ty entries have fixed values in
	 * EmediateUrlParameterValues, while easLinkParameter and cuParameterName have none.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class EmediateUrlParameterNames {

		/**
		 * Lacks the Name suffix that the other three fields carry, so its JSON key is
		 * easLinkParameter.
		 */
		private String easLinkParameter;
		private String cuParameterName;
		private String encodingParameterName;
		private String tyParameterName;

		public String getEasLinkParameter() {
			return easLinkParameter;
		}

		public void setEasLinkParameter(String easLinkParameter) {
			this.easLinkParameter = easLinkParameter;
		}

		public String getCuParameterName() {
			return cuParameterName;
		}

		public void setCuParameterName(String cuParameterName) {
			this.cuParameterName = cuParameterName;
		}

		public String getEncodingParameterName() {
			return encodingParameterName;
		}

		public void setEncodingParameterName(String encodingParameterName) {
			this.encodingParameterName = encodingParameterName;
		}

		public String getTyParameterName() {
			return tyParameterName;
		}

		public void setTyParameterName(String tyParameterName) {
			this.tyParameterName = tyParameterName;
		}
	}

	/**
	 * Mirrors EuroFlorist-free pairing by prefix: encodingParameterValue lines up with
	 * encodingParameterName and tyParameterValue with tyParameterName.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class EmediateUrlParameterValues {

		private String encodingParameterValue;
		private String tyParameterValue;

		public String getEncodingParameterValue() {
			return encodingParameterValue;
		}

		public void setEncodingParameterValue(String encodingParameterValue) {
			this.encodingParameterValue = encodingParameterValue;
		}

		public String getTyParameterValue() {
			return tyParameterValue;
		}

		public void setTyParameterValue(String tyParameterValue) {
			this.tyParameterValue = tyParameterValue;
		}
	}

	/**
	 * Adds two flags and a proxyPartnerIdValue to the URL description. The values object holds a
	 * separate partnerIdValue, so the block carries two partner id strings, one at this level and
	 * one inside EuroFloristParameterValues.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class EuroFloristSettings {

		/**
		 * Both booleans default to false when their keys are absent, so a block present without
		 * enabled makes isEnabled return false.
		 */
		private boolean enabled;
		private boolean viaProxy;
		private String baseUrl;
		private String path;
		private String proxyPartnerIdValue;
		/**
		 * Typed CustomerParameterNames, the type GavekortSettings also uses. The JSON key is still
		 * euroFloristParameterNames, because Jackson takes it from the getter and setter names,
		 * not from the type.
		 */
		private CustomerParameterNames euroFloristParameterNames;
		private EuroFloristParameterValues euroFloristParameterValues;

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public boolean isViaProxy() {
			return viaProxy;
		}

		public void setViaProxy(boolean viaProxy) {
			this.viaProxy = viaProxy;
		}

		public String getBaseUrl() {
			return baseUrl;
		}

		public void setBaseUrl(String baseUrl) {
			this.baseUrl = baseUrl;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getProxyPartnerIdValue() {
			return proxyPartnerIdValue;
		}

		public void setProxyPartnerIdValue(String proxyPartnerIdValue) {
			this.proxyPartnerIdValue = proxyPartnerIdValue;
		}

		public CustomerParameterNames getEuroFloristParameterNames() {
			return euroFloristParameterNames;
		}

		public void setEuroFloristParameterNames(CustomerParameterNames euroFloristParameterNames) {
			this.euroFloristParameterNames = euroFloristParameterNames;
		}

		public EuroFloristParameterValues getEuroFloristParameterValues() {
			return euroFloristParameterValues;
		}

		public void setEuroFloristParameterValues(EuroFloristParameterValues euroFloristParameterValues) {
			this.euroFloristParameterValues = euroFloristParameterValues;
		}
	}

	/**
	 * Declared once and referenced by two blocks, so adding a field here adds an accepted key to
	 * both the euroFloristParameterNames and gavekortParameterNames objects.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CustomerParameterNames {

		private String customerName;
		private String customerAddress1;
		private String customerCity;
		private String customerZip;
		private String customerPhone;
		/**
		 * The only one of the six fields without the customer prefix; the blocks store partner id
		 * strings separately, as partnerIdValue and proxyPartnerIdValue.
		 */
		private String partnerId;

		public String getCustomerName() {
			return customerName;
		}

		public void setCustomerName(String customerName) {
			this.customerName = customerName;
		}

		public String getCustomerAddress1() {
			return customerAddress1;
		}

		public void setCustomerAddress1(String customerAddress1) {
			this.customerAddress1 = customerAddress1;
		}

		public String getCustomerCity() {
			return customerCity;
		}

		public void setCustomerCity(String customerCity) {
			this.customerCity = customerCity;
		}

		public String getCustomerZip() {
			return customerZip;
		}

		public void setCustomerZip(String customerZip) {
			this.customerZip = customerZip;
		}

		public String getCustomerPhone() {
			return customerPhone;
		}

		public void setCustomerPhone(String customerPhone) {
			this.customerPhone = customerPhone;
		}

		public String getPartnerId() {
			return partnerId;
		}

		public void setPartnerId(String partnerId) {
			this.partnerId = partnerId;
		}
	}

	/**
	 * An empty JSON object here gives an instance whose getPartnerIdValue returns null, whereas an
	 * absent key leaves the parent's reference null instead.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class EuroFloristParameterValues {

		private String partnerIdValue;

		public String getPartnerIdValue() {
			return partnerIdValue;
		}

		public void setPartnerIdValue(String partnerIdValue) {
			this.partnerIdValue = partnerIdValue;
		}
	}

	/**
	 * Same shape as EuroFloristSettings minus the proxy fields: one enabled flag, a base URL and
	 * path, and its own names and values types.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class OneDotComSettings {

		private boolean enabled;
		private String baseUrl;
		private String path;
		private OneDotComParameterNames oneDotComParameterNames;
		private OneDotComParameterValues oneDotComParameterValues;

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public String getBaseUrl() {
			return baseUrl;
		}

		public void setBaseUrl(String baseUrl) {
			this.baseUrl = baseUrl;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public OneDotComParameterNames getOneDotComParameterNames() {
			return oneDotComParameterNames;
		}

		public void setOneDotComParameterNames(OneDotComParameterNames oneDotComParameterNames) {
			this.oneDotComParameterNames = oneDotComParameterNames;
		}

		public OneDotComParameterValues getOneDotComParameterValues() {
			return oneDotComParameterValues;
		}

		public void setOneDotComParameterValues(OneDotComParameterValues oneDotComParameterValues) {
			this.oneDotComParameterValues = oneDotComParameterValues;
		}
	}

	/**
	 * Holds four parameter names; only campaignName and localeName have fixed values in
	 * OneDotComParameterValues, so dnsName and keywordName have no value stored in these settings.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class OneDotComParameterNames {

		private String campaignName;
		private String dnsName;
		private String keywordName;
		private String localeName;

		public String getCampaignName() {
			return campaignName;
		}

		public void setCampaignName(String campaignName) {
			this.campaignName = campaignName;
		}

		public String getDnsName() {
			return dnsName;
		}

		public void setDnsName(String dnsName) {
			this.dnsName = dnsName;
		}

		public String getKeywordName() {
			return keywordName;
		}

		public void setKeywordName(String keywordName) {
			this.keywordName = keywordName;
		}

		public String getLocaleName() {
			return localeName;
		}

		public void setLocaleName(String localeName) {
			this.localeName = localeName;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class OneDotComParameterValues {

		private String campaignValue;
		private String localeValue;

		public String getCampaignValue() {
			return campaignValue;
		}

		public void setCampaignValue(String campaignValue) {
			this.campaignValue = campaignValue;
		}

		public String getLocaleValue() {
			return localeValue;
		}

		public void setLocaleValue(String localeValue) {
			this.localeValue = localeValue;
		}
	}

	/**
	 * Declares no values object, unlike EuroFloristSettings, so the only partner id string stored
	 * at this level is proxyPartnerIdValue.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class GavekortSettings {

		private boolean enabled;
		private boolean viaProxy;
		private String baseUrl;
		private String path;
		private String proxyPartnerIdValue;
		private CustomerParameterNames gavekortParameterNames;

		/**
		 * The proxyPartnerIdValue accessors come first here, but Jackson matches keys by name, so
		 * member order has no effect on which key fills which field.
		 */
		public String getProxyPartnerIdValue() {
			return proxyPartnerIdValue;
		}

		public void setProxyPartnerIdValue(String proxyPartnerIdValue) {
			this.proxyPartnerIdValue = proxyPartnerIdValue;
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public boolean isViaProxy() {
			return viaProxy;
		}

		public void setViaProxy(boolean viaProxy) {
			this.viaProxy = viaProxy;
		}

		public String getBaseUrl() {
			return baseUrl;
		}

		public void setBaseUrl(String baseUrl) {
			this.baseUrl = baseUrl;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public CustomerParameterNames getGavekortParameterNames() {
			return gavekortParameterNames;
		}

		public void setGavekortParameterNames(CustomerParameterNames gavekortParameterNames) {
			this.gavekortParameterNames = gavekortParameterNames;
		}
	}
}
