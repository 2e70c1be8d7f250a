package com.selvimex.core.android.searchapi.xi.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 *  maptypes.aerial object element.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Aerial {

    /**
     * Unknown keys in this element are skipped by Jackson, and text stays null when the key is
     * absent.
     */
    String text;
    
    /**
     * Returns text box content.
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
