/*
 * Binds the four views of one plotter row holder by resource id and clears them again on unbind.
 * The constructor looks up each view in the given source and assigns it to the holder's field. It
 * throws if a view is missing or of the wrong type, so the row layout must contain all four.
 * unbind nulls the fields and the stored target, so a second unbind is rejected with
 * IllegalStateException.
 */
package com.core.nautical.plotter.list.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.core.nautical.R;
import com.core.nautical.widget.ClickableImageView;
import com.facebook.drawee.view.SimpleDraweeView;

public class PlotterListAdapter$PlotterRecordVH_ViewBinding implements Unbinder {
	private com.core.nautical.plotter.list.view.PlotterListAdapter.PlotterRecordVH target;

	public PlotterListAdapter$PlotterRecordVH_ViewBinding(
			com.core.nautical.plotter.list.view.PlotterListAdapter.PlotterRecordVH target, View source) {
		this.target = target;

		// Each description string names the target field and appears in the error thrown when that
		// lookup fails.
		target.nameView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.plotter_record_name, "field 'nameView'", TextView.class);
		target.descView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.plotter_record_desc, "field 'descView'", TextView.class);
		target.selectView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.plotter_record_select, "field 'selectView'", ClickableImageView.class);
		target.thumbView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.plotter_record_thumb, "field 'thumbView'", SimpleDraweeView.class);
	}

	@Override
	public void unbind() {
		com.core.nautical.plotter.list.view.PlotterListAdapter.PlotterRecordVH target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.nameView = null;
		target.descView = null;
		target.selectView = null;
		target.thumbView = null;
	}
}
