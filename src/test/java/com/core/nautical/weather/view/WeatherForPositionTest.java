package com.core.nautical.weather.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.core.nautical.activity.MapActivity;
import com.core.nautical.util.GeoPoint;
import com.core.nautical.weather.model.ui.AddressUI;
import com.core.nautical.weather.model.ui.WeatherUI;
import com.core.nautical.testing.ChartSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.ReplacementServer;
import server.RevGeocodeApi;
import server.WeatherApi;

/**
 * The weather screen for a position: its presenter, from the weather component the map activity builds (the activity
 * is not started: its licence gate stays), asks the forecast and the address from the app's hosts and hands both to
 * the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherForPositionTest {
    private ReplacementServer server;

    /** What the weather screen is given to show. */
    static class Shown implements WeatherView {
        WeatherUI weather;
        AddressUI address;
        boolean loading;

        public void showWeather(WeatherUI weather) { this.weather = weather; }
        public void showAddress(AddressUI address) { this.address = address; }
        public void showProgress() { loading = true; }
        public void hideProgress() { loading = false; }
        public void handleBack() { }
        public void onHidden() { }
    }

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer(new WeatherApi("/weather/weatherapi/locationforecastlts/1.3/"),
                new RevGeocodeApi("/search/geo/reverseGeocode.json", RevGeocodeApi.harbours())).start(8089);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void forecastAndAddressOfAPositionReachTheScreen() throws Exception {
        MapActivity map = ChartSetup.unstartedChart();
        WeatherFragment screen = new WeatherFragment();
        map.getWeatherProvider().inject(screen);
        Shown shown = new Shown();
        screen.presenter.attachView(shown);

        // off the Gothenburg quays
        screen.presenter.fetchWeather(new GeoPoint(57.706, 11.939));
        assertTrue(shown.loading);
        long end = System.currentTimeMillis() + 10_000;
        while ((shown.weather == null || shown.address == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertFalse(shown.loading);
        assertFalse(shown.weather.getDayWeatherUIs().isEmpty());
        assertFalse(shown.weather.getDayWeatherUIs().get(0).getHourWeatherUIList().isEmpty());
        assertEquals("Packhusplatsen 2, Göteborg", shown.address.getAddress());
    }
}
