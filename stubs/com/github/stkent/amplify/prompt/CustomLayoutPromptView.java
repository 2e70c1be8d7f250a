// Stand-in for the amplify feedback prompt library (not served by a registry): the prompt's view. Its layout's
// question (amplify_title_text_view) and Yes/No buttons (amplify_positive_button, amplify_negative_button) ask for the
// person's opinion; a positive one goes on to rating the app on its store page, a critical one to the feedback mail.
// Each step is told to the listeners. The layout's content stays out of sight until the prompt is displayed.
package com.github.stkent.amplify.prompt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.stkent.amplify.feedback.FeedbackType;
import com.github.stkent.amplify.tracking.Amplify;
import com.github.stkent.amplify.tracking.PromptViewEvent;
import com.github.stkent.amplify.tracking.interfaces.IEvent;
import com.github.stkent.amplify.tracking.interfaces.IEventListener;

import java.util.ArrayList;
import java.util.List;

public class CustomLayoutPromptView extends FrameLayout {
    private final List<IEventListener> listeners = new ArrayList<>();
    private PromptViewEvent opinion;

    public CustomLayoutPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setContentVisibility(GONE);
        findViewById(resource("amplify_positive_button", "id")).setOnClickListener(v -> {
            if (opinion == null) {
                answer(PromptViewEvent.USER_INDICATED_POSITIVE_OPINION, "amplify_positive_feedback");
            } else {
                giveFeedback();
            }
        });
        findViewById(resource("amplify_negative_button", "id")).setOnClickListener(
                v -> answer(PromptViewEvent.USER_INDICATED_CRITICAL_OPINION, "amplify_critical_feedback"));
    }

    /** The library's resources are merged into the app's, so they are found by name. */
    private int resource(String name, String type) {
        return getResources().getIdentifier(name, type, getContext().getPackageName());
    }

    /** The person's opinion: the question turns to the feedback it leads to, with one button to give it. */
    private void answer(PromptViewEvent event, String feedback) {
        opinion = event;
        ((TextView) findViewById(resource("amplify_title_text_view", "id"))).setText(resource(feedback + "_question", "string"));
        ((TextView) findViewById(resource("amplify_positive_button", "id"))).setText(resource(feedback + "_button", "string"));
        findViewById(resource("amplify_negative_button", "id")).setVisibility(GONE);
        notifyEvent(event);
    }

    /** Opens the store page of the app's package, or the feedback mail to the app's address with its device text. */
    private void giveFeedback() {
        Amplify amplify = Amplify.getSharedInstance();
        if (opinion == PromptViewEvent.USER_INDICATED_POSITIVE_OPINION) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + amplify.getPackageName())));
            notifyEvent(PromptViewEvent.USER_GAVE_POSITIVE_FEEDBACK);
        } else {
            String address = amplify.getFeedbackEmailAddress();
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
            mail.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
            mail.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(resource("amplify_feedback_email_subject", "string"),
                    getContext().getApplicationInfo().loadLabel(getContext().getPackageManager())));
            mail.putExtra(Intent.EXTRA_TEXT, amplify.getFeedbackEmailContentProvider().getDeviceInformation(FeedbackType.CRITICAL));
            getContext().startActivity(mail);
            notifyEvent(PromptViewEvent.USER_GAVE_CRITICAL_FEEDBACK);
        }
    }

    public void addPromptEventListener(IEventListener listener) {
        listeners.add(listener);
    }

    /** Shows the prompt and reports that it is shown. */
    public void display() {
        setVisibility(VISIBLE);
        setContentVisibility(VISIBLE);
        notifyEvent(PromptViewEvent.PROMPT_SHOWN);
    }

    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }

    /** Reports one step the person took in the prompt to every listener. */
    private void notifyEvent(IEvent event) {
        for (IEventListener listener : new ArrayList<>(listeners)) {
            listener.notifyEventTriggered(event);
        }
    }
}
