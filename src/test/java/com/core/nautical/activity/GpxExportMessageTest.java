package com.core.nautical.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;
import android.widget.Toast;

import com.core.nautical.AppResources;
import com.core.nautical.route.RouteListFragment;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ChartSetup;
import com.core.nautical.testing.ShellSteps;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The chart screen's message after the menu's GPX export names the file it wrote (its format string takes the
 * file's path).
 */
@RunWith(RobolectricTestRunner.class)
public class GpxExportMessageTest {

    private ChartScreen chart;

    @Before
    public void emptyStore() {
        ChartSetup.emptyStore();
    }

    @After
    public void tearDown() {
        chart.services.destroy();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ((TextView) toast.getView().findViewById(AppResources.Id.plotter_toast_msg)).getText().toString();
    }

    @Test
    public void theExportMessageNamesTheWrittenFile() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chart = ChartScreen.start();
        // a route to export: the route list's new route, left with Back
        ShellSteps.openMenu(chart);
        chart.menuRow(chart.activity.getString(AppResources.StringResources.launch_route_list)).performClick();
        chart.idle();
        chart.click(AppResources.Id.route_list_new_route);
        BoundServices.await(() -> chart.fragment(AppResources.Id.launcher_fragment_container) != null
                && !(chart.fragment(AppResources.Id.launcher_fragment_container) instanceof RouteListFragment));
        for (int presses = 0; presses < 5 && chart.fragment(AppResources.Id.launcher_fragment_container) != null; presses++) {
            chart.activity.onBackPressed();
            chart.idle();
        }

        ShellSteps.openMenu(chart);
        chart.menuRow(chart.activity.getString(AppResources.StringResources.menu_gpx_export)).performClick();
        BoundServices.await(() -> toastText().startsWith("GPX file saved: "));

        File written = new File(toastText().substring("GPX file saved: ".length()));
        assertTrue(written.getPath(), written.isFile() && written.getName().endsWith(".gpx"));
    }
}
