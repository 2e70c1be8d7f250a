/*
 * Drives the chart screen's weather panel against a local server on port 8089 that answers for
 * both the forecast host and the reverse geocoding host. Each test starts the chart screen, fixes
 * a GPS position and opens the panel from the menu. Answers arrive off the main thread, so the
 * tests wait on view state rather than on requests. One test checks the rows and the close button.
 * One drops the weather host and checks that the progress ends. One holds the forecast answer
 * until the panel closes, then checks that reopening still fills the list.
 */
package com.core.nautical.weather.view;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.MapSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

import server.ApiHandler;
import server.ApiRequest;
import server.ApiResponse;
import server.ReplacementServer;
import server.RevGeocodeApi;
import server.WeatherApi;

/**
 * The weather screen from the chart screen's menu: the forecast for the boat's position, listed by day and hour, and
 * the address there, from the app's weather and reverse geocoding hosts; its close button goes back to the chart.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherScreenTest {
    private ReplacementServer server;
    private ChartScreen chart;

    @Before
    public void setUp() throws Exception {
        // Both handlers answer under the path prefixes the app requests; the harbour set supplies
        // the address the first test expects for the position fixed below.
        server = new ReplacementServer(new WeatherApi("/weather/weatherapi/locationforecastlts/1.3/"),
                new RevGeocodeApi("/search/geo/reverseGeocode.json", RevGeocodeApi.harbours())).start(8089);
    }

    @After
    public void tearDown() {
        // Destroys the chart screen's services, then stops whichever server the test left running;
        // tests that replace the server shut the old one down first.
        chart.services.destroy();
        server.shutdown();
    }

    @Test
    public void theMenusWeatherRowShowsTheForecastAndAddressOfTheBoatsPosition() {
        chart = ChartScreen.start();
        // off the Gothenburg quays
        MapSteps.gpsFix(chart, 57.706, 11.939);
        chart.openMenuRow(R.string.menu_weather);
        assertTrue(chart.fragment(R.id.launcher_fragment_container) instanceof WeatherFragment);

        TextView address = chart.activity.findViewById(R.id.weather_address);
        RecyclerView list = chart.activity.findViewById(R.id.weather_recycler);
        // More than one item means the day header and at least one further row have arrived, not
        // just an empty adapter.
        await(() -> address.getText().length() > 0 && list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        assertEquals("Packhusplatsen 2, Göteborg", address.getText().toString());
        // Robolectric performs no layout on its own, so the list is measured and laid out by hand;
        // the 20000 pixel height lets many rows become child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // first row: the first day's name; then its hours, each with temperature and wind
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.weather_header_text)).getText().length() > 0);
        int hourRows = 0;
        // Starting after the header, rows without a temperature view, such as sun markers or later
        // day headers, are skipped; each hour row must show a Celsius value and a wind speed in
        // m/s.
        for (int i = 1; i < list.getChildCount(); i++) {
            TextView temperature = list.getChildAt(i).findViewById(R.id.weather_record_temperature);
            if (temperature != null) {
                assertTrue(temperature.getText().toString().endsWith("\u2103"));
                TextView wind = list.getChildAt(i).findViewById(R.id.weather_record_wind_speed);
                assertTrue(wind.getText().toString().contains("m/s"));
                hourRows++;
            }
        }
        assertTrue(hourRows > 0);

        // Closing must remove the panel's fragment and show the menu button container again.
        chart.click(R.id.hide_menu_button);
        assertNull(chart.fragment(R.id.launcher_fragment_container));
        assertTrue(chart.shown(R.id.main_menu_btn_container));
    }

    @Test
    public void aFailedForecastLookupStopsTheProgress() throws Exception {
        // the weather host does not answer; the address still comes
        server.shutdown();
        // The replacement server has only the reverse geocoding handler, so the forecast request
        // fails while the address lookup succeeds.
        server = new ReplacementServer(new RevGeocodeApi("/search/geo/reverseGeocode.json", RevGeocodeApi.harbours())).start(8089);
        chart = ChartScreen.start();
        MapSteps.gpsFix(chart, 57.706, 11.939);
        chart.openMenuRow(R.string.menu_weather);
        TextView address = chart.activity.findViewById(R.id.weather_address);
        await(() -> address.getText().length() > 0);
        View progress = chart.activity.findViewById(R.id.weather_progress_bar_container);
        // The progress container must reach GONE even though no forecast ever came.
        await(() -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void aForecastClosedBeforeItsAnswerLeavesTheAnswerToTheNextOpening() throws Exception {
        // the weather host holds its answer until the panel is closed
        CountDownLatch closed = new CountDownLatch(1);
        WeatherApi weather = new WeatherApi("/weather/weatherapi/locationforecastlts/1.3/");
        server.shutdown();
        // Claims the same requests as a WeatherApi but blocks the server thread on the latch
        // first, so the first forecast answer can only come after the panel is closed.
        server = new ReplacementServer(new ApiHandler() {
            @Override
            public boolean handles(ApiRequest request) {
                return weather.handles(request);
            }

            @Override
            public ApiResponse answer(ApiRequest request) {
                try {
                    closed.await();
                } catch (InterruptedException e) {
                    // An interrupt fails the test instead of letting the answer through early.
                    throw new AssertionError(e);
                }
                return weather.answer(request);
            }
        }, new RevGeocodeApi("/search/geo/reverseGeocode.json", RevGeocodeApi.harbours())).start(8089);
        chart = ChartScreen.start();
        MapSteps.gpsFix(chart, 57.706, 11.939);
        chart.openMenuRow(R.string.menu_weather);
        chart.click(R.id.hide_menu_button);
        assertNull(chart.fragment(R.id.launcher_fragment_container));
        // Releasing the latch lets the held answer reach the closed panel; any later request
        // passes the latch at once.
        closed.countDown();

        // opened again, the panel shows its forecast; the closed panel's late answer reaches no view
        chart.openMenuRow(R.string.menu_weather);
        RecyclerView list = chart.activity.findViewById(R.id.weather_recycler);
        // The reopened panel's list still fills, so the late answer to the closed panel neither
        // blocked nor broke the new one.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
    }
}
