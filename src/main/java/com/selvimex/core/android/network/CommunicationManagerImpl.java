/*
 * Serves URL fetches as shared requests that move from a cache lookup to a network fetch and then
 * to a cache store, reporting each state change to observers. getRequest reuses an unfinished
 * request for the same URL, or creates one and queues a CacheLookup on the single-thread result
 * pool. A cache miss queues a NetworkFetch on the two-thread network pool, and a completed fetch
 * queues a CacheStore back on the result pool. Every notification posts a snapshot copy to the
 * dispatcher, where observers run and old requests are then evicted. abort and shutdown stop work
 * through the same pending-future and active-request maps that the worker tasks fill.
 */
package com.selvimex.core.android.network;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.HttpException;

import com.selvimex.core.android.network.cache.CacheMissException;
import com.selvimex.core.android.network.cache.ResponseCache;
import com.selvimex.core.android.network.http.HttpTransport;
import com.selvimex.core.android.helpers.errors.NetworkException;
import com.selvimex.core.android.util.MainThreadPoster;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CommunicationManagerImpl implements CommunicationManager {
    /**
     * Read on each network fetch; while it is null no User-Agent header is added, and a change
     * affects only fetches that start afterwards.
     */
    public static volatile String USER_AGENT;
    private ThreadPoolExecutor networkExecutor;
    private ThreadPoolExecutor resultExecutor;
    /**
     * Keyed by Request, whose equals and hashCode use only the id, so any copy of a request finds
     * the same entry.
     */
    private Map<Request, Future<Runnable>> pendingFutures;
    private volatile Map<Request, HttpGet> activeRequests;
    /**
     * Observers are kept by request id, so they stay attached across the snapshot copies passed to
     * callbacks.
     */
    private HashMap<Integer, Vector<RequestObserver>> observersById;
    private HashMap<Integer, Request> requestsById;
    /**
     * Holds the newest request per URL; a later request for the same URL replaces the entry, which
     * is why eviction checks identity before removing it.
     */
    private HashMap<String, Request> requestsByUrl;
    /**
     * Starts at zero and grows by one per created request, so ids are not reused within one
     * instance.
     */
    private int nextRequestId;
    private ResponseCache responseCache;
    private MainThreadPoster dispatcher;
    private HttpTransport httpTransport;
    private LinkedBlockingQueue<Runnable> networkQueue;
    /**
     * Only logged: counts up when a fetch is submitted and down when a fetch starts running.
     */
    private int pendingRequestCount;

    private synchronized int incrementPendingRequests() {
        return ++pendingRequestCount;
    }

    private synchronized int decrementPendingRequests() {
        return --pendingRequestCount;
    }

    synchronized Future<Runnable> submitToNetwork(final Runnable runnable) {
        // The queue is unbounded, so the logged remaining capacity is Integer.MAX_VALUE minus the
        // number of waiting tasks.
        DebugLog.logDebug("CORE_COMMUNICATION_MANAGER", "network queue remaining capacity " + networkQueue.remainingCapacity());
        // Passing the runnable as the result makes the Future yield the task itself, which is why
        // futures are typed Future<Runnable>.
        return networkExecutor.submit(runnable, runnable);
    }

    synchronized void postResult(Runnable runnable) {
        // Cache lookups and stores posted here run one at a time, in the order posted.
        resultExecutor.execute(runnable);
    }

    /**
     * The snapshot freezes the state as of this call. Worker threads keep changing the live
     * request before the dispatcher runs. The copy is shallow, so the Response is still shared.
     */
    void notifyObserversAsync(final Request request) {
        final Request copy = new Request(request);
        dispatcher.post(new Runnable() {
            @Override
            public void run() {
                notifyObservers(copy);
            }
        });
    }

    // Any status other than 200 is treated as an error
    private boolean isErrorResponse(Response response) {
        // For example, a 304 or a 204 counts as an error here, and so does a Response whose status
        // was never set and is still 0.
        return response.getStatusCode() != 200;
    }

    public CommunicationManagerImpl(MainThreadPoster dispatcher, HttpTransport httpTransport,
                                    ResponseCache responseCache) {
        this.httpTransport = httpTransport;
        this.responseCache = responseCache;
        this.dispatcher = dispatcher;
        observersById = new HashMap<Integer, Vector<RequestObserver>>();
        requestsById = new HashMap<Integer, Request>();
        requestsByUrl = new HashMap<String, Request>();
        pendingFutures = new ConcurrentHashMap<Request, Future<Runnable>>();
        activeRequests = new ConcurrentHashMap<Request, HttpGet>();

        networkQueue = new LinkedBlockingQueue<Runnable>();
        // Two fixed threads with an unbounded FIFO queue: at most two network tasks run at once
        // and the rest wait in order.
        networkExecutor = new ThreadPoolExecutor(2,
                                                 2, 0L, TimeUnit.MILLISECONDS, networkQueue);
        // Once the pool is shut down, new tasks are dropped without an exception, and the Future
        // returned for a dropped task never completes.
        networkExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());

        // A single thread, so a CacheStore and a CacheLookup never use the cache at the same time.
        resultExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                                                new LinkedBlockingQueue<Runnable>());
        resultExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
    }

    private Request createRequest(String url, long maxResponseAge) {
        // Post-increment hands out the current counter value, so the first request gets id 0.
        Request request = new Request(nextRequestId++);
        request.setUrl(url);
        request.setMaxResponseAge(maxResponseAge);
        requestsById.put(request.getId(), request);
        // Overwrites any earlier request for this URL; the older request stays reachable by id
        // until it is evicted.
        requestsByUrl.put(request.getUrl(), request);
        return request;
    }

    // Drops requests created more than ten minutes ago
    private void evictExpiredRequests() {
        // Iterates over an array copy because entries are removed from the map inside the loop.
        for (Object requestObject : requestsById.values().toArray()) {
            Request request = (Request) requestObject;
            // A request is dropped once its creation time is more than 600000 ms before now,
            // whatever its state, so a fetch still running past that point can no longer be found
            // by id or URL.
            if (request.getCreatedAt().before(
                        new Date(System.currentTimeMillis() - 600000L))) {
                requestsById.remove(request.getId());
                // Removes the URL entry only if it still points to this request, so a newer
                // request for the same URL is kept.
                if (requestsByUrl.get(request.getUrl()) == request) {
                    requestsByUrl.remove(request.getUrl());
                }
            }
        }
    }

    private Request findExistingRequest(String url) throws RequestNotFoundException {
        Request request = requestsByUrl.get(url);
        // Finished requests (errored or AVAILABLE) are not reused, so asking again after
        // completion starts a fresh cache lookup.
        if (request == null || request.isDone()) {
            throw new RequestNotFoundException();
        }
        return request;
    }

    private void addObserver(Request request, RequestObserver observer) {
        Vector<RequestObserver> observers = observersById.get(request.getId());

        if (observers == null) {
            observers = new Vector<RequestObserver>();
            observersById.put(request.getId(), observers);
        }

        // Compares by identity, so one observer instance is registered at most once per request.
        for (RequestObserver obs : observers) {
            if (obs == observer) {
                return;
            }
        }

        observers.add(observer);
    }

    private void notifyObservers(final Request request) {
        String message = "callingObservers" + " for request id:" + request.getId() + " request state " +
                         request.getState() + " url: " + request.getUrl();

        DebugLog.logDebug("CORE_COMMUNICATION_MANAGER", message);
        Vector<RequestObserver> observers = observersById.get(request.getId());
        if (observers != null) {
            Vector<RequestObserver> observerCopy = observers;

            // Iterates over an array snapshot so an observer can add or remove observers from
            // inside onStateChanged.
            for (Object observerObject : observerCopy.toArray()) {
                RequestObserver observer = (RequestObserver)observerObject;
                observer.onStateChanged(request);
            }
        }

        // Eviction runs on the dispatcher after each notification, so expired requests are cleared
        // only while notifications keep arriving.
        evictExpiredRequests();
    }

    private void removeObserverFromAll2(RequestObserver observer) {
        for (Vector<RequestObserver> observers : observersById.values()) {
            // Vector.remove drops the first element equal to the observer from each list.
            observers.remove(observer);
        }
    }

    private void removeObserver(Request request, RequestObserver observer) {
        // An unknown or evicted id yields null here and the call does nothing.
        if (request != null) {
            Vector<RequestObserver> requestObservers = observersById.get(request.getId());
            if (requestObservers != null) {
                requestObservers.remove(observer);
            }
        }
    }

    private Request findRequestById(int requestId) {
        return requestsById.get(requestId);
    }

    @Override
    public Request getRequest(String url) {
        // Uses 600000 as the maximum response age; how that value is applied depends on
        // ResponseCache.getResponse.
        return getRequest(url, 600000L);
    }

    @Override
    public Request getRequest(String url, long maxResponseAge) {
        Request request;
        try {
            // When an unfinished request exists it is returned as is, and the maxResponseAge
            // argument is not applied to it.
            request = findExistingRequest(url);
            DebugLog.logDebug("CORE_COMMUNICATION_MANAGER", "id:" + request.getId() + " found existing request to " +
                              request.getUrl());
        } catch (RequestNotFoundException e) {
            request = createRequest(url, maxResponseAge);
            DebugLog.logDebug("CORE_COMMUNICATION_MANAGER", "id:" + request.getId()
                              + " created new request to " + request.getUrl());
            // The lookup runs later on the result thread and notifications go through the
            // dispatcher, so the caller gets the request back first and can add observers before
            // any state change is reported.
            postResult(new CacheLookup(request));
        }

        return request;
    }

    public Request getRequestById(int requestId) {
        return findRequestById(requestId);
    }

    @Override
    public void addObserver(int id, RequestObserver observer) {
        // Precondition: the id must still be in requestsById, because the private overload reads
        // the id from the request it is given.
        addObserver(findRequestById(id), observer);
    }

    @Override
    public void removeObserver(int id, RequestObserver observer) {
        removeObserver(findRequestById(id), observer);
    }

    @Override
    public void abort(int id) {
        Request request = getRequestById(id);
        if (request == null) {
            return;
        }
        // Both lookups use a Request whose equality is by id, which matches the keys stored by the
        // worker tasks.
        Future<Runnable> future = pendingFutures.get(request);
        HttpGet activeRequest = activeRequests.get(request);

        if (activeRequest != null) {
            // The abort task is queued on the network pool, so it runs after network tasks already
            // waiting there, while the map entry is removed at once.
            submitToNetwork(new CancelActiveRequest(activeRequest));
            activeRequests.remove(request);
        }

        if (future != null) {
            // cancel(true) interrupts a fetch that is running, or stops a queued one from
            // starting.
            future.cancel(true);
            pendingFutures.remove(request);
            DebugLog.logDebug("CORE_COMMUNICATION_MANAGER", "Aborted get request for url" + request.getUrl());
        } else {
            DebugLog.logError("CORE_COMMUNICATION_MANAGER", "Could not find a get request for " + request.getUrl());
        }
    }

    @Override
    public void removeObserverFromAll(RequestObserver observer) {
        removeObserverFromAll2(observer);
    }

    @Override
    public void shutdown() {
        // shutdownNow interrupts running tasks and discards queued ones, so pending lookups,
        // fetches and stores stop reporting.
        networkExecutor.shutdownNow();
        resultExecutor.shutdownNow();
        shutdownIo();
    }

    private void shutdownIo() {
        // The transport is shut down on its own thread, so shutdown() returns without waiting for
        // it.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                httpTransport.shutdown();
            }
        });
        thread.setName("com.selvimex.core.android.network.CommunicationManagerImplementation.AsyncIoShutdownThread");
        thread.start();
    }

    /**
     * Runs on a network thread. It fetches the URL and then hands the request to CacheStore or, on
     * a NetworkException, reports the error directly.
     */
    private class NetworkFetch implements Runnable {
        private Request request;
        private HttpGet httpRequest;

        public NetworkFetch(Request request) {
            this.request = request;
        }

        @Override
        public void run() {
            // The count drops as soon as the fetch starts running, so the logged number tracks
            // fetches still waiting in the queue.
            DebugLog.logDebug("CORE_COMMUNICATION_MANAGER", "nework requests --" + decrementPendingRequests());
            long startTime = System.currentTimeMillis();
            try {
                DebugLog.logDebug("CORE_COMMUNICATION_MANAGER", "id:" + request.getId() +
                                  " request from network url " + request.getUrl());
                fetchFromNetwork(request);
                long endTime = System.currentTimeMillis();
                DebugLog.logDebug("CORE_COMMUNICATION_MANAGER", "id:" + request.getId() +
                                  " network request succcess - took " + (endTime - startTime) + "ms - url " +
                                  request.getUrl());
                // Also reached when the status was not 200; the request then carries an
                // HttpException, and its response still goes to CacheStore.
                postResult(new CacheStore(request));
            } catch (NetworkException ex) {
                // The state stays REQUESTING, but the error makes isDone true, so the next
                // getRequest for this URL creates a new request.
                request.setError(ex);
                long endTime = System.currentTimeMillis();
                DebugLog.logDebug("CORE_COMMUNICATION_MANAGER", "id:" + request.getId() +
                                  " network request failed - took " + (endTime - startTime) + "ms - url " +
                                  request.getUrl());
                notifyObserversAsync(request);
            }
        }

        private void fetchFromNetwork(final Request request) throws NetworkException {
            request.setState(Request.RequestState.REQUESTING);
            notifyObserversAsync(request);
            Response response = new Response();
            httpRequest = httpTransport.createRequest(request);
            if (USER_AGENT != null) {
                httpRequest.addHeader("User-Agent", USER_AGENT);
            }

            // Registered before execute so that abort can find and cancel the HttpGet while it is
            // in flight.
            activeRequests.put(NetworkFetch.this.request, httpRequest);
            httpTransport.execute(httpRequest, response);

            if (isErrorResponse(response)) {
                request.setError(new HttpException("Http error code : " + response.getStatusCode()));
            }

            // The response is kept even for error statuses, so observers can read its status code
            // and body.
            request.setResponse(response);
        }
    }

    /**
     * Runs on the result thread after a fetch; observers see CACHING and then AVAILABLE.
     */
    private class CacheStore implements Runnable {
        private Request request;

        public CacheStore(Request request) {
            this.request = request;
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            DebugLog.logDebug("CORE_COMMUNICATION_MANAGER", "id:" + request.getId() +
                              " store in cache url " + request.getUrl());
            storeInCache(request);
            // After both maps are cleared, abort finds neither an HttpGet nor a future and logs
            // that no get request was found.
            pendingFutures.remove(request);
            activeRequests.remove(request);
            long endTime = System.currentTimeMillis();
            DebugLog.logDebug("CORE_COMMUNICATION_MANAGER", "id:" + request.getId() +
                              " stored in cache url took " + (endTime - startTime) + "ms");
            request.setState(Request.RequestState.AVAILABLE);
            notifyObserversAsync(request);
        }

        private void storeInCache(final Request request) {
            request.setState(Request.RequestState.CACHING);
            notifyObserversAsync(request);
            responseCache.put(request.getUrl(), request.getResponse());
        }
    }

    /**
     * First step for every new request, run on the result thread.
     */
    private class CacheLookup implements Runnable {
        private Request request;

        public CacheLookup(Request request) {
            this.request = request;
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            try {
                DebugLog.logDebug("CORE_COMMUNICATION_MANAGER", "id:" + request.getId() +
                                  " searching cache - url " + request.getUrl());
                lookupCache(request);
                // Reached only when getResponse returns without throwing; observers get
                // SEARCHING_CACHE with the response, then AVAILABLE.
                request.setState(Request.RequestState.AVAILABLE);
                long endTime = System.currentTimeMillis();
                DebugLog.logDebug("CORE_COMMUNICATION_MANAGER", "id:" + request.getId() +
                                  "cache hit request  took " + (endTime - startTime) + "ms " + request.getUrl());
                notifyObserversAsync(request);
            } catch (CacheMissException ex) {
                long endTime = System.currentTimeMillis();
                DebugLog.logDebug("CORE_COMMUNICATION_MANAGER", "id:" + request.getId() +
                                  " cache miss - url took " + (endTime - startTime) + "ms " + request.getUrl());
                // Storing the future lets abort cancel the fetch while it waits in the queue or
                // runs.
                pendingFutures.put(request, submitToNetwork(new NetworkFetch(request)));
                DebugLog.logDebug("CORE_COMMUNICATION_MANAGER", "nework requests ++" + incrementPendingRequests());
            }
        }

        private void lookupCache(final Request request) throws CacheMissException {
            // On a miss, getResponse throws before the notification below, so observers never see
            // SEARCHING_CACHE for a request that goes to the network.
            request.setState(Request.RequestState.SEARCHING_CACHE);
            DebugLog.logDebug("CORE_COMMUNICATION_MANAGER", "id:" + request.getId() +
                              " max response age " + request.getMaxResponseAge() + " url " + request.getUrl());
            request.setResponse(responseCache.getResponse(request.getUrl(),
                                                          request.getMaxResponseAge()));
            notifyObserversAsync(request);
        }
    }

    /**
     * Aborts an in-flight HttpGet from a network-pool thread.
     */
    private class CancelActiveRequest implements Runnable {
        private HttpGet activeRequest;

        public CancelActiveRequest(HttpGet activeRequest) {
            this.activeRequest = activeRequest;
        }

        @Override
        public void run() {
            activeRequest.abort();
        }

    }
}
