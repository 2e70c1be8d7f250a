package com.selvimex.shared.object.service;

import android.app.Service;
import android.os.Binder;

/**
 * Binder handed to bound clients of a shared-object service; it gives them the service itself.
 */
public class SharedObjectBinder<T> extends Binder {

	private final Service service;

	public SharedObjectBinder(Service service) {
		this.service = service;
	}

	public Service getService() {
		return service;
	}
}
