package com.core.nautical.firebase.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.core.nautical.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Sharing a chart position: the dialog's message goes into a link that carries the position and the message. */
@RunWith(RobolectricTestRunner.class)
public class ShareLocationTest {

    private AppCompatActivity activity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    private static Location position(double lat, double lon) {
        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    @Test
    public void sharedLinkCarriesThePositionAndTheMessage() {
        AppCompatActivity activity = activity();
        ShareLocationDialogProvider.instance().get().showShareDialog(activity, position(57.7, 11.9));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText message = dialog.findViewById(AppResources.Id.share_message);
        message.setText("Anchored here");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri link = Uri.parse(sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(AppResources.StringResources.coordinates_deep_link_host), link.getHost());
        Uri deepLink = Uri.parse(link.getQueryParameter("link"));
        assertEquals("57.7,11.9", deepLink.getQueryParameter("center"));
        assertEquals("57.7,11.9,Anchored here", deepLink.getQueryParameter("marker"));
    }

    @Test
    public void separatorsCannotBeTypedIntoTheMessage() {
        AppCompatActivity activity = activity();
        ShareLocationDialogProvider.instance().get().showShareDialog(activity, position(59.3, 18.0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText message = dialog.findViewById(AppResources.Id.share_message);
        message.getText().append("Hi");
        message.getText().append(",");
        message.getText().append(" there");
        assertEquals("Hi there", message.getText().toString());
    }
}
