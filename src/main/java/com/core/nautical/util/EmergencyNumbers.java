/*
 * Picks the string resource holding the emergency phone number for the country of the current
 * mobile network, falling back to a general number.
 */
package com.core.nautical.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.core.nautical.R;

public class EmergencyNumbers {

    public static int getEmergencyNumberResId(Activity activity) {


        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The ISO code is compared case-insensitively; an empty or unlisted code falls through to
        // the default number.
        String countryCode = tm.getNetworkCountryIso();

        if ("no".equalsIgnoreCase(countryCode)) {
            return R.string.emergency_phone_number_norwegian;
        }
        if ("fi".equalsIgnoreCase(countryCode)) {
            return R.string.emergency_phone_number_finnish;
        }

        return R.string.emergency_phone_number;
    }
}
