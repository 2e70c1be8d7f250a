/*
 * Runs the browser login end to end against a ReplacementServer that serves both the OAuth token
 * endpoint and the Firebase token endpoint. login() starts the chart screen, posts the same
 * LoginRequest the menu does, checks the browser intent and feeds a redirect back through
 * newIntent. The login tests then wait for a Firebase user or an error toast. The last test calls
 * the token client directly, without the chart screen.
 */
package com.core.nautical.login;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.core.nautical.login.model.OAuthToken;
import com.core.nautical.login.rest.AuthRestClient;
import com.core.nautical.login.state.LoginRequest;
import com.core.nautical.testing.ChartScreen;
import com.google.firebase.auth.FirebaseAuth;
import com.selvimex.core.android.CoreApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import server.FirebaseTokenApi;
import server.OAuthTokenApi;
import server.ReplacementServer;

/**
 * Login from the chart screen: the menu's login item asks for it, the browser opens the authorization page, and its
 * redirect back to the chart screen carries a code, which the token service exchanges for a session; the session buys
 * a Firebase custom token, with which the app signs in to Firebase and syncs.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserLoginTest {
    private ReplacementServer server;
    /**
     * Only set by login(), so tearDown destroys the chart's services only when a test started it.
     */
    private ChartScreen chart;

    @Before
    public void setUp() throws Exception {
        // The account the token endpoint accepts code c0de for; the Firebase endpoint is given the
        // same logins to issue its tokens from.
        OAuthTokenApi logins = new OAuthTokenApi("/frodo/oauth/token", new OAuthTokenApi.Account("c0de", "Skipper", "skipper@example.org"));
        server = new ReplacementServer(logins, new FirebaseTokenApi("/artemis/firebase", logins)).start(8089);
    }

    @After
    public void tearDown() {
        // Signs out of Firebase so the next test starts with no current user, which both login
        // tests depend on.
        FirebaseAuth.getInstance().signOut();
        if (chart != null) {
            chart.services.destroy();
        }
        server.shutdown();
    }

    /** Asks for a login as the menu's login item does, and comes back from the browser with that redirect. */
    private void login(String redirect) {
        chart = ChartScreen.start();
        CoreApplication.getEventBus().post(new LoginRequest());
        chart.idle();
        Intent browser = shadowOf(chart.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The authorization page must be told to redirect to the app's own scheme, so that its
        // answer comes back to the chart screen.
        assertTrue(browser.getData().getQueryParameter("redirect_uri").startsWith("nauticalcharts://login"));
        // Delivers the redirect to the running chart screen, as the browser would.
        chart.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)));
    }

    @Test
    public void redirectCodeLogsInToTheAppAndFirebase() {
        login("nauticalcharts://login/map?code=c0de");
        await(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        assertEquals("skipper@example,org", FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void refusedCodeEndsTheLoginWithAnError() {
        login("nauticalcharts://login/map?code=stolen");
        await(() -> ShadowToast.shownToastCount() > 0);
        // The server was asked, so the refusal came from the token exchange rather than before it.
        assertFalse(server.received().isEmpty());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void theAsynchronousTokenRequestExchangesTheCodeForASession() {
        // The callback may run on another thread; the AtomicReference makes the answer visible to
        // the polling await.
        AtomicReference<Response<OAuthToken>> answer = new AtomicReference<>();
        new AuthRestClient().getService().getAccessTokenAsync("c0de", "authorization_code", "nauticalcharts://login/map")
                .enqueue(new Callback<OAuthToken>() {
                    @Override
                    public void onResponse(Call<OAuthToken> call, Response<OAuthToken> response) {
                        answer.set(response);
                    }

                    @Override
                    public void onFailure(Call<OAuthToken> call, Throwable error) {
                        // A failure leaves the answer unset, so the await below does not succeed.
                        throw new AssertionError(error);
                    }
                });
        await(() -> answer.get() != null);
        assertEquals(200, answer.get().code());
        assertEquals("bearer", answer.get().body().getTokenType());
    }
}
