/*
 * Runs one network request at a time, parses the response body off the main thread and hands the
 * parsed value or error to subclasses. startRequest registers this service as observer of the
 * request. When the request is done, onStateChanged checks that the callback belongs to it and
 * either starts a ParseTask or reports the error. The ParseTask stores its outcome in
 * responseHolder, marks the service idle and calls onError or onResultReceived. The has*Error
 * methods classify the stored error, and cancelLookup aborts the request, cancels parsing and
 * clears the holder.
 */
package com.selvimex.core.android.search.service;

import android.os.AsyncTask;

import org.apache.http.HttpException;

import com.selvimex.core.android.network.RequestObserver;
import com.selvimex.core.android.network.Request;
import com.selvimex.core.android.network.Response;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.util.log.DebugLog;

public abstract class RequestingSearchService<T> extends SearchService implements RequestObserver {

	/**
	 * Parses on the thread pool executor and delivers on the main thread through onPostExecute.
	 */
	private class ParseTask extends AsyncTask<byte[], Void, ResponseHolder> {
		@Override
		protected ResponseHolder doInBackground(byte[]... params) {
			return parseInBackground(params);
		}

		protected ResponseHolder parseInBackground(byte[]... params) {
			Thread.currentThread().setName("ResponseParserAsyncTask");

			ResponseHolder prepareResponse = new ResponseHolder();

			try {
				// Only the first byte array is parsed; parseResponseAsync passes the response body
				// in that slot.
				T result = parseResponse(params[0]);

				prepareResponse.setValue(result);
				prepareResponse.setError(null);
			} catch(APINoHitsException e) {
				// Only a no-hits exception is captured as an error, and the value then stays null.
				prepareResponse.setError(e);
			}

			return prepareResponse;

		}

		protected void deliverResult(ResponseHolder responseHolder) {
			// The fresh holder replaces the shared one, so the error checks read this outcome.
			RequestingSearchService.this.responseHolder = responseHolder;

			// Cleared before the callbacks run, so a new parse can start from inside them.
			parseTask = null;
			state = ServiceState.IDLE;

			if(responseHolder.getError() != null) {
				onError(responseHolder.getError());
			} else {
				onResultReceived(responseHolder.getValue());
			}
		}

		protected void ignoreProgress(Void... values) { /* Will not be called */ }

		@Override
		protected void onPostExecute(ResponseHolder result) {
			deliverResult(result);
		}

		@Override
		protected void onProgressUpdate(Void[] values) {
			ignoreProgress(values);
		}
	}

	private class ResponseHolder {
		private T value;
		private Exception error;

		public T getValue() {
			return value;
		}

		public void setValue(T value) {
			this.value = value;
		}

		public Exception getError() {
			return error;
		}

		public void setError(Exception error) {
			this.error = error;
		}
	}

	/**
	 * Set by startRequest and cleared when the request finishes or is cancelled; onStateChanged
	 * requires it to be non-null.
	 */
	private Request request;

	private ParseTask parseTask;
	private ResponseHolder responseHolder = new ResponseHolder();

	protected com.selvimex.core.android.searchapi.APIParser<T> parser;

	@Override
	public void onStateChanged(Request requestFromNetworkStatus) {
		if(requestFromNetworkStatus == null) {
			throw new RuntimeException("Communication manager has passed back null request");
		}

		if(request == null) {
			throw new RuntimeException("mRequest is null - has BaseAPILookup been reset? or has onStateChanged been called after notifications have been cancelled");
		}

		// A callback for any other request id throws rather than being ignored.
		if(requestFromNetworkStatus.getId() != request.getId()) {
			throw new RuntimeException("request that called back is not the same as the request that was made");
		}

		if(requestFromNetworkStatus.isDone()) {
			// The observer is removed as soon as the request is done, whether it succeeded or
			// failed.
			getNetworkStatus().removeObserver(requestFromNetworkStatus.getId(), this);

			if(requestFromNetworkStatus.isSuccessful()) {
				Response response = requestFromNetworkStatus.getResponse();

				if(response == null) {
					throw new RuntimeException("response is null");
				}

				parseResponseAsync(response.getBody());
			} else {
				state = ServiceState.IDLE;
				
				onError(requestFromNetworkStatus.getError());
			}

			request = null;
		}
	}

	protected void onError(Exception error) {
		responseHolder.setError(error);
		
		DebugLog.logDebug("CORE_REQUESTING_SEARCH_SERVICE", error.getMessage());

		// State 1 is broadcast on every error path, after the error has been stored.
		broadcastState(1);
	}


	private void parseResponseAsync(byte[] bytes) {
		// A second body that arrives while a parse is still running throws instead of being
		// queued.
		if(parseTask == null) {
			parseTask = new ParseTask();
			parseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bytes, null, null);
		} else {
			throw new RuntimeException("ResponseParserAsyncTask already exists");
		}
	}

	@Override
	public void cancelLookup() {
		if (request != null) {
			getNetworkStatus().removeObserver(request.getId(), this);
			getNetworkStatus().abort(request.getId());
		}

		if(parseTask != null) {
			// After cancel, AsyncTask does not call onPostExecute, so no result is delivered.
			parseTask.cancel(true);
			parseTask = null;
		}
		
		responseHolder.setValue(null);
		responseHolder.setError(null);
		request = null;
	}

	/**
	 * Whether the currently stored state is a network error
	 * or not. This never returns a network error if 
	 * hasDatabaseError returned true.
	 * 
	 * @return whether the search service has seen any network
	 * errors or not.
	 */
	@Override
	protected boolean hasNetworkError() {
		boolean result = false;

		if(responseHolder != null) {
			Exception error = responseHolder.getError();

			// Example: an HttpException counts only as a server error and APINoHitsException only
			// as a database error; any other exception type counts as a network error.
			if(error != null && !(error instanceof APINoHitsException) && !hasServerError()) {
				result = true;
			}
		}

		return result;
	}

	@Override
	protected boolean hasServerError() {
		boolean result = false;

		if(responseHolder != null) {
			Exception error = responseHolder.getError();
			if(error != null) {
				if(error instanceof HttpException) {
					result = true;
				}
			}
		}

		return result;
	}

	@Override
	protected boolean hasDatabaseError() {
		boolean result = false;

		if(responseHolder != null) {
			Exception error = responseHolder.getError();

			if(error != null) {
				if(error instanceof APINoHitsException) {
					result = true;
				}
			}
		}

		return result;
	}

	protected void startRequest(String url) {
		request = getNetworkStatus().getRequest(url);

		getNetworkStatus().addObserver(request.getId(), this);
	}
	
	
	protected T parseResponse(byte[] bytes) throws APINoHitsException {
		// A null parse result is reported as no hits rather than passed on.
		T result = parser.parse(bytes);

		if(result == null) {
			throw new APINoHitsException("response was null");
		}

		return result;
	}


	protected abstract void onResultReceived(T result);
}
