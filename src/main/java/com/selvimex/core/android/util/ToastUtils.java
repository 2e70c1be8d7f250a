/*
 * Shows either a centred toast built from a custom layout with HTML-formatted text, or a plain
 * long-duration toast.
 */
package com.selvimex.core.android.util;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.core.app.R;

public class ToastUtils {

    public static void showCustomToast(Context context, String message) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Use custom toast layout
        View toastView = inflater.inflate(R.layout.custom_toast_layout, null);
        // The message is parsed as HTML, so tags in it are rendered and a literal "<" must be
        // escaped by the caller.
        TextView toastMessage = (TextView) toastView.findViewById(R.id.custom_toast_message);
        toastMessage.setText(Html.fromHtml(message));

        // Display toast
        Toast toast = new Toast(context);
        toast.setView(toastView);
        // Centred with no offset, overriding the default bottom placement.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(Context context, String message) {
        // LENGTH_LONG, unlike the custom toast, which keeps the toast's default duration.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

}
