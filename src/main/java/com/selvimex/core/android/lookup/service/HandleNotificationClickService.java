/*
 * Decides what a notification click opens from the number of lookups counted since the last click.
 * Exactly one lookup opens a save dialog for the contact carried in the click intent; any other
 * count opens the list of earlier lookups. The count is reset on every click, and the service
 * stops itself after each start command.
 */
package com.selvimex.core.android.lookup.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selvimex.core.android.contact.ContactUtils;
import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.contact.model.ContactBundleException;
import com.selvimex.core.android.lookup.preferences.LookupPreferences;
import com.selvimex.core.android.lookup.view.ContactSaveDialogActivity;
import com.selvimex.core.android.lookup.view.NumberListActivity;
import com.selvimex.core.android.helpers.errors.ValidationException;

/**
 * Handles notification clicks. Will either open a dialog for storing the clicked contact or
 * open a list of previous contact lookups. It self stops after handling the click.
 */
public class HandleNotificationClickService extends Service {
	/**
	 * Wraps a contact-parsing failure so that it leaves onStartCommand unchecked, skipping the
	 * stopSelf call.
	 */
	public class ClickServiceException extends RuntimeException {
		public ClickServiceException(final Throwable cause) {
			super(cause);
		}
	}

	private boolean running;

	@Override
	public IBinder onBind(final Intent intent) {
		throw new LookupException("Service should be started explicitly with startService()");
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		handleClick(intent);
		stopSelf();
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onCreate() {
		running = true;
	}

	@Override
	public void onDestroy() {
		running = false;
	}

	public LookupPreferences createStateHelper() {
		return new LookupPreferences(this);
	}

	private void handleClick(final Intent intent) {
		LookupPreferences preferences = createStateHelper();
		int lookupsPerformed = preferences.getLookupCount();
		// Reset before branching, so a click after three lookups opens the list and the next click
		// counts from zero.
		preferences.resetLookupCount();
		if (lookupsPerformed == 1) {
			try {
				Contact contact = ContactUtils.fromIntent(intent);
				ContactSaveDialogActivity.launch(contact, this);
			} catch (ContactBundleException e) {
				throw new ClickServiceException(e);
			} catch (ValidationException e) {
				// invalid contact is ignored
			}
		} else {
			startActivity(NumberListActivity.createIntent(this));
		}
	}
}
