/*
 * Writes a settings file that maps the keyword "feedback" to a page, starts the library's map
 * activity with the services it binds, types the keyword into its search box and presses search.
 * The activity started in reply is built from that intent, and its web view and exit button are
 * checked. The settings come from the bundled default settings asset with only the keyword section
 * replaced, so everything else the map screen reads stays as shipped.
 */
package com.selvimex.core.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.emma.EmmaPreferences;
import com.selvimex.core.android.emma.EmmaSessionService;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.logging.tns.service.TNSSessionService;
import com.selvimex.core.android.map.MapActivity;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.search.service.ReverseGeocodingService;
import com.selvimex.core.android.search.service.ReviewService;
import com.selvimex.core.android.search.service.RouteSearchService;
import com.selvimex.core.android.search.service.StreetViewLookupService;
import com.selvimex.core.android.search.service.SuggestSearchService;
import com.selvimex.core.android.testing.BoundServices;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The full-screen web page that a keyword of the settings document opens from the search of the library's map screen. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenWebviewActivityTest {

    private BoundServices services;

    @After
    public void tearDown() {
        services.destroy();
    }

    @Test
    public void aKeywordSearchOpensItsPageFullScreenAndTheExitButtonCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the settings document maps the keyword "feedback" to its page
        JSONObject settings = new JSONObject(IOUtils.toString(app.getAssets().open("default_settings.json"), StandardCharsets.UTF_8));
        // Turns keyword lookups on with one mapping, whose URL is the one the web view must load.
        settings.put("keyWordToUrlSettings", new JSONObject().put("keyWordToUrlEnabled", true).put("keyWordToUrlMap",
                new JSONArray().put(new JSONObject().put("keyWord", "feedback").put("keywordUrl", "http://127.0.0.1/feedback?id=7"))));
        new EmmaPreferences(app).saveAppVersion();
        // MODE_PRIVATE overwrites any existing file of this name in the app's private files.
        try (FileOutputStream out = app.openFileOutput("settings.json", Context.MODE_PRIVATE)) {
            out.write(settings.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Installs the services the map activity works with so it can start under Robolectric;
        // tearDown destroys them.
        services = BoundServices.install(CommunicationManagerService.class, EmmaSessionService.class,
                LocationService.class, RouteSearchService.class, SuggestSearchService.class, ReverseGeocodingService.class,
                StreetViewLookupService.class, ReviewService.class, TNSSessionService.class);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // Idling the main looper lets the fragments and their posted work settle before the search
        // fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment search = map.getSupportFragmentManager().findFragmentByTag("android.content.BroadcastReceiver.SearchFragment");
        ((TextView) search.getView().findViewById(R.id.search_fragment_search_text_box)).setText("Feedback");
        map.findViewById(R.id.main_search_button).performClick();
        // The activity start happens asynchronously, so the test waits until an intent is queued,
        // peeking without taking it.
        BoundServices.await(() -> shadowOf(map).peekNextStartedActivity() != null);

        Intent started = shadowOf(map).getNextStartedActivity();
        assertEquals(FullscreenWebviewActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch a started activity by itself, so the test builds it from the
        // same intent to receive whatever the map screen put there.
        FullscreenWebviewActivity page = Robolectric.buildActivity(FullscreenWebviewActivity.class, started).setup().get();
        WebView webView = page.findViewById(R.id.ojoj_webview);
        assertEquals("http://127.0.0.1/feedback?id=7", shadowOf(webView).getLastLoadedUrl());
        // The exit button must finish the page.
        page.findViewById(R.id.exit_view_button).performClick();
        assertTrue(page.isFinishing());
    }
}
