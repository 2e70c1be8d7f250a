/*
 * Array adapter for subcategories that shows each item's name instead of its toString text.
 */
package com.selvimex.core.android.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvimex.core.android.settings.model.Subcategory;

import java.util.List;

public class SubcategoryAdapter extends ArrayAdapter<Subcategory> {

	public SubcategoryAdapter(Context context, int textViewResourceId, List<Subcategory> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast requires the row produced by the superclass to be a TextView; the name then
		// replaces the text the superclass set.
		TextView tv = (TextView) super.getView(position, convertView, parent);
		tv.setText(getItem(position).getName());
		return tv;
	}

}
