/*
 * Shows a yes/no confirmation dialog for stopping the plotter. Only the positive button reaches
 * the StopConfirmationCallback; both buttons dismiss the dialog.
 */
package com.core.nautical.plotter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.core.nautical.R;

public class StopPlotterDialog {

    public interface StopConfirmationCallback {
        void onStopConfirmed();
    }

    public static void showStopDialog(Context context, final StopConfirmationCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.trace_plotter_stop_dialog);
        builder.setMessage(R.string.trace_plotter_stop_confirmation);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback may be null, in which case yes only closes the dialog.
                if (null != callback) {
                    // The callback runs before dismiss, so it runs while the dialog is still
                    // showing.
                    callback.onStopConfirmed();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The no button only closes the dialog; the callback is not called.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
