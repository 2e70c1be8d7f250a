package com.selvimex.nauticalar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.R;
import com.core.nautical.activity.ClassicAppUnlockActivity;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.preferences.NauticalPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/**
 * The app's start as a person meets it: the Application, the launcher MapActivity and its gates. With no old paid app
 * on the device the unlock gate refuses, and the chart screen stays behind it. Each screen shown is drawn to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherPassesTheEarlyGatesAndTheUnlockGateRefusesWithoutTheOldPaidApp() throws IOException {
        assertSame(RuntimeEnvironment.getApplication(), NauticalCoreApplication.getInstance());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // an activity that finishes in onCreate goes on to onDestroy only, as the platform runs it
        MapActivity map = Robolectric.buildActivity(MapActivity.class, launch).create().get();
        // root check and remote disable let it through; no old-pro country is stored, so it leaves for the unlock
        assertTrue(map.isFinishing());
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(ClassicAppUnlockActivity.class.getName(), next.getComponent().getClassName());

        ClassicAppUnlockActivity unlock = Robolectric.buildActivity(ClassicAppUnlockActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = unlock.findViewById(R.id.unlocking_status);
        assertEquals(unlock.getString(R.string.classic_app_unlock_process_failed_alert_title), status.getText().toString());
        assertEquals(View.GONE, unlock.findViewById(R.id.unlocking_progress).getVisibility());
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        Screens.draw(unlock.getWindow().getDecorView(), View.MeasureSpec.EXACTLY, "unlock");
        Screens.draw(refused.getWindow().getDecorView(), View.MeasureSpec.AT_MOST, "unlock_refused");

        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unlock.isFinishing());
        assertNull(new NauticalPreferences(unlock).getOldProPackage());
    }
}
