/*
 * Binds SearchBar's clear icon and input by id when constructed, and clears them on unbind.
 * findRequiredViewAsType throws if either view is missing from source or has another type, so the
 * layout must contain both ids.
 */
package com.core.nautical.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.core.nautical.R;

public class SearchBar_ViewBinding implements Unbinder {

    private SearchBar target;

    public SearchBar_ViewBinding(SearchBar target, View source) {
        this.target = target;
        target.mClearBtn = Utils.findRequiredViewAsType(source, R.id.search_clear_icon, "field 'mClearBtn'", ImageView.class);
        target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchInput'", EditText.class);
    }

    @Override
    public void unbind() {
        SearchBar target = this.target;
        // target is set to null on the first unbind, so a second call throws instead of clearing
        // fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mClearBtn = null;
        target.mSearchInput = null;
    }
}
