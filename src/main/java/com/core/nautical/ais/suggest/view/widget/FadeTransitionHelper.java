/*
 * Moves a view vertically for an AnimatedViewController: shown means translationY 0, hidden means
 * shifted down by the view's measured height. Animated show and hide build a fresh ObjectAnimator
 * each time and keep it in the inherited animator field, while setVisibleImmediately jumps
 * straight to the end state.
 */
package com.core.nautical.ais.suggest.view.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.core.nautical.util.animation.AnimatedViewController;

public class FadeTransitionHelper extends AnimatedViewController<View> {

    public FadeTransitionHelper(Context context, View view, Bundle savedInstanceState) {
        super(context, view, savedInstanceState);
    }

    @Override
    protected void show() {
        // Animates from the current translation, so a show started midway through a hide continues
        // from where the view is.
        animator = ObjectAnimator.ofFloat(view, "translationY", 0);
        showOnAnimationStart(animator);
        animator.start();
    }

    @Override
    protected void hide() {
        // A view 300 px tall ends at translationY 300, just below its own position; before it is
        // measured the height is 0 and it does not move.
        animator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight());
        hideOnAnimationEnd(animator);
        animator.start();
    }

    @Override
    public void setVisibleImmediately(boolean show) {
        super.setVisibleImmediately(show);
        int visibility = show ? View.VISIBLE : View.GONE;
        view.setVisibility(visibility);

        if (!show) {
            // Measured height may still be 0 right after a visibility change, so the offset is
            // applied on the next layout pass; the listener removes itself, by the older method
            // name before Jelly Bean, so it runs once.
            view.post(new Runnable() {
                @Override
                public void run() {
                    final ViewTreeObserver observer = view.getViewTreeObserver();
                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                observer.removeOnGlobalLayoutListener(this);
                            } else {
                                //noinspection deprecation
                                observer.removeGlobalOnLayoutListener(this);
                            }

                            view.setTranslationY(view.getMeasuredHeight());
                        }
                    });
                }
            });
        }
    }

    @Override
    protected boolean getDefaultVisible() {
        return true;
    }

}
