package com.core.nautical.ais.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Drives one ProgressBar: indeterminate while any setBusy(true) is still unmatched, otherwise
 * determinate showing the last value given to setProgress.
 */
public class ProgressController implements Collapsible {

    public static final String TAG = "com.core.nautical.ais.b.g";

    private final ProgressBar progressBar;
    /**
     * Number of setBusy(true) calls not yet matched by setBusy(false); it never goes below zero.
     */
    private int activeCount = 0;
    private int progress = 0;
    private boolean indeterminate;

    public ProgressController(final ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * This method adjusts the progress of the progress indicator
     * between determinate and indeterminate mode.
     *
     * If a first set true is called, it will go into indeterminate mode.
     *
     * If count reaches zero, the progress bar will go back into determinate mode.
     * In this mode, it will use the current progress set with
     * {@link #setProgress(int)}
     */
    public void setBusy(final boolean busy) {
        // The counter and the bar are changed only inside this posted runnable, so calls from any
        // thread are applied in order on the bar's thread.
        this.progressBar.post(new Runnable() {
            @Override
            public void run() {
                if (busy) {
                    ++activeCount;
                } else {
                    // only decrease if there is something to decrease
                    if (activeCount > 0) {
                        --activeCount;
                    }
                }

                if (activeCount == 0) {
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(progress);
                    indeterminate = false;
                } else {
                    progressBar.setIndeterminate(true);
                    indeterminate = true;
                }
            }
        });
    }

    public void setProgress(int progress) {
        // Stored even while indeterminate, so setBusy can restore it once the count is back to
        // zero.
        this.progress = progress;
        // only show progress, if we are not indeterminate
        if (indeterminate) {
            return;
        }
        this.progressBar.setProgress(progress);
    }

    @Override
    public void hide() {
        progressBar.animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void show() {
        progressBar.animate().alpha(1).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationEnd(animation);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void reset() {
    }

}
