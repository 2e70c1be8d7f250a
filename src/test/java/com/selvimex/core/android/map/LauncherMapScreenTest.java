/*
 * Robolectric tests of MapActivity started through its full lifecycle, with the services it uses
 * installed first. startScreen builds and resumes the activity and idles the main looper, so
 * fragments and posted work are in place before each test. The tests check that the search button
 * runs the term held by the open search panel, and that opening the menu slides in its drawer.
 * closeScreen takes the activity down before destroying the services.
 */
package com.selvimex.core.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.emma.EmmaSessionService;
import com.selvimex.core.android.launcher.controller.SlidingMenuController;
import com.selvimex.core.android.launcher.history.HistoryDatabase;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.logging.tns.service.TNSSessionService;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.search.service.ReverseGeocodingService;
import com.selvimex.core.android.search.service.ReviewService;
import com.selvimex.core.android.search.service.RouteSearchService;
import com.selvimex.core.android.search.service.StreetViewLookupService;
import com.selvimex.core.android.search.service.SuggestSearchService;
import com.selvimex.core.android.testing.BoundServices;
import com.selvimex.core.android.widget.SubcategoryDrawerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** The library's own map screen, as Android starts it from its manifest entry. */
@RunWith(RobolectricTestRunner.class)
public class LauncherMapScreenTest {

    private BoundServices services;
    private ActivityController<MapActivity> screen;
    private MapActivity activity;

    @Before
    public void startScreen() {
        // Installed before the activity is built, so they are in place when it starts.
        services = BoundServices.install(CommunicationManagerService.class, EmmaSessionService.class,
                LocationService.class, RouteSearchService.class, SuggestSearchService.class, ReverseGeocodingService.class,
                StreetViewLookupService.class, ReviewService.class, TNSSessionService.class);
        // setup runs create, start, postCreate, resume and visible in one chain.
        screen = Robolectric.buildActivity(MapActivity.class).setup();
        activity = screen.get();
        // Idling runs work the screen posted while starting, such as fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeScreen() {
        // The activity goes through pause, stop and destroy before its services are destroyed.
        screen.pause().stop().destroy();
        services.destroy();
    }

    @Test
    public void itOpensOnTheMapAndItsSearchButtonSearchesWhatTheOpenSearchPanelHolds() {
        // The map fragment is present right after start.
        assertNotNull(MapFragment.find(activity.getSupportFragmentManager()));
        // The open search panel is found under this tag; the last assertion looks it up again
        // under the same tag.
        Fragment search = activity.getSupportFragmentManager().findFragmentByTag("android.content.BroadcastReceiver.SearchFragment");

        ((TextView) search.getView().findViewById(R.id.search_fragment_search_text_box)).setText("marina");
        // The click happens after the text is set, so the search reads "marina".
        activity.findViewById(R.id.main_search_button).performClick();
        // Idling lets the click's posted work and its ordered broadcast finish before the history
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The first history row is expected to hold the term just searched; the cursor is closed
        // after reading.
        Cursor history = HistoryDatabase.getInstance(activity).getHistory();
        history.moveToFirst();
        assertEquals("marina", history.getString(history.getColumnIndex("search_term")));
        history.close();
        // the open panel took the ordered broadcast and stopped it: the screen opened no new panel
        assertSame(search, activity.getSupportFragmentManager().findFragmentByTag("android.content.BroadcastReceiver.SearchFragment"));
    }

    @Test
    public void askingForTheMenuOpensItsDrawer() {
        // The drawer starts closed, so the final assertion shows that openMenu opened it.
        SubcategoryDrawerLayout drawer = activity.findViewById(R.id.slidingmenu);
        assertFalse(drawer.isMenuOpen());

        // as the call log's "see details" does
        SlidingMenuController.openMenu(activity);
        // Runs what openMenu posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // the drawer slides in over the frames the screen draws
        View screenView = activity.getWindow().getDecorView();
        // A canvas the size of the decor view gives each draw below somewhere to render.
        Canvas frame = new Canvas(Bitmap.createBitmap(screenView.getWidth(), screenView.getHeight(), Bitmap.Config.ARGB_8888));
        // Three steps of 500 ms each advance 1.5 s of looper time, and the view is drawn once per
        // step.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            screenView.draw(frame);
        }
        // A last idle runs anything posted by the final frame before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(drawer.isMenuOpen());
    }
}
