/*
 * Maps nine transport type codes to string resource ids, so that a code can be shown as a
 * localized label.
 */
package com.selvimex.core.android.searchapi.hafas;

import com.core.resources.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HafasTransportTypeStringUtils {

    /**
     * These values are the exact, case-sensitive keys of the map. The bus code is "Buss" and the
     * subway code is "U".
     */
    public static final String BUS = "Buss";
    public static final String TRAIN = "Train";
    public static final String TRAM = "Tram";
    public static final String SUBWAY = "U";
    public static final String AIR = "Air";
    public static final String EXPRESS_BOAT = "Exp.boat";
    public static final String SHIP = "Ship";
    public static final String FERRY = "Ferry";
    public static final String WALK = "WALK";

    public static final Map<String, Integer> TRANSPORT_TYPE;

    static {
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put(BUS, R.string.pubtrans_bus);
        map.put(TRAIN, R.string.pubtrans_train);
        map.put(TRAM, R.string.pubtrans_tram);
        map.put(SUBWAY, R.string.pubtrans_metro);
        map.put(AIR, R.string.pubtrans_flight);
        map.put(EXPRESS_BOAT, R.string.pubtrans_expBoat);
        map.put(SHIP, R.string.pubtrans_ship);
        map.put(FERRY, R.string.pubtrans_ferry);
        map.put(WALK, R.string.pubtrans_walk);
        // Wrapped as unmodifiable, so callers can read TRANSPORT_TYPE, but any put throws
        // UnsupportedOperationException.
        TRANSPORT_TYPE = Collections.unmodifiableMap(map);
    }

    /**
     * The code must be one of the nine keys. For any other code, get returns null and unboxing it
     * to int throws NullPointerException.
     */
    public static int getStringResourceForTransportType(String transportType) {
        return TRANSPORT_TYPE.get(transportType);
    }
}
