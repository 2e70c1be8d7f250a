/*
 * Sends one TNS session logging request through the communication manager and logs its outcome.
 * The constructor decides availability once: building the URL parser either succeeds (READY) or
 * throws TnsUnavailableException (NOT_AVAILABLE), and requestSession only sends when the state is
 * READY.
 */
package com.selvimex.core.android.logging.tns;

import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.network.RequestObserver;
import com.selvimex.core.android.network.Request;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.log.DebugLog;

public class TnsSessionRequest implements RequestObserver {

	private enum State {
		IDLE, READY, NOT_AVAILABLE
	}

	private CommunicationManager networkManager;
	private Settings settings;
	private TnsUrlParser tnsUrlParser;
	/**
	 * Starts as IDLE; each normal completion of the constructor replaces it with READY or
	 * NOT_AVAILABLE.
	 */
	private State state = State.IDLE;

	/**
	 * @param networkManager network manager used to start the request
	 * @param currentSettings current settings
	 * @param appCode app code passed to the URL parser
	 */
	public TnsSessionRequest(CommunicationManager networkManager, Settings currentSettings, String appCode) {
		this.networkManager = networkManager;
		this.settings = currentSettings;
		try {
			this.tnsUrlParser = new TnsUrlParser(this.settings, appCode);
			state = State.READY;
		} catch (TnsUnavailableException e) {
			state = State.NOT_AVAILABLE;
		}
	}

	public void requestSession() {
		if (isReady()) {
			String url = tnsUrlParser.getUrl();
			Request request = networkManager.getRequest(url, 0L);
			// Observes only this request's id; once a request succeeds, the observer is taken off
			// every request.
			networkManager.addObserver(request.getId(), this);
			DebugLog.logDebug("CORE_TNS_SESSION", "TNS Logging available");
		} else {
			DebugLog.logDebug("CORE_TNS_SESSION", "TNS Logging not available");
		}
	}

	private boolean isReady() {
		return state == State.READY;
	}

	@Override
	public void onStateChanged(Request request) {
		if (request.isSuccessful()) {
			// Deregisters only on success; on error the observer stays registered and the failure
			// is just logged.
			networkManager.removeObserverFromAll(this);
			DebugLog.logDebug("CORE_TNS_SESSION", "TNS request success. url was: " + request.getUrl());
		} else if (request.hasError()) {
			DebugLog.logError("CORE_TNS_SESSION", "TNS request failed. url was: " + request.getUrl());
		}
	}
}
