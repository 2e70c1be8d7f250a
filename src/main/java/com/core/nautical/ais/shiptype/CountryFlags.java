/*
 * Maps an MMSI to the drawable resource of its country flag. It reduces the number to its first
 * three digits and looks them up in a table built lazily from a string-array resource. It then
 * resolves the name found there as a drawable in the app package. The table is loaded on first use
 * and kept in a static field for all later calls.
 */
package com.core.nautical.ais.shiptype;

import android.content.Context;
import android.content.res.Resources;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;

import java.util.HashMap;

public class CountryFlags {

    private static HashMap<Integer, String> countryCodes;

    public static int getFlagResource(int mmsi) {
        mmsi = normalizeMid(mmsi);

        Context context = NauticalCoreApplication.getInstance();
        Resources r = context.getResources();
        HashMap<Integer, String> map = getCountryMap();

        String codeString = map.get(mmsi);

        // A "-" entry or a missing entry yields 0. Resources.getIdentifier also returns 0 when no
        // drawable has that name.
        if (!"-".equals(codeString) && codeString != null) {
            return r.getIdentifier(codeString, "drawable", NauticalCoreApplication.getInstance().getPackageName());
        }

        return 0;
    }

    /**
     * Cuts the number down to its leading three digits.
     */
    private static int normalizeMid(int mid) {
        // For example, 244123456 becomes 244. Values of 999 or less, zero and negatives are
        // returned unchanged.
        while (mid > 999) {
            mid /= 10;
        }
        return mid;
    }

    private static HashMap<Integer, String> getCountryMap() {
        if (countryCodes == null) {
            loadCountryMap();
        }
        return countryCodes;
    }

    private static void loadCountryMap() {
        countryCodes = new HashMap<>();

        Context context = NauticalCoreApplication.getInstance();
        Resources r = context.getResources();
        String[] codesArray = r.getStringArray(R.array.mmsi_country_code);

        for (int i = 0; i < codesArray.length; i++) {
            // Each entry is "code|name". The name is lowercased to match drawable naming, and an
            // entry without "|" or with a non-numeric code throws.
            String[] pair = codesArray[i].split("\\|");
            countryCodes.put(Integer.valueOf(pair[0]), pair[1].toLowerCase());
        }
    }
}
