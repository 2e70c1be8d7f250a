package com.core.nautical.route;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.route.firebase.model.NauticalRouteCache;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ChartSetup;
import com.core.nautical.widget.tutorial.TutorialDialog;
import com.google.firebase.remoteconfig.RemoteConfigServerValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The route list from the chart screen's menu: the first new route brings its tutorial; routes made and named in the
 * editor are listed newest first; a swiped row's delete marks the route removed and drops it from the list; at the
 * cloud's route limit, New route makes nothing and says why.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteListTest {

    @Before
    public void emptyStore() {
        ChartSetup.emptyStore();
    }

    @After
    public void clearServerValues() {
        RemoteConfigServerValues.clear();
    }

    private static NauticalRouteCache stored(String name) {
        return RealmProvider.getRealm().where(NauticalRouteCache.class).equalTo("name", name).findFirst();
    }

    private static RecyclerView shownList(ChartScreen chart) {
        RecyclerView list = chart.activity.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null);
        return list;
    }

    /** New route: the route opens in the editor. */
    private static void openNewRoute(ChartScreen chart) {
        shownList(chart);
        chart.click(R.id.route_list_new_route);
        await(() -> chart.shown(R.id.route_edit_done_button));
    }

    /** Done in the editor, the name typed into the route's name field, and back to the list. */
    private static void nameAndLeave(ChartScreen chart, String name) {
        chart.click(R.id.route_edit_done_button);
        EditText field = chart.activity.findViewById(R.id.name_edit_text);
        field.setText(name);
        await(() -> stored(name) != null);
        chart.activity.onBackPressed();
        chart.idle();
    }

    private static TutorialDialog tutorial(ChartScreen chart) {
        for (Fragment fragment : chart.activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TutorialDialog) {
                return (TutorialDialog) fragment;
            }
        }
        return null;
    }

    private static String rowName(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.name_label)).getText().toString();
    }

    @Test
    public void newRoutesAreListedNewestFirstAndASwipedOneIsDeleted() throws Exception {
        ChartScreen chart = ChartScreen.start();
        chart.openMenuRow(R.string.launch_route_list);
        openNewRoute(chart);
        await(() -> tutorial(chart) != null);
        TutorialDialog dialog = tutorial(chart);
        ViewGroup page = (ViewGroup) dialog.getView();
        TextView text = (TextView) page.getChildAt(1);
        Button next = (Button) page.getChildAt(2);
        assertEquals(chart.activity.getString(R.string.tutorial_text_route_new), text.getText().toString());
        next.performClick();
        assertEquals(chart.activity.getString(R.string.tutorial_text_route_drag), text.getText().toString());
        next.performClick();
        chart.idle();
        assertFalse(dialog.isAdded());
        nameAndLeave(chart, "Utö");
        Thread.sleep(5); // the next route is made later
        openNewRoute(chart);
        nameAndLeave(chart, "Sandhamn");
        RecyclerView list = shownList(chart);
        await(() -> list.getChildCount() >= 3 && "Sandhamn".equals(rowName(list, 0)));
        assertEquals("Utö", rowName(list, 1));

        // a swipe shows the row's delete item, and a tap on it deletes the route
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        await(() -> stored("Sandhamn").isRemoved());
        await(() -> "Utö".equals(rowName(list, 0)));
    }

    @Test
    public void atTheRouteLimitNewRouteMakesNothingAndSaysWhy() {
        RemoteConfigServerValues.put("cloud_route_count_limit", "1");
        ChartScreen chart = ChartScreen.start();
        chart.openMenuRow(R.string.launch_route_list);
        openNewRoute(chart);
        nameAndLeave(chart, "Utö");
        RecyclerView list = shownList(chart);
        await(() -> list.getChildCount() >= 2 && "Utö".equals(rowName(list, 0)));

        chart.click(R.id.route_list_new_route);
        assertEquals(1, RealmProvider.getRealm().where(NauticalRouteCache.class).count());
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.plotter_toast_msg);
        assertEquals(chart.activity.getString(R.string.gpx_error_max_routes, "1"), message.getText().toString());
        assertTrue(chart.shown(R.id.route_list_new_route));
    }
}
