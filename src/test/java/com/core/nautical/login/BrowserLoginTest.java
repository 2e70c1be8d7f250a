package com.core.nautical.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.core.nautical.activity.MapActivity;
import com.core.nautical.login.model.ReviewAction;
import com.core.nautical.testing.ChartSetup;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import server.FirebaseTokenApi;
import server.OAuthTokenApi;
import server.ReplacementServer;

/**
 * Login: the browser's redirect carries an authorization code, which the token service exchanges for a session;
 * the session buys a Firebase custom token, with which the app signs in to Firebase and syncs. The controller is the one the
 * app hands the map activity (the activity is not started: its licence gate stays).
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserLoginTest {
    private ReplacementServer server;

    /** What the map screen hears of a login. */
    static class Outcome implements LoginStateListener {
        boolean started;
        boolean finished;
        Throwable error;
        boolean loggedIn;

        public void onLoginStarted() { started = true; }
        public void onLoginFinished(Throwable error) { finished = true; this.error = error; }
        public void onRefreshStarted() { }
        public void onRefreshFinished(Throwable error) { }
    }

    @Before
    public void setUp() throws Exception {
        OAuthTokenApi logins = new OAuthTokenApi("/frodo/oauth/token", new OAuthTokenApi.Account("c0de", "Skipper", "skipper@example.org"));
        server = new ReplacementServer(logins, new FirebaseTokenApi("/artemis/firebase", logins)).start(8089);
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
        server.shutdown();
    }

    /** Hands the redirect on and waits until the login has ended (after the sync that follows a sign-in). */
    private static Outcome login(String redirect) throws Exception {
        MapActivity map = ChartSetup.unstartedChart();
        Field field = MapActivity.class.getDeclaredField("loginManager");
        field.setAccessible(true);
        LoginController controller = (LoginController) field.get(map);
        Outcome outcome = new Outcome();
        controller.setListener(outcome);
        // as MapActivity.onNewIntent hands on the browser's redirect
        Uri uri = Uri.parse(redirect);
        ReviewAction action = new RedirectTargetParser().parse(uri);
        controller.startLogin(new Intent(Intent.ACTION_VIEW, uri), RedirectUrlBuilder.buildRedirectUrl(action), action);
        long end = System.currentTimeMillis() + 15_000;
        while (!outcome.finished && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(outcome.started);
        assertTrue(outcome.finished);
        outcome.loggedIn = controller.isLoggedIn();
        return outcome;
    }

    @Test
    public void redirectCodeLogsInToTheAppAndFirebase() throws Exception {
        Outcome outcome = login("nauticalcharts://login/map?code=c0de");
        assertTrue(outcome.loggedIn);
        assertNull(outcome.error);
        assertEquals("skipper@example,org", FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void refusedCodeEndsTheLoginWithAnError() throws Exception {
        Outcome outcome = login("nauticalcharts://login/map?code=stolen");
        assertNotNull(outcome.error);
        assertFalse(outcome.loggedIn);
        assertFalse(server.received().isEmpty());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
