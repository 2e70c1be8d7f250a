package com.core.nautical.weather.model.ui;

/**
 * The address line shown above the forecast: "street, city", either part alone, or null when the
 * position has neither.
 */
public class AddressUI {
    private final String address;

    public AddressUI(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
