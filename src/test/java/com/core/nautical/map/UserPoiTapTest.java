/*
 * Seeds the cloud store with one user point before the chart opens, then checks that tapping its
 * icon fills the tooltip with the stored name. The setup makes the account a signed-in subscriber
 * with user points enabled. The save runs on the calling thread, so the point is stored before
 * ChartScreen.start. The teardown signs out, clears the recorded purchases and destroys the
 * chart's services, because FirebaseAuth's instance and TestPurchases are static state that would
 * otherwise carry into the next test.
 */
package com.core.nautical.map;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.TestPurchases;
import com.core.nautical.R;
import com.core.nautical.account.CloudLimits;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.poi.repository.UserPoiFirebaseRepository;
import com.core.nautical.poi.usecase.SaveUserPOI;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.MapSteps;
import com.google.firebase.auth.FirebaseAuth;
import com.selvimex.mobile.config.RemoteConfig;
import com.selvimex.nauticalar.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import rx.Scheduler;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;

/** A user point on the running chart screen: a tap on its icon opens its tooltip with its name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserPoiTapTest {
    private ChartScreen chart;

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        TestPurchases.clear();
        chart.services.destroy();
    }

    @Test
    public void tapOnAUserPointShowsItsName() throws Exception {
        // subscribed, signed in, with user points shown and one stored in an earlier run
        TestPurchases.addPurchase("subs", "nautical_pro_subscription");
        // The sign-in token has three dot-separated parts, and the middle one is the URL-safe,
        // unpadded Base64 of the JSON naming the uid sailor-tap.
        String payload = Base64.encodeToString("{\"uid\":\"sailor-tap\"}".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        FirebaseAuth.getInstance().signInWithCustomToken("e30." + payload + ".sig");
        NauticalPreferences preferences = new NauticalPreferences(RuntimeEnvironment.getApplication());
        preferences.setSubscriptionBought(true);
        preferences.setUserPoiEnabled(true);
        // The repository takes its limits from a CloudLimits built on a fresh RemoteConfig.
        UserPoiFirebaseRepository store = new UserPoiFirebaseRepository(
                new CloudLimits(new RemoteConfig.RemoteConfigBuilder(RuntimeEnvironment.getApplication()).build()), null);
        Location anchorage = new Location("");
        anchorage.setLatitude(57.70);
        anchorage.setLongitude(11.95);
        // Runs each task on the calling thread, and the immediate scheduler below does the same
        // for Rx work, so save finishes within the call.
        TaskExecutor inline = Runnable::run;
        SchedulerProvider immediate = new SchedulerProvider() {
            @Override
            public Scheduler scheduler() {
                return Schedulers.immediate();
            }
        };
        new SaveUserPOI(store, inline, immediate).save("poi-1", anchorage, "Quiet anchorage", new TestSubscriber<>());
        // Drains the callbacks that the save posted to the main looper before the chart screen
        // starts.
        shadowOf(Looper.getMainLooper()).idle();

        chart = ChartScreen.start();
        // the boat a little north of the point
        MapSteps.gpsFix(chart, 57.7006, 11.95);
        // The user group's icons load asynchronously, so this waits until at least one exists
        // before tapping the first.
        await(() -> !MapSteps.icons(chart, "PoiGroupUser").isEmpty());
        MapSteps.tapIcon(chart, "PoiGroupUser", MapSteps.icons(chart, "PoiGroupUser").get(0));

        View tooltip = chart.activity.findViewById(R.id.user_poi_dialog);
        // the point is read off the main thread, then shown
        await(() -> tooltip.getVisibility() == View.VISIBLE);
        assertEquals("Quiet anchorage", ((TextView) tooltip.findViewById(R.id.user_poi_tooltip_name)).getText().toString());
        Screens.draw(chart.activity.getWindow().getDecorView(), View.MeasureSpec.EXACTLY, "chart_user_point");
    }
}
