/*
 * Ties a TNS session connector to the controller's lifecycle: it is created in onCreate,
 * registered for session refresh on resume, and unregistered and unbound on pause.
 */
package com.selvimex.core.android.logging.tns;

import android.content.Context;
import android.os.Bundle;

import com.selvimex.core.android.controller.ActivityController;

public class TnsController extends ActivityController {
	private TnsSessionConnector sessionManager;

	public TnsController(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		sessionManager = new TnsSessionConnector(mContext);
	}

	@Override
	public void onResume() {
		// Relies on onCreate having created the connector first.
		sessionManager.start();
	}

	@Override
	public void onPause() {
		sessionManager.stop();
		sessionManager.disconnect();
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
}
