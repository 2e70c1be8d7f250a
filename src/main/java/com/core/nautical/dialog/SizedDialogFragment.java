/*
 * Base for dialog fragments that size their own window. Subclasses set width, height and
 * fullscreen in onCreate after calling super, and onStart applies them to the dialog window unless
 * fullscreen is true. The style is frameless and cancelling is disabled.
 */
package com.core.nautical.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

import com.core.nautical.R;

public abstract class SizedDialogFragment extends DialogFragment {

    protected int width;
    protected int height;
    protected boolean fullscreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.SelvimexMaterialTheme);
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!fullscreen) {
            Window window = getDialog().getWindow();
            window.setLayout(width, height);
            window.setBackgroundDrawableResource(R.drawable.main_dialog_invisible_background);
            // Keeps the window from taking input focus, so key input goes to the window behind it.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
