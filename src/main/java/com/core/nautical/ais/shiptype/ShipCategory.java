package com.core.nautical.ais.shiptype;

import com.core.nautical.ais.model.Properties;

import org.apache.a.b.d_2;

public class ShipCategory {

    static final d_2<Integer> specialCraftCodes = d_2.a(29);

    static final d_2<Integer> fishingCodes = d_2.a(30);

    static final d_2<Integer> towingCodes = d_2.a(31, 32);

    static final d_2<Integer> pilotCodes = d_2.a(50);

    static final d_2<Integer> tugCodes = d_2.a(52);

    static final d_2<Integer> dredgingCodes = d_2.a(33);

    static final d_2<Integer> divingCodes = d_2.a(34);

    static final d_2<Integer> militaryCodes = d_2.a(35);

    static final d_2<Integer> sailingCodes = d_2.a(36);

    static final d_2<Integer> pleasureCodes = d_2.a(37);

    static final d_2<Integer> highSpeedCodes = d_2.a(40, 49);

    static final d_2<Integer> searchRescueCodes = d_2.a(51);

    static final d_2<Integer> medicalCodes = d_2.a(58, 59);

    static final d_2<Integer> lawEnforcementCodes = d_2.a(55, 57);

    static final d_2<Integer> passengerCodes = d_2.a(60, 69);

    static final d_2<Integer> cargoCodes = d_2.a(70, 79);

    static final d_2<Integer> tankerCodes = d_2.a(80, 89);

    /**
     * Checks run top to bottom and the first matching set wins. Base categories are odd, and
     * several sets share one: towing, pilot and tug give 7; search-and-rescue and medical give 21.
     * Codes matching nothing give 1. prop must be non-null, since its code is read before any null
     * check.
     */
    public static int categoryOf(Properties prop) {
        int code = prop.getShipTypeCode();

        if (specialCraftCodes.a(code)) {
            return applyAnchorAdjust(3, prop);
        }
        else if (fishingCodes.a(code)) {
            return applyAnchorAdjust(5, prop);
        }
        else if (towingCodes.a(code)) {
            return applyAnchorAdjust(7, prop);
        }
        else if (pilotCodes.a(code)) {
            return applyAnchorAdjust(7, prop);
        }
        else if (tugCodes.a(code)) {
            return applyAnchorAdjust(7, prop);
        }
        else if (dredgingCodes.a(code)) {
            return applyAnchorAdjust(9, prop);
        }
        else if (divingCodes.a(code)) {
            return applyAnchorAdjust(11, prop);
        }
        else if (militaryCodes.a(code)) {
            return applyAnchorAdjust(13, prop);
        }
        else if (sailingCodes.a(code)) {
            return applyAnchorAdjust(15, prop);
        }
        else if (pleasureCodes.a(code)) {
            return applyAnchorAdjust(17, prop);
        }
        else if (highSpeedCodes.a(code)) {
            return applyAnchorAdjust(19, prop);
        }
        else if (searchRescueCodes.a(code)) {
            return applyAnchorAdjust(21, prop);
        }
        else if (medicalCodes.a(code)) {
            return applyAnchorAdjust(21, prop);
        }
        else if (lawEnforcementCodes.a(code)) {
            return applyAnchorAdjust(23, prop);
        }
        else if (passengerCodes.a(code)) {
            return applyAnchorAdjust(25, prop);
        }
        else if (cargoCodes.a(code)) {
            return applyAnchorAdjust(27, prop);
        }
        else if (tankerCodes.a(code)) {
            return applyAnchorAdjust(29, prop);
        }
        else {
            return applyAnchorAdjust(1, prop);
        }
    }

    /**
     * An anchored vessel drops to the even value just below its category: anchored cargo gives 26,
     * an anchored unmatched code gives 0. A null props leaves the category unchanged.
     */
    private static int applyAnchorAdjust(int category, Properties props) {
        if (props != null && props.isAnchored()) {
            return category - 1;
        }
        return category;
    }
}
