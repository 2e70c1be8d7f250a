/*
 * Shows the Google Play services error dialog for the error code passed in the fragment arguments,
 * and tells the hosting MapActivity when it is dismissed. The host must be a MapActivity.
 */
package com.core.nautical.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.core.nautical.activity.MapActivity;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesErrorDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when the key is absent.
        int errorCode = getArguments().getInt("com.core.nautical.fragment.PlayServicesErrorDialogFragment.dialog_error");
        return GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), errorCode, 1001);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((MapActivity) getActivity()).resetResolvingError();
    }
}
