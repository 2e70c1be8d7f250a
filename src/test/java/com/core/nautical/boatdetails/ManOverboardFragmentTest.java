/*
 * Robolectric tests that drive the chart screen into the man overboard fragment and check what it
 * shows and dials. Each test starts the chart through ChartScreen and steps through its menu with
 * ShellSteps. Where views are filled asynchronously, the test waits with BoundServices.await until
 * they change. A ReplacementServer on port 8089 answers the static map path and records every
 * request, so the map query can be checked afterwards. The chart field is assigned inside each
 * test, and tearDown destroys its services together with the server.
 */
package com.core.nautical.boatdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ShellSteps;
import com.core.nautical.util.CoordinateFormatter;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.ApiRequest;
import server.ReplacementServer;
import server.StaticMapApi;

/**
 * Job: man overboard, opened from the chart screen's menu with a GPS fix. The fix is kept and shown with its accuracy (later
 * fixes change nothing), the static map of that position comes from the static map server the app's settings name,
 * and the emergency number dialled is the one of the network's country.
 */
@RunWith(RobolectricTestRunner.class)
public class ManOverboardFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ReplacementServer server;
    private ChartScreen chart;

    @Before
    public void startServer() throws Exception {
        // The served path is built the same way as mapPath below, so the fragment's map request
        // can be found by an exact path match.
        server = new ReplacementServer(new StaticMapApi("/" + app.getString(R.string.statmap_settings_path)))
                .start(8089);
    }

    @After
    public void tearDown() {
        chart.services.destroy();
        server.shutdown();
    }

    @Test
    public void theFirstFixIsKeptWithItsMapAndTheLocalEmergencyNumberDialled() {
        // The network country is set before the chart starts; with "no", the dial intent is
        // expected to carry the Norwegian emergency number.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("no");
        chart = ChartScreen.start();
        // the boat's position is known when the person presses man overboard
        ShellSteps.gpsFix(app, 57.7, 11.9, 0f, 4.6f);
        // Runs pending main-looper work so the fix is delivered before the menu opens.
        chart.idle();
        ShellSteps.openMenu(chart);
        chart.click(R.id.man_over_board_button);
        View view = chart.fragment(R.id.launcher_fragment_container).getView();
        TextView latitude = view.findViewById(R.id.location_latitude);
        String waiting = app.getString(R.string.waiting);
        // The latitude text reads the waiting string until a fix is shown; waiting for it to
        // change makes the second fix arrive only after the first was taken.
        BoundServices.await(() -> !latitude.getText().toString().equals(waiting));
        // This second fix is more accurate and at another position; the assertions below expect
        // the shown values to stay at 57.7/11.9 and ±5m.
        ShellSteps.gpsFix(app, 58.1, 12.2, 0f, 1f);
        ImageView map = view.findViewById(R.id.static_map_image);
        BoundServices.await(() -> map.getDrawable() != null);

        assertEquals(CoordinateFormatter.formatDms(57.7), latitude.getText().toString());
        assertEquals(CoordinateFormatter.formatDms(11.9), ((TextView) view.findViewById(R.id.location_longitude)).getText().toString());
        // The first fix's accuracy of 4.6 m appears as whole metres: 4.6 becomes ±5m.
        assertEquals("\u00b15m", ((TextView) view.findViewById(R.id.location_latitude_accuracy)).getText().toString());
        assertTrue(((BitmapDrawable) map.getDrawable()).getBitmap().getWidth() > 0);
        String mapPath = "/" + app.getString(R.string.statmap_settings_path);
        ApiRequest request = server.received().stream().filter(r -> r.path().equals(mapPath)).findFirst().get();
        // The cc parameter carries longitude first, then latitude, each with six decimals, so 11.9
        // becomes 11.900000.
        assertEquals("11.900000,57.700000", request.query("cc"));

        view.findViewById(R.id.emergency_phone).performClick();
        // Robolectric records started activities instead of launching them, so the dial intent is
        // read back from the activity's shadow.
        Intent dial = shadowOf(chart.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + app.getString(R.string.emergency_phone_number_norwegian), dial.getData().toString());
    }

    @Test
    public void allowingTheScreenshotBeforeAFixKeepsTheScreenUp() {
        chart = ChartScreen.start();
        ShellSteps.openMenu(chart);
        chart.click(R.id.man_over_board_button);
        // no fix yet: the person asks for the screenshot and allows the storage permission
        chart.click(R.id.save_screenshot_btn);
        chart.click(R.id.write_perm_allow_btn);
        chart.allowAskedPermissions();
        // Advancing the main looper by one second lets delayed work from the permission grant run
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The launcher container still holding ManOverboardFragment shows that the screen was not
        // closed.
        assertTrue(chart.fragment(R.id.launcher_fragment_container) instanceof ManOverboardFragment);
    }
}
