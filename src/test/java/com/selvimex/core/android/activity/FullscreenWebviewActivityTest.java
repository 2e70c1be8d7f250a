package com.selvimex.core.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.core.resources.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The full-screen web page the company detail opens for its feedback link. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenWebviewActivityTest {

    @Test
    public void thePageFromTheIntentIsShownAndTheExitButtonCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenWebviewActivity.class);
        intent.putExtra("com.selvimex.core.android.activity.FullscreenWebviewActivity.WEBVIEW_INTENT_URL_KEY", "http://localhost/feedback?id=7");

        FullscreenWebviewActivity activity = Robolectric.buildActivity(FullscreenWebviewActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(AppResources.Ids.ojoj_webview);
        assertEquals("http://localhost/feedback?id=7", shadowOf(webView).getLastLoadedUrl());
        activity.findViewById(AppResources.Ids.exit_view_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
