package core.eniro.com.view.text;

import android.annotation.TargetApi;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.SparseIntArray;

public class AutoSizeHelper {

    private final float minTextSize;
    private float maxTextSize = 12.0f;

    private String text;
    private RectF textBounds = new RectF();
    private Paint textPaint = new Paint();

    private RectF availableRect = new RectF();
    private int maxWidth;
    private boolean sizingEnabled = true;
    private SparseIntArray sizeCache = new SparseIntArray();


    private final SizeTester sizeTester = new SizeTester() {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public int measure(int textSize, RectF availableSpace) {
            textPaint.setTextSize(textSize);
            // Height is one line of font spacing and width is the single-line text width, so the
            // text is tested as one line.
            textBounds.bottom = textPaint.getFontSpacing();

            textBounds.right = textPaint.measureText(text);
            textBounds.offsetTo(0, 0);

            // Never returns 0, so TextSizeSearch always narrows the range all the way down rather
            // than stopping at an exact match.
            if (availableSpace.contains(textBounds)) {
                // May be too small, don't worry we will find the best match
                return -1;
            }
            // Else, too big
            return 1;
        }
    };

    public AutoSizeHelper(float maxTextSize, float minTextSize, String text) {
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
        this.text = text;
    }

    public int computeSize(int containerHeight, int containerWidth, String textContent) {
        // Float sizes are truncated, for example 12.9 becomes 12.
        int minTextSize = (int) this.minTextSize;
        int maxTextSize = (int) this.maxTextSize;
        if (availableRect.right != containerWidth || availableRect.bottom != containerHeight) {
            sizeCache.clear();
        }
        if (textContent != null) {
            this.text = textContent;
        }
        this.maxWidth = containerWidth;
        availableRect.right = maxWidth;
        availableRect.bottom = containerHeight;
        // The maximum is passed as the search start and the minimum as the end.
        return cachedSearch(maxTextSize, minTextSize, sizeTester, availableRect, textContent);
    }

    private int cachedSearch(
            int lo,
            int hi,
            SizeTester sizeTester,
            RectF availableSpace,
            String text) {

        // get sizes from cache if enabled
        if (!sizingEnabled) {
            return TextSizeSearch.search(lo, hi, sizeTester, availableSpace);
        }

        // Entries are keyed by text hash code; null text uses key 0.
        int hash = text == null ? 0 : text.hashCode();
        // SparseIntArray returns 0 for a missing key, so a stored size of 0 counts as a miss.
        final int size = sizeCache.get(hash);

        // If we found the size in cache return
        if (size != 0) return size;
        else {
            // we couldn't find a cache size, so search for real
            final int textSize = TextSizeSearch.search(lo, hi, sizeTester, availableSpace);

            // and put it in to the cache
            sizeCache.put(hash, textSize);
            return textSize;
        }
    }
}
