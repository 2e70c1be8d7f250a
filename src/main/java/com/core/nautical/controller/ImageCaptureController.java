package com.core.nautical.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.selvimex.core.android.controller.ActivityController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageCaptureController extends ActivityController {

    /**
     * Both files are static and reassigned by every constructor. getCameraIntents reads
     * pictureFile, so a controller must be built before it is called.
     */
    private static File appImageFile; // The stored boat image
    private static File pictureFile; // The file we use when taking pictures

    public ImageCaptureController(Context context) {
        super(context);

        //Storing the boat image internally.
        appImageFile = new File(mContext.getFilesDir(), "seaview_nautical_boat_image.jpg");

        File file = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictureFile = new File(file, "seaview_nautical_boat_image.jpg");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with a successful result code is handled. Every result, handled
        // or not, is still passed to the superclass afterwards.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

            try {
                InputStream inputStream;
                //If user is using an app who gives back the data file from their app.
                if (data != null && data.getDataString() != null) {
                    //Get path to file from the intent data then read it and store the file in our own dir.
                    inputStream = mContext.getContentResolver().openInputStream(Uri.parse(data.getDataString()));
                    org.apache.commons.io.FileUtils.copyInputStreamToFile(inputStream, appImageFile);
                } else {
                    //If not, we still try to read the image file the camera was asked to write.
                    inputStream = mContext.getContentResolver().openInputStream(Uri.fromFile(pictureFile));
                    org.apache.commons.io.FileUtils.copyInputStreamToFile(inputStream, appImageFile);
                }
            } catch (FileNotFoundException fe) {
                fe.printStackTrace();
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /* This is used to get all known camera activities,
     * so we can call all of them for the user to choose from.
     */
    public static List<Intent> getCameraIntents(Context context) {

        List<Intent> cameraIntents = new ArrayList<>();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 lists every activity that handles image capture. With no camera app installed the
        // loop does not run and an empty list is returned.
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(intent, 0);

        /*
         * Loop through all found activities,
         * we create a new intent and add it to a list.
         */
        for (ResolveInfo resolveInfo : listCam) {
            String packageName = resolveInfo.activityInfo.packageName;

            // Each app gets its own copy of the base intent so it can carry its own component. All
            // of them point EXTRA_OUTPUT at the same pictureFile, which onActivityResult reads
            // when no data URI comes back.
            Intent takePictureIntent = new Intent(intent);
            takePictureIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            takePictureIntent.setPackage(packageName);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile));

            cameraIntents.add(takePictureIntent);
        }
        return cameraIntents;
    }

    /**
     * Lets the user pick an existing image. The chosen URI arrives in the result's data string and
     * takes the first branch of onActivityResult.
     */
    public static Intent getPickImageIntent() {
        Intent intent;
        intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }
}
