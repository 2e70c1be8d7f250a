/*
 * ButterKnife binding for PlotterDetailFragment. The constructor copies each required view from
 * the inflated layout into the fragment's fields, and unbind() clears them again so the fragment
 * keeps no view references once its view is gone. Each binding can be unbound only once.
 */
package com.core.nautical.plotter.detail.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.core.nautical.R;

public class PlotterDetailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind, so it also serves as the
     * already-cleared flag.
     */
    private PlotterDetailFragment target;

    public PlotterDetailFragment_ViewBinding(PlotterDetailFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type throws at bind time,
        // with the field name in the message, instead of leaving the field null.
        target.mPlotterNameView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.plotter_detail_name, "field 'mPlotterNameView'", EditText.class);
        target.mPlotterDeleteBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.plotter_detail_delete_btn, "field 'mPlotterDeleteBtn'", ImageView.class);
        target.mPlotterDurationView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.plotter_detail_duration, "field 'mPlotterDurationView'", TextView.class);
        target.mPlotterStartView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.plotter_detail_start, "field 'mPlotterStartView'", TextView.class);
        target.mPlotterStopView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.plotter_detail_stop, "field 'mPlotterStopView'", TextView.class);
        target.mPlotterDistanceView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.plotter_detail_distance, "field 'mPlotterDistanceView'", TextView.class);
        target.mPlotterAvgSpeedView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.plotter_detail_avg_speed, "field 'mPlotterAvgSpeedView'", TextView.class);
        target.mPlotterMaxSpeedView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.plotter_detail_max_speed, "field 'mPlotterMaxSpeedView'", TextView.class);
        target.mCloseMenuButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.hide_menu_button, "field 'mCloseMenuButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        PlotterDetailFragment target = this.target;
        // A second call finds target already null and throws IllegalStateException instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's own reference is cleared first, so the binding no longer points at the
        // fragment either.
        this.target = null;

        // From here on the fragment's view fields are null, so any code that reads them after
        // onDestroyView hits NullPointerException.
        target.mPlotterNameView = null;
        target.mPlotterDeleteBtn = null;
        target.mPlotterDurationView = null;
        target.mPlotterStartView = null;
        target.mPlotterStopView = null;
        target.mPlotterDistanceView = null;
        target.mPlotterAvgSpeedView = null;
        target.mPlotterMaxSpeedView = null;
        target.mCloseMenuButton = null;
    }
}
