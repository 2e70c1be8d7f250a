/*
 * Drives the chart screen's search through SearchSteps, then checks three outcomes of one typed
 * word: the listed hit, the query sent to the search endpoint and the row written to the history
 * database.
 */
package com.core.nautical.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.core.nautical.R;
import com.selvimex.core.android.launcher.history.HistoryDatabase;
import com.selvimex.core.android.testing.SearchSteps;
import com.selvimex.nauticalar.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job: the chart screen's search (menu → Search): a typed word is kept in the search history, searched by the XI API
 * and its hits are listed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchFragmentTest {

    private SearchSteps steps;

    @Before
    public void setUp() throws Exception {
        steps = SearchSteps.start();
    }

    @After
    public void tearDown() {
        steps.destroy();
    }

    @Test
    public void aTypedWordListsItsHits() throws Exception {
        steps.openSearch();
        ListView hits = steps.search("Sandhamn");

        assertEquals("Sandhamn Marina", SearchSteps.rowName(hits, 1));
        // The typed word must reach the server unchanged as the q parameter of the last request to
        // that path.
        assertEquals("Sandhamn", steps.lastRequest("/search/mobilefull").query("q"));
        Cursor history = HistoryDatabase.getInstance(steps.chart.activity).getHistory();
        assertTrue(history.moveToFirst());
        assertEquals("Sandhamn", history.getString(history.getColumnIndex("search_term")));
        history.close();
        // Renders the whole window after the assertions, relying on the native graphics mode set
        // on the class.
        Screens.draw(steps.chart.activity.getWindow().getDecorView(), View.MeasureSpec.EXACTLY, "search_hits");
    }
}
