/*
 * Opens a file chooser for GPX import. It first launches the system document picker with request
 * code 44441, whose result comes back through the activity's onActivityResult. If starting it
 * throws, a library chooser opens in the public Downloads folder, filtered by the gpx extension.
 * That chooser posts the picked file as a GpxImportEvent on the app event bus.
 */
package com.core.nautical.gpx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.core.nautical.R;
import com.selvimex.core.android.CoreApplication;

import java.io.File;

public class GpxFilePicker {

    public void openPicker(Activity activity) {
        try {
            activity.startActivityForResult(createPickerIntent(), 44441);
        } catch (Throwable ex) {
            // Falls back to a library file chooser when the system document picker cannot be started
            new com.obsez.android.lib.filechooser.ChooserDialog().with(activity)
                    .withStringResources(R.string.old_gpx_chooser_title, -1, R.string.cancel)
                    .withFilter(false, false, "gpx")
                    .withStartFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                    .withChosenListener(new com.obsez.android.lib.filechooser.ChooserDialog.Result() {
                        @Override
                        public void onChoosePath(String path, File file) {
                            //file chosen
                            CoreApplication.getEventBus().post(new GpxImportEvent(Uri.fromFile(file)));
                        }
                    })
                    .build().show();
        }

    }

    private Intent createPickerIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/*");
        return intent;
    }
}
