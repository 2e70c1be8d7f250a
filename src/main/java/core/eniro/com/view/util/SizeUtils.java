package core.eniro.com.view.util;

public class SizeUtils {

    /** The smallest of the sizes; 0 when there are none. */
    public static int getMinimum(int[] sizes) {
        if (sizes == null || sizes.length == 0) return 0;
        int min = sizes[0];
        for (int size : sizes) {
            if (size < min) min = size;
        }
        return min;
    }
}
