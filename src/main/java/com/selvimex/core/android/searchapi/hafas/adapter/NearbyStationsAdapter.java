/*
 * Shows a fixed list of nearby stops. Each row holds the stop's name, a type character drawn in
 * the icon font, and its formatted distance from a reference location given to the constructor.
 * Rows are recycled through a view holder, and clicks go to the base class listener with id 0 and
 * the row position.
 */
package com.selvimex.core.android.searchapi.hafas.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.location.LocationUtils;
import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.searchapi.hafas.model.location.StopLocation;

import java.util.List;

public class NearbyStationsAdapter extends HafasAdapter {

    /**
     * Must be non-null, because getCount and getItem read it directly. It is stored as given, not
     * copied.
     */
    private List<StopLocation> mLocationList;
    private LayoutInflater mInflater;
    /**
     * Reference point for distances, passed as is to LocationUtils.formatDistance.
     */
    private Location mLocation;
    private Typeface mIconFont;

    public NearbyStationsAdapter(Context context, List<StopLocation> locationList,
            Typeface iconFont, Location location) {
        super(context);

        mLocation = location;
        mIconFont = iconFont;
        mLocationList = locationList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mLocationList.size();
    }

    @Override
    public Object getItem(int position) {
        return mLocationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, and the click listener also receives 0, so listeners must rely
        // on the position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.public_nearby_stations_row, parent, false);
            holder = new ViewHolder();
            holder.mStationName = (TextView) convertView
                    .findViewById(R.id.nearby_station_name);
            holder.mLineType = (TextView) convertView
                    .findViewById(R.id.nearby_line_type);
            holder.mLineType.setTypeface(mIconFont);
            holder.mDistance = (TextView) convertView
                    .findViewById(R.id.nearby_station_distance);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        setViewHolderData(holder, position);

        setOnItemClickedListener(convertView, 0, position);

        return convertView;
    }

    private void setViewHolderData(ViewHolder holder, int position) {
        StopLocation stop = (StopLocation) getItem(position);

        holder.mStationName.setText(stop.getName());
        // Every row shows the same type character, whatever the stop.
        holder.mLineType.setText("B");
        setDistanceString(holder.mDistance, stop);
    }

    private void setDistanceString(TextView distanceView, StopLocation stop) {
        // The stop's latitude and longitude are strings and must parse as decimals. Otherwise
        // Double.parseDouble throws NumberFormatException, or NullPointerException for null.
        Location location = new LookupLocation();

        location.setLatitude(Double.parseDouble(stop.getLat()));
        location.setLongitude(Double.parseDouble(stop.getLon()));

        // The distance runs from the reference location to the stop and is formatted by
        // LocationUtils with the adapter's context.
        distanceView.setText(LocationUtils.formatDistance(mContext, mLocation, location));
    }

    private static class ViewHolder {
        public TextView mLineType;
        public TextView mStationName;
        public TextView mDistance;
    }
}
