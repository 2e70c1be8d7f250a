/*
 * Dialog whose title shows the app name and whose message shows the build job name and build
 * number read through BuildInfo. If the build data cannot be read, a localized error message is
 * shown instead. A single button closes the dialog.
 */
package com.selvimex.core.android.lookup.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.core.res.R;
import com.selvimex.core.android.util.BuildInfo;
import com.selvimex.core.android.util.CoreException;

import java.io.IOException;

public class AboutDialog extends AlertDialog {

    public AboutDialog(Context context) throws PackageManager.NameNotFoundException {
        super(context);
        // The format string is the localized about text followed by " %s", and the app name fills
        // it.
        setTitle(String.format(context.getString(R.string.check_about_button_text) + " %s", context
                .getString(R.string.app_name)));

        try {
            final BuildInfo buildInfo = new BuildInfo(context);
            setMessage(buildInfo.getJobName() + ", build: " + buildInfo.getBuildNumber());
        } catch (final IOException e) {
            // IOException means the build file could not be read, while CoreException below means
            // required build values were missing.
            setMessage(context.getString(R.string.build_file_not_found_error));
        } catch (final CoreException e) {
            setMessage(context.getString(R.string.build_parameters_not_found_error));
            e.printStackTrace();
        }

        this.setCancelable(true);
        this.setIcon(R.drawable.ic_menu_help);

        // The save dialog's negative-button label is reused for the only button.
        this.setButton(context.getString(R.string.caller_id_save_dialogue_noButton),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dismissDialog();
                    }
                });
    }

    private void dismissDialog() {
        this.dismiss();
    }
}
