package com.selvimex.core.android.lookup.phone;

import android.telephony.TelephonyManager;

import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cleans a phone number and fetches the correct parts to use when dialing. Users constructor or parse() to validate the phone number and use other methods to retrieve parts of the number.
 * Assumes that only Swedish, Norwegian and Danish phone numbers will be parsed. To parse different formats, this class needs to be refactored.
 * 
 */
public class PhoneNumberCleaner {
	private TelephonyManager telephonyManager;
	private CountryCodes countryCodes;
	private String localNumber;
	private String countryPrefix;

	/**
	 * Constructor. Checks validity of parameters and other phone number and automatically calls parse()
	 * 
	 * @param tm
	 *            a valid TelephonyManager used for reading the current network
	 * @param phoneNumber
	 *            valid phone numbers only!
	 * @throws InvalidNumberException
	 *             One or more invalid parameters
	 * @throws PhoneException
	 *             Something else wrong with the format of the phone number
	 * 
	 */
	public PhoneNumberCleaner(TelephonyManager tm, String phoneNumber) throws InvalidNumberException, PhoneException {
		// A null number is rejected before any field is set.
		if (phoneNumber == null) {
			throw new InvalidNumberException("phoneNumber is null");
		}
		else {
			// Must be set before parse, which uses both of these to resolve the prefix of local
			// numbers.
			countryCodes = new CountryCodes();
			telephonyManager = tm;
			parse(phoneNumber);
		}
	}

	/**
	 * Removes all spaces from the number
	 * 
	 * @param number
	 * @return the number without spaces
	 */
	private static String removeSpaces(String number) {
		// Only spaces and dashes are removed. Brackets, dots or other characters make the number
		// fail validation.
		return number.replaceAll(" ", "");
	}

	/**
	 * Removes all dashes ("-") from the number
	 * 
	 * @param number
	 * @return the number without dashes
	 */
	private static String removeDashes(String number) {
		return number.replaceAll("-", "");
	}

	/**
	 * Prepares the number for parsing by removing spaces and dashes
	 * 
	 * @param number
	 * @return the clean phone number
	 */
	private static String normalize(String number) {
		return removeDashes(removeSpaces(number));
	}

	/**
	 * Use this if you want to parse a new number. It separates the number into countryPrefix and localNumber.
	 * 
	 * @param number
	 * @throws InvalidNumberException
	 * @throws PhoneException
	 */
	public void parse(String number) throws InvalidNumberException, PhoneException {
		// For example, "070-123 45 67" becomes "0701234567".
		number = PhoneNumberCleaner.normalize(number);
		if (isValidPhoneNumber(number)) {
			// "0046701234567" also matches the all-digits local format, so the international check
			// must come first.
			if (isInternationalFormat(number)) {
				// +nn or 00nn where nn is the country prefix
				localNumber = extractLocalNumber(number);
				countryPrefix = resolveCountryPrefix(number);
			}
			else { // local number
				// A network country other than se, no or dk throws PhoneException.
				countryPrefix = getNetworkPrefix().toString(); // assume that we are dialing in the country we are currently visiting
				// hasLeadingZero reads countryPrefix, so the prefix must be assigned before this
				// check.
				if (hasLeadingZero(number)) {
					// Only on a Swedish network: "0701234567" becomes "701234567".
					localNumber = stripLeadingZero(number); // strip leading zero
				}
				else {
					localNumber = number;
				}
			}
		}
		else {
			throw new InvalidNumberException("Invalid phone number: " + number);
		}
	}

	public String getInternationalNumber() {
		// For example, prefix "46" and local "701234567" give "+46701234567".
		return "+" + countryPrefix + localNumber;
	}

	public String getNationalNumber() {
		String result = localNumber;
		if (countryPrefix.equals("46")) {
			// Only Sweden gets a leading zero back. A Norwegian "+4712345678" gives "12345678".
			result = "0" + result; // add back swedish leading zero
		}
		return result;
	}

	public String getCountryName() throws PhoneException {
		return countryCodes.getCountryName(Integer.parseInt(countryPrefix));
	}

	/**
	 * Assumes that the phone number has already been validated.
	 * Gets the local phone number following the country prefix, if possible.
	 * 
	 * @param phoneNumber
	 *            The phone number to clean
	 * @return the local phone number not including the country prefix
	 * @throws InvalidNumberException
	 *             if the local part cannot be extracted
	 */
	private static String extractLocalNumber(String phoneNumber) throws InvalidNumberException {
		// The country code is taken as exactly two digits, followed by at least four local digits.
		// Any run of two or more leading zeros counts as the international prefix.
		Pattern p = Pattern.compile("^(\\+|0{2,})[0-9]{2}([0-9]{4,})");
		Matcher m = p.matcher(phoneNumber);
		String result;

		if (m.find()) {
			result = m.group(2);
		}
		else {
			throw new InvalidNumberException("Can not get local phone number without area code. Phone number: " + phoneNumber);
		}
		return result;
	}

	private String resolveCountryPrefix(String phoneNumber) throws PhoneException {
		String result;
		if (CountryCodes.isSwedishNumber(phoneNumber)) {
			result = "46";
		}
		else if (CountryCodes.isNorwegianNumber(phoneNumber)) {
			result = "47";
		}
		else if (CountryCodes.isDanishNumber(phoneNumber)) {
			result = "45";
		}
		else {
			throw new PhoneException("Unsupported country for phone number " + phoneNumber);
		}
		return result;
	}

	public String getCountryPrefix() {
		return countryPrefix;
	}

	private Integer getNetworkPrefix() throws PhoneException {
		return this.getNetworkCountryPrefix();
	}

	/**
	 * Returns true if the phone number is written in international format. Examples for what returns true: "+462012345", "00462012345" Examples for what returns false: "02012345", "+", "123456"
	 * 
	 * @param phoneNumber
	 * @return true if the phone number is written in international format
	 */
	private static boolean isInternationalFormat(String phoneNumber) {
		// "+" or two or more zeros, then at least six digits.
		return phoneNumber.matches("^(\\+|0{2,})[0-9]{6,}");
	}

	/**
	 * Returns true if the phone number is written in local format. Local format is a native local number that is missing country code or a local phone number including a dial prefix.
	 * 
	 * Examples for what returns true: "02012345", "123456" Examples for what returns false: "+", "+123"
	 * 
	 * @param phoneNumber
	 * @return true if the phone number is written in local format
	 */
	private static boolean isLocalFormat(String phoneNumber) {
		// Digits only, at least four, with no plus sign.
		return phoneNumber.matches("^[0-9]{4,}");
	}

	/**
	 * Checks if the phone number is a swedish "0xx" number
	 * 
	 * @param phoneNumber
	 * @return true if the phone number contains a swedish leading zero
	 */
	private boolean hasLeadingZero(String phoneNumber) {
		// Depends on countryPrefix having been set first.
		if (countryPrefix.equals("46") && phoneNumber.charAt(0) == '0') {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Strips the phone number from the leading local dial prefix
	 * 
	 * @param phoneNumber
	 * @return phone number without the leading dial prefix
	 */
	private static String stripLeadingZero(String phoneNumber) {
		return phoneNumber.substring(1);
	}

	/**
	 * Returns the country prefix for the user's current network If we are currently roaming, the current network is the one the user attached to in the foreign country.
	 * 
	 * @return the user's current network's country prefix
	 * @throws PhoneException (checked) if network iso returns null
	 */
	protected Integer getNetworkCountryPrefix() throws PhoneException {
		String isoCode = telephonyManager.getNetworkCountryIso();
		if (isoCode == null) {
			throw new PhoneException("getNetworkCountryIso() returned null");
		}
		DebugLog.logDebug("CORE", "PhoneNumberCleaner: getNetworkCountryPrefix() returned this country: " + isoCode);
		// Unsupported network countries throw here, so local numbers only parse on Swedish,
		// Norwegian or Danish networks.
		return countryCodes.getCountryPrefix(isoCode);
	}

	/**
	 * Checks if the phone number is valid or not. A valid phone number is either local or international.
	 * 
	 * @param phoneNumber
	 * @return true if the phone number is valid, false otherwise.
	 */
	public static boolean isValidPhoneNumber(String phoneNumber) {
		// Blank input is rejected before the pattern checks.
		return !StringUtils.isBlank(phoneNumber) && (isInternationalFormat(phoneNumber) || isLocalFormat(phoneNumber));
	}
}
