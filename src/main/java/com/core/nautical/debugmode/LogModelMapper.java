/*
 * Turns OkHttp requests and responses into flat log models for debug logging. Each to... method
 * wraps the OkHttp object in RequestWrapper or ResponseWrapper. The matching build... method then
 * reads the URL or status, the headers, the content type and the body length through that wrapper
 * into a RequestLogModel or ResponseLogModel. Only the body-length reads can throw an IOException,
 * and they catch it here, so that exception never escapes a mapping.
 */
package com.core.nautical.debugmode;

import com.core.nautical.debugmode.model.RequestLogModel;
import com.core.nautical.debugmode.model.ResponseLogModel;
import com.selvimex.core.android.util.log.DebugLog;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class LogModelMapper {

    private static final String TAG = "d";

    public static RequestLogModel toRequestLogModel(Request originalRequest) {
        RequestWrapper wrappedRequest = new RequestWrapper(originalRequest);
        return buildRequestLogModel(wrappedRequest);
    }

    public static RequestLogModel buildRequestLogModel(RequestWrapper wrappedRequest) {
        String url = wrappedRequest.getUrl();
        String headers = wrappedRequest.getHeaders();
        String contentType = wrappedRequest.getContentType();
        long contentLength = getRequestBodyLength(wrappedRequest);
        return new RequestLogModel(url, headers, contentType, contentLength);
    }

    /**
     * An IOException while reading the length is logged as a warning and reported as 0. A 0 can
     * therefore mean no body, an empty body or a failed read; OkHttp's -1 for an unknown length
     * passes through unchanged.
     */
    private static long getRequestBodyLength(RequestWrapper wrappedRequest) {
        long contentLength;
        try {
            contentLength = wrappedRequest.getContentLength();
        } catch (IOException e) {
            DebugLog.logWarning(TAG, "IOException while getting request body length. Body length set to 0");
            contentLength = 0;
        }
        return contentLength;
    }

    public static ResponseLogModel toResponseLogModel(Response originalResponse) {
        ResponseWrapper wrappedResponse = new ResponseWrapper(originalResponse);
        return buildResponseLogModel(wrappedResponse);
    }

    public static ResponseLogModel buildResponseLogModel(ResponseWrapper wrappedResponse) {
        int code = wrappedResponse.getCode();
        String message = wrappedResponse.getMessage();
        String headers = wrappedResponse.getHeaders();
        String contentType = wrappedResponse.getContentType();
        long contentLength = getResponseBodyLength(wrappedResponse);
        return new ResponseLogModel(code, message, headers, contentType, contentLength);
    }

    /**
     * Uses the same fallback as for requests: a failed read gives 0, which the resulting model
     * cannot tell apart from a missing body.
     */
    private static long getResponseBodyLength(ResponseWrapper wrappedResponse) {
        long contentLength;
        try {
            contentLength = wrappedResponse.getContentLength();
        } catch (IOException e) {
            DebugLog.logWarning(TAG, "IOException while getting response body length. Body length set to 0");
            contentLength = 0;
        }
        return contentLength;
    }

}
