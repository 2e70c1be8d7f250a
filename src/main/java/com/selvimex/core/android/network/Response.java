/*
 * Carries the result of one HTTP fetch: status code, body bytes, and request and response times.
 */
package com.selvimex.core.android.network;

import java.util.Date;

public class Response {
    private int statusCode;
    /**
     * Both times default to construction time until set; the status code defaults to 0 and the
     * body to null.
     */
    private Date requestTime = new Date();
    private Date responseTime = new Date();
    private byte[] body = null;

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public Date getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public Date getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(Date responseTime) {
        this.responseTime = responseTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
