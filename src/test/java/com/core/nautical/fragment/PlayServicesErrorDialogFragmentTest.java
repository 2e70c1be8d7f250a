package com.core.nautical.fragment;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job: the Play services error dialog, shown as the chart screen shows it for a connection result without a
 * resolution: Play services' own dialog for the error code.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayServicesErrorDialogFragmentTest {

    @Test
    public void aMissingPlayServicesErrorShowsPlayServicesOwnDialog() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayServicesErrorDialogFragment f = new PlayServicesErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt("com.core.nautical.fragment.PlayServicesErrorDialogFragment.dialog_error", ConnectionResult.SERVICE_MISSING);
        f.setArguments(args);
        f.show(host.getSupportFragmentManager(), "PlayServicesErrorDialogFragment");
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("without Google Play services"));
    }
}
