/*
 * Holds the written GPX text, which the presenter passes on to its view.
 */
package com.core.nautical.gpx.export.model;

public class GpxFileContent {
    private final String content;

    public GpxFileContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
