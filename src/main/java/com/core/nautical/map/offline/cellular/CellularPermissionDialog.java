/*
 * Asks whether offline map downloads may use cellular data. Either button saves the answer in
 * NauticalPreferences, records that the dialog was displayed, and dismisses the dialog. The
 * preferences object is created in onCreateView, so the click handlers depend on the view having
 * been created first.
 */
package com.core.nautical.map.offline.cellular;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.R;
import com.core.nautical.preferences.NauticalPreferences;

public class CellularPermissionDialog extends DialogFragment {

    public static final String TAG = "com.core.nautical.map.offline.b.a";

    private NauticalPreferences preferences;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        preferences = new NauticalPreferences(getContext());
        final View view = inflater.inflate(R.layout.cellular_dialog, container);
        bindButtons(view);
        return view;
    }

    private void bindButtons(final View v) {
        final View allow = v.findViewById(R.id.celluar_dialog_allow);
        // If the layout lacks a button, that button gets no handler, but the other button still
        // works.
        if (allow != null) {
            allow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    preferences.setCellularDownload(true);
                    // Both answers mark the dialog as displayed, so either choice counts as the
                    // user having seen it.
                    preferences.setCellularDownloadDialogDisplayed(true);
                    getDialog().dismiss();
                }
            });
        }

        final View disallow = v.findViewById(R.id.celluar_dialog_disallow);
        if (disallow != null) {
            disallow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    preferences.setCellularDownload(false);
                    preferences.setCellularDownloadDialogDisplayed(true);
                    getDialog().dismiss();
                }
            });
        }
    }

    public static CellularPermissionDialog newInstance() {
        return new CellularPermissionDialog();
    }
}
