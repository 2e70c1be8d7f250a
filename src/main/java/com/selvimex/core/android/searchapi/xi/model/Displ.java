package com.selvimex.core.android.searchapi.xi.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * displ object element.  out of scope for generic implementations
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Displ {

    /**
     * Unknown keys are skipped by Jackson; index and onMove stay null when their key is absent.
     */
    private String index;
    private String onMove;
    /**
     * zoom is a primitive, so a missing zoom reads as 0. No range is checked on set, so negatives
     * are kept.
     */
    private int zoom;

    /**
     * Gets index object element.  out of scope for generic implementations
     * 
     * @return index object element.  out of scope for generic implementations
     */
    public String getIndex() {
        return index;
    }

    /**
     * Sets index object element.  out of scope for generic implementations.
     * 
     * @param index
     *            object element.  out of scope for generic implementations
     */
    public void setIndex(String index) {
        this.index = index;
    }

    /**
     * Gets onMove.  out of scope for generic implementations
     * 
     * @return onMove.  out of scope for generic implementations
     */
    public String getOnMove() {
        return onMove;
    }

    /**
     * Sets onMove.  out of scope for generic implementations
     * 
     * @param onMove
     *            Element.  out of scope for generic implementations
     */
    public void setOnMove(String onMove) {
        this.onMove = onMove;
    }

    /**
     * Gets zoom object element.
     * 
     * @return zoom object element.
     */
    public int getZoom() {
        return zoom;
    }

    /**
     * Sets zoom object element.
     * 
     * @param zoom
     *            object element.
     */
    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

}
