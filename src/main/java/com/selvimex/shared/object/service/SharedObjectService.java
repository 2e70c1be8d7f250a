/*
 * Service base that hands out its own instance through a binder and holds callbacks until a
 * subclass calls markReady. runWhenReady runs a callback at once when ready, and otherwise queues
 * it. markReady runs the queue in order, empties it and sets the ready flag.
 */
package com.selvimex.shared.object.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Vector;

public abstract class SharedObjectService<T> extends Service {

	private boolean ready;
	/**
	 * Wraps this service. The connection classes cast the binder and call getService on it.
	 */
	private final IBinder binder = new SharedObjectBinder<T>(this);
	
	protected Vector<Runnable> pendingCallbacks;

	public SharedObjectService() {
		pendingCallbacks = new Vector<Runnable>();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public void runWhenReady(Runnable runnable) {
		// Runs inline on the caller's thread once ready.
		if (ready) {
			runnable.run();
		} else {
			pendingCallbacks.add(runnable);
		}
	}
	
	public void cancelPending(Runnable runnable) {
		pendingCallbacks.remove(runnable);
	}
	
	protected void markReady() {
		// Queued callbacks run on the thread that calls markReady, before ready becomes true.
		shutdown();
		ready = true;
	}
	
	private void shutdown() {
		for (Runnable runnable : pendingCallbacks) {
			runnable.run();
		}
		pendingCallbacks.removeAllElements();
	}
	
}
