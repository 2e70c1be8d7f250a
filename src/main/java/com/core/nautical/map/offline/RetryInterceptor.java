/*
 * Retries an OkHttp request up to three times and stops at the first response with HTTP status
 * 200. Each earlier response is closed before the next attempt. Socket timeouts are logged and
 * remembered rather than rethrown at once, while any other IOException leaves the loop
 * immediately.
 */
package com.core.nautical.map.offline;

import java.io.IOException;
import java.net.SocketTimeoutException;

import com.selvimex.core.android.util.log.DebugLog;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    public static final String TAG = RetryInterceptor.class.getCanonicalName();

    @Override
    public Response intercept(final Chain chain) throws IOException {
        Response response = null;
        SocketTimeoutException lastTimeout = null;
        final Request request = chain.request();

        // Up to three attempts; the last response is returned if none succeeded
        int tryCount = 0;
        while (tryCount < 3) {
            try {
                if (response != null) {
                    // Closing releases the previous non-200 response, and nulling it means a
                    // timeout on this attempt leaves no response. Example: the first attempt
                    // returns 503 and the next two time out, so the timeout is thrown and the 503
                    // is not returned.
                    response.close();
                    response = null;
                }
                response = chain.proceed(request);
                if (response != null && response.code() == 200) {
                    break;
                }
            } catch (final SocketTimeoutException ste) {
                DebugLog.logError(TAG, "Timeout exception request = " + request.url().toString());
                DebugLog.logError(TAG, "Timeout exception", ste);
                lastTimeout = ste;
            }
            tryCount++;
        }
        // The last timeout is thrown if no attempt returned a response.
        if (response == null && lastTimeout != null) {
            throw lastTimeout;
        }
        return response;
    }
}
