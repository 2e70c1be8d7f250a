package com.selvimex.core.android.search.service;

import android.content.Intent;

/**
 * A single-request version of the search service.
 *
 */
public abstract class NonPaginatedSearchService<T> extends BaseSearchService<T> {

    /**
     * The request runnable. Performs the request.
     */
    private Runnable completeRunnable = new Runnable() {
        @Override
        public void run() {
            performRequest();
        }
    };


    /**
     * Order matters: the running request is cancelled before the new intent replaces the stored
     * one, and cancel handling happens only after that replacement.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {


        // notify that we're ready for work
        onServiceStarted(startId);

        // cancel any ongoing request
        if (!isCancelAction(intent)) {
            // A cancel intent is not cancelled here; handleCancel deals with it below.
            cancelExistingRequest();
        }

        // initialize default super states and the intent
        super.onStartCommand(intent, flags, startId);
        this.intent = intent;

        // perform cancellation
        if (handleCancel(intent)) {
            return START_NOT_STICKY;
        }

        // start the request
        startSingleRequest();

        // use START_NOT_STICKY to avoid the service restarting itself after it's killed
        return START_NOT_STICKY;
    }

    /**
     * Start the search request.
     */
    private void startSingleRequest() {
        // State is set and broadcast before the request is scheduled.
        state = State.REQUESTING;
        broadcastState(0);
        this.scheduleRequest(completeRunnable);
    }

    /**
     * Performs the request; run by the scheduled request runnable.
     */
    protected abstract void performRequest();


}
