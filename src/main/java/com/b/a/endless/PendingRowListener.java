package com.b.a.endless;

/**
 * Callbacks from PendingRowAdapter.getView, made when the last row is rendered.
 */
public interface PendingRowListener {
    /**
     * Load more method that you should override to add more items in the adapter.
     */
    void loadMore();

    /**
     * Returns if the adapter associated has more items or not
     *
     * @return Returns true if it has more items, otherwise false.
     */
    boolean hasMore();

    /**
     * onAllLoaded that you should override when all existing items are loaded int the adapter.
     */
    void onAllLoaded();
}
