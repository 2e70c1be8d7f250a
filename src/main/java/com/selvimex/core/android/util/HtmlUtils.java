package com.selvimex.core.android.util;

/**
 * Puts an HTML fragment (a banner's markup) into a page that a WebView loads edge to edge.
 */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    public static String wrap(String body) {
        return "<html><body style=\"margin:0;padding:0\">" + (body == null ? "" : body) + "</body></html>";
    }

    public static String toHtml(String content) {
        return wrap(content);
    }
}
