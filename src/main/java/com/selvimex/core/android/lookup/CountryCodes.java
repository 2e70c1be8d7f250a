/*
 * Checks a country code against the fixed list no, se and dk. Matching is exact and
 * case-sensitive, null is unsupported, and checkSupportedCountry turns a miss into
 * ContactLookupException.
 */
package com.selvimex.core.android.lookup;

public class CountryCodes {
	private static final String[] supportedCountries = new String[] { "no", "se", "dk" };

	public static boolean isSupportedCountry(String country) {
		boolean isSupported = false;
		if (country != null) {
			for (String supportedCountryCode : supportedCountries) {
				if (country.equals(supportedCountryCode)) {
					isSupported = true;
					break;
				}
			}
		}
		return isSupported;
	}

	public static void checkSupportedCountry(String country) throws ContactLookupException {
		if (!isSupportedCountry(country)) {
			throw new ContactLookupException();
		}
	}
}
