/*
 * Shows a one-time hint text over a container view. The text is set and the view fades in over 300
 * ms; once the fade finishes, a 3-second delay is posted, then the view fades out and is set to
 * GONE. The shown flag is never cleared, so each instance plays this sequence at most once.
 */
package com.core.nautical.ais.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.R;

public class DescriptionTooltip {

    private TextView descText;
    private final View view;
    private boolean shown = false;

    public DescriptionTooltip(View container) {
        this.view = container;
        descText = (TextView) this.view.findViewById(R.id.ais_desc_text);
    }

    public void show() {
        if (!shown) {
            descText.setText(R.string.ais_update_tooltip);
            // Fade-in runs only on the first call; later calls only set the flag again.
            fadeIn();
        }
        shown = true;
    }

    private void fadeIn() {
        view.animate().alpha(1).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                scheduleFadeOut();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Alpha is forced to 0 when the fade starts, so the view fades from transparent
                // even if it was visible before.
                view.setAlpha(0);
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    private void scheduleFadeOut() {
        // Posted from the end of the fade-in, so the text stays fully visible for 3 s before
        // fading out.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // GONE after the fade-out, so the hidden view takes no layout space.
                        view.setVisibility(View.GONE);
                    }
                });
            }
        }, 3000);
    }
}
