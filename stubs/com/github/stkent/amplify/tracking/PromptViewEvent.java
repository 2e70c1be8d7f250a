// Stand-in for the amplify feedback prompt library (not served by a registry): the steps a person takes in the prompt.
package com.github.stkent.amplify.tracking;

import com.github.stkent.amplify.tracking.interfaces.IEvent;

public enum PromptViewEvent implements IEvent {
    PROMPT_SHOWN, USER_INDICATED_POSITIVE_OPINION, USER_INDICATED_CRITICAL_OPINION,
    USER_GAVE_POSITIVE_FEEDBACK, USER_GAVE_CRITICAL_FEEDBACK;

    @Override
    public String getTrackingKey() {
        return name();
    }
}
