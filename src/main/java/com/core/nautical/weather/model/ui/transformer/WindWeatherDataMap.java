/*
 * Converts the Beaufort number of a forecast Time into a resource id, either a wind drawable from
 * getWindIcon or a wind description string from getWindDesc. Both read the same chain time →
 * location → wind speed → Beaufort and switch over 0 to 12. Both return 0 when the number is
 * outside that range or any link in the chain is null.
 */
package com.core.nautical.weather.model.ui.transformer;

import com.core.nautical.R;
import com.core.nautical.weather.model.rest.Time;

public class WindWeatherDataMap {

    /**
     * For example, Beaufort 5 gives R.drawable.wind_beaufort_5, while 13 or a negative value
     * matches no case and leaves the result at 0.
     */
    public static int getWindIcon(Time time) {
        // 0 stays as the result when nothing matches, so callers read it as no icon.
        int windIcon = 0;
        try {
            // A null time, location or wind speed throws NullPointerException here, and the catch
            // below swallows it so the method returns 0 instead.
            switch (time.getLocation().getWindSpeed().getBeaufort()) {
                case 0:
                    windIcon = R.drawable.wind_beaufort_0;
                    break;
                case 1:
                    windIcon = R.drawable.wind_beaufort_1;
                    break;
                case 2:
                    windIcon = R.drawable.wind_beaufort_2;
                    break;
                case 3:
                    windIcon = R.drawable.wind_beaufort_3;
                    break;
                case 4:
                    windIcon = R.drawable.wind_beaufort_4;
                    break;
                case 5:
                    windIcon = R.drawable.wind_beaufort_5;
                    break;
                case 6:
                    windIcon = R.drawable.wind_beaufort_6;
                    break;
                case 7:
                    windIcon = R.drawable.wind_beaufort_7;
                    break;
                case 8:
                    windIcon = R.drawable.wind_beaufort_8;
                    break;
                case 9:
                    windIcon = R.drawable.wind_beaufort_9;
                    break;
                case 10:
                    windIcon = R.drawable.wind_beaufort_10;
                    break;
                case 11:
                    windIcon = R.drawable.wind_beaufort_11;
                    break;
                case 12:
                    windIcon = R.drawable.wind_beaufort_12;
                    break;
            }
        } catch (NullPointerException ignored) {}
        return windIcon;
    }

    /**
     * Uses the same cases as getWindIcon, so the text and the icon agree for every Beaufort number
     * from 0 to 12. A change to one switch needs the same change to the other.
     */
    public static int getWindDesc(Time time) {
        int windDescId = 0;
        try {
            // A null anywhere in this chain ends in the catch below, leaving 0.
            switch (time.getLocation().getWindSpeed().getBeaufort()) {
                case 0:
                    windDescId = R.string.wind_beaufort_0;
                    break;
                case 1:
                    windDescId = R.string.wind_beaufort_1;
                    break;
                case 2:
                    windDescId = R.string.wind_beaufort_2;
                    break;
                case 3:
                    windDescId = R.string.wind_beaufort_3;
                    break;
                case 4:
                    windDescId = R.string.wind_beaufort_4;
                    break;
                case 5:
                    windDescId = R.string.wind_beaufort_5;
                    break;
                case 6:
                    windDescId = R.string.wind_beaufort_6;
                    break;
                case 7:
                    windDescId = R.string.wind_beaufort_7;
                    break;
                case 8:
                    windDescId = R.string.wind_beaufort_8;
                    break;
                case 9:
                    windDescId = R.string.wind_beaufort_9;
                    break;
                case 10:
                    windDescId = R.string.wind_beaufort_10;
                    break;
                case 11:
                    windDescId = R.string.wind_beaufort_11;
                    break;
                case 12:
                    windDescId = R.string.wind_beaufort_12;
                    break;
            }
        } catch (NullPointerException ignored) {}
        return windDescId;
    }
}
