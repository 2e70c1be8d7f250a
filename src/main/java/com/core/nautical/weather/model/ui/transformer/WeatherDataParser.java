/*
 * Flattens a forecast into one record per instant and returns the records sorted. The input holds
 * point entries, whose start and end are the same instant, and interval entries. Each point entry
 * that has a temperature becomes a record. Each record then takes precipitation and symbol from an
 * interval that starts at the same time, with a one-hour interval preferred. The caller's object
 * is not iterated; the three passes work on the time list of a copy and remove entries from it as
 * they are used.
 */
package com.core.nautical.weather.model.ui.transformer;

import com.core.nautical.weather.model.parsed.TimeDataParsed;
import com.core.nautical.weather.model.parsed.TimeDataParsedComparator;
import com.core.nautical.weather.model.rest.Time;
import com.core.nautical.weather.model.rest.Weatherdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

public class WeatherDataParser {

    /**
     * A single shared instance; the records are ordered by whatever this comparator defines.
     */
    private static TimeDataParsedComparator TIME_DATA_COMPARATOR = new TimeDataParsedComparator();

    public List<TimeDataParsed> getParsedWeatherDataList(Weatherdata weatherdata) {
        Weatherdata copyWeatherData = new Weatherdata(weatherdata);
        Map<String, TimeDataParsed> data = normalizeWeatherData(copyWeatherData);
        return convertWeatherMapToSortedList(data);
    }

    private Map<String, TimeDataParsed> normalizeWeatherData(Weatherdata data) {
        Map<String, TimeDataParsed> weatherData = new HashMap<>();
        // The passes below remove from this list through the iterator, so each pass only sees the
        // entries that earlier passes left.
        List<Time> timeList = data.getProduct().getTime();
        Iterator<Time> iterator = timeList.iterator();
        while (iterator.hasNext()) {
            Time time = iterator.next();
            // Only point entries that carry a temperature become records; the rest stay in the
            // list and are skipped by the later lookups because their start time is not a map key.
            if (time.getFrom().equals(time.getTo())) {
                if (time.getLocation().getTemperature() != null) {
                    // The start string is read as a UTC instant and placed in the device zone, so
                    // later day and hour grouping follows local time.
                    ZonedDateTime dateTime = ZonedDateTime.parse(time.getFrom(),
                                                       DateTimeFormatter.ISO_INSTANT.withZone(
                                                               ZoneId.systemDefault()));
                    // Keyed by the raw start string; a second point entry with the same start
                    // replaces the first, and both are removed from the list.
                    weatherData.put(time.getFrom(), new TimeDataParsed(time, dateTime));
                    iterator.remove();
                }
            }
        }
        // Second pass: intervals that start exactly one hour block after a record's time win
        // first. Intervals whose start has no record are left untouched.
        iterator = timeList.iterator();
        while (iterator.hasNext()) {
            Time time = iterator.next();
            TimeDataParsed existData = weatherData.get(time.getFrom());
            if (existData == null) {
                continue;
            }
            ZonedDateTime localTime = ZonedDateTime.parse(time.getTo(),
                                               DateTimeFormatter.ISO_INSTANT.withZone(
                                                       ZoneId.systemDefault()));
            // HOURS.between counts whole hours, so a 12:00 to 13:00 interval gives 1, and so does
            // 12:00 to 13:59.
            if (ChronoUnit.HOURS.between(existData.getLocalDateTime(), localTime) == 1L
                    && time.getLocation().getPrecipitation() != null) {
                existData.getLocation()
                         .setPrecipitation(time.getLocation().getPrecipitation());
                existData.getLocation().setSymbol(time.getLocation().getSymbol());
                iterator.remove();
            } else {
                // A longer interval is dropped once the record already has precipitation. If it
                // has none yet, the interval is kept for the fallback pass.
                if (existData.getLocation().getPrecipitation() != null) {
                    iterator.remove();
                }
            }
        }
        // Fallback pass: a record still without precipitation takes it from the next remaining
        // interval with the same start, in list order. Because that value may itself be null, a
        // later interval can still fill it.
        iterator = timeList.iterator();
        while (iterator.hasNext()) {
            Time time = iterator.next();
            Time existData = weatherData.get(time.getFrom());
            if (existData == null) {
                continue;
            }
            if (existData.getLocation().getPrecipitation() == null) {
                existData.getLocation().setPrecipitation(time.getLocation().getPrecipitation());
                existData.getLocation().setSymbol(time.getLocation().getSymbol());
                iterator.remove();
            }
        }
        return weatherData;
    }

    /**
     * A HashMap has no set iteration order, so the sort is what gives the result its order.
     */
    private List<TimeDataParsed> convertWeatherMapToSortedList(Map<String, TimeDataParsed> data) {
        List<TimeDataParsed> result = new ArrayList<>(data.size());
        for (Map.Entry<String, TimeDataParsed> entry : data.entrySet()) {
            result.add(entry.getValue());
        }
        Collections.sort(result, TIME_DATA_COMPARATOR);
        return result;
    }
}
