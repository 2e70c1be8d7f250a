package com.selvimex.core.android.routesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;

import com.core.resources.AppResources;
import com.selvimex.core.android.routeui.selection.DateTimeSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

/** Job 14: the trip time picker; a day already past this year means that day next year, and arrival stays arrival. */
@RunWith(RobolectricTestRunner.class)
public class DateTimePickerDialogTest {

    @Test
    public void anArrivalOnADayAlreadyPastIsSentForNextYear() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        final AtomicReference<DateTimeSelection> picked = new AtomicReference<>();
        DateTimePickerDialog dialog = new DateTimePickerDialog(RuntimeEnvironment.getApplication(),
                AppResources.Styles.slide_in_dialog_theme, new DateTimePickerDialog.DateTimeSelectedListener() {
                    @Override public void onDateTimeSelected(DateTimeSelection selection) { picked.set(selection); }
                }, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH),
                10, 30, true, false);

        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

        assertFalse(picked.get().isDeparture());
        Calendar sent = Calendar.getInstance();
        sent.setTime(picked.get().getDate());
        Calendar expected = (Calendar) yesterday.clone();
        expected.add(Calendar.YEAR, 1);
        assertEquals(expected.get(Calendar.YEAR), sent.get(Calendar.YEAR));
        assertEquals(yesterday.get(Calendar.MONTH), sent.get(Calendar.MONTH));
        assertEquals(yesterday.get(Calendar.DAY_OF_MONTH), sent.get(Calendar.DAY_OF_MONTH));
        assertEquals(10, sent.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, sent.get(Calendar.MINUTE));
    }
}
