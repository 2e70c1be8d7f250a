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

import com.core.nautical.R;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ShellSteps;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job: the boat photo. A tap on the boat image in the chart screen's menu opens the image picker; the picked image,
 * handed back to the chart screen, is the one the boat details show from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class BoatPhotoTest {

    private ChartScreen chart;

    @After
    public void tearDown() {
        chart.services.destroy();
    }

    @Test
    public void thePickedPhotoIsShownInTheBoatDetails() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chart = ChartScreen.start();
        ShellSteps.openMenu(chart);
        TextView addImage = chart.activity.findViewById(R.id.add_image_text);
        BoundServices.await(() -> addImage.getText().length() > 0);

        chart.click(R.id.boat_image);
        ShadowActivity.IntentForResult picker = shadowOf(chart.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());

        File picked = new File(chart.activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the picker returns: the chart screen is stopped while it shows, and comes back with the result
        chart.controller.pause().stop();
        shadowOf(chart.activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        chart.controller.restart().resume();
        BoundServices.await(() -> addImage.getText().length() == 0);

        assertNotNull(((ImageView) chart.activity.findViewById(R.id.boat_image)).getDrawable());
    }
}
