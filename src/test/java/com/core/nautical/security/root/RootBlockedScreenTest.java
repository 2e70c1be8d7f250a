/*
 * Launches the app's launcher activity on a device with a root-manager package installed and
 * follows the root check through. The launcher finishes and starts RootBlockedActivity, that
 * screen writes report files holding the root lines, and its OK button closes it. Robolectric's
 * log output goes to a file for the length of the test and is restored in the finally block.
 */
package com.core.nautical.security.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.core.nautical.R;
import com.core.nautical.activity.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The launcher's root check on a rooted device: the blocked screen reads the device's log and reports its root lines. */
@RunWith(RobolectricTestRunner.class)
public class RootBlockedScreenTest {

    @Test
    public void theBlockedScreenOpensReportsTheRootLinesOfTheLogAndOkClosesIt() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // the device's log buffer, where the stand-in logcat (stubs/bin) reads it
        File deviceLog = new File("target/device-log");
        // Autoflush is on, so each log line reaches the file at once, before the blocked screen
        // reads it.
        ShadowLog.stream = new PrintStream(new FileOutputStream(deviceLog), true);
        try {
            // a root manager app on the device: rooted, as the root check sees it
            PackageInfo rootManager = new PackageInfo();
            rootManager.packageName = "eu.chainfire.supersu";
            // Installing the package through the shadow package manager makes it appear among the
            // device's installed packages.
            shadowOf(app.getPackageManager()).installPackage(rootManager);

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, MapActivity.class.getName());
            // Only create() runs, because the gate finishes the launcher during onCreate and later
            // lifecycle steps are not driven.
            MapActivity map = Robolectric.buildActivity(MapActivity.class, launch).create().get();
            assertTrue(map.isFinishing());
            Intent next = shadowOf(map).getNextStartedActivity();
            assertEquals(RootBlockedActivity.class.getName(), next.getComponent().getClassName());

            RootBlockedActivity blocked = Robolectric.buildActivity(RootBlockedActivity.class, next).setup().get();
            assertTrue(blocked.findViewById(R.id.ok_btn).isShown());
            StringBuilder reported = new StringBuilder();
            // Every file ending in .stacktrace in the app's files directory is read as UTF-8 and
            // joined, so the expected line may sit in any one of them.
            for (File report : app.getFilesDir().listFiles((folder, name) -> name.endsWith(".stacktrace"))) {
                reported.append(new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8));
            }
            // The joined text doubles as the failure message, so a mismatch shows what was
            // actually reported.
            assertTrue(reported.toString(), reported.toString().contains("eu.chainfire.supersu ROOT management app detected!"));

            blocked.findViewById(R.id.ok_btn).performClick();
            assertTrue(blocked.isFinishing());
        } finally {
            // Closing and clearing the stream and deleting the file keep later tests from writing
            // their logs into this test's file.
            ShadowLog.stream.close();
            ShadowLog.stream = null;
            deviceLog.delete();
        }
    }
}
