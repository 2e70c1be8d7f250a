/*
 * Shows a long toast built from a custom layout, with the message given as a string resource id
 * and optional centering.
 */
package com.core.nautical.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.core.nautical.R;

public class ToastHelper {

    public void showToast(Context context, int message, boolean centered) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.selvimex_toast, null);
        ((TextView) view.findViewById(R.id.toast_msg)).setText(message);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        if (centered) {
            // Without centered, the toast keeps its default gravity.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
