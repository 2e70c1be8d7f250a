/*
 * Base for dialog fragments that take their content from a layout resource and their fragment tag
 * from the subclass. showDialog shows them under that tag, without a title bar.
 */
package com.core.nautical.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class LayoutDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        // requestFeature must come before the dialog's content is set, which DialogFragment does
        // after onCreateView. getDialog() is null if the fragment is not shown as a dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        return v;
    }


    public void showDialog(FragmentManager fm) {
        show(fm, getDialogTag());
    }

    protected abstract String getDialogTag();
    protected abstract int getLayoutId();
}
