/*
 * Holds one download's URL, its adapter position and a target object, such as the ImageView to
 * fill.
 */
package com.selvimex.core.android.download;

public class DownloadRequest<T> {

    private String url;

    private int position;

    private T target;

    private long timestamp;

    /**
     * equals and hashCode are not overridden, so map lookups on a request match by identity.
     */
    public DownloadRequest(String url, int position, T target) {

        this.position = position;
        this.target = target;
        this.url = url;
        this.timestamp = System.currentTimeMillis();
    }

    public String getUrl() {
        return url;
    }

    public int getPosition() {
        return position;
    }

    public T getTarget() {
        return target;
    }
}
