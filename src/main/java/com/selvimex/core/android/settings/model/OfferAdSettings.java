/*
 * Stores an enabled flag, a domain string, a path string and two nested groups of strings.
 * ParameterNames holds names for version, key, profile, country, otfID and selvimexID parameters,
 * and ParameterValues holds values for the first five of those. Nothing here pairs a name with its
 * value or assembles anything from them; the classes only store strings and give value semantics.
 * The outer equals and hashCode cover all five fields and call into the nested classes' own
 * methods, so a change to a nested field changes the outer result too. Every reference field may
 * be null, and null matches only null.
 */
package com.selvimex.core.android.settings.model;

public class OfferAdSettings {

	/**
	 * Domain and path are kept as separate strings; nothing in this class joins them or checks
	 * their format, so empty or null values pass through unchanged.
	 */
	private String domain;
	
	private boolean enabled;
	
	/**
	 * Names and values are separate objects, so either may be set while the other stays null;
	 * equals treats such a pair as differing from one with both set.
	 */
	private ParameterNames parameterNames;
	
	private ParameterValues parameterValues;
	
	private String path;

	/**
	 * The fold order is domain, enabled, parameterNames, parameterValues, path, and the flag adds
	 * 1231 or 1237 as Boolean.hashCode does. With all references null and enabled false the steps
	 * are 31, 2198, 68138, 2112278, 65480618.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((domain == null) ? 0 : domain.hashCode());
		result = prime * result + (enabled ? 1231 : 1237);
		result = prime * result + ((parameterNames == null) ? 0 : parameterNames.hashCode());
		result = prime * result + ((parameterValues == null) ? 0 : parameterValues.hashCode());
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// A getClass comparison means only objects of exactly this class can be equal;
		// OfferAdSettings is not final, and a subclass instance would be rejected.
		if (getClass() != obj.getClass()) {
			return false;
		}
		OfferAdSettings other = (OfferAdSettings) obj;
		if (domain == null) {
			if (other.domain != null) {
				return false;
			}
		} else if (!domain.equals(other.domain)) {
			return false;
		}
		if (enabled != other.enabled) {
			return false;
		}
		// Delegates to ParameterNames.equals, which compares all six names field by field.
		if (parameterNames == null) {
			if (other.parameterNames != null) {
				return false;
			}
		} else if (!parameterNames.equals(other.parameterNames)) {
			return false;
		}
		// Delegates to ParameterValues.equals. The two nested groups are compared separately, so
		// equal names with different values still make the settings unequal.
		if (parameterValues == null) {
			if (other.parameterValues != null) {
				return false;
			}
		} else if (!parameterValues.equals(other.parameterValues)) {
			return false;
		}
		if (path == null) {
			if (other.path != null) {
				return false;
			}
		} else if (!path.equals(other.path)) {
			return false;
		}
		return true;
	}

	/**
	 * Accessors store and return references as given, with no null checks or copies. The nested
	 * groups are shared, so changing a returned ParameterNames or ParameterValues changes this
	 * instance and its hash.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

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
	 * Holds five parameter values as nullable strings, one for each name field in ParameterNames
	 * except selvimexIDParameterName, which has no counterpart here.
	 */
	public static final class ParameterValues {
		private String versionParameterValue;

		private String keyParameterValue;

		private String profileParameterValue;

		private String countryParameterValue;
		
		private String otfIDParameterValue;

		/**
		 * Fields are folded alphabetically: country, key, otfID, profile, version. With all five
		 * null the result is 31^5 = 28629151. Setting only countryParameterValue to "a" (hash 97)
		 * gives (31 + 97) * 31^4 = 128 * 923521 = 118210688.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((countryParameterValue == null) ? 0 : countryParameterValue.hashCode());
			result = prime * result + ((keyParameterValue == null) ? 0 : keyParameterValue.hashCode());
			result = prime * result + ((otfIDParameterValue == null) ? 0 : otfIDParameterValue.hashCode());
			result = prime * result + ((profileParameterValue == null) ? 0 : profileParameterValue.hashCode());
			result = prime * result + ((versionParameterValue == null) ? 0 : versionParameterValue.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			// Each field follows the same pattern: two nulls match, a null against a non-null
			// fails, and otherwise the case-sensitive String.equals decides.
			ParameterValues other = (ParameterValues) obj;
			if (countryParameterValue == null) {
				if (other.countryParameterValue != null) {
					return false;
				}
			} else if (!countryParameterValue.equals(other.countryParameterValue)) {
				return false;
			}
			if (keyParameterValue == null) {
				if (other.keyParameterValue != null) {
					return false;
				}
			} else if (!keyParameterValue.equals(other.keyParameterValue)) {
				return false;
			}
			if (otfIDParameterValue == null) {
				if (other.otfIDParameterValue != null) {
					return false;
				}
			} else if (!otfIDParameterValue.equals(other.otfIDParameterValue)) {
				return false;
			}
			if (profileParameterValue == null) {
				if (other.profileParameterValue != null) {
					return false;
				}
			} else if (!profileParameterValue.equals(other.profileParameterValue)) {
				return false;
			}
			if (versionParameterValue == null) {
				if (other.versionParameterValue != null) {
					return false;
				}
			} else if (!versionParameterValue.equals(other.versionParameterValue)) {
				return false;
			}
			return true;
		}

		public String getVersionParameterValue() {
			return versionParameterValue;
		}

		public void setVersionParameterValue(String versionParameterValue) {
			this.versionParameterValue = versionParameterValue;
		}

		public String getKeyParameterValue() {
			return keyParameterValue;
		}

		public void setKeyParameterValue(String keyParameterValue) {
			this.keyParameterValue = keyParameterValue;
		}

		public String getProfileParameterValue() {
			return profileParameterValue;
		}

		public void setProfileParameterValue(String profileParameterValue) {
			this.profileParameterValue = profileParameterValue;
		}

		public String getCountryParameterValue() {
			return countryParameterValue;
		}

		public void setCountryParameterValue(String countryParameterValue) {
			this.countryParameterValue = countryParameterValue;
		}

		public String getOtfIDParameterValue() {
			return otfIDParameterValue;
		}

		public void setOtfIDParameterValue(String otfIDParameterValue) {
			this.otfIDParameterValue = otfIDParameterValue;
		}
		
	}
	
	/**
	 * All six names take part in equals and hashCode, selvimexIDParameterName included. With all
	 * fields null the hash is 31^6 = 887503681, which still fits in an int.
	 */
	public static final class ParameterNames {

		private String versionParameterName;

		private String keyParameterName;

		private String profileParameterName;

		private String countryParameterName;
		
		private String selvimexIDParameterName;

		private String otfIDParameterName;

		/**
		 * Unlike ParameterValues, the fold order here is not alphabetical: country, selvimexID,
		 * key, otfID, profile, version. Reordering these lines changes the values produced but not
		 * which objects are equal.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((countryParameterName == null) ? 0 : countryParameterName.hashCode());
			result = prime * result + ((selvimexIDParameterName == null) ? 0 : selvimexIDParameterName.hashCode());
			result = prime * result + ((keyParameterName == null) ? 0 : keyParameterName.hashCode());
			result = prime * result + ((otfIDParameterName == null) ? 0 : otfIDParameterName.hashCode());
			result = prime * result + ((profileParameterName == null) ? 0 : profileParameterName.hashCode());
			result = prime * result + ((versionParameterName == null) ? 0 : versionParameterName.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			// Fields are compared in the same order as hashCode, so the first differing field
			// decides, and names are matched case-sensitively with String.equals.
			ParameterNames other = (ParameterNames) obj;
			if (countryParameterName == null) {
				if (other.countryParameterName != null) {
					return false;
				}
			} else if (!countryParameterName.equals(other.countryParameterName)) {
				return false;
			}
			if (selvimexIDParameterName == null) {
				if (other.selvimexIDParameterName != null) {
					return false;
				}
			} else if (!selvimexIDParameterName.equals(other.selvimexIDParameterName)) {
				return false;
			}
			if (keyParameterName == null) {
				if (other.keyParameterName != null) {
					return false;
				}
			} else if (!keyParameterName.equals(other.keyParameterName)) {
				return false;
			}
			if (otfIDParameterName == null) {
				if (other.otfIDParameterName != null) {
					return false;
				}
			} else if (!otfIDParameterName.equals(other.otfIDParameterName)) {
				return false;
			}
			if (profileParameterName == null) {
				if (other.profileParameterName != null) {
					return false;
				}
			} else if (!profileParameterName.equals(other.profileParameterName)) {
				return false;
			}
			if (versionParameterName == null) {
				if (other.versionParameterName != null) {
					return false;
				}
			} else if (!versionParameterName.equals(other.versionParameterName)) {
				return false;
			}
			return true;
		}

		public String getVersionParameterName() {
			return versionParameterName;
		}

		public void setVersionParameterName(String versionParameterName) {
			this.versionParameterName = versionParameterName;
		}

		public String getKeyParameterName() {
			return keyParameterName;
		}

		public String getProfileParameterName() {
			return profileParameterName;
		}

		public void setProfileParameterName(String profileParameterName) {
			this.profileParameterName = profileParameterName;
		}

		public String getCountryParameterName() {
			return countryParameterName;
		}

		public void setCountryParameterName(String countryParameterName) {
			this.countryParameterName = countryParameterName;
		}

		public String getSelvimexIDParameterName() {
			return selvimexIDParameterName;
		}

		public void setSelvimexIDParameterName(String selvimexIDParameterName) {
			this.selvimexIDParameterName = selvimexIDParameterName;
		}

		public String getOtfIDParameterName() {
			return otfIDParameterName;
		}

		public void setOtfIDParameterName(String otfIDParameterName) {
			this.otfIDParameterName = otfIDParameterName;
		}

		/**
		 * keyParameterName's setter sits here, after the others. Changing any name after the
		 * object is used as a hash key changes its hashCode.
		 */
		public void setKeyParameterName(String keyParameterName) {
			this.keyParameterName = keyParameterName;
		}
	}
}
