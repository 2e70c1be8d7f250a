package com.selvimex.core.android.launcher.history;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.support.v4.content.Loader;

import com.selvimex.core.android.testing.BoundServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The search history the search screen writes and the history list reads through its loader. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void termsAreListedNewestFirstAndANewSearchReloadsTheList() {
        Application app = RuntimeEnvironment.getApplication();
        HistoryDatabase history = HistoryDatabase.getInstance(app);
        history.addSearchTerm(app, "marina", 1000L);
        history.addSearchTerm(app, "fuel", 3000L);

        final List<List<String>> loads = new ArrayList<>();
        HistoryCursorLoader loader = new HistoryCursorLoader(app);
        loader.registerListener(0, new Loader.OnLoadCompleteListener<Cursor>() {
            @Override
            public void onLoadComplete(Loader<Cursor> l, Cursor cursor) {
                List<String> terms = new ArrayList<>();
                while (cursor.moveToNext()) {
                    terms.add(cursor.getString(cursor.getColumnIndex("search_term")));
                }
                cursor.moveToPosition(-1);
                loads.add(terms);
            }
        });
        loader.startLoading();
        BoundServices.await(() -> loads.size() == 1);
        assertEquals(java.util.Arrays.asList("fuel", "marina"), loads.get(0));

        history.addSearchTerm(app, "harbour", 2000L);
        BoundServices.await(() -> loads.size() == 2);
        assertEquals(java.util.Arrays.asList("fuel", "harbour", "marina"), loads.get(1));
        loader.reset();
    }
}
