package com.selvimex.core.android.searchapi.xi.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * maptypes.streetview3d object element.
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Streetview3d {

    /**
     * Gets text box content.
     * 
     * @return text box content.
     */
    public String getText() {
        return text;
    }

    /**
     * Sets text box content.
     * 
     * @param text
     *            text box content.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Declaring the field after the methods changes nothing. text binds through setText and stays
     * null when absent.
     */
    String text;
}
