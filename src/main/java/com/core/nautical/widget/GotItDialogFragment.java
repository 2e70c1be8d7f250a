/*
 * Dialog showing the sparrow_dialog layout, whose got_it_dialog_button dismisses it. The base
 * class inflates the layout and ignores taps outside the dialog, and showDialog shows it under
 * TAG.
 */
package com.core.nautical.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.R;

public class GotItDialogFragment extends LayoutDialogFragment {
    /**
     * Tag passed to show, so a FragmentManager can find this dialog by tag.
     */
    public static final String TAG = "com.core.nautical.widget.d";


    @Override
    protected int getLayoutId() {
        return R.layout.sparrow_dialog;
    }

    @Override
    protected String getDialogTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain got_it_dialog_button; otherwise findViewById returns null and
        // setOnClickListener throws.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        View gotItBtn=v.findViewById(R.id.got_it_dialog_button);
        gotItBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    public static GotItDialogFragment newInstance() {
        return new GotItDialogFragment();
    }
}
