package com.selvimex.nauticalar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import java.io.File;
import java.io.FileOutputStream;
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
        draw(unlock.getWindow().getDecorView(), View.MeasureSpec.EXACTLY, "unlock");
        draw(refused.getWindow().getDecorView(), View.MeasureSpec.AT_MOST, "unlock_refused");

        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unlock.isFinishing());
        assertNull(new NauticalPreferences(unlock).getOldProPackage());
    }

    /** Draws a screen (heightMode EXACTLY) or a dialog (AT_MOST) to target/screens/NAME.png. */
    static void draw(View root, int heightMode, String name) throws IOException {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, heightMode));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
