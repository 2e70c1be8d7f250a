package com.core.nautical.fragment;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ShellSteps;
import com.google.android.gms.common.ConnectionResult;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.emma.EmmaSessionService;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.result.ResultHolder;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: the Play services error dialog on the chart screen. Without Play services on the device the chart screen shows
 * Play services' own dialog for the error; a location connection that fails without a resolution shows the chart's
 * Play services error dialog for its code.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayServicesErrorDialogFragmentTest {

    private static void assertPlayServicesMissingDialog(Dialog dialog) {
        assertTrue(dialog instanceof AlertDialog);
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("without Google Play services"));
    }

    @Test
    public void withoutPlayServicesTheChartShowsPlayServicesOwnDialog() {
        BoundServices services = BoundServices.install(LocationService.class, CommunicationManagerService.class,
                EmmaSessionService.class);
        ShellSteps.launch(true, false);

        assertPlayServicesMissingDialog(ShadowDialog.getLatestDialog());
        services.destroy();
    }

    @Test
    public void aFailedLocationConnectionWithoutResolutionShowsTheErrorDialog() {
        ChartScreen chart = ChartScreen.start();

        // what the location client reports when its connection to Play services fails
        CoreApplication.getEventBus().post(new ResultHolder(new ConnectionResult(ConnectionResult.SERVICE_MISSING)));
        chart.idle();

        assertTrue(chart.activity.getSupportFragmentManager().findFragmentByTag("PlayServicesErrorDialogFragment")
                instanceof PlayServicesErrorDialogFragment);
        assertPlayServicesMissingDialog(ShadowDialog.getLatestDialog());
        chart.services.destroy();
    }
}
