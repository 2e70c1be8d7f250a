package com.selvimex.core.android.network.http;

import org.apache.http.client.methods.HttpGet;
import com.selvimex.core.android.helpers.errors.NetworkException;

import com.selvimex.core.android.network.Request;
import com.selvimex.core.android.network.Response;

/**
 * Interface describing the required features of an HTTP transport.
 * <p>
 * Implementations of this interface are responsible for creating and executing HTTP requests, but also
 * for managing the underlying resources. 
 */
public interface HttpTransport {
	/**
	 * Creates a generic HTTP request from the specified request.
	 * @param request the request to transform to an HTTP request.
	 * @return an HTTP request transport request.
	 */
	HttpGet createRequest(Request request);
	
	/**
	 * Executes an HTTP transport request. Resulting response will be stored in the specified response.
	 * @param request the request to execute.
	 * @param response the response resulting from the execution of the request.
	 * @throws NetworkException if the execution failed.
	 */	
	void execute(HttpGet request, Response response) throws NetworkException;

	/** 
	 * Closes the transport. This method is expected to free any underlying resources.
	 */	
	void shutdown();
}
