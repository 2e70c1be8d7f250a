/*
 * Exposes an OkHttp request's URL, headers and body metadata for LogModelMapper. Each body read
 * checks isBodyMissing first, so a bodiless request such as a GET gives a null content type and a
 * length of 0 instead of failing.
 */
package com.core.nautical.debugmode;

import java.io.IOException;

import okhttp3.Request;

public class RequestWrapper {

    private Request request;

    public RequestWrapper(Request request) {
        this.request = request;
    }

    public String getUrl() {
        return NullSafeStrings.stringOrNull(request.url());
    }

    public String getHeaders() {
        return NullSafeStrings.stringOrNull(request.headers());
    }

    public String getContentType() {
        return isBodyMissing() ? null : NullSafeStrings.stringOrNull(request.body().contentType());
    }

    public long getContentLength() throws IOException {
        return isBodyMissing() ? 0 : request.body().contentLength();
    }

    private boolean isBodyMissing() {
        return request.body() == null;
    }

}
