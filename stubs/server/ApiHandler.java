// Part of the local HTTP replacement server (stands in for the app's remote HTTP APIs): one API.
package server;

/**
 * One API of the replacement server. It answers the requests it recognises, computing the answer from
 * the request over its own small data set.
 */
public interface ApiHandler {

    /** @return whether this API serves the request (usually by its path) */
    boolean handles(ApiRequest request);

    ApiResponse answer(ApiRequest request);
}
