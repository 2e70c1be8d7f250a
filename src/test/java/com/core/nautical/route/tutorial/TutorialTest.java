package com.core.nautical.route.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.core.nautical.widget.tutorial.TutorialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void routeTutorialPagesThroughNewAndDragThenCloses() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);

        TutorialDialog dialog = RouteTutorial.showRouteTutorial(activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();

        ViewGroup page = (ViewGroup) dialog.getView();
        TextView text = (TextView) page.getChildAt(1);
        Button next = (Button) page.getChildAt(2);
        assertEquals(activity.getString(com.core.nautical.R.string.tutorial_text_route_new), text.getText().toString());
        assertFalse(dialog.isCancelable());

        next.performClick();
        assertEquals(activity.getString(com.core.nautical.R.string.tutorial_text_route_drag), text.getText().toString());
        assertTrue(dialog.isAdded());

        next.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }
}
