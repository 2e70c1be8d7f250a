/*
 * Writes search terms into the singleton HistoryDatabase and reads them back two ways. The first
 * test uses HistoryCursorLoader, whose listener records each load. Adding a term after the first
 * load must trigger a second load on its own. The second test binds the database cursor to
 * HistoryAdapter and renders every row, checking that a date header appears only on the first row
 * of each day. Terms are ordered newest first by the timestamp passed to addSearchTerm.
 */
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

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.core.resources.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The search history the search screen writes and the history list reads through its loader. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void termsAreListedNewestFirstAndANewSearchReloadsTheList() {
        Application app = RuntimeEnvironment.getApplication();
        HistoryDatabase history = HistoryDatabase.getInstance(app);
        // The timestamps 1000 and 3000 put fuel before marina when the list is sorted newest
        // first.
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
                // The listener rewinds the cursor after reading it, so the cursor is left before
                // its first row, where a fresh cursor starts.
                cursor.moveToPosition(-1);
                loads.add(terms);
            }
        });
        loader.startLoading();
        BoundServices.await(() -> loads.size() == 1);
        assertEquals(java.util.Arrays.asList("fuel", "marina"), loads.get(0));

        // harbour, at 2000, is added without touching the loader. The second load is expected to
        // happen by itself and to place harbour between fuel (3000) and marina (1000).
        history.addSearchTerm(app, "harbour", 2000L);
        BoundServices.await(() -> loads.size() == 2);
        assertEquals(java.util.Arrays.asList("fuel", "harbour", "marina"), loads.get(1));
        loader.reset();
    }

    /**
     * clear() zeroes every field, so minutes, seconds and milliseconds are all zero in the default
     * time zone. For example, at(2026, 100, 12) is noon on day 100 of 2026.
     */
    private static long at(int year, int dayOfYear, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        return calendar.getTimeInMillis();
    }

    @Test
    public void theListStartsADateHeaderAtEachNewDay() {
        Application app = RuntimeEnvironment.getApplication();
        HistoryDatabase history = HistoryDatabase.getInstance(app);
        // The database is a shared instance, so it is emptied first. Only the three terms below
        // are then listed.
        history.clearHistory();
        // Two terms fall on day 101 (08:00 and 10:00) and one on day 100, so the list spans two
        // days.
        history.addSearchTerm(app, "marina", at(2026, 100, 12));
        history.addSearchTerm(app, "harbour", at(2026, 101, 8));
        history.addSearchTerm(app, "fuel", at(2026, 101, 10));

        HistoryAdapter adapter = new HistoryAdapter(app);
        Cursor cursor = history.getHistory();
        // The column indexes are bound from the cursor before it is swapped in.
        adapter.bindColumns(cursor);
        adapter.swapCursor(cursor);

        FrameLayout parent = new FrameLayout(app);
        List<String> rows = new ArrayList<>();
        for (int position = 0; position < adapter.getCount(); position++) {
            View row = adapter.getView(position, null, parent);
            TextView header = (TextView) row.findViewById(R.id.history_row_header);
            String term = ((TextView) row.findViewById(R.id.history_row)).getText().toString();
            // A row counts as having a header only if its layout contains the header view. Such
            // rows are written as "[header] term".
            rows.add((header != null ? "[" + header.getText() + "] " : "") + term);
        }
        // Header text is expected in the "EEEE, d MMMM" pattern in the default locale. The first
        // day shown is day 101, because the newest term comes first.
        String firstDay = new java.text.SimpleDateFormat("EEEE, d MMMM", java.util.Locale.getDefault()).format(new java.util.Date(at(2026, 101, 10)));
        String secondDay = new java.text.SimpleDateFormat("EEEE, d MMMM", java.util.Locale.getDefault()).format(new java.util.Date(at(2026, 100, 12)));
        // fuel opens day 101 with a header, harbour follows on the same day with none, and marina
        // opens day 100 with a new header.
        assertEquals(java.util.Arrays.asList("[" + firstDay + "] fuel", "harbour", "[" + secondDay + "] marina"), rows);
    }
}
