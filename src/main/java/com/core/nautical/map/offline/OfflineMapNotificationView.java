/*
 * Adds a header, a message, an action button and a close button to the base notification, and
 * forwards button taps to an optional listener. By default the action button requests an update.
 * When updateVisibility sees that the offline map reset has not been applied, it switches the
 * texts and the button's handler to the reset variant before the base class decides visibility.
 * Closing the notification sets a dismissed flag, which turns off all later visibility updates and
 * action handling for this instance.
 */
package com.core.nautical.map.offline;

import android.view.View;
import android.widget.TextView;

import com.core.nautical.R;
import com.selvimex.core.android.map.MapPreferences;

import core.eniro.com.view.text.ClickableTextView;

public class OfflineMapNotificationView extends BaseOfflineMapNotification {

    public interface NotificationListener {
        void onUpdateRequested();

        void onResetRequested();
    }

    private final NotificationListener listener;

    private final TextView header;
    private final TextView text;
    private final ClickableTextView actionButton;

    public OfflineMapNotificationView(final View view, final NotificationListener listener) {
        super(view);
        this.listener = listener;

        header = (TextView) view.findViewById(R.id.notification_header);
        text = (TextView) view.findViewById(R.id.notification_text);
        actionButton = (ClickableTextView) view.findViewById(R.id.notification_action_btn);

        header.setText(R.string.offline_maps_notification_header);
        text.setText(R.string.offline_maps_notification_msg);
        actionButton.setText(R.string.offline_maps_notification_update_btn);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (OfflineMapNotificationView.this.listener != null) {
                    OfflineMapNotificationView.this.listener.onUpdateRequested();
                }
                // The update button only hides the view and leaves dismissed false, so a later
                // matching action can show the view again.
                view.setVisibility(View.GONE);
            }
        });

        view.findViewById(R.id.notification_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                view.setVisibility(View.GONE);
                dismissed = true;
            }
        });
    }

    /**
     * Set only by the close button and never cleared, so a dismissal lasts as long as this object.
     */
    private boolean dismissed = false;

    @Override
    public boolean handleAction(final String action, final MapPreferences preferences) {
        if (dismissed) {
            // While dismissed, false tells the caller the action was not handled.
            return false;
        }
        return super.handleAction(action, preferences);
    }

    @Override
    public void updateVisibility(final MapPreferences preferences) {
        if (dismissed) {
            return;
        }

        if (!preferences.isOfflineMapResetApplied()) {
            header.setText(R.string.offline_maps_reset_notification_header);
            text.setText(R.string.offline_maps_reset_notification_msg);
            actionButton.setText(R.string.offline_maps_notification_reset_btn);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (listener != null) {
                        listener.onResetRequested();
                    }
                    view.setVisibility(View.GONE);
                }
            });
        }
        super.updateVisibility(preferences);
    }
}
