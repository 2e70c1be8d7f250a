/*
 * Shows a centered toast from a custom layout, with the message text parsed as HTML so that tags
 * in msg render as styling.
 */
package com.selvimex.core.android.util;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.core.resources.R;

public class ToastHelper {

	public static void showHtmlToast(Context context, String msg) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the toast owns the view; the layout must contain
		// custom_toast_message, or setText throws a NullPointerException.
		View layout = inflater.inflate(R.layout.custom_toast_layout, null);

		TextView message = (TextView) layout.findViewById(R.id.custom_toast_message);
		message.setText(Html.fromHtml(msg));

		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
