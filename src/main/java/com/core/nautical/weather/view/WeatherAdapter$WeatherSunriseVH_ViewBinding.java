/*
 * Binds the sunrise/sunset row's hour text, icon and description into WeatherSunriseVH, and nulls
 * all three in unbind().
 */
package com.core.nautical.weather.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.core.nautical.R;

public class WeatherAdapter$WeatherSunriseVH_ViewBinding implements Unbinder {
  private WeatherAdapter.WeatherSunriseVH target;

  public WeatherAdapter$WeatherSunriseVH_ViewBinding(WeatherAdapter.WeatherSunriseVH target,
      View source) {
    this.target = target;

    // Each lookup throws when the row layout lacks the id or holds a different view class, so all
    // three ids must exist in weather_sunrise_sunset.
    target.weatherSunriseHour = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weather_sunrise_hour, "field 'weatherSunriseHour'", TextView.class);
    target.weatherSunriseIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weather_sunrise_icon, "field 'weatherSunriseIcon'", ImageView.class);
    target.weatherSunriseDesc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weather_sunrise_desc, "field 'weatherSunriseDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    WeatherAdapter.WeatherSunriseVH target = this.target;
    // Guards against a second unbind(), which throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weatherSunriseHour = null;
    target.weatherSunriseIcon = null;
    target.weatherSunriseDesc = null;
  }
}
