/*
 * Shows the status-bar notification for a looked-up contact, and can cycle its ticker text between
 * the contact's address and name. startRotation stores the contact and starts a Handler loop that
 * reposts an ongoing notification every 2.5 seconds. dismiss stops the loop and replaces that
 * notification with a plain one under the same id. Every notification uses one id, so each new one
 * replaces the last. The subtitle depends on a lookup count read from preferences.
 */
package com.selvimex.core.android.lookup.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.core.resources.R;
import com.selvimex.core.android.contact.ContactUtils;
import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.lookup.preferences.LookupPreferences;
import com.selvimex.core.android.lookup.service.HandleNotificationClickService;

public class LookupNotificationController {

	private static final int StatusBarNotificationId = 1;

	private Context context;
	private NotificationManager notificationManager;
	private Notification notification;
	private LookupPreferences callCounter;
	private Handler handler;
	private int tickCount;
	private Contact contact;
	private Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			// alternates between the contact's address and name on every tick
			String contactName;

			// Tick 0 shows the address, tick 1 the name and tick 2 the address again; the runnable
			// reposts itself, so it keeps running until removeCallbacks is called.
			if ((tickCount % 2) != 0) {
				contactName = contact.getName();
			} else {
				contactName = contact.getAddressFirstLine();
			}
			tickCount++;

			showNotification(contact, contactName, Notification.FLAG_ONGOING_EVENT);

			handler.postDelayed(tickRunnable, 2500);
		}
	};

	public LookupNotificationController(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		handler = new Handler();
		callCounter = new LookupPreferences(context);
	}

	public void startRotation(Contact notifedContact) {
		this.contact = notifedContact;
		tickCount = 0;
		// Removing pending ticks first stops a second startRotation call from running two loops at
		// once.
		handler.removeCallbacks(tickRunnable);
		handler.post(tickRunnable);
	}

	public void dismiss() {
		// With no rotating contact there is nothing to stop; after this, the non-ongoing
		// notification stays until the user taps or clears it.
		if (hasContact()) {

			handler.removeCallbacks(tickRunnable);
			notificationManager.cancel(StatusBarNotificationId);
			notifyContact(contact);
			contact = null;
		}
	}

	private boolean hasContact() {
		return contact != null;
	}

	public void notifyContact(Contact contact) {
		showNotification(contact, contact.getName(), 0);
	}

	public void notifySmsContact(Contact contact) {
		final String contactName = contact.getName();
		final String smsNotification = String.format(context.getString(R.string.sms_lookup_base_string), contactName);
		showNotification(contact, smsNotification, 0);
	}

	public void showNotification(Contact contact, String titleText, int flags) {
		final int callCount = callCounter.getLookupCount();
		final Intent intent = new Intent(context, HandleNotificationClickService.class);
		intent.putExtra("com.selvimex.common.android.contact.model.Contact", ContactUtils.toJson(contact));
		final String name = contact.getName();
		final String addressFirstLine = contact.getAddressFirstLine();
		String subTitleText = "";
		// A count of 1 shows the address and 2 gives the fixed "one other" text; any other count
		// is formatted with callCount - 1, so 5 lookups read as 4 others.
		if (callCount == 1) {
			subTitleText = addressFirstLine;

		} else if (callCount == 2) {

			subTitleText += "" + context.getText(R.string.and_1_other_call_looked_up);

		} else {
			subTitleText += String.format("" + context.getText(R.string.and_x_other_calls_looked_up), callCount - 1);
		}
		buildNotification(intent, name, subTitleText, titleText, ContactUtils.getLauncherIconResource(), flags);
	}

	private void buildNotification(Intent intent, String contentTitle, String contentMessage, String tickerText, int resourceIcon, int flags) {

		notification = new Notification(resourceIcon, tickerText, System.currentTimeMillis());
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent, so a tap delivers the contact
		// JSON of the latest notification rather than an older one.
		PendingIntent contentIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.setLatestEventInfo(context, contentTitle, contentMessage, contentIntent);
		notification.flags = flags | Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(StatusBarNotificationId, notification);
	}
}
