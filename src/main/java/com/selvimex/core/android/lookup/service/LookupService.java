/*
 * Provides the shared flow for services that look up incoming numbers, leaving intent handling and
 * result handling to subclasses. A start command first checks the user's lookup, roaming and
 * Wi-Fi-only preferences, and stops the service when they forbid a lookup. lookupNumber normalizes
 * a number, skips numbers already stored as contacts, pushes a request on pendingLookups and arms
 * a scheduler registered with both the communication-manager connection and the analytics document
 * wait. The scheduled runnable creates the lookup task and calls onLookupsFinished. Finished tasks
 * come back through onLookupFinished, which calls the success or failure hook and then
 * onLookupsFinished again.
 */
package com.selvimex.core.android.lookup.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.selvimex.core.android.contact.ContactHandler;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.lookup.CallLookupRequest;
import com.selvimex.core.android.lookup.XiLookupTask;
import com.selvimex.core.android.lookup.phone.InvalidNumberException;
import com.selvimex.core.android.lookup.phone.PhoneException;
import com.selvimex.core.android.lookup.phone.PhoneNumberCleaner;
import com.selvimex.core.android.lookup.preferences.LookupPreferences;
import com.selvimex.core.android.lookup.view.LookupNotificationController;
import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.CountdownRunnable;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

import java.util.Stack;

public abstract class LookupService extends Service implements XiLookupTask.LookupListener {
	private static final String TAG = "CORE_LOOKUP_SERVICE";

	protected LookupPreferences preferences;
	protected LookupNotificationController lookupView;
	/**
	 * A stack, so the most recently requested number is on top.
	 */
	protected Stack<CallLookupRequest> pendingLookups;
	protected XiLookupTask lookupTask;
	/**
	 * Registered with both the communication-manager connection and the analytics document wait,
	 * and armed with a count of 2 in scheduleCallback.
	 */
	private CountdownRunnable scheduler = new CountdownRunnable();
	private SharedObjectServiceConnection<CommunicationManagerService> communicationManager;
	private EmmaConnection analytics;
	private boolean running;

	private CommunicationManager getNetworkManager() {
		return communicationManager.getService().getCommunicationManager();
	}

	private Settings getSettings() {
		return analytics.getSettings();
	}

	protected boolean isLookupAllowed() {

		TelephonyManager telephoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		boolean roamingAllowed = true;
		// Roaming blocks lookups only when roaming lookups are switched off.
		if (preferences.isRoamingLookupActive() == false && telephoneManager.isNetworkRoaming()) {
			// no roaming allowed
			roamingAllowed = false;
		}

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean dataOverWifiAllowed = true;
		// Example: with Wi-Fi-only on and Wi-Fi disconnected, the method returns false even when
		// lookups are active and the device is not roaming.
		if (net.isConnected() == false && preferences.isWifiOnlyLookupActive()) {
			// wifi only, but wifi is not connected
			dataOverWifiAllowed = false;
		}

		return preferences.isLookupActive() && roamingAllowed && dataOverWifiAllowed;
	}

	@Override
	public IBinder onBind(final Intent intent) {
		throw new LookupException("Service should be started explicitly with startService()");
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		DebugLog.logDebug(TAG, "LookupService: onStartCommand() ");
		if (isLookupAllowed() == false) {
			// A forbidden lookup stops the service without reaching handleIntent.
			stopSelf();
			return Service.START_NOT_STICKY;
		} else {
			handleIntent(intent);
			return Service.START_NOT_STICKY;
		}
	}

	@Override
	public void onCreate() {
		running = true;
		preferences = new LookupPreferences(this);
		pendingLookups = new Stack<CallLookupRequest>();
		lookupView = new LookupNotificationController(this);
		communicationManager = new SharedObjectServiceConnection<CommunicationManagerService>(this,
				new Intent(this, CommunicationManagerService.class));
		analytics = new EmmaConnection(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugLog.logDebug(TAG, "LookupService onDestroy()");
		// Aborts a running task and detaches the scheduler before the connections it waits on are
		// unbound.
		cancelAllCallbacks();
		analytics.cancelRunWhenAvailable(scheduler);
		analytics.unbindService();
		communicationManager.unbind();
		running = false;
	}

	@Override
	public void onLookupFinished(final XiLookupTask task) {
		if (task.isSuccessful()) {
			onLookupSucceeded(task);
		} else {
			onLookupFailed(task);
		}
		// Runs after either hook, so subclasses get a finish call for every completed task.
		onLookupsFinished();
	}

	protected void lookupNumber(final String number, final CallLookupRequest.CallOrigin origin) {
		DebugLog.logDebug(TAG, "lookupNumber: " + number);
		try {
			PhoneNumberCleaner numberCleaner = new PhoneNumberCleaner((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE), number);
			ContactHandler contactHandler = new ContactHandler(this);
			// Numbers are compared in national form; an existing contact ends the request without
			// a lookup.
			if (!contactHandler.hasContact(numberCleaner.getNationalNumber())) {
				// onLookupsFinished is reached on every path: on this branch later through
				// settingsAvailableRunnable, and directly on the other branches.
				pendingLookups.push(new CallLookupRequest(numberCleaner, origin));
				scheduleCallback(settingsAvailableRunnable);
			} else {
				// A contact already exists in the database.
				onLookupsFinished();
			}
		} catch (InvalidNumberException e) {
			DebugLog.logError(TAG, "Unable to lookup number " + number + ": InvalidPhoneNumberException: " + e.getMessage());
			onLookupsFinished();
		} catch (PhoneException e) {
			DebugLog.logError(TAG, "Unable to lookup number " + number + ": CountryCodeException: " + e.getMessage());
			onLookupsFinished();
		}
	}

	private void scheduleCallback(final Runnable runnable) {
		communicationManager.addCallback(scheduler);
		analytics.runWhenDocumentAvailable(scheduler);
		scheduler.setup(runnable, 2);
	}

	private void cancelAllCallbacks() {
		DebugLog.logDebug(TAG, "cancelAllCallbacks");
		cancelLookups();
		communicationManager.removeCallback(scheduler);
		analytics.cancelRunWhenAvailable(scheduler);
	}

	private final Runnable settingsAvailableRunnable = new Runnable() {
		@Override
		public void run() {
			DebugLog.logDebug(TAG, "Settings available: mSettingsAvailableRunnable.run()");
			// Creating a task reads the bound communication-manager service and the analytics
			// settings; an existing task is reused.
			lookupTask = getOrCreateLookupTask();
			onLookupsFinished();
		}
	};

	protected abstract void handleIntent(Intent i);

	protected abstract void onLookupsFinished();

	protected abstract void onLookupSucceeded(XiLookupTask task);

	protected abstract void onLookupFailed(XiLookupTask task);

	private XiLookupTask getOrCreateLookupTask() {
		if (lookupTask == null) {
			lookupTask = new XiLookupTask(getNetworkManager(), this, getSettings());
		}
		return lookupTask;
	}

	public void cancelLookups() {
		DebugLog.logDebug(TAG, "cancelLookups");
		if (lookupTask != null) {
			// Does nothing when no task has been created yet.
			lookupTask.abort();
		}
	}

}
