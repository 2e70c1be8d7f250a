package com.core.nautical.boatdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.core.nautical.controller.ImageCaptureController;
import com.core.nautical.testing.ChartSetup;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job: the boat photo. A tap on the boat image in the menu's boat details opens the image picker; the picked image,
 * handed back to the screen's image capture controller, is the one the boat details show from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class BoatPhotoTest {

    /** A plain host with the chart screen's layout and its image capture controller, added as the chart screen adds it. */
    public static class PhotoHost extends ChartSetup.Host {
        @Override protected void addControllers() {
            addController(new ImageCaptureController(this));
        }
    }

    private BoundServices services;

    @After
    public void tearDown() {
        services.destroy();
    }

    @Test
    public void thePickedPhotoIsShownInTheBoatDetails() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        services = BoundServices.install(LocationService.class);
        ActivityController<PhotoHost> controller = Robolectric.buildActivity(PhotoHost.class).setup();
        PhotoHost host = controller.get();
        MainMenuFragment.newInstance(host, AppResources.Id.launcher_fragment_container);
        ShadowLooper.idleMainLooper();
        final TextView addImage = host.findViewById(AppResources.Id.add_image_text);
        BoundServices.await(() -> addImage.getText().length() > 0);

        host.findViewById(AppResources.Id.boat_image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());

        File picked = new File(host.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        controller.pause().stop().start().resume();
        BoundServices.await(() -> addImage.getText().length() == 0);

        assertNotNull(((ImageView) host.findViewById(AppResources.Id.boat_image)).getDrawable());
    }
}
