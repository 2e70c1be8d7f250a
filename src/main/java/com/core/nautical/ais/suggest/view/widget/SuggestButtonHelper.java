/*
 * Wires the suggest button found inside a container to a click listener and shows or hides it
 * through a SlideTransitionHelper. The owner calls saveState from its own state saving and passes
 * that bundle back to the constructor to restore the slide state.
 */
package com.core.nautical.ais.suggest.view.widget;

import android.os.Bundle;
import android.view.View;

import com.core.nautical.R;

public class SuggestButtonHelper {

    public interface ClickListener {
        void onSuggestClick();
    }

    private final View button;
    private final ClickListener listener;
    private final SlideTransitionHelper animationHelper;

    public SuggestButtonHelper(View buttonContainer, final ClickListener listener,
                               boolean hiddenAllowed, Bundle savedInstanceState) {
        button = buttonContainer.findViewById(R.id.ais_suggest_btn);
        this.listener = listener;
        // The button, not its container, is the view that slides.
        animationHelper = new SlideTransitionHelper(buttonContainer.getContext(), button, savedInstanceState, hiddenAllowed);
        setupClickListener();
    }

    private void setupClickListener() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; clicks are then ignored.
                if (listener != null) {
                    listener.onSuggestClick();
                }
            }
        });
    }

    public void show() {
        animationHelper.setVisible(true);
    }

    public void hide() {
        animationHelper.setVisible(false);
    }

    public void saveState(Bundle out) {
        animationHelper.onSaveInstanceState(out);
    }

}
