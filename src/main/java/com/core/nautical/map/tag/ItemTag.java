package com.core.nautical.map.tag;

import com.core.nautical.map.poi.MapPoiModel;

/**
 * A single marker command posted for the chart to draw, such as a shared location.
 */
public class ItemTag extends MapPoiModel {

    public ItemTag(String command) {
        super(command);
    }
}
