package com.selvimex.core.android.orm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.xi.XIApiParserMobileFull2;
import com.selvimex.core.android.searchapi.xi.XISearchResultPersistor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

/** Old search databases are cleared one after another on resume, unless a fragment on the back stack still needs them. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseCleanupControllerTest {

    /** Adds the controller the way the launcher map activity does, before its own onCreate. */
    public static class HostActivity extends BaseFragmentActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            addController(new DatabaseCleanupController(this));
            super.onCreate(savedInstanceState);
        }

        @Override
        protected boolean onBackIntercepted() {
            return false;
        }
    }

    private static void storeSearch(HostActivity activity, String word) throws Exception {
        String json = "{\"apiMetaData\":{\"searchWord\":\"" + word + "\"},\"displ\":{\"index\":\"geo\"},\"search\":{"
                + "\"geo\":{\"type\":\"geo\",\"totalHits\":1,\"hits\":1,\"features\":[{\"id\":\"" + word
                + "\",\"name\":\"" + word + "\",\"mapPoint\":{\"coordinates\":[18.9,59.3]},\"address\":{\"label\":\"" + word + "\"}}]}}}";
        new XISearchResultPersistor(activity, CoreSearchDatabaseHelper.getHelper(activity))
                .doSynchronousCreate(new XIApiParserMobileFull2().parse(json.getBytes(StandardCharsets.UTF_8)));
    }

    private static long storedSearches(HostActivity activity) throws Exception {
        return CoreSearchDatabaseHelper.getHelper(activity).getCoreSearchResultDao().countOf();
    }

    private static long[] resumeAndWait(ActivityController<HostActivity> controller, String... backStack) throws Exception {
        HostActivity activity = controller.create().start().get();
        for (String name : backStack) {
            activity.commitWithBackStack(activity.getSupportFragmentManager().beginTransaction().add(new Fragment(), name), name);
        }
        activity.getSupportFragmentManager().executePendingTransactions();
        storeSearch(activity, "sandhamn");
        storeSearch(activity, "grinda");
        long before = storedSearches(activity);
        controller.resume();
        // The cleanups run as background tasks; each one's completion starts the next on the main thread.
        for (int i = 0; i < 300 && storedSearches(activity) > 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new long[] {before, storedSearches(activity)};
    }

    @Test
    public void behindTheMapTheHafasCleanupHandsOnToTheSearchCleanupWhichKeepsTheLastSearch() throws Exception {
        assertEquals(1, resumeAndWait(Robolectric.buildActivity(HostActivity.class), "MAP_FRAGMENT")[1]);
    }

    @Test
    public void aDetailPageOnTheBackStackStopsTheChainBeforeAnythingIsCleared() throws Exception {
        long[] counts = resumeAndWait(Robolectric.buildActivity(HostActivity.class), "MAP_FRAGMENT", "COMPANY_DETAIL");
        assertEquals(counts[0], counts[1]);
    }
}
