/*
 * Shows a modal dialog that loads a page into a web view and offers an OK button. The layout is
 * inflated without a parent, the web view gets a dark grey background and a client that shows a
 * short toast with the error description when loading fails, and the dialog is built and shown in
 * one step.
 */
package com.selvimex.core.android.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.core.app.R;

public class DisclaimerDialog {
	
	public static Dialog showDisclaimer(final Context context, String url) {
		LayoutInflater inflater = LayoutInflater.from(context);
		AlertDialog.Builder disclaimerDialogBuilder = new AlertDialog.Builder(context);
        
		// Inflated with a null root because AlertDialog.Builder takes ownership of the view
		// through setView.
		final View webView = inflater.inflate(R.layout.disclaimer_webview_layout, null);
        WebView disclaimerWebView = (WebView) webView.findViewById(R.id.disclaimer_webview);
        disclaimerWebView.setBackgroundColor(context.getResources().getColor(R.color.dark_grey));
        disclaimerWebView.setWebViewClient(new WebViewClient() {
        	
        	@Override
        	public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				// The toast shows the generic error text followed by the WebView's description on
				// a new line.
				Toast.makeText(view.getContext(), 
						view.getResources().getString(R.string.generic_error) + "\n" + description, 
						Toast.LENGTH_SHORT).show();
			}
		});
        // Loading starts before the dialog is shown; an error toast can appear while the dialog is
        // opening.
        disclaimerWebView.loadUrl(url);
        disclaimerDialogBuilder.setView(webView)
        .setPositiveButton(context.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
        	@Override
        	public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
           }
       });
        // show() builds and displays the dialog, and the returned instance lets callers dismiss it
        // later.
        return disclaimerDialogBuilder.show();
	}

}
