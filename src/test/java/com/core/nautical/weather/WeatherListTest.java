package com.core.nautical.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.core.nautical.AppResources;
import com.core.nautical.util.GeoPoint;
import com.core.nautical.weather.model.rest.Weatherdata;
import com.core.nautical.weather.model.ui.WeatherUI;
import com.core.nautical.weather.model.ui.transformer.WeatherDataParser_Factory;
import com.core.nautical.weather.model.ui.transformer.WeatherDataTransformer_Factory;
import com.core.nautical.weather.model.ui.transformer.WeatherDataTransformer_MembersInjector;
import com.core.nautical.weather.rest.IWeather;
import com.core.nautical.weather.view.WeatherAdapter;
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import server.ReplacementServer;
import server.WeatherApi;

/** The forecast for a position, fetched from the weather service and shown as the weather list's day and hour rows. */
@RunWith(RobolectricTestRunner.class)
public class WeatherListTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer(new WeatherApi("/weather/weatherapi/locationforecastlts/1.3/")).start();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void forecastForAPositionIsListedByDayAndHour() {
        GeoPoint position = new GeoPoint(57.7, 11.9);
        IWeather api = new Retrofit.Builder().baseUrl(server.url("/weather/"))
                .addConverterFactory(TikXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(IWeather.class);
        Weatherdata answer = api.getWeatherData(position.getLatitude(), position.getLongitude()).toBlocking().first();
        WeatherUI weather = WeatherDataTransformer_Factory
                .create(WeatherDataTransformer_MembersInjector.create(WeatherDataParser_Factory.create())).get()
                .transform(answer, position);
        assertTrue(weather.getDayWeatherUIs().size() >= 1);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new StickyHeaderGridLayoutManager(1));
        activity.setContentView(list);
        WeatherAdapter adapter = new WeatherAdapter();
        adapter.setWeatherUI(weather);
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);

        // first row: the first day's name; then its hours, each with temperature and wind
        TextView header = list.getChildAt(0).findViewById(AppResources.Id.weather_header_text);
        assertEquals(weather.getDayWeatherUIs().get(0).getName(), header.getText().toString());
        int hourRows = 0;
        for (int i = 1; i < list.getChildCount(); i++) {
            TextView temperature = list.getChildAt(i).findViewById(AppResources.Id.weather_record_temperature);
            if (temperature != null) {
                assertTrue(temperature.getText().toString().endsWith("\u2103"));
                TextView wind = list.getChildAt(i).findViewById(AppResources.Id.weather_record_wind_speed);
                assertTrue(wind.getText().toString().contains("m/s"));
                hourRows++;
            }
        }
        assertTrue(hourRows > 0);
    }
}
