/*
 * Binds to a shared-object service on demand and runs queued Runnables once the service reports it
 * is ready. addCallback binds if needed and queues the callback. On connection, connectedRunnable
 * is handed to the service's runWhenReady. It marks this connection connected and posts one batch
 * dispatch through the Handler. Disconnection or unbind() clears the queue, cancels any posted
 * dispatch and drops the service reference.
 */
package com.selvimex.shared.object.intentservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.selvimex.shared.object.service.SharedObjectBinder;

import java.util.Vector;

public class IntentServiceConnection<T extends SharedObjectIntentService<T>> implements ServiceConnection {
	
	/**
	 * Set on connection. It is null before then and after reset.
	 */
	protected T service;
	private Context context;
	private Intent serviceIntent;
	private boolean connected;
	/**
	 * True from the bindService call until unbind, even before the connection completes. isBound
	 * reports this flag.
	 */
	private boolean bindRequested;
	/**
	 * Keeps at most one dispatchRunnable posted at a time.
	 */
	private boolean dispatchPending;
	private Handler handler;
	private Vector<Runnable> pendingCallbacks;
	
	public IntentServiceConnection(Context context, Intent serviceIntent) {
		// new Handler() uses the constructing thread's Looper, so this object must be created on a
		// thread that has one. Callbacks then run on that thread.
		this.handler = new Handler();
		this.pendingCallbacks = new Vector<Runnable>();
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
	
	public void addCallback(Runnable callback) {
		if (callback == null) {
			throw new RuntimeException("must specify callback");
		}
		
		bind();
		
		// The callback is queued after bind() and waits until the connection is ready. If already
		// connected, a dispatch is posted rather than run inline. Adding the same Runnable twice
		// queues it twice.
		pendingCallbacks.add(callback);
		
		if (isConnected()) {
			dispatchCallbacks();
		}
	}
	
	public void removeCallback(Runnable callback) {
		pendingCallbacks.remove(callback);
		
		// A posted dispatch is cancelled only once the queue becomes empty.
		if (pendingCallbacks.isEmpty()) {
			handler.removeCallbacks(dispatchRunnable);
			dispatchPending = false;
		}
	}
	
	private void removeServiceListener() {
		if (service != null) {
			service.cancelPending(connectedRunnable);
		}
	}
	
	public void unbind() {
		reset();
		
		// unbindService throws IllegalArgumentException for a connection that is not registered.
		// That case is swallowed, and the flag is cleared either way.
		if (bindRequested) {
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
		if (!isBound()) {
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
	
	private Runnable dispatchRunnable = new Runnable() {
		public void run() {
			// The flag is cleared before the loop. A callback that calls addCallback may therefore
			// post another dispatch. That dispatch finds the queue already drained by this loop.
			dispatchPending = false;
			while(!pendingCallbacks.isEmpty()) {
				// Callbacks run first in, first out, each removed before it runs.
				pendingCallbacks.remove(0).run();
			}
		}
	};
	
	private void clearCallbacks() {
		pendingCallbacks.removeAllElements();
		handler.removeCallbacks(dispatchRunnable);
		dispatchPending = false;
	}
	
	public boolean isConnected() {
		return connected;
	}
	
	public boolean isBound() {
		return bindRequested;
	}
	
}
