package core.eniro.com.view.text;

import android.graphics.RectF;

/**
 * Binary searches for the fontSize that will be increased or decreased
 * until the text - fit in to the width and height provided.
 *
 */
public class TextSizeSearch {

    /**
     * Searches sizes start to end - 1. A negative result from measure means the size fits and a
     * larger one is tried; a positive result means it is too big and a smaller one is tried. When
     * start > end - 1, start is returned.
     */
    public static int search(int start, int end, SizeTester sizeTester, RectF availableSpace) {
        int lastBest = start;
        int lo = start;
        int hi = end - 1;
        int mid;
        while (lo <= hi) {
            // The unsigned shift halves the sum even when lo + hi overflows int.
            mid = (lo + hi) >>> 1;
            int midValCmp = sizeTester.measure(mid, availableSpace);
            if (midValCmp < 0) {
                lastBest = lo;
                lo = mid + 1;
            } else if (midValCmp > 0) {
                hi = mid - 1;
                lastBest = hi;
            } else {
                return mid;
            }
        }
        // Make sure to return last best
        // This is what should always be returned
        return lastBest;
    }
}
