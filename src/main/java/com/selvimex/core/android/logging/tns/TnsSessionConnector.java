/*
 * Binds to TNSSessionService and, while started, asks the service's TnsSessionRequest to request a
 * session each time the connection runs its callback.
 */
package com.selvimex.core.android.logging.tns;

import android.content.Context;
import android.content.Intent;

import com.selvimex.core.android.logging.tns.service.TNSSessionService;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

public class TnsSessionConnector {
	protected SharedObjectServiceConnection<TNSSessionService> sessionService;

	public TnsSessionConnector(Context context) {
		sessionService = new SharedObjectServiceConnection<TNSSessionService>(context, new Intent(context, TNSSessionService.class));
	}

	protected Runnable sessionRunnable = new Runnable() {
		@Override
		public void run() {
			refreshSession();
		}
	};

	public void start() {
		// The same Runnable instance is added here and removed in stop(), so both calls must refer
		// to sessionRunnable.
		sessionService.addCallback(sessionRunnable);
	}

	public void stop() {
		sessionService.removeCallback(sessionRunnable);
	}

	public void disconnect() {
		sessionService.unbind();
	}

	protected void refreshSession() {
		sessionService.getService().shutdown().requestSession();
	}
}
