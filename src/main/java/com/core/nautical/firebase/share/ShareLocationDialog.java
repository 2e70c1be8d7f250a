/*
 * Shows a dialog with a message field for sharing a location. Pressing Share or the keyboard
 * action builds a web-map URL with the location as both center and marker, wraps it in a Firebase
 * Dynamic Link on the coordinates host, and sends the link as plain text through ACTION_SEND.
 * ShareLinkHandler reads that link back on the receiving side. The message filter drops typed
 * punctuation such as commas, which the receiver would otherwise treat as field separators.
 */
package com.core.nautical.firebase.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.core.nautical.R;

public class ShareLocationDialog {

    /**
     * An insertion is rejected only when its whole text appears in forbiddenCharacters, so a typed
     * ',' is dropped. Returning "" removes the inserted text, and returning null keeps it
     * unchanged.
     */
    private InputFilter messageFilter = new InputFilter() {
        private String forbiddenCharacters = ",.?~#^|$%&*!\\/+=_-@()'\":;";

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && forbiddenCharacters.contains("" + source)) {
                return "";
            }
            return null;
        }
    };

    public void showShareDialog(final Context context, final Location location) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.share_location_dialog, null);
        final EditText messageEdit = (EditText) dialogView.findViewById(R.id.share_message);
        messageEdit.setFilters(new InputFilter[]{messageFilter});

        // The positive button shares, and AlertDialog dismisses itself after a button click.
        final Dialog dialog = builder.setView(dialogView)
                .setTitle(context.getString(R.string.share_location))
                .setPositiveButton(context.getString(R.string.share), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        shareLocation(messageEdit, location, context);
                    }
                }).create();

        messageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Hardware keys send a down event and then an up event; ignoring everything but
                // ACTION_DOWN shares once per press. IME action buttons pass a null event and
                // share immediately.
                if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                shareLocation(messageEdit, location, context);
                dialog.dismiss();
                // Returning false leaves the default editor-action handling in place after the
                // share.
                return false;
            }
        });

        dialog.show();
    }

    private void shareLocation(EditText messageEdit, Location location, Context context) {
        // The link domain is the same host that ShareLinkHandler.isShareLinkUri checks.
        // AndroidParameters built with no arguments target the calling app's package.
        com.google.firebase.dynamiclinks.DynamicLink dynamicLink = com.google.firebase.dynamiclinks.FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(buildDeepLink(messageEdit, location, context))
                .setDynamicLinkDomain(context.getString(R.string.coordinates_deep_link_host))
                .setAndroidParameters(new com.google.firebase.dynamiclinks.DynamicLink.AndroidParameters.Builder().build()).buildDynamicLink();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The long link is built locally and shared as is; no shortening request is made.
        sendIntent.putExtra(Intent.EXTRA_TEXT, dynamicLink.getUri().toString());
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }

    private Uri buildDeepLink(EditText messageEdit, Location location, Context context) {
        // Example: latitude 59.3, longitude 18.0 and message "Hi" give
        // "<host>?center=59.3,18.0&layer=nautical&zoom=12&marker=59.3,18.0,Hi". The message is
        // appended URL-encoded. An empty message leaves a trailing comma, which split drops, so the
        // receiver sees no message.
        return Uri.parse(context.getString(R.string.web_map_host) + "?center=" + location.getLatitude() + "," + location.getLongitude()
                + "&layer=nautical&zoom=12" + "&marker=" + location.getLatitude() + "," + location.getLongitude() + "," + Uri.encode(messageEdit.getText().toString()));
    }

}
