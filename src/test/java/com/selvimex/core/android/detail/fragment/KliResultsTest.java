package com.selvimex.core.android.detail.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.core.nautical.R;
import com.selvimex.core.android.testing.SearchSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: a KLI row of a company page (a hit of the chart screen's search) opens the KLI results: the heading's
 * categories are listed with the first one open.
 */
@RunWith(RobolectricTestRunner.class)
public class KliResultsTest {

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
    public void theHeadingsCategoriesAreListedWithTheFirstOpen() {
        steps.openCompanyPage();
        steps.await(() -> kliRows() != null && kliRows().getChildCount() > 0);
        assertEquals("Berths", ((TextView) kliRows().getChildAt(0).findViewById(R.id.kli_entry_text)).getText().toString());

        rowOf(kliRows().getChildAt(0)).performClick();
        steps.await(() -> list() != null && list().getExpandableListAdapter() != null);
        assertEquals("Sandhamn", steps.text(R.id.kli_view_back));
        assertEquals(true, list().isGroupExpanded(0));
        TextView entry = (TextView) list().getExpandableListAdapter().getChildView(0, 0, false, null, list())
                .findViewById(R.id.kli_entry_text);
        assertEquals("Guest berths, south quay", entry.getText().toString());
    }

    private ViewGroup kliRows() {
        return steps.chart.activity.findViewById(R.id.kli_data_row_container);
    }

    /** The row that takes the tap: the row view itself or the one holding it. */
    private static View rowOf(View view) {
        return view.hasOnClickListeners() ? view : ((ViewGroup) view).getChildAt(0);
    }

    private ExpandableListView list() {
        return steps.chart.activity.findViewById(R.id.kli_result_expandable_list);
    }
}
