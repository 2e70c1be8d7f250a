/*
 * Mutable holder for one row of the plotter list. It carries the trace id, the name, a summary
 * text and a map URL built from the trace coordinates, all filled by PlotterTraceMapper.
 */
package com.core.nautical.plotter.list.model;

public class PlotterTraceItem {

    private String id;
    private String name;
    private String summary;
    private String mapUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }
}
