/*
 * Connects an hourly forecast row to WeatherRecordVH by resolving five TextViews and two
 * ImageViews from the inflated row. WeatherAdapter.onBindItemViewHolder later fills these fields,
 * and unbind() releases them.
 */
package com.core.nautical.weather.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.core.nautical.R;

/**
 * Assigns each WeatherRecordVH view from its id. A field added to the holder needs a matching line
 * here and in unbind().
 */
public class WeatherAdapter$WeatherRecordVH_ViewBinding implements Unbinder {
  /**
   * Held only between the constructor and unbind(); null marks the bindings as cleared.
   */
  private WeatherAdapter.WeatherRecordVH target;

  public WeatherAdapter$WeatherRecordVH_ViewBinding(WeatherAdapter.WeatherRecordVH target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view is not of the stated
    // class, so a layout mismatch shows when the holder is created rather than at bind time. The
    // quoted field name is used in that error message.
    target.weatherHour = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weather_record_hour, "field 'weatherHour'", TextView.class);
    target.weatherTemperature = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weather_record_temperature, "field 'weatherTemperature'", TextView.class);
    target.weatherPrecipitation = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weather_record_precipitation, "field 'weatherPrecipitation'", TextView.class);
    target.weatherWindDesc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weather_record_wind_desc, "field 'weatherWindDesc'", TextView.class);
    target.weatherWindSpeed = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weather_record_wind_speed, "field 'weatherWindSpeed'", TextView.class);
    target.weatherIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weather_record_weather_icon, "field 'weatherIcon'", ImageView.class);
    target.weatherWindIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weather_record_wind_icon, "field 'weatherWindIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    WeatherAdapter.WeatherRecordVH target = this.target;
    // Calling unbind() twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // holder.
    this.target = null;

    target.weatherHour = null;
    target.weatherTemperature = null;
    target.weatherPrecipitation = null;
    target.weatherWindDesc = null;
    target.weatherWindSpeed = null;
    target.weatherIcon = null;
    target.weatherWindIcon = null;
  }
}
