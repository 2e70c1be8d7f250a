package com.selvimex.core.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Implements MainThreadPoster by queueing each runnable on a Handler bound to the main looper, so
 * it runs later on the UI thread.
 */
public class MainThreadDispatcher implements MainThreadPoster {
	private Handler mainHandler;

	public MainThreadDispatcher() {
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void post(Runnable runnable) {
		this.mainHandler.post(runnable);
	}
}
