// Stand-in for the thehayro InfiniteViewPager library (not served): one page of the endless pager, its view and item.
package com.thehayro.internal;

import android.view.ViewGroup;

public class PageModel<T> {

    private final ViewGroup parentView;
    private final T item;

    public PageModel(ViewGroup parentView, T item) {
        this.parentView = parentView;
        this.item = item;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    public T getItem() {
        return item;
    }
}
