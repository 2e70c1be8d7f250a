package com.core.nautical.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.nautical.AppResources;

import org.robolectric.shadows.ShadowActivity;

/**
 * Steps the data part's tests share on the running chart screen: the main menu's rows, Android's answer to a
 * permission question.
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

    /**
     * Android's answer to the chart screen's last permission question, all granted, delivered as Android delivers it
     * (through the activity's result dispatch, which also ends the question: until then Android cancels any other).
     */
    public static void grantAskedPermissions(ChartScreen chart) {
        ShadowActivity.PermissionsRequest asked = shadowOf(chart.activity).getLastRequestedPermission();
        shadowOf(chart.activity.getApplication()).grantPermissions(asked.requestedPermissions);
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[asked.requestedPermissions.length]);
        shadowOf(chart.activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode,
                Activity.RESULT_OK, answer);
        chart.idle();
    }
}
