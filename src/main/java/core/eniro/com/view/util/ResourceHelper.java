/*
 * Wraps one Context and reads drawables, fonts, dimensions, colors, booleans and strings through
 * it. Support-library compat calls are used where the platform methods differ between API levels.
 * getDrawable alone is static and takes its own context.
 */
package core.eniro.com.view.util;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;

/** Reads the view library's resources through the context that the view was made with. */
public class ResourceHelper {
    private final Context context;

    public ResourceHelper(Context context) {
        this.context = context;
    }

    public static Drawable getDrawable(Context context, int resourceId) {
        return ContextCompat.getDrawable(context, resourceId);
    }

    public Typeface getTypeface(int fontResId) {
        // ResourcesCompat.getFont also loads font resources on API levels below 26.
        return ResourcesCompat.getFont(context, fontResId);
    }

    public int getDimensionPixelSize(int resourceId) {
        // The dimension is rounded to whole pixels, and any nonzero size becomes at least 1 pixel.
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    public int getColor(int resourceId) {
        return ContextCompat.getColor(context, resourceId);
    }

    public boolean getBoolean(int resourceId) {
        return context.getResources().getBoolean(resourceId);
    }

    public String getString(int resourceId) {
        return context.getString(resourceId);
    }
}
