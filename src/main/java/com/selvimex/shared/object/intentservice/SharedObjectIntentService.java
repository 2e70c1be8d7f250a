package com.selvimex.shared.object.intentservice;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.selvimex.shared.object.service.SharedObjectBinder;

import java.util.Vector;

/**
 * IntentService that can also be bound: bound clients get the service once it has called
 * initSharedObject.
 */
public abstract class SharedObjectIntentService<T> extends IntentService {

	private boolean ready;
	private final IBinder binder = new SharedObjectBinder<T>(this);
	private final Vector<Runnable> pendingCallbacks = new Vector<Runnable>();

	public SharedObjectIntentService(String name) {
		super(name);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Marks the shared object ready and runs the callbacks that waited for it.
	 */
	protected void initSharedObject() {
		ready = true;
		for (Runnable runnable : pendingCallbacks) {
			runnable.run();
		}
		pendingCallbacks.removeAllElements();
	}

	public void runWhenReady(Runnable runnable) {
		if (ready) {
			runnable.run();
		} else {
			pendingCallbacks.add(runnable);
		}
	}

	public void cancelPending(Runnable runnable) {
		pendingCallbacks.remove(runnable);
	}
}
