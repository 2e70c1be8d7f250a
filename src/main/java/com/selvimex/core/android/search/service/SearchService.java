package com.selvimex.core.android.search.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.CountdownRunnable;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

import java.util.LinkedList;

/**
 * Started, never bound, service that queues search intents and runs them one at a time. Each state
 * change is broadcast on the action from getAction().
 */
public abstract class SearchService extends Service {

	public enum ServiceState {
		IDLE, REQUESTING
	};

	protected ServiceState state = ServiceState.IDLE;
	protected SharedObjectServiceConnection<CommunicationManagerService> communicationManager;
	protected Intent currentIntent;
	protected CountdownRunnable timer = new CountdownRunnable();
	private LinkedList<Intent> pendingIntents;
	protected EmmaConnection emmaStore;
	private int startId;

	@Override
	public void onCreate() {
		super.onCreate();
		communicationManager = new SharedObjectServiceConnection<CommunicationManagerService>(
				this,
				new Intent(this, CommunicationManagerService.class));
		emmaStore = new EmmaConnection(this);
		pendingIntents = new LinkedList<Intent>();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		this.startId = startId;
		// Cancel is checked first, so a cancel intent is never queued. It empties the queue
		// instead.
		if (handleCancel(intent)) {
			return START_NOT_STICKY;
		}
		addIntentIfNotAdded(intent);
		// A running request is not interrupted; the newly queued intent is picked up the next time
		// processNext runs.
		if (!isRequesting()) {
			processNext();
		}
		// START_NOT_STICKY: if the process is killed, the service is not restarted with a null
		// intent, so queued searches are lost.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Any bindService call fails with an Error; clients must use startService.
		throw new Error("SearchService does not support binding to.");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the connections made in onCreate and the timer registration made in startTimer.
		communicationManager.unbind();
		emmaStore.cancelRunWhenAvailable(timer);
		emmaStore.unbindService();
	}

	/**
	 * Override this method to provide an Action string.
	 * 
	 * @return the action that should be used when broadcasting the search
	 *         state.
	 */
	protected abstract String getAction();

	/**
	 * Invoked by the countdown runnable set up in {@link #startTimer()}.
	 */
	protected abstract void onTimeout();

	/**
	 * Broadcasts a searchstate action.
	 * 
	 * @param state
	 *            the state to broadcast
	 */
	protected void broadcastState(int state) {
		DebugLog.logDebug("CORE_SEARCH_SERVICE", "Sending broadcast: " + getAction() + ", state was: " + state);
		currentIntent.setAction(getAction());
		// Clearing the component turns the explicit service intent into a broadcast matched by
		// action. Otherwise only a receiver with this service's class name would match.
		currentIntent.setComponent(null);
		SearchStateExtras.setSearchState(currentIntent, state);
		// Only states 1 and 2 end the current request here: error flags are attached and the next
		// queued intent is started. Other states are broadcast without error extras.
		if (isNetworkError(state) || isServerError(state)) {
			SearchStateExtras.setNetworkError(currentIntent, hasNetworkError());
			SearchStateExtras.setServerError(currentIntent, hasServerError());
			SearchStateExtras.setNoHitsError(currentIntent, hasDatabaseError());
			onBroadcastPrepared(currentIntent);
			sendOrderedBroadcast(currentIntent, null);
			processNext();
		} else {
			sendOrderedBroadcast(currentIntent, null);
		}
	}

	/**
	 * Allows sub classes to prepare the broadcast sent when the current
	 * request ends.
	 * 
	 * @param intent
	 *            The intent that will be broadcasted.
	 */
	protected void onBroadcastPrepared(Intent intent) {
	}

	/**
	 * Tells whether the state argument represents a network error.
	 * 
	 * @param state
	 *            the state to check if represents network error.
	 * @return true if state represents a network error, else false.
	 */
	protected boolean isNetworkError(int state) {
		return state == 1;
	}

	/**
	 * Tells whether the state argument represents a server error.
	 * 
	 * @param state
	 *            the state to check if represents a server error.
	 * @return true if state represents a server error, else false.
	 */
	protected boolean isServerError(int state) {
		return state == 2;
	}

	/**
	 * Forces the current request to stop.
	 */
	protected abstract void cancelLookup();

	/**
	 * Tells whether the last request caught a network error.
	 * 
	 * @return true if there was a network error, else false.
	 */
	protected abstract boolean hasNetworkError();

	/**
	 * Tells whether the last request caught a server error.
	 * 
	 * @return true if there was a server error, else false.
	 */
	protected abstract boolean hasServerError();

	/**
	 * Tells whether the last request experienced a database error.
	 * 
	 * @return true if there was a database error, else false.
	 */
	protected abstract boolean hasDatabaseError();

	protected boolean isRequesting() {
		return state == ServiceState.REQUESTING;
	}

	protected CommunicationManager getNetworkStatus() {
		return communicationManager.getService().getCommunicationManager();
	}

	protected Settings getSettings() {
		return emmaStore.getSettings();
	}

	protected static boolean isCancelRequest(Intent intent) {
		return "com.selvimex.core.android.search.service.CancelRequest".equals(intent
				.getAction());
	}

	protected boolean isSameFilter(Intent intent1, Intent intent2) {
		if (intent1 == null) {
			return intent2 == null;
		} else if (intent2 == null) {
			return false;
		}
		return StringUtils.isEqual(intent1.getAction(), intent2.getAction());
	}

	private void stopIfIdle() {
		// stopSelfResult succeeds only if startId is the newest start id, so a start command that
		// arrived in the meantime keeps the service alive.
		if (stopSelfResult(startId)) {
			DebugLog.logDebug("CORE_SEARCH_SERVICE", hashCode()
					+ "killing service with id " + startId);
		} else {
			DebugLog
					.logDebug("CORE_SEARCH_SERVICE", hashCode()
							+ "could not kill service with id " + startId +
							". service has been started with a newer id. ");
		}
	}

	private void processNext() {
		if (!pendingIntents.isEmpty()) {
			state = ServiceState.REQUESTING;
			currentIntent = pendingIntents.remove();
			startTimer();
			// State 0 is broadcast for the dequeued intent before any lookup runs.
			broadcastState(0);
		} else {
			stopIfIdle();
		}
	}

	private void startTimer() {
		// A remaining count of 0 means no countdown is armed. An armed one is not restarted, so
		// back-to-back requests share it.
		if (timer.getRemaining() == 0) {
			communicationManager.addCallback(timer);
			emmaStore.runWhenDocumentAvailable(timer);
			timer.setup(timeoutTask, 2);
		}
	}

	private void stopTimer() {
		communicationManager.removeCallback(timer);
		emmaStore.cancelRunWhenAvailable(timer);
	}

	private boolean handleCancel(Intent intent) {
		if (isCancelRequest(intent)) {
			DebugLog.logDebug("CORE_SEARCH_SERVICE",
					"received cancel action in service " + getAction());
			// The queue and the timer callbacks are dropped before the state check, in both
			// branches.
			pendingIntents.clear();
			stopTimer();
			if (isRequesting()) {
				DebugLog.logDebug("CORE_SEARCH_SERVICE",
						"was requesting when receiving cancel action");
				cancelLookup();
				// Set to idle before broadcasting state 2, which calls processNext. With the queue
				// already empty, that stops the service.
				state = ServiceState.IDLE;
				broadcastState(2);
			} else {
				DebugLog.logDebug("CORE_SEARCH_SERVICE",
						"received cancel while not requesting");
				stopIfIdle();
			}
			return true;
		}
		return false;
	}
	
	private void addIntentIfNotAdded(Intent intent){
		DebugLog.logDebug("CORE_SEARCH_SERVICE", "addIntentIfNotAdded()");
		boolean filterFound = false; //add the intent if no filter is found
		for(Intent prevIntent: pendingIntents) {
			if(isSameFilter(prevIntent, intent)) {
				DebugLog.logDebug("CORE_SEARCH_SERVICE", "found existing intent with same filter");
				filterFound = true; //an intent with the same filter is already queued
				break;
			}
		}
		// Queued only if no pending intent has the same action and the intent does not repeat the
		// action being requested now. For example, a second suggest intent that arrives while one
		// is running is dropped.
		boolean isNotRequesting = !isRequesting();
		boolean isNotSameFilter = !isSameFilter(currentIntent, intent);
		if((isNotRequesting || isNotSameFilter) && !filterFound) {
			DebugLog.logDebug("CORE_SEARCH_SERVICE", "adding new intent for search "+SearchParameters.getSearchPhrase(intent));
			pendingIntents.add(intent);
		}
	}

	private Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			SearchService.this.onTimeout();
		}
	};
}
