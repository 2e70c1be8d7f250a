package com.selvimex.core.android.detail.fragment.person;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.R;
import com.selvimex.core.android.testing.SearchSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: a person hit of the chart screen's search (menu → Search, the persons tab) opens the person's page from the
 * partner API, whose phone row offers to call or text the number.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonDetailTest {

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
    public void personPageShowsTheDetailsAndOffersThePhoneNumber() {
        steps.openSearch();
        steps.search("Sandhamn");
        // The company list's offer answers may still come in after the switch to the persons tab.
        steps.chart.click(R.id.active_search_selection_fragment_hit_count_person);
        steps.await(() -> steps.hits() != null && steps.hits().getAdapter() != null && steps.hits().getAdapter().getCount() > 1
                && "Anna Lind".equals(SearchSteps.rowName(steps.hits(), 1)));
        steps.hits().getAdapter().getView(1, null, steps.hits()).performClick();
        steps.await(() -> "Anna Lind".equals(steps.text(R.id.detailName)));

        assertEquals("Harbour master", steps.text(R.id.detailTitle));
        View phoneRow = (View) steps.chart.activity.findViewById(R.id.detailPhoneNumberText).getParent().getParent();
        phoneRow.performClick();
        steps.chart.idle();
        DialogFragment options = (DialogFragment) steps.chart.activity.getSupportFragmentManager().findFragmentByTag("BASE_DETAIL_FRAGMENT");
        assertEquals("070-123 45 67", ((TextView) options.getView().findViewById(R.id.message_text)).getText().toString());
    }
}
