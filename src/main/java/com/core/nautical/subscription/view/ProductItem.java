/*
 * Immutable row model for the product list, holding the display text, the highlight and enabled
 * flags, and the click listener for that row. ProductListView.showProducts receives a list of
 * these. Every field is set once in the constructor and has no setter.
 */
package com.core.nautical.subscription.view;

import android.view.View;

public final class ProductItem {
    private final String name;
    private final String description;
    private final String price;
    private final boolean highlighted;
    private final boolean enabled;
    /**
     * Stored as given; the item itself never calls it, and the view that renders the row is the
     * one that attaches it.
     */
    private final View.OnClickListener onClickListener;

    public final String getName() {
        return this.name;
    }

    public final String getPrice() {
        return this.price;
    }

    public final boolean isHighlighted() {
        return this.highlighted;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final View.OnClickListener getOnClickListener() {
        return this.onClickListener;
    }

    public ProductItem(String name, String description, String price, boolean highlighted, boolean enabled, View.OnClickListener onClickListener) {
        this.name = name;
        this.description = description;
        this.price = price;
        this.highlighted = highlighted;
        this.enabled = enabled;
        this.onClickListener = onClickListener;
    }
}
