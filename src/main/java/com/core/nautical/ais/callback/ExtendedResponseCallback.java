/*
 * Delivers an extended AIS download result to a listener held only through a WeakReference, so a
 * pending request does not keep that listener reachable. A failed download is ignored and the
 * listener hears nothing.
 */
package com.core.nautical.ais.callback;

import com.core.nautical.ais.model.extended.AISResponseExtended;
import com.core.nautical.util.CancellableCallback;

import java.lang.ref.WeakReference;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Passes an extended AIS response on to a weakly referenced listener
 */
public class ExtendedResponseCallback extends CancellableCallback<AISResponseExtended> {
	private final WeakReference<ExtendedResponseListener> ref;


	public ExtendedResponseCallback(ExtendedResponseListener listener) {
		ref = new WeakReference<>(listener);
	}


	@Override
	public void onSuccess(AISResponseExtended response, Response r) {
		// get() returns null once the listener has been collected, and then the response is simply
		// dropped.
		ExtendedResponseListener listener = ref.get();
		if (listener != null) {
			listener.onExtendedResponse(response);
		}
	}


	@Override
	public void onFailure(RetrofitError error) {
	}


	public interface ExtendedResponseListener {
		void onExtendedResponse(AISResponseExtended response);
	}
}
