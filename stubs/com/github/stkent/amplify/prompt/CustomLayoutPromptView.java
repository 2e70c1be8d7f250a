// Stand-in for the amplify feedback prompt library (not served by a registry): the prompt's view, which tells its
// listeners what the person chose.
package com.github.stkent.amplify.prompt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.stkent.amplify.tracking.PromptViewEvent;
import com.github.stkent.amplify.tracking.interfaces.IEvent;
import com.github.stkent.amplify.tracking.interfaces.IEventListener;

import java.util.ArrayList;
import java.util.List;

public class CustomLayoutPromptView extends FrameLayout {
    private final List<IEventListener> listeners = new ArrayList<>();

    public CustomLayoutPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPromptEventListener(IEventListener listener) {
        listeners.add(listener);
    }

    /** Shows the prompt and reports that it is shown. */
    public void display() {
        setVisibility(VISIBLE);
        notifyEvent(PromptViewEvent.PROMPT_SHOWN);
    }

    /** Reports one step the person took in the prompt to every listener. */
    public void notifyEvent(IEvent event) {
        for (IEventListener listener : new ArrayList<>(listeners)) {
            listener.notifyEventTriggered(event);
        }
    }
}
