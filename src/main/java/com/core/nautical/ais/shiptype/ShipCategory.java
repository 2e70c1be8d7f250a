/*
 * Maps a vessel's AIS ship type code to a small integer category. Several inclusive code ranges
 * are tested in a fixed order, and the first match gives an odd base value. applyAnchorAdjust then
 * subtracts one when the vessel is anchored, so each category has an underway and an anchored
 * variant.
 */
package com.core.nautical.ais.shiptype;

import com.core.nautical.ais.model.Properties;

import org.apache.commons.lang3.Range;

public class ShipCategory {

    /**
     * Range.is matches a single value, and Range.between includes both ends.
     */
    static final Range<Integer> specialCraftCodes = Range.is(29);

    static final Range<Integer> fishingCodes = Range.is(30);

    static final Range<Integer> towingCodes = Range.between(31, 32);

    static final Range<Integer> pilotCodes = Range.is(50);

    static final Range<Integer> tugCodes = Range.is(52);

    static final Range<Integer> dredgingCodes = Range.is(33);

    static final Range<Integer> divingCodes = Range.is(34);

    static final Range<Integer> militaryCodes = Range.is(35);

    static final Range<Integer> sailingCodes = Range.is(36);

    static final Range<Integer> pleasureCodes = Range.is(37);

    static final Range<Integer> highSpeedCodes = Range.between(40, 49);

    static final Range<Integer> searchRescueCodes = Range.is(51);

    static final Range<Integer> medicalCodes = Range.between(58, 59);

    static final Range<Integer> lawEnforcementCodes = Range.between(55, 57);

    static final Range<Integer> passengerCodes = Range.between(60, 69);

    static final Range<Integer> cargoCodes = Range.between(70, 79);

    static final Range<Integer> tankerCodes = Range.between(80, 89);

    /**
     * prop must not be null, since its type code is read first. Codes outside every range, for
     * example 20, 38, 53 or 90, fall through to base 1, or 0 when anchored.
     */
    public static int categoryOf(Properties prop) {
        int code = prop.getShipTypeCode();

        if (specialCraftCodes.contains(code)) {
            return applyAnchorAdjust(3, prop);
        }
        else if (fishingCodes.contains(code)) {
            return applyAnchorAdjust(5, prop);
        }
        else if (towingCodes.contains(code)) {
            // Towing, pilot and tug codes share base 7.
            return applyAnchorAdjust(7, prop);
        }
        else if (pilotCodes.contains(code)) {
            return applyAnchorAdjust(7, prop);
        }
        else if (tugCodes.contains(code)) {
            return applyAnchorAdjust(7, prop);
        }
        else if (dredgingCodes.contains(code)) {
            return applyAnchorAdjust(9, prop);
        }
        else if (divingCodes.contains(code)) {
            return applyAnchorAdjust(11, prop);
        }
        else if (militaryCodes.contains(code)) {
            return applyAnchorAdjust(13, prop);
        }
        else if (sailingCodes.contains(code)) {
            return applyAnchorAdjust(15, prop);
        }
        else if (pleasureCodes.contains(code)) {
            return applyAnchorAdjust(17, prop);
        }
        else if (highSpeedCodes.contains(code)) {
            return applyAnchorAdjust(19, prop);
        }
        else if (searchRescueCodes.contains(code)) {
            // Search-and-rescue and medical codes share base 21.
            return applyAnchorAdjust(21, prop);
        }
        else if (medicalCodes.contains(code)) {
            return applyAnchorAdjust(21, prop);
        }
        else if (lawEnforcementCodes.contains(code)) {
            return applyAnchorAdjust(23, prop);
        }
        else if (passengerCodes.contains(code)) {
            return applyAnchorAdjust(25, prop);
        }
        else if (cargoCodes.contains(code)) {
            return applyAnchorAdjust(27, prop);
        }
        else if (tankerCodes.contains(code)) {
            return applyAnchorAdjust(29, prop);
        }
        else {
            return applyAnchorAdjust(1, prop);
        }
    }

    /**
     * Anchored vessels get the even value just below the base: anchored fishing gives 5 - 1 = 4,
     * and an anchored tanker gives 28. A null props returns the base unchanged.
     */
    private static int applyAnchorAdjust(int category, Properties props) {
        if (props != null && props.isAnchored()) {
            return category - 1;
        }
        return category;
    }
}
