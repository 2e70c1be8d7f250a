/*
 * Fills the six annotated view fields of AISSuggestFragment by finding each id under the inflated
 * root, and clears them again on unbind. The fields must stay non-private for these direct
 * assignments to compile.
 */
package com.core.nautical.ais.suggest.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.core.nautical.R;
import com.core.nautical.widget.SearchBar;

public class AISSuggestFragment_ViewBinding implements Unbinder {
    private AISSuggestFragment target;

    public AISSuggestFragment_ViewBinding(AISSuggestFragment target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException naming the field if the id is missing from
        // the layout or the view has a different type.
        target.mAISSearchBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ais_search_bar, "field 'mAISSearchBar'", SearchBar.class);
        target.mAISCancel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ais_search_cancel_btn, "field 'mAISCancel'", TextView.class);
        target.mAISRecyclerContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ais_suggest_list_container, "field 'mAISRecyclerContainer'", RelativeLayout.class);
        target.mAISSuggestRecycler = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ais_suggest_list, "field 'mAISSuggestRecycler'", RecyclerView.class);
        target.mAISSearchProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ais_search_progress_bar, "field 'mAISSearchProgressBar'", ProgressBar.class);
        target.mAISFavoriteTutorialContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ais_favorite_tutorial_container, "field 'mAISFavoriteTutorialContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AISSuggestFragment target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the destroyed view hierarchy;
        // searchWarningBar is not among them.
        target.mAISSearchBar = null;
        target.mAISCancel = null;
        target.mAISRecyclerContainer = null;
        target.mAISSuggestRecycler = null;
        target.mAISSearchProgressBar = null;
        target.mAISFavoriteTutorialContainer = null;
    }
}
