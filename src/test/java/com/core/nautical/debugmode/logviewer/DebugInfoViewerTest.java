package com.core.nautical.debugmode.logviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.core.nautical.R;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.DebugInfoLoggedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Debug mode: the map configuration that the chart logs at start is shown in the chart screen's log viewer. */
@RunWith(RobolectricTestRunner.class)
public class DebugInfoViewerTest {

    @Test
    public void loggedDebugInfoOpensInTheLogViewer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LogViewerController viewer = new LogViewerController(activity);
        viewer.onStart();

        CoreApplication.getEventBus().post(new DebugInfoLoggedEvent("{\"composite1\":[]}"));
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(AppResources.Id.scrollable_dialog_text);
        assertEquals("{\"composite1\":[]}", text.getText().toString().trim());
        viewer.onStop();
    }
}
