/*
 * Adapts an array of route instruction features to a list, one row per feature, showing its step
 * number and its instruction text. setFeatures only replaces the array; the list shows the new
 * array on its next redraw or data-change notification.
 */
package com.selvimex.core.android.routesearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.searchapi.getapi.model.RouteInstructions;

public class RouteInstructionAdapter extends BaseAdapter {

    private RouteInstructions.Feature[] features;
    private Context context;

    public RouteInstructionAdapter(Context context, RouteInstructions.Feature[] features) {
        this.features = features;
        this.context = context;
    }

    public void setFeatures(RouteInstructions.Feature[] features) {
        this.features = features;
    }

    @Override
    public int getCount() {
        // The array must be non-null; an empty array gives an empty list.
        return features.length;
    }

    @Override
    public Object getItem(int position) {
        return features[position].getProperties().getInstruction();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Reuses the recycled row when one is given and inflates a new row only otherwise.
        if (v == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.route_instruction_row, parent, false);
        }

        TextView routeStep = (TextView) v.findViewById(R.id.route_instruction_number);
        // Steps are 1-based and zero-padded to two digits: position 0 shows "01", and position 11
        // shows "12".
        routeStep.setText(String.format("%02d", position + 1));

        TextView routeText = (TextView) v.findViewById(R.id.route_instruction_text);
        routeText.setText(features[position].getProperties().getInstruction());

        return v;
    }
}
