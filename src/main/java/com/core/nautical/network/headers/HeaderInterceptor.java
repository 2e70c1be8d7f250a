/*
 * Collects a fixed set of HTTP headers through a builder and, as an OkHttp interceptor, adds every
 * one of them to each outgoing request before passing it on. The built interceptor holds the
 * builder's own map rather than a copy.
 */
package com.core.nautical.network.headers;

import com.selvimex.core.android.util.log.DebugLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private final Map<String, String> headers;
    public static final String TAG = "com.core.nautical.r.a.a";
    private HeaderInterceptor(HeaderBuilder headerBuilder) {
        headers = headerBuilder.headers;
    }

    public static final class HeaderBuilder {
        private Map<String, String> headers;

        public HeaderBuilder() {
            headers = new HashMap<>();
        }

        /**
         * Only the first value for a name is kept: addHeader("Authorization","a") followed by
         * addHeader("Authorization","b") keeps "a" and logs an error. Name matching is exact, so
         * "authorization" would be stored as a separate entry.
         */
        public HeaderBuilder addHeader(String name, String value) {
            if (!headers.containsKey(name)) {
                headers.put(name, value);
            } else {
                DebugLog.logError(TAG, "Header already defined. Header name = " + name, " header value = " + value);
            }
            return this;
        }

        public HeaderInterceptor build() {
            return new HeaderInterceptor(this);
        }
    }


    public boolean hasHeaders() {
        return headers.size() > 0;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Set<Map.Entry<String, String>> set = headers.entrySet();
        Request.Builder requestBuilder = chain.request().newBuilder();
        for (Map.Entry<String, String> stringStringEntry : set) {
            // Request.Builder.addHeader appends rather than replaces, so a same-named header
            // already on the request stays alongside this one.
            requestBuilder.addHeader(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        return chain.proceed(requestBuilder.build());
    }
}
