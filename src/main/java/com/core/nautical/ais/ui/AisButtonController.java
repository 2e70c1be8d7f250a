/*
 * Drives the AIS map button. A click toggles AIS display on or off, showing or hiding the
 * Collapsible listener, the progress bar, the button color and the description tooltip together.
 * When the preference isAlwaysEnabled is false, a click only calls listener.reset() and leaves the
 * state as it was. setActive restores the state from outside without animation and without telling
 * the listener, and the error setters swap between the error icon and the normal content.
 */
package com.core.nautical.ais.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;

import com.core.nautical.R;
import com.core.nautical.preferences.NauticalPreferences;

public class AisButtonController {
	private boolean enabled;


	private final View button;
	private Collapsible listener;
	private ProgressController progressView;
	private DescriptionTooltip descriptionView;
	private ButtonColorAnimator buttonAnimator;
	private NauticalPreferences preferences;


	public AisButtonController(Collapsible listener, View view, NauticalPreferences preferences) {
		this.preferences = preferences;
		this.listener = listener;
		button = view.findViewById(R.id.ais_btn);
		progressView = new ProgressController((ProgressBar) button.findViewById(R.id.ais_progress));

		View descriptionContainer = view.findViewById(R.id.ais_description_container);
		descriptionView = new DescriptionTooltip(descriptionContainer);

		Context context = view.getContext();
		buttonAnimator = new ButtonColorAnimator(context, button, null);
		buttonAnimator.setDefaultColor(ContextCompat.getColor(context, R.color.map_buttons_blue));
		buttonAnimator.setActiveColor(ContextCompat.getColor(context, R.color.ais_btn_enabled));

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the preference off the toggle is bypassed entirely, so enabled keeps its
				// value.
				if (!AisButtonController.this.preferences.isAlwaysEnabled()) {
					AisButtonController.this.listener.reset();
					return;
				}
				enabled = !enabled;
				if (enabled) {
					AisButtonController.this.listener.show();
					progressView.show();
					descriptionView.show();
					buttonAnimator.show();
					setErrorVisible(false);
				} else {
					// reset() hides the listener, the progress bar and the color, and does not
					// touch the description tooltip.
					reset();
				}
			}
		});
	}


	private void reset() {
		listener.hide();
		progressView.hide();
		buttonAnimator.hide();
		setErrorVisible(false);
	}


	public void setActive(boolean active) {
		this.enabled = active;
		if (enabled) {
			progressView.show();
		} else {
			progressView.hide();
		}
		// The color is applied at once instead of animated as in the click handler.
		buttonAnimator.setVisibleImmediately(enabled);
	}


	public void setLoading(boolean busy) {
		progressView.setBusy(busy);
	}


	public void setProgress(int progress) {
		progressView.setProgress(progress);
	}


	public boolean isActive() {
		return enabled;
	}


	public void setNoError(boolean noError) {
		setErrorVisible(!noError);
	}


	public void setErrorVisible(boolean visible) {
		// The two views are always opposite: true shows ais_error and hides ais_noerror_container,
		// false does the reverse.
		int no_data_visibility = visible ? View.VISIBLE : View.GONE;
		int no_error_visibility = !visible ? View.VISIBLE : View.GONE;
		button.findViewById(R.id.ais_noerror_container).setVisibility(no_error_visibility);
		button.findViewById(R.id.ais_error).setVisibility(no_data_visibility);
	}
}
