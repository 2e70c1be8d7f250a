/*
 * Turns a raw forecast into day-by-day display models. The injected parser first produces sorted
 * per-instant records. Those records are then grouped into days by their local day of year, and
 * each forecast hour becomes a row. Each day also gets sunrise and sunset markers, computed for
 * the given point in the device time zone, when they are still in the future. Grouping relies on
 * the parser's sort: records of one day must be contiguous, or the day is split into several
 * entries.
 */
package com.core.nautical.weather.model.ui.transformer;

import com.core.nautical.R;
import com.core.nautical.util.GeoPoint;
import com.core.nautical.weather.model.parsed.SunriseSunsetTime;
import com.core.nautical.weather.model.parsed.TimeDataParsed;
import com.core.nautical.weather.model.rest.Time;
import com.core.nautical.weather.model.rest.Weatherdata;
import com.core.nautical.weather.model.ui.DayWeatherUI;
import com.core.nautical.weather.model.ui.HourWeatherUI;
import com.core.nautical.weather.model.ui.WeatherUI;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class WeatherDataTransformer {

    /**
     * Formatting uses the default locale, so the decimal separator varies; 2.35 renders as "2.4
     * mm" with a point-decimal locale.
     */
    private static final String PRECIPITATION_TEMPLATE = "%.1f mm";

    /**
     * Rounds to a whole degree with the Celsius sign; 12.6 becomes "13 ℃".
     */
    private static final String TEMPERATURE_TEMPLATE = "%.0f \u2103";

    /**
     * Speed with one decimal, then the direction name in brackets; 4 with direction "N" gives "4.0
     * m/s (N)", and with no direction "4.0 m/s ()".
     */
    private static final String WIND_SPEED_TEMPLATE = "%1$.1f m/s (%2$s)";

    private static final DateTimeFormatter DATE_HOUR_FORMATTER = DateTimeFormatter.ofPattern(
            "HH:mm");

    /**
     * Full weekday, two-digit day and standalone full month name, in the default locale; used as
     * the day heading.
     */
    private static final DateTimeFormatter DATE_FULL_DAY_FORMATTER = DateTimeFormatter.ofPattern(
            "EEEE dd LLLL");

    /**
     * Package-visible so the members injector can set it; it must be set before transform is
     * called, or that call throws a NullPointerException.
     */
    WeatherDataParser mWeatherDataParser;

    public WeatherDataTransformer() {
    }

    public WeatherUI transform(Weatherdata weatherdata, GeoPoint location) {
        List<TimeDataParsed> parsedTimeData = mWeatherDataParser.getParsedWeatherDataList(weatherdata);
        return transformWeatherList(parsedTimeData, location);
    }

    /**
     * The day builder and its row list are only created when a new day starts, so the first record
     * always opens a day. An empty input gives a WeatherUI with an empty day list.
     */
    private WeatherUI transformWeatherList(List<TimeDataParsed> parsedTimeData, GeoPoint location) {
        List<DayWeatherUI> result = new ArrayList<>();
        HourWeatherUIComparator hourWeatherUIComparator = new HourWeatherUIComparator();
        // -1 never equals a day of year (1 to 366), so the first record always starts a new day.
        int currentDay = -1;
        DayWeatherUI currentDayWeatherUI = null;
        List<HourWeatherUI> currentHourWeatherUIList = null;
        Location locationData = new Location(location.getLatitude(), location.getLongitude());
        // Uses the device default zone, matching the zone the parser put the records in.
        SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(locationData, TimeZone
                 .getDefault());
        SunriseSunsetTime sunriseSunsetTime = null;
        for (int i = 0; i < parsedTimeData.size(); i++) {
            TimeDataParsed time = parsedTimeData.get(i);
            ZonedDateTime dateTime = time.getLocalDateTime();
            // Day of year alone is compared, so records a year apart on the same date would fall
            // into one group if they were adjacent.
            int timeDay = dateTime.getDayOfYear();
            if (currentDay != timeDay) {
                // A day is added to the result when a later entry starts the next day; the last
                // day is added after the loop.
                if (null != currentDayWeatherUI) {
                    Collections.sort(currentHourWeatherUIList, hourWeatherUIComparator);
                    currentDayWeatherUI.setHourWeatherUIList(currentHourWeatherUIList);
                    result.add(currentDayWeatherUI);
                }
                currentDay = timeDay;
                currentHourWeatherUIList = new ArrayList<>();
                currentDayWeatherUI = new DayWeatherUI();
                currentDayWeatherUI.setName(dateTime.format(DATE_FULL_DAY_FORMATTER));
                // Computed once per day and reused for every hour of that day in the day/night
                // icon choice.
                sunriseSunsetTime = calculateSunriseSunsetTime(calculator,
                                                               time.getLocalDateTime());
                // Markers are compared with the current clock, so on today's group a sunrise
                // already passed is left out while a later sunset is still shown.
                if (System.currentTimeMillis() < sunriseSunsetTime.getSunriseTimeMs()) {
                    currentHourWeatherUIList.add(getSunriseHourWeather(sunriseSunsetTime));
                }
                if (System.currentTimeMillis() < sunriseSunsetTime.getSunsetTimeMs()) {
                    currentHourWeatherUIList.add(getSunsetHourWeather(sunriseSunsetTime));
                }
            }
            HourWeatherUI hourWeatherUI = new HourWeatherUI();
            // Forecast rows use item type 0; the markers use 1.
            hourWeatherUI.setItemType(0);
            setupHour(hourWeatherUI, dateTime);
            setupTemperature(hourWeatherUI, time);
            setupWindDesc(hourWeatherUI, time);
            setupWindSpeed(hourWeatherUI, time);
            setupPrecipitation(hourWeatherUI, time);
            setupWindIcon(hourWeatherUI, time);
            // Passes the day's sunrise and sunset so the symbol can map to a day or night icon.
            setupWeatherIcon(hourWeatherUI, time, sunriseSunsetTime);
            setupWindIconRotation(hourWeatherUI, time);
            currentHourWeatherUIList.add(hourWeatherUI);
        }
        if (null != currentDayWeatherUI) {
            // The last day never meets a following day change, so it is sorted and added here.
            Collections.sort(currentHourWeatherUIList, hourWeatherUIComparator);
            currentDayWeatherUI.setHourWeatherUIList(currentHourWeatherUIList);
            result.add(currentDayWeatherUI);
        }
        WeatherUI weatherUI = new WeatherUI();
        weatherUI.setDayWeatherUIs(result);
        return weatherUI;
    }

    private void setupHour(HourWeatherUI hourWeatherUI, ZonedDateTime dateTime) {
        String hour = dateTime.format(DATE_HOUR_FORMATTER);
        hourWeatherUI.setHour(hour);
    }

    private void setupTemperature(HourWeatherUI hourWeatherUI, Time time) {
        // Reads the temperature value without a null check; the parser only creates records for
        // entries whose temperature is present.
        String temperature = String.format(Locale.getDefault(), TEMPERATURE_TEMPLATE,
                                           time.getLocation().getTemperature().getValue());
        hourWeatherUI.setTemperature(temperature);
    }

    private void setupWindDesc(HourWeatherUI hourWeatherUI, Time time) {
        int windDesc = WindWeatherDataMap.getWindDesc(time);
        hourWeatherUI.setWindDesc(windDesc);
    }

    private void setupWindSpeed(HourWeatherUI hourWeatherUI, Time time) {
        String windSpeed = String.format(Locale.getDefault(), WIND_SPEED_TEMPLATE,
                                         time.getLocation().getWindSpeed().getMps(),
                                         time.getLocation().getWindDirection() != null
                                                 ? time.getLocation().getWindDirection().getName()
                                                 : "");
        hourWeatherUI.setWindSpeed(windSpeed);
    }

    private void setupPrecipitation(HourWeatherUI hourWeatherUI, Time time) {
        // Without precipitation the row's precipitation text stays null.
        if (time.getLocation().getPrecipitation() != null) {
            String precipitation = String.format(Locale.getDefault(), PRECIPITATION_TEMPLATE,
                                                 time.getLocation().getPrecipitation().getValue
                                                         ());
            hourWeatherUI.setPrecipitation(precipitation);
        }
    }

    private void setupWindIcon(HourWeatherUI hourWeatherUI, Time time) {
        int windIcon = WindWeatherDataMap.getWindIcon(time);
        hourWeatherUI.setWindIcon(windIcon);
    }

    private void setupWindIconRotation(HourWeatherUI hourWeatherUI, Time time) {
        if (time.getLocation().getWindDirection() != null) {
            // Example: a 180 degree wind direction gives a rotation of 270.
            float rotation = (float) time.getLocation().getWindDirection().getDeg() + 90.0f;
            hourWeatherUI.setRotation(rotation);
        }
    }

    private void setupWeatherIcon(HourWeatherUI hourWeatherUI, TimeDataParsed time,
            SunriseSunsetTime sunriseSunsetTime) {
        // Without a symbol the icon stays 0.
        if (time.getLocation().getSymbol() == null) {
            return;
        }
        int weatherIcon = WeatherIconMap
                .getWeatherIcon(time.getLocation().getSymbol().getNumber(),
                                isDay(time, sunriseSunsetTime));
        hourWeatherUI.setWeatherIcon(weatherIcon);
    }

    private SunriseSunsetTime calculateSunriseSunsetTime(SunriseSunsetCalculator calculator,
            ZonedDateTime localDateTime) {
        Calendar dayCalendar = Calendar.getInstance();
        // Converts at whole-second precision; the calendar takes the device default zone, and the
        // library then gives that date's official sunrise and sunset.
        dayCalendar.setTimeInMillis(localDateTime.toEpochSecond() * 1000);
        Calendar sunriseCalendar = calculator.getOfficialSunriseCalendarForDate(dayCalendar);
        Calendar sunsetCalendar = calculator.getOfficialSunsetCalendarForDate(dayCalendar);
        long sunriseTimeMS = sunriseCalendar.getTimeInMillis();
        long sundownTimeMS = sunsetCalendar.getTimeInMillis();
        return new SunriseSunsetTime(sunriseTimeMS, sundownTimeMS);
    }

    private boolean isDay(TimeDataParsed timeData, SunriseSunsetTime sunriseSunsetTime) {
        long sunrise = sunriseSunsetTime.getSunriseTimeMs();
        long sunset = sunriseSunsetTime.getSunsetTimeMs();
        // Both ends are inclusive, so a forecast exactly at sunrise or sunset counts as day.
        long forecastTime = timeData.getLocalDateTime().toEpochSecond() * 1000;
        return forecastTime >= sunrise && forecastTime <= sunset;
    }

    private HourWeatherUI getSunriseHourWeather(SunriseSunsetTime sunriseSunsetTime) {
        HourWeatherUI result = new HourWeatherUI();
        // The marker time is shown in the same HH:mm local form as the forecast rows, so the
        // comparator can place it among them.
        String hour = Instant
                .ofEpochMilli(sunriseSunsetTime.getSunriseTimeMs()).atZone(ZoneId
                        .systemDefault())
                .format(DATE_HOUR_FORMATTER);
        result.setHour(hour);
        int icon = R.drawable.weather_sunrise;
        result.setWeatherIcon(icon);
        result.setItemType(1);
        result.setSunDescription(R.string.weather_sunrise);
        return result;
    }

    private HourWeatherUI getSunsetHourWeather(SunriseSunsetTime sunriseSunsetTime) {
        HourWeatherUI result = new HourWeatherUI();
        String hour = Instant
                .ofEpochMilli(sunriseSunsetTime.getSunsetTimeMs()).atZone(ZoneId
                        .systemDefault())
                .format(DATE_HOUR_FORMATTER);
        result.setHour(hour);
        int icon = R.drawable.weather_sunset;
        result.setWeatherIcon(icon);
        result.setItemType(1);
        result.setSunDescription(R.string.weather_sunset);
        return result;
    }
}
