/*
 * Binds the six view fields of PlotterListFragment from the inflated root and clears them on
 * unbind. Lookups use the resource ids, and each throws with the given field description if the
 * view is absent or not of the requested class, so the layout must contain all six. unbind nulls
 * the fields and forgets the target, so calling it twice throws IllegalStateException. The
 * fragment's onDestroyView reaches unbind through the Unbinder it stored in onCreateView.
 */
package com.core.nautical.plotter.list.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.core.nautical.R;
import com.core.nautical.widget.ClickableTextView;

public class PlotterListFragment_ViewBinding implements Unbinder {
	private PlotterListFragment target;

	public PlotterListFragment_ViewBinding(PlotterListFragment target, View source) {
		this.target = target;

		target.mPlotterList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.plotter_list, "field 'mPlotterList'", RecyclerView.class);
		target.mCloseMenuButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.hide_menu_button, "field 'mCloseMenuButton'", ImageButton.class);
		target.mStartNewPlotterBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.plotter_list_start_new_btn, "field 'mStartNewPlotterBtn'", ClickableTextView.class);
		target.mUserNotSynced = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.plotter_list_user_not_synced, "field 'mUserNotSynced'", RelativeLayout.class);
		target.mUserNotSyncedText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.user_not_synced_text, "field 'mUserNotSyncedText'", TextView.class);
		target.mBuySubPrompt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.plotter_list_buy_sub_prompt, "field 'mBuySubPrompt'", TextView.class);
	}

	@Override
	public void unbind() {
		PlotterListFragment target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Clearing the target before the fields makes a repeated unbind fail at the check above.
		this.target = null;

		target.mPlotterList = null;
		target.mCloseMenuButton = null;
		target.mStartNewPlotterBtn = null;
		target.mUserNotSynced = null;
		target.mUserNotSyncedText = null;
		target.mBuySubPrompt = null;
	}
}
