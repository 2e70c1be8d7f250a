// Stand-in for the hu.aut.utillib circular reveal helper (not served by a registry): reveals or hides a view
// through a growing or shrinking circle, by clipping the view to an oval outline.
package hu.aut.utillib.circular.animation;

import android.animation.ObjectAnimator;
import android.graphics.Outline;
import android.util.Property;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class CircularAnimationUtils {

    private CircularAnimationUtils() {
    }

    /** The radius that covers a width x height area from one of its corners. */
    public static float hypo(int width, int height) {
        return (float) Math.hypot(width, height);
    }

    /** Animates the clip circle around (centerX, centerY) from startRadius to endRadius. */
    public static ObjectAnimator createCircularReveal(final View view, final int centerX, final int centerY,
                                                      float startRadius, float endRadius) {
        Property<View, Float> radius = new Property<View, Float>(Float.class, "revealRadius") {
            private float current;

            @Override
            public Float get(View target) {
                return current;
            }

            @Override
            public void set(View target, Float value) {
                current = value;
                final int r = Math.round(value);
                target.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View v, Outline outline) {
                        outline.setOval(centerX - r, centerY - r, centerX + r, centerY + r);
                    }
                });
                target.setClipToOutline(true);
                target.invalidateOutline();
            }
        };
        return ObjectAnimator.ofFloat(view, radius, startRadius, endRadius);
    }
}
