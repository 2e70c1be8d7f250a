/*
 * Base controller for a view whose show and hide steps subclasses implement, with helpers that tie
 * the view's visibility to an Animator's start or end. setVisible updates the visible flag, then
 * calls onVisibilityChanged and then show or hide. Locking forces the view hidden and blocks
 * further changes. The flag is saved under a key made from the runtime class name and restored
 * twice, once in the constructor and again at onStart.
 */
package com.core.nautical.util.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.selvimex.core.android.controller.ActivityController;

public abstract class AnimatedViewController<T extends View> extends ActivityController {

    protected final T view;

    protected boolean visible;

    protected boolean locked;

    protected Animator animator;

    private Bundle pendingState;

    /**
     * pendingState is kept so onStart can apply it once more and then drop it; a null state falls
     * back to getDefaultVisible.
     */
    protected AnimatedViewController(Context context, T view, Bundle pendingState) {
        super(context);
        this.view = view;
        this.pendingState = pendingState;
        restoreState(this.pendingState);
    }

    private String getVisibilityKey() {
        return getClass().getName() + "_VISIBLE";
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.pendingState != null) {
            restoreState(this.pendingState);
            this.pendingState = null;
        }
    }

    protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Both paths only set the flag; the view's own visibility is not changed here.
            boolean visibility = savedInstanceState.getBoolean(getVisibilityKey(), getDefaultVisible());
            setVisibleImmediately(visibility);
        } else {
            setVisibleImmediately(getDefaultVisible());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(getVisibilityKey(), visible);
    }

    public void setVisible(boolean show) {
        // Ignore if visibility state already matches.
        if (this.visible == show) {
            return;
        }

        // While locked, every change is ignored, including a show.
        if (locked) {
            return;
        }

        this.visible = show;
        // Any running animation is cancelled before show or hide starts a new one.
        cancelAnimation();

        onVisibilityChanged(show);
        if (show) {
            show();
        } else {
            hide();
        }
    }

    protected void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so a cancelled hide still leaves the view
     * GONE.
     */
    protected void hideOnAnimationEnd(final Animator animator) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                super.onAnimationEnd(anim);
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The view is made VISIBLE when the animation starts, so the animation can be seen.
     */
    protected void showOnAnimationStart(final Animator animator) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator anim) {
                super.onAnimationStart(anim);
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setVisibleImmediately(boolean show) {
        this.visible = show;
    }

    public void hideImmediately() {
        if (!visible) {
            return;
        }
        view.setVisibility(View.GONE);
        visible = false;

    }

    public void setLocked(boolean locked) {
        // Hiding runs before locked is set, because setVisible returns early once locked is true.
        if (locked) {
            setVisible(false);
        }

        this.locked = locked;
    }

    protected abstract void show();

    protected abstract void hide();

    protected void onVisibilityChanged(boolean visibility) {}

    protected boolean getDefaultVisible() {
        return false;
    }
}
