package com.selvimex.core.android.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scale bar's label: metres, then whole kilometres, and nautical miles converted from the rounded kilometres. */
@RunWith(RobolectricTestRunner.class)
public class ScaleViewTest {

    private static String label(double metersPerPixel, double latitude, boolean nauticalMiles) {
        ScaleView view = new ScaleView(RuntimeEnvironment.getApplication());
        view.updateScale(metersPerPixel, latitude, nauticalMiles);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(0).text.toString();
    }

    @Test
    public void labelUnitFollowsTheLengthOfTheBar() {
        // 300 px at 5 m each: 1500 m stays in metres.
        assertEquals("1500 m", label(5, 0, false));
        // 60° north halves the metres per pixel: 300 px * 10 m / 2 = 1500 m.
        assertEquals("1500 m", label(10, 60, false));
        // 300 px * 50 m = 15 km, rounded to whole kilometres.
        assertEquals("15 km", label(50, 0, false));
        // 300 px * 300 m = 90 km: above 60 km the label says "ca.".
        assertEquals("ca. 90 km", label(300, 0, false));
        // In nautical miles 15 km becomes round(15 * 0.54) = 8 nm, and above 20 km "ca." is added.
        assertEquals("8 nm", label(50, 0, true));
        assertEquals("ca. 49 nm", label(300, 0, true));
    }

    @Test
    public void barIsAsLongAsItsLabelAwayFromTheEquator() {
        // 60° north: 21 m per pixel at the equator is 10.5 m here; 300 px * 10.5 m = 3150 m, labelled 3 km,
        // so the bar shrinks by 150 m / 10.5 m = 14 px to 285 px.
        ScaleView view = new ScaleView(RuntimeEnvironment.getApplication());
        view.updateScale(21, 60, false);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(285, view.getMeasuredWidth());
        assertEquals("3 km", label(21, 60, false));
    }

    @Test
    public void aWrappedScaleGrowsWithAWiderBar() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ScaleView view = new ScaleView(RuntimeEnvironment.getApplication());
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int width = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        parent.measure(width, height);
        parent.layout(0, 0, 1000, 100);
        // 300 px * 9 m = 2700 m, labelled 3 km: the bar grows by 300 m / 9 m = 33 px to 333 px.
        view.updateScale(9, 0, false);
        // the window's next layout pass measures its views with the same sizes as before
        parent.measure(width, height);
        parent.layout(0, 0, 1000, 100);
        assertEquals(333, view.getMeasuredWidth());
    }

    @Test
    public void aScaleMadeInCodeHasTheLayoutDefaults() {
        ScaleView view = new ScaleView(RuntimeEnvironment.getApplication());
        view.updateScale(5, 0, false);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // the label is drawn at the layout's default 11 px, not at 0 px
        assertEquals(11f, shadowOf(canvas).getDrawnTextEvent(0).paint.getTextSize(), 0f);
    }
}
