package com.core.nautical.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.nautical.AppResources;

/**
 * Steps the data part's tests share on the running chart screen: the main menu's rows.
 */
public final class DataSteps {

    private DataSteps() {
    }

    /** Opens the main menu by its button, unless it is open, and taps the row that reads the given text. */
    public static void openMenuRow(ChartScreen chart, int textId) {
        if (!menuRow(chart, textId).performClick()) {
            throw new AssertionError("nothing answers a tap on the menu row " + chart.activity.getString(textId));
        }
        chart.idle();
    }

    /** The main menu's row that reads the given text, the menu opened by its button unless it is open. */
    public static View menuRow(ChartScreen chart, int textId) {
        if (!chart.shown(AppResources.Id.menu_item_container)) {
            chart.click(AppResources.Id.main_menu_btn_container);
        }
        String text = chart.activity.getString(textId);
        ViewGroup rows = chart.activity.findViewById(AppResources.Id.menu_item_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView label = row.findViewById(AppResources.Id.textView);
            if (label != null && text.contentEquals(label.getText())) {
                return row;
            }
        }
        throw new AssertionError("no menu row reads " + text);
    }
}
