package com.core.nautical.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageCaptureControllerTest {

    @Test
    public void aPickedPhotoIsStoredAsTheBoatImageTheDetailsScreenReads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File picked = new File(context.getCacheDir(), "picked.jpg");
        byte[] photo = {1, 2, 3, 4};
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(photo);
        }
        ImageCaptureController controller = new ImageCaptureController(context);

        controller.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        File boatImage = new File(context.getFilesDir(), "seaview_nautical_boat_image.jpg");
        assertTrue(boatImage.exists());
        assertArrayEquals(photo, Files.readAllBytes(boatImage.toPath()));
    }
}
