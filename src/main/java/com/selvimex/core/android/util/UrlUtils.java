package com.selvimex.core.android.util;

public class UrlUtils {

    /**
     * The protocol must be passed without "://". No escaping or validation is applied.
     */
    public static String buildUrl(String protocol, String host) {
        StringBuilder url = new StringBuilder();
        url.append(protocol);
        url.append("://");
        url.append(host);
        return url.toString();
    }
}
