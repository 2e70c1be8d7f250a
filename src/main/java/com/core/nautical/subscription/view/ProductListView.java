/*
 * Screen contract for showing product rows and handling back navigation.
 */
package com.core.nautical.subscription.view;

import java.util.List;

public interface ProductListView {
    void showProducts(List<ProductItem> items);

    void handleBack();
}
