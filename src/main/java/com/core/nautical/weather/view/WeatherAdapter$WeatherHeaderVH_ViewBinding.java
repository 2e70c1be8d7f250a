/*
 * Binds the header holder's day-name TextView by id in the constructor and clears it in unbind(),
 * after which the binding is dead.
 */
package com.core.nautical.weather.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.core.nautical.R;

public class WeatherAdapter$WeatherHeaderVH_ViewBinding implements Unbinder {
  private WeatherAdapter.WeatherHeaderVH target;

  public WeatherAdapter$WeatherHeaderVH_ViewBinding(WeatherAdapter.WeatherHeaderVH target,
      View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a TextView.
    target.weatherHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weather_header_text, "field 'weatherHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    WeatherAdapter.WeatherHeaderVH target = this.target;
    // A second unbind() fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weatherHeader = null;
  }
}
