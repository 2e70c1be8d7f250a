package com.selvimex.core.android.lookup.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.Gravity;

/**
 * Handles SharePreference functionality for the app. 
 * 
 */
public class LookupPreferences {
	/**
	 * All values live in one private preferences file. Renaming a key orphans stored values,
	 * because reads fall back to their defaults.
	 */
	private SharedPreferences prefs;

	public LookupPreferences(final Context context) {
		prefs = context.getSharedPreferences("com.selvimex.common.AndroidLookupPreference", Context.MODE_PRIVATE);
	}

	/**
	 * @return Current number of completed lookups for the user
	 */
	public int getLookupCount() {
		// 0 until the first increment or after a reset.
		return prefs.getInt("com.selvimex.common.android.lookup.NumberOfLookups", 0);
	}

	/**
	 * Resets the lookup count
	 */
	public void resetLookupCount() {
		Editor editor = prefs.edit();
		editor.putInt("com.selvimex.common.android.lookup.NumberOfLookups", 0);
		editor.commit();
	}

	/**
	 * Increments the lookup count
	 * @return The new number of lookups
	 */
	public int incrementLookupCount() {
		// Read, add one, then write synchronously with commit. For example, a stored value of 4 is
		// written and returned as 5.
		int counter = prefs.getInt("com.selvimex.common.android.lookup.NumberOfLookups", 0);
		counter++;
		Editor editor = prefs.edit();
		editor.putInt("com.selvimex.common.android.lookup.NumberOfLookups", counter);
		editor.commit();
		return counter;
	}

	/**
	 * Look up while roaming is turned off/on
	 */
	public boolean isRoamingLookupActive() {
		// Lookup while roaming defaults to on, and Wi-Fi-only defaults to off.
		return prefs.getBoolean("com.selvimex.common.preferences.lookupOnRoamingActive", true);
	}
	
	/**
	 * Look up for Wifi connections only
	 */
	public boolean isWifiOnlyLookupActive() {
		return prefs.getBoolean("com.selvimex.common.preferences.lookupOnWiFiOnlyActive", false);
	}

	/**
	 * Is lookup turned on/off
	 */
	public boolean isLookupActive() {
		// Lookup and each lookup kind default to on until the user changes them.
		return prefs.getBoolean("com.selvimex.common.AndroidLookupActive", true);
	}

	/**
	 * Is incoming call lookup turned on/off
	 */
	public boolean isIncomingCallLookupActive() {
		return prefs.getBoolean("com.selvimex.common.AndroidIncomingCallLookupActive", true);
	}

	/**
	 * Is outgoing call lookup turned on/off
	 */
	public boolean isOutgoingCallLookupActive() {
		return prefs.getBoolean("com.selvimex.common.AndroidOutgoingCallLookupActive", true);
	}

	/**
	 * Is SMS lookup turned on/off
	 */
	public boolean isSmsLookupActive() {
		return prefs.getBoolean("com.selvimex.common.AndroidSmsLookupActive", true);
	}

	/**
	 * @return The value of the popup gravity specified by the user NB We save the value in the settings as a String since that what Android stores in the SP.
	 *         We then convert it to the correct Gravity value.
	 */
	public int getPopupGravity() {
		// If the value is stored as another type, the ClassCastException is swallowed and "1" is
		// kept, which gives TOP.
		String gravityStr = "1";
		try {
			gravityStr = prefs.getString("com.selvimex.common.AndroidLookupPopupPosition", "1");
		} catch (ClassCastException cce) {
			// intentionally do nothing
		}
		return gravityFor(gravityStr);
	}

	/**
	 * @return the last used account from contacts.
	 */
	public String getLastContactsAccount() {
		// null if no account was ever saved.
		return prefs.getString("com.selvimex.common.android.lookup.LastContactsAccount", null);
	}

	/**
	 * Set's the last used contacts account
	 */
	public void setLastContactsAccount(String email){
		Editor editor = prefs.edit();
		editor.putString("com.selvimex.common.android.lookup.LastContactsAccount", email);
		editor.commit();
	}

	/**
	 * @return the (where to, how) - last used routesearch type.
	 */
	public boolean getLastRouteSearchType() {
		// false until a search type has been saved.
		return prefs.getBoolean("com.selvimex.core.android.routesearch.LAST_ROUTE_SEARCH_TYPE_KEY", false);
	}

	/**
	 * Set's the last routesearch type.
	 */
	public void setLastRouteSearchType(boolean searchToThere){
		Editor editor = prefs.edit();
		editor.putBoolean("com.selvimex.core.android.routesearch.LAST_ROUTE_SEARCH_TYPE_KEY", searchToThere);
		editor.commit();
	}
	
	/**
	 * Get the gravity to be used based on a string representation
	 * 
	 * @param s
	 *            The gravity represented by a string
	 * @return the corresponding Gravity value
	 */
	private int gravityFor(String s) {
		// "2" gives CENTER, "3" gives BOTTOM, and "1" or any other string gives TOP.
		int gravity = Gravity.TOP;
		if (s.equals("2")) {
			gravity = Gravity.CENTER;
		} 
		else if (s.equals("3")) {
			gravity = Gravity.BOTTOM;
		}
		return gravity;
	}
}
