package com.selvimex.core.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Back on the screens built on BaseFragmentActivity: a search result goes back to the map, any other named entry pops itself. */
@RunWith(RobolectricTestRunner.class)
public class BackNavigationTest {

    /** A screen built on BaseFragmentActivity holding the search panel's container. */
    public static class Host extends BaseFragmentActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(com.core.nautical.AppResources.Id.search_fragment_container);
            setContentView(container);
        }

        @Override
        protected boolean onBackIntercepted() {
            return false;
        }
    }

    private static void open(BaseFragmentActivity activity, String name) {
        activity.commitWithBackStack(activity.getSupportFragmentManager().beginTransaction()
                .replace(com.core.nautical.AppResources.Id.search_fragment_container, new Fragment()), name);
        ShadowLooper.idleMainLooper();
    }

    private static String top(FragmentManager manager) {
        return manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName();
    }

    @Test
    public void aResultGoesBackToTheMapAndADetailPopsOnlyItself() {
        BaseFragmentActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        FragmentManager manager = activity.getSupportFragmentManager();
        open(activity, "MAP_FRAGMENT");
        open(activity, "SEARCH_FRAGMENT");
        open(activity, "SEARCH_RESULT_FRAGMENT");

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(1, manager.getBackStackEntryCount());
        assertEquals("MAP_FRAGMENT", top(manager));

        open(activity, "SEARCH_FRAGMENT");
        open(activity, "POI_DETAIL_FRAGMENT");
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(2, manager.getBackStackEntryCount());
        assertEquals("SEARCH_FRAGMENT", top(manager));
        assertFalse(activity.isFinishing());
    }
}
