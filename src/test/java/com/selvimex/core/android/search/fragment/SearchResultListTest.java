/*
 * Each test starts SearchSteps and opens the chart screen's search, then searches or taps. It
 * reads the outcome from the hit list's views and from the newest /search/mobilefull request the
 * test server received. The helpers at the end find a type tab's count label, submit a word
 * without waiting and read the single error text shown when nothing is found.
 */
package com.selvimex.core.android.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.testing.MapSteps;
import com.selvimex.core.android.settings.model.Category;
import com.selvimex.core.android.widget.CustomToggleButton;
import com.selvimex.core.android.testing.SearchSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The list of hits of the chart screen's search (menu → Search): category hits, the next page, the type tabs' hit counts, sorting, the header that
 * edits the search, hits widened to the whole country, and searches that find nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultListTest {

    private SearchSteps steps;

    @Before
    public void setUp() throws Exception {
        steps = SearchSteps.start();
        steps.openSearch();
    }

    @After
    public void tearDown() {
        steps.destroy();
    }

    @Test
    public void aChosenCategoryListsItsHits() {
        ListView categories = steps.chart.activity.findViewById(R.id.category_list);
        // The categories are filled in after the search opens, so the adapter is awaited before
        // item 0 is read.
        steps.await(() -> categories.getAdapter() != null);
        assertEquals("Harbours", ((Category) categories.getAdapter().getItem(0)).getName());

        categories.performItemClick(null, 0, 0);
        // The hits are read only once there is more than one row.
        steps.await(() -> steps.hits() != null && steps.hits().getAdapter() != null && steps.hits().getAdapter().getCount() > 1);

        // A chosen category sends its heading to the search API instead of a typed word.
        assertEquals("harbour", steps.lastRequest("/search/mobilefull").query("heading"));
        assertEquals("Stavsnäs Vinterhamn", SearchSteps.rowName(steps.hits(), 1));
    }

    @Test
    public void theEndOfTheListListsTheNextPage() {
        ListView hits = steps.search("gästhamn");
        // The first page of "gästhamn" gives 26 rows.
        assertEquals(26, hits.getAdapter().getCount());

        // Building the view for the last row is what asks for the next page; nothing is clicked.
        hits.getAdapter().getView(hits.getAdapter().getCount() - 1, null, hits);
        steps.await(() -> steps.hits().getAdapter().getCount() == 28);

        // The second page is asked from offset 25, and the list grows to 28 rows, the last of them
        // at index 27.
        assertEquals("25", steps.lastRequest("/search/mobilefull").query("offset"));
        assertEquals("Kalmar Gästhamn", SearchSteps.rowName(steps.hits(), 27));
    }

    @Test
    public void theTypeTabsShowTheirHitCountsTheCheckedOneOnItsDarkBackground() {
        steps.search("Sandhamn");

        CustomToggleButton companies = steps.chart.activity.findViewById(R.id.active_search_selection_fragment_hit_count_company);
        CustomToggleButton places = steps.chart.activity.findViewById(R.id.active_search_selection_fragment_hit_count_location);
        // Counts per tab: 4 companies, 1 person and 0 places.
        assertEquals("4", label(companies).getText().toString());
        // The checked companies tab's background is a GradientDrawable in the dark colour, and its
        // label is opaque white.
        assertEquals(0xFF333333, ((GradientDrawable) companies.getBackground().getCurrent()).getColor().getDefaultColor());
        assertEquals(0xFFFFFFFF, label(companies).getCurrentTextColor());
        assertEquals("1", label(steps.chart.activity.findViewById(R.id.active_search_selection_fragment_hit_count_person)).getText().toString());
        assertEquals("0", label(places).getText().toString());
        // A tab with no hits is disabled.
        assertFalse(places.isEnabled());
    }

    @Test
    public void theOptionsSortTheHitsByNameAndBack() {
        ListView hits = steps.search("Sandhamn");
        assertEquals("Sandhamns Värdshus", SearchSteps.rowName(hits, 2));

        steps.chart.click(R.id.search_results_list_options_button);
        // The first tap sorts by name, which changes row 2; a second tap on the same button
        // restores the first order.
        steps.chart.click(R.id.sort_by_aplhabet_button);
        steps.await(() -> "Sandhamns Handel".equals(SearchSteps.rowName(steps.hits(), 2)));

        steps.chart.click(R.id.sort_by_aplhabet_button);
        steps.await(() -> "Sandhamns Värdshus".equals(SearchSteps.rowName(steps.hits(), 2)));
    }

    @Test
    public void theHitCountHeaderOpensTheSearchWithItsWord() {
        steps.search("Sandhamn");
        // Only the first 11 characters are compared, "4 of 4 hits"; substring throws if the status
        // text is shorter than that.
        assertEquals("4 of 4 hits", steps.text(R.id.search_result_status_text).substring(0, 11));

        steps.chart.click(R.id.hits_layout_edit_search_term_click_area);

        // The header opens a SearchFragment in the result container, with the searched word
        // already in its box.
        SearchFragment edit = (SearchFragment) steps.chart.fragment(R.id.result_fragment_container);
        TextView box = edit.getView().findViewById(R.id.search_fragment_search_text_box);
        assertEquals("Sandhamn", box.getText().toString());
        assertTrue(edit.getView().isShown());
    }

    @Test
    public void hitsWidenedToTheWholeCountryOpenInTheProximityList() {
        // A position fix near Sandhamn is set before searching, so the options can offer a nearby
        // choice.
        MapSteps.gpsFix(steps.chart, 59.2890, 18.9120);
        steps.search("Sandhamn");

        steps.chart.click(R.id.search_results_list_options_button);
        ViewGroup options = steps.chart.activity.findViewById(R.id.menu_content_container);
        // The options are filled in later, and more than one child is needed before child 1 can be
        // read.
        steps.await(() -> options.getChildCount() > 1);
        String nearby = ((TextView) options.getChildAt(1).findViewById(R.id.proximity_option_text)).getText().toString();
        // Child 1 offers the proximity choice for the searched place; its text also serves as the
        // assertion's message.
        assertTrue(nearby, nearby.contains("Sandhamn"));
        // The last option is the one that widens the search to the whole country.
        options.getChildAt(options.getChildCount() - 1).performClick();

        steps.await(() -> steps.chart.activity.findViewById(R.id.proximity_search_result_back_button) != null);
        // The widened search is sent with geoArea "se".
        assertEquals("se", steps.lastRequest("/search/mobilefull").query("geoArea"));
    }

    @Test
    public void aSearchWithoutHitsNamesTheWordOrTheNumberThatFoundNothing() {
        submit("zzz");
        // submit() does not idle, so the error text is awaited.
        steps.await(() -> errorText() != null);
        assertEquals("No hits for \"zzz\"", errorText());

        submit("0857");
        // A word made of digits is searched as a number, and the message says so.
        steps.await(() -> errorText() != null && errorText().startsWith("No hits for the number"));
    }

    /** The count label of a type tab. */
    private static TextView label(CustomToggleButton tab) {
        // Returns the tab's first TextView child, or null when the tab has none.
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (tab.getChildAt(i) instanceof TextView) {
                return (TextView) tab.getChildAt(i);
            }
        }
        return null;
    }

    private void submit(String word) {
        TextView box = steps.chart.activity.findViewById(R.id.search_fragment_search_text_box);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private String errorText() {
        ViewGroup holder = steps.chart.activity.findViewById(R.id.search_fragment_error_holder);
        // Null unless the holder exists and holds exactly one child, which is then read as the
        // message.
        return holder == null || holder.getChildCount() != 1 ? null : ((TextView) holder.getChildAt(0)).getText().toString();
    }
}
