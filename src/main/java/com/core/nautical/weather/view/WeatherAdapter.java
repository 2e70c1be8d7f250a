/*
 * Shows a WeatherUI in a sticky-header grid with one section per day, a header carrying the day's
 * name, and one item per hourly entry. Each entry's item type picks its layout: type 0 builds a
 * full hourly record and any other type builds a sunrise/sunset row. The count methods return 0
 * while no WeatherUI is set. The other methods read weatherUI without a check, so they are only
 * safe to call when the counts are nonzero.
 */
package com.core.nautical.weather.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.core.nautical.R;
import com.core.nautical.weather.model.ui.DayWeatherUI;
import com.core.nautical.weather.model.ui.HourWeatherUI;
import com.core.nautical.weather.model.ui.WeatherUI;

public class WeatherAdapter extends com.codewaves.stickyheadergrid.StickyHeaderGridAdapter {
    /**
     * Backs every section and item lookup; stays null until setWeatherUI is called.
     */
    private WeatherUI weatherUI;

    /**
     * Only stores the reference and sends no change notification. WeatherFragment.showWeather
     * calls setAdapter right after this, which makes the RecyclerView lay out again from the new
     * data.
     */
    public void setWeatherUI(WeatherUI weatherUI) {
        this.weatherUI = weatherUI;
    }

    /**
     * i is the day index. The result is that day's hourly entry count, including sunrise/sunset
     * rows.
     */
    @Override
    public int getSectionItemCount(int i) {
        if (weatherUI == null)
            return 0;
        return weatherUI.getDayWeatherUIs().get(i).getHourWeatherUIList().size();
    }

    /**
     * i picks the day and i1 the entry within it. The returned type is what onCreateItemViewHolder
     * receives as viewType.
     */
    @Override
    public int getSectionItemViewType(int i, int i1) {
        return weatherUI.getDayWeatherUIs()
                .get(i)
                .getHourWeatherUIList()
                .get(i1)
                .getItemType();
    }

    /**
     * One section per entry in getDayWeatherUIs().
     */
    @Override
    public int getSectionCount() {
        if (weatherUI == null)
            return 0;
        return weatherUI.getDayWeatherUIs().size();
    }

    @Override
    public com.codewaves.stickyheadergrid.StickyHeaderGridAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because the RecyclerView attaches the holder's view itself.
        View layout = inflater.inflate(R.layout.weather_header, viewGroup, false);
        return new WeatherHeaderVH(layout);
    }

    @Override
    public com.codewaves.stickyheadergrid.StickyHeaderGridAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View layout;
        // item type 0 is an hourly record, anything else a sunrise/sunset row
        if (viewType == 0) {
            // A RecyclerView reuses holders only within the same view type, so a record holder is
            // never bound to a sunrise entry.
            layout = inflater.inflate(R.layout.weather_record, viewGroup, false);
            return new WeatherRecordVH(layout);
        } else {
            layout = inflater.inflate(R.layout.weather_sunrise_sunset, viewGroup, false);
            return new WeatherSunriseVH(layout);
        }
    }

    @Override
    public void onBindHeaderViewHolder(com.codewaves.stickyheadergrid.StickyHeaderGridAdapter.HeaderViewHolder viewHolder, int i) {
        DayWeatherUI dayWeatherUI = weatherUI.getDayWeatherUIs().get(i);
        ((WeatherHeaderVH) viewHolder).weatherHeader.setText(dayWeatherUI.getName());
    }

    /**
     * The holder class was chosen in onCreateItemViewHolder from the item's type, so this check follows that type. Type
     * 0 fills the full record; any other type fills the sunrise row.
     */
    @Override
    public void onBindItemViewHolder(com.codewaves.stickyheadergrid.StickyHeaderGridAdapter.ItemViewHolder viewHolder, int i, int i1) {
        // Finds the same entry whose type chose the holder class.
        HourWeatherUI hourWeatherUI = weatherUI.getDayWeatherUIs()
                .get(i)
                .getHourWeatherUIList()
                .get(i1);
        if (viewHolder instanceof WeatherRecordVH) {
            WeatherRecordVH vh = (WeatherRecordVH) viewHolder;
            vh.weatherHour.setText(hourWeatherUI.getHour());
            vh.weatherTemperature.setText(hourWeatherUI.getTemperature());
            // The icon id comes precomputed on HourWeatherUI, for example from WeatherIconMap.
            vh.weatherIcon.setImageResource(hourWeatherUI.getWeatherIcon());
            vh.weatherPrecipitation.setText(hourWeatherUI.getPrecipitation());
            vh.weatherWindDesc.setText(hourWeatherUI.getWindDesc());
            vh.weatherWindSpeed.setText(hourWeatherUI.getWindSpeed());
            vh.weatherWindIcon.setImageResource(hourWeatherUI.getWindIcon());
            // setRotation is in degrees. It is set on every bind, so a recycled holder never keeps
            // the angle of its previous row.
            vh.weatherWindIcon.setRotation(hourWeatherUI.getRotation());
        } else {
            // A sunrise row uses only the icon, the hour and the sun description of the entry.
            WeatherSunriseVH vh = (WeatherSunriseVH) viewHolder;
            vh.weatherSunriseIcon.setImageResource(hourWeatherUI.getWeatherIcon());
            vh.weatherSunriseHour.setText(hourWeatherUI.getHour());
            vh.weatherSunriseDesc.setText(hourWeatherUI.getSunDescription());
        }

    }

    /**
     * Fields stay package-private so the generated ..._ViewBinding classes in this package can
     * assign them.
     */
    class WeatherHeaderVH extends com.codewaves.stickyheadergrid.StickyHeaderGridAdapter.HeaderViewHolder {
        @BindView(R.id.weather_header_text)
        TextView weatherHeader;

        public WeatherHeaderVH(View itemView) {
            super(itemView);
            // ButterKnife.bind runs WeatherAdapter$WeatherHeaderVH_ViewBinding. Its returned
            // Unbinder is not kept, so these bindings are never cleared.
            ButterKnife.bind(this, itemView);
        }
    }

    class WeatherSunriseVH extends com.codewaves.stickyheadergrid.StickyHeaderGridAdapter.ItemViewHolder {
        @BindView(R.id.weather_sunrise_hour)
        TextView weatherSunriseHour;
        @BindView(R.id.weather_sunrise_icon)
        ImageView weatherSunriseIcon;
        @BindView(R.id.weather_sunrise_desc)
        TextView weatherSunriseDesc;

        public WeatherSunriseVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class WeatherRecordVH extends com.codewaves.stickyheadergrid.StickyHeaderGridAdapter.ItemViewHolder {
        @BindView(R.id.weather_record_hour)
        TextView weatherHour;
        @BindView(R.id.weather_record_temperature)
        TextView weatherTemperature;
        @BindView(R.id.weather_record_weather_icon)
        ImageView weatherIcon;
        @BindView(R.id.weather_record_precipitation)
        TextView weatherPrecipitation;
        @BindView(R.id.weather_record_wind_desc)
        TextView weatherWindDesc;
        @BindView(R.id.weather_record_wind_speed)
        TextView weatherWindSpeed;
        @BindView(R.id.weather_record_wind_icon)
        ImageView weatherWindIcon;

        public WeatherRecordVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
