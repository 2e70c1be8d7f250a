/*
 * Contract for fetching URLs as shared, id-numbered requests, letting callers watch their progress
 * through observers, cancel them and stop all work.
 */
package com.selvimex.core.android.network;

public interface CommunicationManager {

    public Request getRequest(String url);

    public Request getRequest(String url, long maxResponseAge);

    public void abort(int requestId);

    public void addObserver(int requestId, RequestObserver observer);

    public void removeObserverFromAll(RequestObserver observer);

    public void removeObserver(int requestId, RequestObserver observer);

    public void shutdown();
}
