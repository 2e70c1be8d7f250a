/*
 * Array adapter for geocoded Location suggestions that shows each row as the text built by
 * LocationModelGUIWrapper.
 */
package com.selvimex.core.android.routesearch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvimex.core.android.searchapi.getapi.LocationModelGUIWrapper;
import com.selvimex.core.android.searchapi.getapi.model.Location;

import java.util.List;

public class LocationAdapter extends ArrayAdapter<Location> {
    public LocationAdapter(Context context, int resource, List<Location> objects) {
        super(context, resource, objects);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the row layout passed as resource to be a TextView. The text the base
        // class set is then overwritten.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(new LocationModelGUIWrapper(getItem(position)).getLocationInfoAsString());
        return view;
    }
}
