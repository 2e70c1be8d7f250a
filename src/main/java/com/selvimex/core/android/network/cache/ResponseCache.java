package com.selvimex.core.android.network.cache;

import com.selvimex.core.android.network.Response;

/**
 * Interface for response caching. Implementations are responsible for retrieving and storing cached responses. 
 */
public interface ResponseCache {
	/**
	 * Retrieves a cached response from a URL.
	 * @param url the URL of the request.
	 * @param timeout max age in milliseconds.
	 * @return the cached response.
	 * @throws CacheMissException if the response wasn't present in the cache or is expired and couldn't be retrieved.
	 */
	Response getResponse(String url, long timeout) throws CacheMissException;
	
	/**
	 * Adds a response to a cache.
	 * @param url the URL of the request.
	 * @param response the response.
	 */
	void put(String url, Response response);
	
	/**
	 * Closes the cache. Implementations are expected to perform any cleanup operations.
	 */
	void close();
}
