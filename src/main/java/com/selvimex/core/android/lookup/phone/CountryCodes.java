/*
 * Maps country calling codes to two-letter country codes for Sweden (46), Norway (47) and Denmark
 * (45), held in a list built by the constructor. Lookups in either direction scan that list and
 * throw PhoneException when nothing matches. Three static checks tell whether a number in
 * international form carries one of these codes.
 */
package com.selvimex.core.android.lookup.phone;

import com.selvimex.core.android.util.log.DebugLog;

import java.util.Locale;
import java.util.Vector;

/**
 * Contains a populated country prefix database. Supports parsing of Norwegian, Swedish and Danish phone numbers.
 * 
 */
public class CountryCodes {
	private Vector<CountryPrefix> countries;

	public CountryCodes() {
		populateCountries();
	}

	/**
	 * Linear scan; for example 47 returns "no".
	 */
	public String getCountryName(int countryPrefix) throws PhoneException {
		for (CountryPrefix c : countries) {
			if (c.getPrefix() == countryPrefix) {
				return c.getCountry();
			}
		}
		throw new PhoneException("Country prefix " + countryPrefix + " not supported");
	}

	/**
	 * The input is lowercased with a fixed locale and each stored code with the default locale
	 * before comparing, so "SE" finds "se" and returns 46.
	 */
	public Integer getCountryPrefix(String country) throws PhoneException {
		String lowerCountry = country.toLowerCase(Locale.US);
		DebugLog.logDebug("CORE", "CountryCodes: getCountryPrefix(): lookup up prefix for country " + lowerCountry);
		String countryName;
		for (CountryPrefix c : countries) {
			countryName = c.getCountry().toLowerCase(Locale.getDefault());
			DebugLog.logDebug("CORE", "Checking if " + countryName + " equals " + lowerCountry);
			if (countryName.equals(lowerCountry)) {
				DebugLog.logDebug("CORE", "Yes, it does. Returning " + c.getPrefix());
				return c.getPrefix();
			}
		}
		throw new PhoneException("CountryCodes: getCountryPrefix(): prefix for " + country + " not found");
	}

	public static boolean isSwedishNumber(String phoneNumber) {
		// Matches a leading "+" or two or more zeros, then 46, then at least one digit:
		// "+46701234" and "0046701234" match, "046701234" does not.
		return phoneNumber.matches("^(\\+|0{2,})" + "46" + "[0-9]+");
	}
	public static boolean isNorwegianNumber(String phoneNumber) {
		return phoneNumber.matches("^(\\+|0{2,})" + "47" + "[0-9]+");
	}
	public static boolean isDanishNumber(String phoneNumber) {
		return phoneNumber.matches("^(\\+|0{2,})" + "45" + "[0-9]+");
	}

	private void populateCountries() {
		this.countries = new Vector<CountryPrefix>();
		this.countries.add(new CountryPrefix(46, "se"));
		this.countries.add(new CountryPrefix(47, "no"));
		this.countries.add(new CountryPrefix(45, "dk"));
	}

	public class CountryPrefix {
		private int prefix;
		private String country;

		public CountryPrefix(int prefix, String country) {
			this.prefix = prefix;
			this.country = country;
		}

		public int getPrefix() {
			return this.prefix;
		}

		public String getCountry() {
			return this.country;
		}
	}
}
