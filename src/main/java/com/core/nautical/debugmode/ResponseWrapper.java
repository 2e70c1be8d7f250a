/*
 * Exposes an OkHttp response's status code, message, headers and body metadata for LogModelMapper.
 * Body reads check isBodyMissing first, so a response without a body gives a null content type and
 * length 0.
 */
package com.core.nautical.debugmode;

import java.io.IOException;

import okhttp3.Response;

public class ResponseWrapper {

    private Response response;

    public ResponseWrapper(Response response) {
        this.response = response;
    }

    public int getCode() {
        return response.code();
    }

    public String getMessage() {
        return NullSafeStrings.stringOrNull(response.message());
    }

    public String getHeaders() {
        return NullSafeStrings.stringOrNull(response.headers());
    }

    public String getContentType() {
        return isBodyMissing() ? null : NullSafeStrings.stringOrNull(response.body().contentType());
    }

    /**
     * Returns only the declared length and does not consume the body stream, so the body can still
     * be read after logging.
     */
    public long getContentLength() throws IOException {
        return isBodyMissing() ? 0 : response.body().contentLength();
    }

    private boolean isBodyMissing() {
        return response.body() == null;
    }

}
