package core.eniro.com.view.text;

import android.graphics.RectF;

/** Measures text at one size against the space it has: negative fits, positive is too big, 0 exact. */
public interface SizeTester {
    int measure(int textSize, RectF availableSpace);
}
