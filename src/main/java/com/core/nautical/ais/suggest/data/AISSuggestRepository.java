/*
 * Looks up vessel suggestions by name or MMSI, answering from a one-entry cache when the query
 * text matches the last stored query case-insensitively, and otherwise asking the REST client. The
 * fetch observables store each non-null emitted response through doOnNext and replace the cache
 * entry. So the cache fills only after a returned observable is subscribed and emits. MMSI
 * searches key the cache by the decimal text of the id, so a name search for "123" and an MMSI
 * search for 123 share one entry.
 */
package com.core.nautical.ais.suggest.data;

import com.core.nautical.ais.suggest.model.rest.AISSuggestResponse;
import com.core.nautical.ais.suggest.rest.AISSuggestQueryClient;

import rx.Observable;
import rx.functions.Action1;

public class AISSuggestRepository
{
    // single entry cache
    static class CachedResult
    {
        String query;
        AISSuggestResponse response;

        public CachedResult(final String query, final AISSuggestResponse response)
        {
            this.query = query;
            this.response = response;
        }

    }

    private AISSuggestQueryClient restClient = new AISSuggestQueryClient();
    /**
     * Holds only the latest non-null response with its query; it is replaced on each emission and
     * never cleared.
     */
    private CachedResult cached;

    public Observable<AISSuggestResponse> searchByName(final String name)
    {
        final Observable<AISSuggestResponse> cachedResponse = getCached(name);
        if (cachedResponse != null)
        {
            return cachedResponse;
        }

        return fetchByName(name);
    }

    public Observable<AISSuggestResponse> searchByMmsi(final int id)
    {
        final String mmsi = String.valueOf(id);
        final Observable<AISSuggestResponse> cachedResponse = getCached(mmsi);
        if (cachedResponse != null)
        {
            return cachedResponse;
        }

        return fetchByMmsi(id);
    }

    /**
     * @return cached results or {@code null} if nothing is cached or the request does not match the cached query
     */
    public Observable<AISSuggestResponse> getCached(final String search)
    {
        // Once an entry exists, search must be non-null, because equalsIgnoreCase is called on it.
        if (cached == null || !search.equalsIgnoreCase(cached.query))
        {
            return null;
        }

        // Replays the stored response as a single-item observable, so a hit makes no network call.
        return Observable.just(cached.response);
    }

    public Observable<AISSuggestResponse> fetchByName(final String search)
    {
        // Storing happens as each response passes through doOnNext, so nothing is cached until the
        // caller subscribes.
        return restClient.searchByName(search).doOnNext(new ResponseAction(search));
    }

    public Observable<AISSuggestResponse> fetchByMmsi(final int id)
    {
        return restClient.searchByMmsi(id).doOnNext(new ResponseAction(String.valueOf(id)));
    }

    /**
     * Captures the query text so the cache entry is keyed by what was asked, not by anything in
     * the response.
     */
    class ResponseAction implements Action1<AISSuggestResponse>
    {
        private final String query;

        public ResponseAction(final String query)
        {
            this.query = query;
        }

        @Override
        public void call(final AISSuggestResponse aisSuggestResponse)
        {
            storeResponse(aisSuggestResponse);
        }

        public void storeResponse(final AISSuggestResponse response)
        {
            // A null response leaves the previous entry in place.
            if (response != null)
            {
                cached = new CachedResult(query, response);
            }
        }

    }
}
