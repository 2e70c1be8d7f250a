/*
 * Binds to a SharedObjectService when first needed and runs queued Runnables on the main thread
 * once the service is ready. addCallback binds and queues. onServiceConnected waits on the
 * service's runWhenReady, then connectedRunnable sets connected and posts one batch dispatch.
 * Disconnection or unbind() clears the queue, cancels any posted dispatch and drops the service
 * reference.
 */
package com.selvimex.shared.object.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.Vector;

public class SharedObjectServiceConnection<T extends SharedObjectService<T>> implements ServiceConnection {
	
	private boolean connected;
	/**
	 * True from the bindService call until unbind, even before the connection completes.
	 */
	private boolean bindRequested;
	/**
	 * Keeps at most one dispatchRunnable posted at a time.
	 */
	private boolean dispatchPending;
	private Context context;
	protected T service;
	/**
	 * Bound to the main Looper, so dispatch happens on the UI thread whichever thread built this
	 * object.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Intent serviceIntent;
	Vector<Runnable> pendingCallbacks = new Vector<Runnable>();
	
	public SharedObjectServiceConnection(Context context, Intent serviceIntent) {
		this.context = context;
		this.serviceIntent = serviceIntent;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The binder must be a SharedObjectBinder, otherwise this cast throws ClassCastException.
		service = (T) ((SharedObjectBinder<?>) binder).getService();
		service.runWhenReady(connectedRunnable);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		reset();
	}
	
	public void addCallback(Runnable runnable) {
		if (runnable == null) {
			throw new RuntimeException("must specify callback");
		}
		bind();
		// Removing first means a Runnable added again moves to the end of the queue and runs once
		// per dispatch.
		pendingCallbacks.remove(runnable);
		pendingCallbacks.add(runnable);
		// If already connected, dispatch is posted to the main thread rather than run inline.
		if (isConnected()) {
			dispatchCallbacks();
		}
	}
	
	public void removeCallback(Runnable runnable) {
		pendingCallbacks.remove(runnable);
		// A posted dispatch is cancelled only once the queue becomes empty.
		if (pendingCallbacks.isEmpty()) {
			handler.removeCallbacks(dispatchRunnable);
			dispatchPending = false;
		}
	}
	
	public void clearCallbacks() {
		pendingCallbacks.removeAllElements();
		handler.removeCallbacks(dispatchRunnable);
		dispatchPending = false;
	}
	
	private void removeServiceListener() {
		if (service != null) {
			service.cancelPending(connectedRunnable);
		}
	}
	
	public void unbind() {
		reset();
		if (bindRequested) {
			// unbindService throws IllegalArgumentException for a connection that is not
			// registered. That case is swallowed, and the flag is cleared either way.
			try {
				context.unbindService(this);
			} catch (IllegalArgumentException e) {
				// not registered; ignore
			}
			bindRequested = false;
		}
	}
	
	private void reset() {
		// This must run before service is nulled, because cancelling connectedRunnable needs the
		// service reference.
		removeServiceListener();
		clearCallbacks();
		connected = false;
		service = null;
	}
	
	public T getService() {
		return service;
	}

	private void bind() {
		if (!isBindRequested()) {
			context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
			bindRequested = true;
		}
	}
	
	protected void dispatchCallbacks() {
		if (!dispatchPending) {
			if (!pendingCallbacks.isEmpty()) {
				dispatchPending = true;
				handler.post(dispatchRunnable);
			}
		}
	}
	
	private Runnable connectedRunnable = new Runnable() {
		public void run() {
			connected = true;
			dispatchCallbacks();
		}
	};
	
	Runnable dispatchRunnable = new Runnable() {
		public void run() {
			// The flag is cleared before the loop. A callback that calls addCallback may post
			// another dispatch, which then finds the queue already drained here.
			dispatchPending = false;
			while(!pendingCallbacks.isEmpty()) {
				// Callbacks run first in, first out, each removed before it runs.
				pendingCallbacks.remove(0).run();
			}
		}
	};
	
	public boolean isConnected() {
		return connected;
	}
	
	public boolean isBindRequested() {
		return bindRequested;
	}

}
