/*
 * Shows a cancelable yes/no alert asking the user to confirm stopping navigation and reports only
 * a yes answer to the listener given to the constructor. A no answer or a cancel just closes the
 * dialog with no callback, so the listener never learns the user declined.
 */
package com.core.nautical.route.coords;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.core.nautical.R;

public class StopNavigationDialog {
    private final Listener presenter;

    public StopNavigationDialog(Listener presenter) {
        this.presenter = presenter;
    }

    public void show(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancelable, so the back key closes the dialog without calling the listener.
        builder.setCancelable(true);
        builder.setTitle(context.getString(R.string.stop_navigation_confirm_title));
        builder.setMessage(context.getString(R.string.stop_navigation_confirm_desc));
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton(context.getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No explicit dismiss is needed here, since AlertDialog buttons close the
                        // dialog after their click handler runs.
                        presenter.onConfirmed();
                    }
                }
        );

        builder.setNegativeButton(context.getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only closes the dialog; navigation is left untouched.
                        dialog.dismiss();
                    }
                }
        );

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Implemented by whoever must act once stopping is confirmed; it is called from the button
     * handler on the main thread.
     */
    public interface Listener {
        void onConfirmed();
    }
}
