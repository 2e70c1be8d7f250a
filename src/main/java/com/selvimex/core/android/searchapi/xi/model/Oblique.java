package com.selvimex.core.android.searchapi.xi.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 *  maptypes.oblique object element.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Oblique {

    /**
     * Unknown keys in this element are skipped by Jackson, and text stays null when absent.
     */
    String text;
    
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
}
