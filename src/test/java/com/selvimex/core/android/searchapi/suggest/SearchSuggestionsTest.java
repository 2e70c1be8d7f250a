/*
 * Drives the chart screen through SearchSteps, from typing in the search box to picking a
 * suggestion, and checks both the list under the box and the request that picking a suggestion
 * sends. Suggestions arrive in the background, so each check polls with steps.await until the
 * adapter or the recorded request reaches the expected state.
 */
package com.selvimex.core.android.searchapi.suggest;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.core.nautical.R;
import com.selvimex.core.android.searchapi.suggest.model.Item;
import com.selvimex.core.android.testing.SearchSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: a word typed into the chart screen's search box brings the suggestion API's matches under the box;
 * a picked suggestion fills the box and is itself asked for suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsTest {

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
    public void typedWordShowsSuggestionsAndAPickedOneFillsTheBox() {
        steps.openSearch();
        TextView searchBox = steps.chart.activity.findViewById(R.id.search_fragment_search_text_box);
        // Setting the text alone is expected to start a suggestion search, with no key press or
        // button needed.
        searchBox.setText("sandh");

        ListView suggestions = steps.chart.activity.findViewById(R.id.search_fragment_suggestion_list);
        // The list gets its adapter only once the answer has arrived, so both the adapter and its
        // count are polled.
        steps.await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals("Sandhamn marina", ((Item) suggestions.getAdapter().getItem(1)).getItemFull());

        // Clicking position 1 picks the second suggestion, "Sandhamn marina".
        suggestions.performItemClick(suggestions.getAdapter().getView(1, null, suggestions), 1, 1);
        assertEquals("Sandhamn marina", searchBox.getText().toString());
        // The picked text is sent again as the search word "q" of a new suggestion request.
        steps.await(() -> "Sandhamn marina".equals(steps.lastRequest("/suggest").query("q")));
    }
}
