/*
 * Retrofit callback that can be cancelled. Both success and failure mark the request finished,
 * then pass the result to onSuccess or onFailure unless cancel was called first; after a cancel
 * they only log an error.
 */
package com.core.nautical.util;

import com.selvimex.core.android.util.log.DebugLog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class CancellableCallback<T> implements Callback<T> {
	public static final String TAG = "com.core.nautical.j.f";

	protected boolean finished;
	protected boolean cancelled;

	@Override
	public final void success(T t, Response response) {
		finished = true;
		if (!cancelled) {
			onSuccess(t, response);
		} else {
			DebugLog.logError(TAG, "Request ended with success, but cancelled");
		}
	}

	@Override
	public final void failure(RetrofitError error) {
		finished = true;
		if (!cancelled) {
			onFailure(error);
		} else {
			DebugLog.logError(TAG, "Request ended with failure, but cancelled");
		}
	}

	/**
	 * Returns true if the request is finished or cancelled.
	 */
	public boolean isFinished() {
		// A cancelled request counts as finished at once, even while its response is still
		// pending.
		return finished || cancelled;
	}

	/**
	 * Cancel the request.
	 */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * Invoked at success.
	 */
	public abstract void onSuccess(T result, Response response);

	/**
	 * Invoked at failure.
	 */
	public abstract void onFailure(RetrofitError error);

}
