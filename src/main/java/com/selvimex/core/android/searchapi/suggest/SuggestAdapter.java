/*
 * Fills a list view with suggestions. setSuggestions swaps the adapter's contents in one batch,
 * and getView puts each item's full text into the row's TextView.
 */
package com.selvimex.core.android.searchapi.suggest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.searchapi.suggest.model.Item;

/**
 * Adapter for the suggestions.
 */
public class SuggestAdapter extends ArrayAdapter<Item> {

	public SuggestAdapter(Context context) {
		super(context, R.layout.suggestion_list_row);
	}

	public void setSuggestions(Item[] items) {
		// A null or empty array returns before clear(), so the suggestions already shown stay in
		// place.
		if (items == null || items.length <= 0) {
			return;
		}

		clear();
		// add all items first and notify the change once
		setNotifyOnChange(false);
		for (Item item : items) {
			add(item);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView)super.getView(position, convertView, parent);
		view.setText((getItem(position)).getItemFull());
		return view;
	}
}
