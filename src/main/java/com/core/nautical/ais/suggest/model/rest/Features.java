package com.core.nautical.ais.suggest.model.rest;

/**
 * One ship found by a search.
 */
public class Features {

    private Properties properties;

    public Properties getProperties() {
        return properties;
    }
}
