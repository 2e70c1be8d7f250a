package com.core.nautical.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.core.nautical.activity.MapActivity;
import com.selvimex.nauticalar.Screens;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.account.CloudLimits;
import com.core.nautical.poi.PoiController;
import com.core.nautical.poi.repository.UserPoiFirebaseRepository;
import com.core.nautical.poi.model.UserPOIUI;
import com.core.nautical.poi.usecase.ListUserPOIs;
import com.core.nautical.poi.usecase.SaveUserPOI;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.testing.ChartSetup;
import com.selvimex.mobile.config.RemoteConfig;
import com.google.firebase.auth.FirebaseAuth;
import com.selvimex.core.android.map.myvr.IconCommands;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import rx.Scheduler;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;

/** A user point on the chart: a tap on its icon opens its tooltip with its name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UserPoiTapTest {
    private final TaskExecutor inline = new TaskExecutor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };
    private final SchedulerProvider immediate = new SchedulerProvider() {
        @Override
        public Scheduler scheduler() {
            return Schedulers.immediate();
        }
    };


    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void tapOnAUserPointShowsItsName() throws Exception {
        String payload = Base64.encodeToString("{\"uid\":\"sailor-tap\"}".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        FirebaseAuth.getInstance().signInWithCustomToken("e30." + payload + ".sig");
        AppCompatActivity host = ChartSetup.themedHost();
        // the chart screen's layout, as BaseMapFragment shows it
        View chart = ChartSetup.showChartLayout(host);
        NauticalMapView mapView = chart.findViewById(AppResources.Id.myvrMapView);

        // the point controller as the chart screen starts it, its parts from the map activity's component
        MapActivity map = ChartSetup.unstartedChart();
        PoiController poiController = new PoiController(host, map, new NauticalPreferences(host));
        poiController.attachMapViews(mapView, chart.findViewById(AppResources.Id.user_poi_dialog));
        poiController.registerComponents();
        poiController.onStart();

        // a stored user point, drawn on the chart
        UserPoiFirebaseRepository store = new UserPoiFirebaseRepository(
                new CloudLimits(new RemoteConfig.RemoteConfigBuilder(host).build()), null);
        Location anchorage = new Location("");
        anchorage.setLatitude(57.70);
        anchorage.setLongitude(11.95);
        new SaveUserPOI(store, inline, immediate).save("poi-1", anchorage, "Quiet anchorage", new TestSubscriber<>());
        TestSubscriber<List<UserPOIUI>> listed = new TestSubscriber<>();
        new ListUserPOIs(store, inline, immediate).fetchAll(listed);
        shadowOf(Looper.getMainLooper()).idle();
        mapView.executeOnAllComposites(IconCommands.userIconsCommand(listed.getOnNextEvents().get(0)));
        mapView.moveCamera(11.95, 57.70, 0, 12, false);
        shadowOf(Looper.getMainLooper()).idle();

        long now = SystemClock.uptimeMillis();
        float x = mapView.getWidth() / 2f;
        float y = mapView.getHeight() / 2f;
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        View tooltip = chart.findViewById(AppResources.Id.user_poi_dialog);
        // the point is read off the main thread, then shown
        long end = System.currentTimeMillis() + 10_000;
        while (tooltip.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, tooltip.getVisibility());
        assertEquals("Quiet anchorage", ((TextView) tooltip.findViewById(AppResources.Id.user_poi_tooltip_name)).getText().toString());
        Screens.draw(host.getWindow().getDecorView(), View.MeasureSpec.EXACTLY, "chart_user_point");
    }
}
