package com.core.nautical.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.nautical.AppResources;

/** Steps the data part's tests share on the running chart screen: the main menu's rows. */
public final class DataSteps {

    private DataSteps() {
    }

    /** Opens the main menu by its button and taps the row that reads the given text. */
    public static void openMenuRow(ChartScreen chart, int textId) {
        chart.click(AppResources.Id.main_menu_btn_container);
        String text = chart.activity.getString(textId);
        ViewGroup rows = chart.activity.findViewById(AppResources.Id.menu_item_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView label = row.findViewById(AppResources.Id.textView);
            if (label != null && text.contentEquals(label.getText())) {
                if (!row.performClick()) {
                    throw new AssertionError("nothing answers a tap on the menu row " + text);
                }
                chart.idle();
                return;
            }
        }
        throw new AssertionError("no menu row reads " + text);
    }
}
