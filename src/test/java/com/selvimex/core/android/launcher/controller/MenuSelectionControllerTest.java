/*
 * Checks that the launcher's toggle row announces the chosen page over a local broadcast, using
 * the page's tag as a string extra. The test records every broadcast and creates the controller.
 * Creating it must announce nothing. It then clicks five toggles and expects their tags in click
 * order, and finally drives the controller through pause and destroy.
 */
package com.selvimex.core.android.launcher.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.core.resources.R;
import com.selvimex.core.android.emma.EmmaSessionService;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The launcher's toggle row tells the launcher which page to show, by the tag of the chosen toggle. */
@RunWith(RobolectricTestRunner.class)
public class MenuSelectionControllerTest {

    @Test
    public void eachToggleAnnouncesItsPageAndTheStartingHistoryToggleAnnouncesNothing() {
        BoundServices services = BoundServices.install(CommunicationManagerService.class, EmmaSessionService.class);
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> pages = new ArrayList<>();
        // The receiver collects the page tag that each selection-changed broadcast carries under
        // the LauncherController key.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pages.add(intent.getStringExtra("com.selvimex.core.android.launcher.LauncherController"));
            }
        }, new IntentFilter("com.selvimex.core.android.launcher.ACTIVE_LAUNCHER_SELECTION_CHANGED"));

        MenuSelectionController controller = new MenuSelectionController(activity);
        controller.onCreate(null);
        // LocalBroadcastManager delivers broadcasts through the main looper, so the looper is
        // idled before the list is checked. The empty list shows that onCreate selects the
        // starting page without announcing it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<String>(), pages);

        // History is clicked last. By then another toggle is active, so clicking history is a real
        // change and does announce HISTORY_FRAGMENT, even though it announced nothing at start.
        for (int id : new int[] {R.id.launcher_settings_button, R.id.launcher_app_info_button, R.id.launcher_map_button,
                R.id.launcher_call_log_button, R.id.launcher_history_button}) {
            controller.getContentView().findViewById(id).performClick();
        }
        // Idling delivers all five queued broadcasts at once, and they arrive in the order they
        // were sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("SETTINGS_FRAGMENT", "APP_INFO_FRAGMENT", "MAP_TYPE_FRAGMENT",
                "CALL_LOG_FRAGMENT", "HISTORY_FRAGMENT"), pages);
        // The controller is paused and destroyed before the services are removed, which reverses
        // the order in which they were set up.
        controller.onPause();
        controller.onDestroy();
        services.destroy();
    }
}
