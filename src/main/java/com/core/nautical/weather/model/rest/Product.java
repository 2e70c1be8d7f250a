package com.core.nautical.weather.model.rest;

import java.util.ArrayList;
import java.util.List;

/**
 * The forecast's list of time entries, in the order the service sent them.
 */
public class Product {
    List<Time> time = new ArrayList<>();

    public List<Time> getTime() {
        return time;
    }
}
