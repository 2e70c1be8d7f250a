/*
 * Shows a progress message that the user cannot cancel. It appears either as a dialog window or,
 * in fullscreen mode, as a fragment added over the activity's content view with a back-stack
 * entry. showProgress puts the message and mode into the arguments, and onCreate reads them back
 * into fields that the base class consults in onStart. dismissSafely undoes whichever form
 * showProgress used. While it is visible, touches on the layout and back presses are swallowed.
 */
package com.core.nautical.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.activity.MapActivity;

/**
 * A dialog fragment that just displays a passed message in a dialog box with a spinner.
 * It cannot be dismissed by the user.
 * To use, call the static showProgress method, and to dismiss, call dismissSafely.
 */
public class ProgressDialogFragment extends SizedDialogFragment implements MapActivity.BackHandler {

    public static final String keyPrefix = "com.core.nautical.g.c";
    /**
     * Serves both as the fragment tag and as the back-stack entry name, which lets dismissSafely
     * pop the entry that showProgress added.
     */
    public static final String tag = ProgressDialogFragment.class.getCanonicalName();
    public static final String messageKey = keyPrefix + ".MESSAGE_KEY";
    public static final String fullscreenKey = keyPrefix + ".FULLSCREEN_KEY";

    private String message;

    private static ProgressDialogFragment newInstance(String message, boolean fullscreen) {
        Bundle args = new Bundle();
        args.putString(messageKey, message);
        args.putBoolean(fullscreenKey, fullscreen);

        ProgressDialogFragment ret = new ProgressDialogFragment();
        ret.setArguments(args);
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.message = getArguments().getString(messageKey);
        // fullscreen, width and height are base-class fields that SizedDialogFragment.onStart
        // reads, so they must be set here, before onStart runs.
        this.fullscreen = getArguments().getBoolean(fullscreenKey);

        this.width = getResources().getDimensionPixelSize(R.dimen.progress_dialog_width);
        this.height = getResources().getDimensionPixelSize(R.dimen.progress_dialog_height);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog ret = super.onCreateDialog(savedInstanceState);
        // Together with setCancelable(false) in the base class, neither taps outside nor cancel
        // actions close the dialog.
        ret.setCanceledOnTouchOutside(false);
        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.progress_dialog, container, false);
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consume all touches so nothing behind the dialog receives them
                return true;
            }
        });

        TextView messageField = (TextView) layout.findViewById(R.id.progress_message);
        messageField.setText(message);

        return layout;
    }

    @Override
    public boolean handleBack() {
        // Consume back presses while the progress dialog is shown
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * dismissAllowingStateLoss removes the fragment even after the activity has saved its state.
     * In fullscreen mode the entry named tag, and anything above it, is also popped, so a later
     * back press does not reverse an add that is already gone.
     */
    public void dismissSafely(FragmentManager fm) {
        super.dismissAllowingStateLoss();
        if (fullscreen) {
            try {
                fm.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException e) {
                // State already saved: the pop cannot run, and the fragment is removed above.
            }
        }
    }

    public static ProgressDialogFragment showProgress(FragmentManager fm, String message, boolean fullscreen) {
        ProgressDialogFragment ret = ProgressDialogFragment.newInstance(message, fullscreen);

        // In fullscreen mode the fragment goes into the activity's content container rather than
        // its own window, which is why the base class skips window sizing. commitAllowingStateLoss
        // lets this run even after onSaveInstanceState.
        if (fullscreen) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.add(android.R.id.content, ret, tag)
                    .addToBackStack(tag)
                    .commitAllowingStateLoss();
        } else {
            // Otherwise it is shown as a normal dialog window, sized from the dimension resources
            // read in onCreate.
            ret.show(fm, tag);
        }

        return ret;
    }
}
