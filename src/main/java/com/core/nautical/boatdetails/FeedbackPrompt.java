/*
 * Drives an Amplify feedback prompt inside a given view and reports its events to UsageTracker.
 * show makes the view visible; only when Amplify says a prompt is due does it record the display,
 * let Amplify fill the view, wire the close button and event listener, and mark the prompt as
 * shown. The close button and hideAfterDelay run the same fade-out runnable, which ends with the
 * view GONE and feedbackGiven reset. promptShown and feedbackGiven start from the constructor
 * arguments and are read back through the two getters.
 */
package com.core.nautical.boatdetails;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.core.nautical.tracking.UsageTracker;
import com.core.nautical.R;
import com.github.stkent.amplify.prompt.CustomLayoutPromptView;
import com.github.stkent.amplify.tracking.Amplify;
import com.github.stkent.amplify.tracking.PromptViewEvent;
import com.github.stkent.amplify.tracking.interfaces.IEvent;
import com.github.stkent.amplify.tracking.interfaces.IEventListener;

public class FeedbackPrompt {

    private CustomLayoutPromptView promptView;
    private UsageTracker feedbackCallback;
    private boolean promptShown = false;
    private boolean feedbackGiven = false;
    private Context context;

    public FeedbackPrompt(Context context, CustomLayoutPromptView promptView, boolean promptShown, boolean feedbackGiven, UsageTracker callbackTracking) {
        this.context = context;
        this.promptView = promptView;
        this.promptShown = promptShown;
        this.feedbackGiven = feedbackGiven;
        this.feedbackCallback = callbackTracking;
    }

    public void show() {
        promptView.setVisibility(View.VISIBLE);
        // The view is made visible even when Amplify declines to prompt; in that case nothing else
        // is set up and promptShown keeps its value.
        if (Amplify.getSharedInstance().shouldPrompt()) {
            feedbackCallback.trackFeedbackRequestDisplayed();
            Amplify.getSharedInstance().promptIfReady(promptView);
            setupCloseButton();
            registerFeedbackListener();
            promptShown = true;
        }
    }

    private void registerFeedbackListener() {
        promptView.addPromptEventListener(new IEventListener() {
            @Override
            public void notifyEventTriggered(IEvent feedbackType) {
                // The two opinion events are only tracked. The two feedback events are tracked and
                // also set feedbackGiven, which stays true until the prompt finishes hiding.
                if (PromptViewEvent.USER_INDICATED_POSITIVE_OPINION == feedbackType) {
                    feedbackCallback.trackFeedbackPositive();
                } else if (PromptViewEvent.USER_INDICATED_CRITICAL_OPINION == feedbackType) {
                    feedbackCallback.trackFeedbackNegative();
                } else if (PromptViewEvent.USER_GAVE_POSITIVE_FEEDBACK == feedbackType) {
                    feedbackCallback.trackFeedbackMakeReview();
                    feedbackGiven = true;
                } else if (PromptViewEvent.USER_GAVE_CRITICAL_FEEDBACK == feedbackType) {
                    feedbackCallback.trackFeedbackSendMail();
                    feedbackGiven = true;
                }
            }
        });
    }

    private void setupCloseButton() {
        ImageView closeButton = (ImageView) promptView.findViewById(R.id.feedback_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Handler is bound to the thread handling the click, so the hide runs on that
                // thread after the click handling returns.
                new Handler().post(hidePromptRunnable);
            }
        });
    }

    private Runnable hidePromptRunnable = new Runnable() {

        @Override
        public void run() {
            if (promptView != null) {
                // Fades over 500 ms. Both the end and the cancel callbacks set the view GONE and
                // reset feedbackGiven, so an interrupted fade still hides the view. Alpha stays at
                // 0 afterwards.
                promptView.animate()
                        .alpha(0.0f)
                        .setDuration(500)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                promptView.setVisibility(View.GONE);
                                feedbackGiven = false;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                promptView.setVisibility(View.GONE);
                                feedbackGiven = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
            }
        }
    };

    public boolean isPromptShown() {
        return promptShown;
    }

    public boolean isFeedbackGiven() {
        return feedbackGiven;
    }

    public void hideAfterDelay() {
        // Runs the same hide runnable after 5000 ms. A close tap during that delay does not cancel
        // this post, so the hide runs a second time.
        new Handler().postDelayed(hidePromptRunnable, 5000);

    }
}
