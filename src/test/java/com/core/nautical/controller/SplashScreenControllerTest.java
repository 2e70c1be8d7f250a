package com.core.nautical.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.core.nautical.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenControllerTest {

    @Test
    public void theSplashRevealsAndAfterItsHideAnimationIsGone() {
        View screen = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(AppResources.Layout.activity_map, null);
        View splashParent = screen.findViewById(AppResources.Id.splash_screen_parent);
        splashParent.setVisibility(View.GONE);
        SplashScreenController splash = new SplashScreenController(splashParent);

        splash.show(true);
        assertTrue(splash.isVisible());
        assertEquals(View.VISIBLE, splashParent.getVisibility());

        splash.hide();
        assertFalse(splash.isVisible());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(View.GONE, splashParent.getVisibility());
    }
}
