/*
 * Resolves the fragment's hide button, address text, forecast list and progress container by id
 * into its fields, and nulls all four in unbind(), which is called from onDestroyView.
 */
package com.core.nautical.weather.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.core.nautical.R;

public class WeatherFragment_ViewBinding implements Unbinder {
    private WeatherFragment target;

    public WeatherFragment_ViewBinding(WeatherFragment target, View source) {
        this.target = target;

        // Each lookup throws if weather_view lacks the id or the view has another class, so every
        // bound id must stay in that layout.
        target.mHideBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.hide_menu_button, "field 'mHideBtn'", ImageView.class);
        target.mAddressView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weather_address, "field 'mAddressView'", TextView.class);
        target.mWeatherRecycler = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weather_recycler, "field 'mWeatherRecycler'", RecyclerView.class);
        target.mProgressBarContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weather_progress_bar_container, "field 'mProgressBarContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        WeatherFragment target = this.target;
        // A second unbind() throws rather than being ignored.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHideBtn = null;
        target.mAddressView = null;
        target.mWeatherRecycler = null;
        target.mProgressBarContainer = null;
    }
}
