package com.core.nautical.util;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewTreeObserver;

public class ViewTypefaces {

    /**
     * Created once when the class loads and shared; the bold face is the regular family with BOLD
     * style.
     */
    public static final Typeface sansBlack = Typeface.create("sans-serif-black", Typeface.NORMAL);
    public static final Typeface sansLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
    public static final Typeface sansThin = Typeface.create("sans-serif-thin", Typeface.NORMAL);
    public static final Typeface sansBold = Typeface.create("sans-serif", Typeface.BOLD);


    /**
     * Runs the runnable once, on the next pre-draw pass of the view.
     *
     * @param view     a view that has not yet been laid out
     * @param runnable runnable to trigger on PreDraw
     */
    public static void runOnPreDraw(View view, Runnable runnable) {
        // The listener removes itself on its first call, so the runnable runs once. Returning true
        // lets that draw pass go ahead.
        ViewTreeObserver.OnPreDrawListener l = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                runnable.run();
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        };
        view.getViewTreeObserver().addOnPreDrawListener(l);
    }
}
