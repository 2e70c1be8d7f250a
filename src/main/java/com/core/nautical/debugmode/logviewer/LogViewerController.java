/*
 * Shows text strings posted on the app's event bus in a scrollable dialog that gathers them until
 * it is dismissed. While the controller is started, it listens for StringHolder events and appends
 * each one to the running text; the dialog is created on first use and shown if hidden. Dismissing
 * the dialog clears the text, and tapping the text shares what it showed. onStop unregisters the
 * listener and closes the dialog.
 */
package com.core.nautical.debugmode.logviewer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.R;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.controller.LayoutViewController;
import com.selvimex.core.android.result.EventSubscriber;
import com.selvimex.core.android.result.StringHolder;
import com.selvimex.core.android.util.ShareUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LogViewerController extends LayoutViewController {

    private Dialog dialog;

    /**
     * Holds the accumulated dialog text, with a blank line before each message. For example, after
     * messages a and b it holds a blank line, a, a blank line, then b. The dismiss listener resets
     * it to empty.
     */
    private String text = "";

    public LogViewerController(Context mContext) {
        super(mContext);
    }

    private EventSubscriber busListener = new EventSubscriber() {

        // Delivery must be on the main thread because appendMessage creates and updates views.
        // Sticky, so the debug info the chart posts while building its view, before this
        // controller starts, still arrives; it is shown once.
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
        public void onEventMainThread(StringHolder text) {
            CoreApplication.getEventBus().removeStickyEvent(text);
            appendMessage(text.value);
        }
    };

    private void appendMessage(String newMessage) {
        // The dialog is built lazily and then reused, so its dismiss listener is attached only
        // once.
        if (dialog == null) {
            dialog = new Dialog(mContext);
            dialog.setContentView(R.layout.scrollable_dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    text = "";
                    setDialogText(text);
                }
            });
        }

        text += "\n\n";
        text += newMessage;
        text.trim();

        setDialogText(text);
        if (!dialog.isShowing())
            dialog.show();
    }

    private void setDialogText(final String content) {
        final TextView textView = (TextView) dialog.findViewById(R.id.scrollable_dialog_text);
        textView.setText(content);
        // The listener captures this call's content and is replaced on every call, so a tap shares
        // the text as of the latest update.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.shareText(content, textView.getContext());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        CoreApplication.getEventBus().register(busListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        CoreApplication.getEventBus().unregister(busListener);

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
