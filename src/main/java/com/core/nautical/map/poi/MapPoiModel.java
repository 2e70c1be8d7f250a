package com.core.nautical.map.poi;

/**
 * Something to draw on the chart, as the map command that draws it; the chart runs the command on
 * every composite when a TaggedArrayList of these is posted.
 */
public class MapPoiModel {
    private final String command;

    public MapPoiModel(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
