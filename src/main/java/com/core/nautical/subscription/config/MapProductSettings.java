/*
 * Supplies the product IDs that the repository passes to the subscription query.
 */
package com.core.nautical.subscription.config;

import java.util.List;

public interface MapProductSettings {
    List<String> getProductIds();
}
