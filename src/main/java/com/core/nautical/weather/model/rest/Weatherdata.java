package com.core.nautical.weather.model.rest;

import java.util.ArrayList;

/**
 * The root of a location forecast answer.
 */
public class Weatherdata {
    Product product;

    public Weatherdata() {
    }

    /**
     * Copies the time list, so that removing entries from the copy leaves the original (which a
     * cache may hold) whole. The entries themselves are shared.
     */
    public Weatherdata(Weatherdata other) {
        product = new Product();
        if (other.product != null) {
            product.time = new ArrayList<>(other.product.time);
        }
    }

    public Product getProduct() {
        return product;
    }
}
