/*
 * Builds the weather service's XML from two kinds of entry and reads it with TikXml into the REST
 * model. Point entries hold temperature and wind at one instant. Interval entries hold
 * precipitation and a symbol over a span. A transformer wired by hand from its factories then
 * turns the model into day and hour rows, which the tests read back. Each test pins the default
 * time zone and locale, so formatted hours, day names and decimals come out the same on any
 * machine.
 */
package com.core.nautical.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.core.nautical.R;
import com.core.nautical.util.GeoPoint;
import com.core.nautical.weather.model.rest.Weatherdata;
import com.core.nautical.weather.model.ui.DayWeatherUI;
import com.core.nautical.weather.model.ui.HourWeatherUI;
import com.core.nautical.weather.model.ui.WeatherUI;
import com.core.nautical.weather.model.ui.transformer.WeatherDataParser_Factory;
import com.core.nautical.weather.model.ui.transformer.WeatherDataTransformer;
import com.core.nautical.weather.model.ui.transformer.WeatherDataTransformer_Factory;
import com.core.nautical.weather.model.ui.transformer.WeatherDataTransformer_MembersInjector;
import com.tickaroo.tikxml.TikXml;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okio.Buffer;

/** A forecast answer for a position, read as the weather service's XML and turned into the rows the list shows. */
public class WeatherForecastTest {
    /**
     * Position passed to every transform; the XML's location elements carry the same coordinates.
     */
    private static final GeoPoint OSLO_FJORD = new GeoPoint(59.9, 10.7);

    private TimeZone zone;
    private Locale locale;

    /**
     * Saves the machine's defaults before pinning UTC and US English; tearDown restores them so
     * later tests in the run are unaffected.
     */
    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    /**
     * One instant, with equal from and to, carrying temperature, wind direction as degrees plus
     * compass name, and wind speed as m/s plus Beaufort number.
     */
    private static String point(String at, double temperature, double mps, int beaufort, double deg, String dir) {
        return "<time datatype=\"forecast\" from=\"" + at + "\" to=\"" + at + "\"><location altitude=\"0\" latitude=\"59.9\" longitude=\"10.7\">"
                + "<temperature id=\"TTT\" unit=\"celsius\" value=\"" + temperature + "\"/>"
                + "<windDirection id=\"dd\" deg=\"" + deg + "\" name=\"" + dir + "\"/>"
                + "<windSpeed id=\"ff\" mps=\"" + mps + "\" beaufort=\"" + beaufort + "\" name=\"x\"/>"
                + "</location></time>";
    }

    /**
     * A span carrying precipitation in millimetres and a symbol number; the tests expect it to be
     * paired with the point at its start time.
     */
    private static String interval(String from, String to, double mm, int symbol) {
        return "<time datatype=\"forecast\" from=\"" + from + "\" to=\"" + to + "\"><location altitude=\"0\" latitude=\"59.9\" longitude=\"10.7\">"
                + "<precipitation unit=\"mm\" value=\"" + mm + "\"/><symbol id=\"s\" number=\"" + symbol + "\"/>"
                + "</location></time>";
    }

    /**
     * Wraps the entries in a product element, parses them, and builds the transformer through its
     * factory, members injector and parser factory, the same pieces the injection graph supplies.
     */
    private static WeatherUI transform(String times) throws Exception {
        String xml = "<weatherdata><product>" + times + "</product></weatherdata>";
        Weatherdata data = new TikXml.Builder().build().read(new Buffer().writeUtf8(xml), Weatherdata.class);
        WeatherDataTransformer transformer = WeatherDataTransformer_Factory
                .create(WeatherDataTransformer_MembersInjector.create(WeatherDataParser_Factory.create())).get();
        return transformer.transform(data, OSLO_FJORD);
    }

    @Test
    public void forecastRowsOfADayWithSunMarkers() throws Exception {
        // The entries come out of time order, and the six-hour interval precedes the one-hour
        // interval with the same start, so both the row order and the interval choice must come
        // from the transformer.
        WeatherUI ui = transform(
                interval("2030-06-01T12:00:00Z", "2030-06-01T18:00:00Z", 9.0, 9)
                + point("2030-06-01T13:00:00Z", 15.2, 6.0, 4, 90.0, "E")
                + interval("2030-06-01T12:00:00Z", "2030-06-01T13:00:00Z", 0.4, 3)
                + point("2030-06-01T12:00:00Z", 14.6, 4.27, 3, 225.0, "SW")
                + point("2030-06-02T00:00:00Z", 10.0, 1.0, 1, 0.0, "N"));

        // The last day, with its one entry, is listed too.
        assertEquals(2, ui.getDayWeatherUIs().size());
        DayWeatherUI day = ui.getDayWeatherUIs().get(0);
        assertEquals("Saturday 01 June", day.getName());
        List<HourWeatherUI> hours = day.getHourWeatherUIList();
        // Four rows on the first day: a sunrise marker, the 12:00 and 13:00 points, and a sunset
        // marker; the midnight point belongs to the second day.
        assertEquals(4, hours.size());
        // sunrise, the two forecast rows, sunset: in time order
        assertEquals(1, hours.get(0).getItemType());
        assertEquals(R.string.weather_sunrise, hours.get(0).getSunDescription());
        assertEquals("12:00", hours.get(1).getHour());
        assertEquals("13:00", hours.get(2).getHour());
        assertEquals(R.string.weather_sunset, hours.get(3).getSunDescription());

        // The noon row's 14.6 degrees shows as 15 and 4.27 m/s as 4.3 with its compass name; its
        // 225 degree wind is expected to give a rotation of 315.
        HourWeatherUI noon = hours.get(1);
        assertEquals(0, noon.getItemType());
        assertEquals("15 \u2103", noon.getTemperature());
        assertEquals("4.3 m/s (SW)", noon.getWindSpeed());
        // the one-hour interval gives the precipitation and the symbol, not the six-hour one
        assertEquals("0.4 mm", noon.getPrecipitation());
        assertEquals(R.drawable.weather_cloud, noon.getWeatherIcon());
        assertEquals(R.string.wind_beaufort_3, noon.getWindDesc());
        assertEquals(R.drawable.wind_beaufort_3, noon.getWindIcon());
        assertEquals(315f, noon.getRotation(), 0.01f);

        // 13:00 has no interval of its own starting there: no precipitation, no symbol
        HourWeatherUI afternoon = hours.get(2);
        assertNull(afternoon.getPrecipitation());
        assertEquals(0, afternoon.getWeatherIcon());
    }

    @Test
    public void longerIntervalFillsInWhenNoHourlyOneExists() throws Exception {
        WeatherUI ui = transform(
                point("2030-06-01T12:00:00Z", 14.6, 4.27, 3, 225.0, "SW")
                + interval("2030-06-01T12:00:00Z", "2030-06-01T18:00:00Z", 2.5, 1)
                + point("2030-06-02T00:00:00Z", 10.0, 1.0, 1, 0.0, "N"));
        // Index 1 skips the sunrise marker that opens the day; the six-hour interval is the only
        // one starting at noon, so its 2.5 mm and symbol 1 are used.
        HourWeatherUI noon = ui.getDayWeatherUIs().get(0).getHourWeatherUIList().get(1);
        assertEquals("2.5 mm", noon.getPrecipitation());
        assertEquals(R.drawable.weather_clear, noon.getWeatherIcon());
    }

    @Test
    public void nightHoursGetTheNightIcon() throws Exception {
        WeatherUI ui = transform(
                point("2030-12-01T23:00:00Z", -2.0, 3.0, 2, 10.0, "N")
                + interval("2030-12-01T23:00:00Z", "2030-12-02T00:00:00Z", 0.0, 1)
                + point("2030-12-02T12:00:00Z", 1.0, 1.0, 1, 0.0, "N"));
        List<HourWeatherUI> hours = ui.getDayWeatherUIs().get(0).getHourWeatherUIList();
        // The day's last row is the 23:00 point; symbol 1, shown as plain clear at noon in the
        // previous test, is expected to give the night variant here.
        HourWeatherUI late = hours.get(hours.size() - 1);
        assertEquals("23:00", late.getHour());
        assertEquals(R.drawable.weather_clear_night, late.getWeatherIcon());
    }
}
