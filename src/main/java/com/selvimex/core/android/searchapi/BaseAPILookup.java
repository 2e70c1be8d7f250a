/*
 * Runs one search lookup at a time: a network request, then off-thread parsing, then a main-thread
 * callback. lookup calls the subclass's parseUrl to set mUrl, then doRequest registers this object
 * as an observer of the CommunicationManager request. onStateChanged reacts when the request is
 * done. On success it parses the body on a background task. On failure it stores the error and
 * goes idle. Either way the callback is posted through MainThreadDispatcher. mState moves from
 * IDLE to REQUESTING to PARSING and back. abortLookup stops any work and drops the callback.
 */
package com.selvimex.core.android.searchapi;

import android.location.Location;
import android.os.AsyncTask;

import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.network.Request;
import com.selvimex.core.android.network.RequestObserver;
import com.selvimex.core.android.network.Response;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;
import com.selvimex.core.android.util.MainThreadDispatcher;
import com.selvimex.core.android.util.MainThreadPoster;
import com.selvimex.core.android.util.log.DebugLog;

public abstract class BaseAPILookup<T extends SearchResultModel> implements RequestObserver {
	private String TAG = "CORE_BASE_API_LOOKUP";

	/**
	 * These query inputs are only stored and returned by this class.
	 */
	protected int mIndex;
	protected int mCount;
	protected String mSearchTerm;
	protected String mGeoArea;

	public void setIndex(int index) {
		mIndex = index;
	}

	public int getIndex() {
		return mIndex;
	}

	public void setCount(int count) {
		mCount = count;
	}

	public int getCount() {
		return mCount;
	}

	public void setSearchTerm(String searchTerm) {
		mSearchTerm = searchTerm;
	}

	public String getSearchTerm() {
		return mSearchTerm;
	}

	public void setGeoArea(String geoArea) {
		mGeoArea = geoArea;
	}

	public String getGeoArea() {
		return mGeoArea;
	}

	private Request mRequest;
	/**
	 * Must be set by parseUrl before doRequest, which passes it straight to getRequest.
	 */
	protected String mUrl;

	private MainThreadPoster mThreadRunner;
	private APILookupCallbackInterface mCallback;
	protected CommunicationManager mCommunicationManager;
	private ResponseParserAsyncTask mResponseParserAsyncTask;

	public enum State {
		IDLE, REQUESTING, PARSING
	};

	/**
	 * Any state other than IDLE makes lookup throw and isLookupInProgress return true.
	 */
	private State mState = State.IDLE;

	protected String mCountry = null;

	public BaseAPILookup(CommunicationManager communicationManager, APILookupCallbackInterface callback) {
		mCommunicationManager = communicationManager;
		mCallback = callback;
		mThreadRunner = new MainThreadDispatcher();
	}

	@Override
	public void onStateChanged(Request request) {
		if (request == null) {
			throw new RuntimeException("Communication manager has passed back null request");
		}

		// mRequest is cleared once a request finishes or the lookup is aborted, so a notification
		// arriving after that throws here.
		if (mRequest == null) {
			throw new RuntimeException(
					"mRequest is null - has BaseAPILookup been reset? or has onStateChanged been called after notifications have been cancelled");
		}

		if (request.getId() != mRequest.getId()) {
			throw new RuntimeException("request that called back is not the same as the request that was made");
		}

		// Intermediate request states are ignored; only a finished request is acted on.
		if (request.isDone()) {
			mCommunicationManager.removeObserver(request.getId(), this);

			if (request.isSuccessful()) {
				final Response response = request.getResponse();
				if (response == null) {
					throw new RuntimeException("response is null");
				}
				executeResponseParserAsyncTask(response.getBody());
			} else {
				// On failure the error is stored in the shared result, and the callback fires
				// without any parsing.
				mResult.setException(request.getError());
				DebugLog.logDebug(TAG, request.getError().getMessage());
				mState = State.IDLE;
				callback();
			}
			// Clearing mRequest makes a later stray notification for this request fail the check
			// above.
			mRequest = null;
		}
	}

	private void executeResponseParserAsyncTask(byte[] responseBody) {
		// At most one parse may run, and onPostExecute and abortLookup are the only places that
		// clear this field.
		if (mResponseParserAsyncTask != null) {
			throw new RuntimeException("ResponseParserAsyncTask already exists");
		}
		mResponseParserAsyncTask = new ResponseParserAsyncTask();
		// doInBackground reads only the first element, the response body.
		mResponseParserAsyncTask.execute(new byte[][] { responseBody, null, null });
		mState = State.PARSING;
	}

	private static final String ASYNC_TASK_NAME = "ResponseParserAsyncTask";

	private class ResponseParserAsyncTask extends AsyncTask<byte[], Void, Result> {
		@Override
		protected Result doInBackground(byte[]... params) {
			Thread.currentThread().setName(ASYNC_TASK_NAME);

			final Result result = new Result();
			try {
				// Only APINoHitsException is caught and recorded. A successful parse sets the
				// exception to null, so isSuccessful reports true.
				result.setResponse(parseResponse(params[0]));
				result.setException(null);
			} catch (APINoHitsException e) {
				result.setException(e);
			}

			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			// This runs on the main thread after parsing. Clearing the task reference lets the
			// next response start a new parser.
			mResult = result;
			mState = State.IDLE;
			mResponseParserAsyncTask = null;
			callback();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	public void setLocation(Location location) {
		mLocation = location;
	}

	public Location getLocation() {
		return mLocation;
	}

	protected Location mLocation;

	private class Result {
		private T mResponse;
		private Exception mException;

		public T getResponse() {
			return mResponse;
		}

		public void setResponse(T response) {
			mResponse = response;
		}

		public Exception getException() {
			return mException;
		}

		public void setException(Exception exception) {
			mException = exception;
		}
	}

	/**
	 * It starts empty with no exception, so isSuccessful is true before any lookup has run.
	 */
	private Result mResult = new Result();

	/**
	 * Abort current lookup and reset the state to be IDLE
	 */
	public void abortLookup() {
		if (mRequest != null) {
			mCommunicationManager.removeObserver(mRequest.getId(), this);
			mCommunicationManager.abort(mRequest.getId());
		}
		if (mResponseParserAsyncTask != null) {
			mResponseParserAsyncTask.cancel(true);
			mResponseParserAsyncTask = null;
		}

		mResult.setException(null);
		mResult.setResponse(null);
		mRequest = null;
		// Nulling the callback also suppresses a completion already posted but not yet run,
		// because the posted runnable checks mCallback when it executes.
		mCallback = null;
		mState = State.IDLE;
	}

	public Exception getException() {
		return mResult.getException();
	}

	public State getState() {
		return mState;
	}

	public boolean isSuccessful() {
		return mResult.getException() == null;
	}

	public boolean isLookupInProgress() {
		return mState.equals(State.IDLE) ? false : true;
	}

	/**
	 * Starts the lookup; results in a call to the callback
	 * 
	 */
	public void lookup() {
		// A second lookup while REQUESTING or PARSING is rejected rather than queued.
		if (mState != State.IDLE) {
			throw new RuntimeException("attempted to start lookup while lookup is in progress");
		}

		parseUrl();

		doRequest();
	}

	/**
	 * Start the communication manager to fetch the URL
	 * 
	 */
	protected void doRequest() {
		mRequest = mCommunicationManager.getRequest(mUrl);
		mCommunicationManager.addObserver(mRequest.getId(), this);
		// The state is set only after the observer is registered, so it turns REQUESTING once
		// notifications are wired up.
		mState = State.REQUESTING;
	}

	protected abstract void parseUrl();

	protected abstract T parseResponse(byte[] body) throws APINoHitsException;

	private void callback() {
		// The result is delivered on the main thread whether the lookup succeeded or failed.
		mThreadRunner.post(new Runnable() {

			@Override
			public void run() {
				if (mCallback != null) {
					mCallback.lookupComplete(BaseAPILookup.this);
				}
			}
		});
	}

	/**
	 * Gets the response.
	 * 
	 * @return the response
	 */
	public T getResponse() {
		return mResult.getResponse();
	}

	public String getCountry() {
		return mCountry;
	}

	public void setCountry(String country) {
		mCountry = country;
	}

}
