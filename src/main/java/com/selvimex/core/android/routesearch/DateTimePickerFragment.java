/*
 * Hosts DateTimePickerDialog in a support DialogFragment and forwards its result to a listener set
 * from outside. The starting selection travels in the fragment arguments. A time of 0 opens the
 * dialog at the current moment and any other time opens it at that time, with the 24-hour setting
 * taken from the device. Once the dialog is shown, its Now button is rewired to reset the pickers
 * without closing.
 */
package com.selvimex.core.android.routesearch;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.View;

import com.core.res.R;
import com.selvimex.core.android.routeui.selection.DateTimeSelection;

import java.util.Calendar;

public class DateTimePickerFragment extends DialogFragment implements DateTimePickerDialog.DateTimeSelectedListener {
    /**
     * Kept neither in the arguments nor in saved state, so after the fragment is recreated any
     * selection is dropped until setListener is called again.
     */
    private DateTimePickerDialog.DateTimeSelectedListener listener;

    public DateTimePickerFragment() {
    }

    public static DateTimePickerFragment newInstance(DateTimeSelection dateTimeSelection) {
        DateTimePickerFragment fragment = new DateTimePickerFragment();
        fragment.setArguments(dateTimeSelection.toBundle());
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();
        DateTimeSelection sel = DateTimeSelection.fromBundle(getArguments());
        long selDateTime = sel.getTime();

        // 0 means no explicit time, so cal keeps the current time.
        if (selDateTime != 0) {
            cal.setTimeInMillis(selDateTime);
        }

        int year= cal.get(Calendar.YEAR);
        int month= cal.get(Calendar.MONTH);
        int day= cal.get(Calendar.DAY_OF_MONTH);
        int hour= cal.get(Calendar.HOUR_OF_DAY);
        int minute= cal.get(Calendar.MINUTE);

        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(
                getActivity(),
                R.style.slide_in_dialog_theme,
                this,
                year,
                month,
                day,
                hour,
                minute,
                DateFormat.is24HourFormat(getActivity()),
                sel.isDeparture()
            );
        dateTimePickerDialog.setOnShowListener(showListener);
        return dateTimePickerDialog;
    }

    @Override
    public void onDateTimeSelected(DateTimeSelection sel) {
        if (listener != null) {
            listener.onDateTimeSelected(sel);
        }
    }

    public void setListener(DateTimePickerDialog.DateTimeSelectedListener listener) {
        this.listener = listener;
    }

    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            // getDialog() returns the DateTimePickerDialog built in onCreateDialog.
            // AlertDialog.getButton returns null until the dialog has been created, which is why
            // the button is wired in this show listener rather than in onCreateDialog.
            final DateTimePickerDialog dialog = (DateTimePickerDialog) getDialog();
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Use setOnClickListener to prevent automatic dismissal
                    dialog.setToNow();
                }
            });
        }
    };
}
