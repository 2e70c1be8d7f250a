package com.core.nautical.map.overlay.model;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The overlay command cached in overlay.json, read back: the coverages it was made for and the
 * command itself as JSON, to be sent to the map as it is.
 */
public final class AddOverlayFromCachedCmd {
    private final List<String> coverages;
    private final JsonObject cmd;

    public AddOverlayFromCachedCmd(List<String> coverages, JsonObject cmd) {
        this.coverages = coverages;
        this.cmd = cmd;
    }

    public final List<String> getCoverages() {
        return coverages;
    }

    public final JsonObject getCmd() {
        return cmd;
    }
}
