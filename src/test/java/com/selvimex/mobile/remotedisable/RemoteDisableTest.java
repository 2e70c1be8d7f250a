/*
 * Drives DisabledVersionChecker through a RemoteConfig built on Firebase Remote Config, with
 * server values put into RemoteConfigServerValues before each fetch. The tests show three things:
 * a fetched disabled_version reaches the callback but blocks only a later check,
 * disabled_blacklist patterns are matched against version names, and launching MapActivity after
 * such a fetch sends the user to AppDisabledActivity. Each test clears the server values
 * afterwards.
 */
package com.selvimex.mobile.remotedisable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.core.app.R;
import com.core.nautical.activity.MapActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.RemoteConfigServerValues;
import com.selvimex.mobile.config.RemoteConfig;
import com.selvimex.mobile.config.ResourceIds;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/** Remote disable as the map screen runs it: RemoteConfig over Firebase Remote Config → DisabledVersionChecker. */
@RunWith(RobolectricTestRunner.class)
public class RemoteDisableTest {

    private Application app;

    /**
     * FirebaseApp has to be initialized before any RemoteConfig is built over it.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(app);
    }

    @After
    public void tearDown() {
        RemoteConfigServerValues.clear();
    }

    /** Built as the app's ServiceModule builds it; the executor runs the fetch at once. */
    private RemoteConfig remoteConfig() {
        return new RemoteConfig.RemoteConfigBuilder(app)
                .setFetchInterval(6)
                .setFirebaseDefaults(R.xml.remote_config_defaults)
                .setExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        command.run();
                    }
                })
                .build();
    }

    @Test
    public void aVersionSwitchedOffRemotelyIsReportedAfterTheFetchAndBlockedOnTheNextStart() {
        RemoteConfigServerValues.put("disabled_version", "120");
        final AtomicReference<Boolean> reported = new AtomicReference<>();

        // This check answers from what was stored before the fetch, so it returns false; the
        // fetched 120 reaches the callback once the main looper runs.
        boolean disabledNow = new DisabledVersionChecker(remoteConfig(), 120, "1.2.0").check(
                new DisabledVersionChecker.ResultCallback() {
                    @Override
                    public void onResult(boolean isDisabled) {
                        reported.set(isDisabled);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(disabledNow);
        assertEquals(Boolean.TRUE, reported.get());
        // A new checker, as on the next start, reads the stored 120: it blocks version code 120
        // but not 121.
        assertTrue(new DisabledVersionChecker(remoteConfig(), 120, "1.2.0").check(isDisabled -> { }));
        assertFalse(new DisabledVersionChecker(remoteConfig(), 121, "1.2.1").check(isDisabled -> { }));
    }

    @Test
    public void aBlacklistedVersionNameIsBlockedAndTheDefaultsBlockNothing() {
        RemoteConfig config = remoteConfig();
        config.getString("disabled_blacklist", "");
        shadowOf(Looper.getMainLooper()).idle();
        // With only the defaults from remote_config_defaults, nothing is blocked.
        assertFalse(new DisabledVersionChecker(config, 120, "1.2.0").check(isDisabled -> { }));

        // Version names are matched against the entries of this list: 1.2.7 fits 1.2* and is
        // blocked, while 1.3.0 fits neither entry.
        RemoteConfigServerValues.put("disabled_blacklist", "0.9, 1.2*");
        // Clearing these preferences makes the next RemoteConfig start without the values the
        // first one stored.
        app.getSharedPreferences("com.selvimex.core.RemoteConfigPreferences", 0).edit().clear().commit();
        RemoteConfig refreshed = remoteConfig();
        refreshed.getString("disabled_blacklist", "");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new DisabledVersionChecker(refreshed, 120, "1.2.7").check(isDisabled -> { }));
        assertFalse(new DisabledVersionChecker(refreshed, 120, "1.3.0").check(isDisabled -> { }));
    }

    private MapActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MapActivity.class.getName());
        MapActivity map = Robolectric.buildActivity(MapActivity.class, launch).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    @Test
    public void theLauncherOpensTheDisabledScreenWithTheStorePageOnceThisVersionIsSwitchedOff() {
        // the manifest's versionCode is 1
        RemoteConfigServerValues.put("disabled_version", "1");
        launch();
        // The first launch stores the fetched values in these preferences; waiting until they
        // appear makes the second launch read disabled_version 1.
        BoundServices.await(() -> !app.getSharedPreferences("com.selvimex.core.RemoteConfigPreferences", 0).getAll().isEmpty());

        MapActivity map = launch();
        assertTrue(map.isFinishing());
        Intent started = shadowOf(map).getNextStartedActivity();
        assertEquals(AppDisabledActivity.class.getName(), started.getComponent().getClassName());
        AppDisabledActivity activity = Robolectric.buildActivity(AppDisabledActivity.class, started).setup().get();

        // The disabled screen shows its guide button and receives the app's store package as an
        // extra.
        assertTrue(activity.findViewById(ResourceIds.ViewIds.guide_btn).isShown());
        assertEquals("com.selvimex.nauticalar", started.getStringExtra("com.selvimex.mobile.remotedisable.PLAY_STORE_PACKAGE_ARG"));
    }
}
