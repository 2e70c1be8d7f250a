/*
 * Maps trip leg types to one-letter codes, and tests legs for walking or for the current location
 * marker; every method is static and holds no state.
 */
package com.selvimex.core.android.hafas.legs;

import com.selvimex.core.android.searchapi.hafas.model.Leg;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

public class LegTypeMapper {
	public static String legCode(String legType) {
		String result = null;
		
		// As a worked case, legCode("Tram") gives "I", while an unlisted type such as "Metro" is
		// logged and gives null, so callers must handle a null code.
		if (StringUtils.isEqual(legType, "WALK")) {
			result = "C";
		} else if (StringUtils.isEqual(legType, "Buss")) {
			result = "B";
		} else if (StringUtils.isEqual(legType, "Train")) {
			result = "E";
		} else if (StringUtils.isEqual(legType, "U")) {
			result = "F";
		} else if (StringUtils.isEqual(legType, "Tram")) {
			result = "I";
		} else if (StringUtils.isEqual(legType, "Ferry") || StringUtils.isEqual(legType, "Exp.boat") || StringUtils.isEqual(legType, "Ship")) {
			result = "G";		
		} else if (StringUtils.isEqual(legType, "Air")) {
			result = "D";
		} else {
			// unknown leg type
			DebugLog.logDebug ("CORE_HAFAS_UTILS", "unknown leg type: type was " + legType);
		}
		
		return result;
	}

    public static boolean isWalk(Leg leg) {
        // The leg must not be null.
        return StringUtils.isEqual(leg.getType(), "WALK");
    }

    public static boolean isCurrentLocation(String legName) {
        return "Current_Location".equals(legName);
    }
}
