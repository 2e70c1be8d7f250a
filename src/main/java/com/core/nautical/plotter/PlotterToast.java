/*
 * Shows custom toasts at the center of the screen. Each toast inflates the plotter_toast layout
 * and fills in its message text and icon. All three public methods go through makeToast;
 * showToastResources uses the short duration, and the other two use the long one.
 */
package com.core.nautical.plotter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.core.nautical.R;

public class PlotterToast {

    /**
     * Uses the fixed unexpected_error string and the gpx_import_failed icon, shown for the long
     * duration.
     */
    public static void showUnexpectedError(Context context)
    {
        String message = context.getString(R.string.unexpected_error);
        makeToast(context, message, R.drawable.gpx_import_failed, false);
    }

    public static void showToastResources(Context context, int message, int iconResId) {
        // message is a string resource id resolved through the context, not literal text.
        makeToast(context, context.getString(message), iconResId, true);
    }

    public static void showToastMessage(Context context, String message, int iconResId) {
        makeToast(context, message, iconResId, false);
    }

    private static void makeToast(Context context, String msg, int iconResId, boolean isShort) {
        Toast toast = new Toast(context);
        LayoutInflater velocityInflater = LayoutInflater.from(context);
        // The layout is inflated with no parent because the toast owns the view. It must contain
        // plotter_toast_msg and plotter_toast_icon for the lookups below to work.
        View toastLayout = velocityInflater.inflate(R.layout.plotter_toast, null);

        TextView message = (TextView) toastLayout.findViewById(R.id.plotter_toast_msg);
        message.setText(msg);

        AppCompatImageView icon = (AppCompatImageView) toastLayout.findViewById(R.id.plotter_toast_icon);
        icon.setImageResource(iconResId);

        toast.setView(toastLayout);
        toast.setDuration(isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        // Zero x and y offsets keep the toast exactly at the center.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
