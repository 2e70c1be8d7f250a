package com.selvimex.core.android.searchapi.xi.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Search object element.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Search {

    /**
     * Only yp, wp and geo are read; other keys are skipped. Each of the three stays null when its
     * key is absent, so check before use.
     */
    private Yp yp;
    private Wp wp;
    private BaseGeo geo;

    /**
     * Gets geo search results.
     * 
     * @return geo search results.
     */
    public BaseGeo getGeo() {
        return geo;
    }

    /**
     * Sets geo search for the current search.
     * 
     * @param geo
     *            geo search for the current search.
     */
    public void setGeo(BaseGeo geo) {
        this.geo = geo;
    }

    /**
     * Gets Yellow (Business) search results. Generic Yellow Pages search.
     * 
     * @return Yellow search results.
     */
    public Yp getYp() {
        return yp;
    }

    /**
     * Sets Yellow search results.
     * 
     * @param yp
     *            search for the current search.
     */
    public void setYp(Yp yp) {
        this.yp = yp;
    }

    /**
     * Gets White (Consumer) search results. Generic White Pages search.
     * 
     * @return White search results.
     */
    public Wp getWp() {
        return wp;
    }

    /**
     * Sets White (Consumer) search for the current search.
     * 
     * @param wp
     *            search for the current search.
     */
    public void setWp(Wp wp) {
        this.wp = wp;
    }

}
