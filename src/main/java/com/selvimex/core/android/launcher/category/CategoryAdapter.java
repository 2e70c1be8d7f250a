/*
 * Array adapter that shows each Category as one text row, reusing recycled row views. The row text
 * is a localized string resource chosen from the category's label reference. When that reference
 * is null or is not one of the seven known values, getCategoryIcon throws LabelNotFoundException
 * and getView falls back to the category's plain name.
 */
package com.selvimex.core.android.launcher.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.settings.model.Category;

public class CategoryAdapter extends ArrayAdapter<Category> {
	private LayoutInflater inflater;
	private int layoutResource;
	private int textViewResource;
	
	public CategoryAdapter(Context context, int resource, int textViewResourceId, Category[] objects) {
		super(context, resource, textViewResourceId, objects);
		// The inflater is fetched once here and reused for every new row in getView.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutResource = resource;
		this.textViewResource = textViewResourceId;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			// attachToRoot is false because the ListView adds the row itself.
			view = inflater.inflate(layoutResource, parent, false);
		} else {
			view = convertView;
		}
		Category category = getItem(position);
		// Must exist in every row layout passed as resource; otherwise setText throws a
		// NullPointerException.
		TextView textView = (TextView) view.findViewById(textViewResource);
		try {				
				textView.setText(getCategoryIcon(category));	
		} catch (LabelNotFoundException e) {
			textView.setText(category.getName());
		}

		return view;
	}
	
	@SuppressWarnings("static-access")
	private int getCategoryIcon(Category category) throws LabelNotFoundException {
		if (category.getLabelreference() == null) {
			throw new LabelNotFoundException("Icon for category " + category.getName()
					+ " not found.");
		}
		
		int label;
		
		if ("category_harbours".equals(category.getLabelreference())) {
			label = R.string.category_harbours;
		} else if ("category_natural_bays".equals(category.getLabelreference())) {
			label = R.string.category_natural_bays;
		} else if ("category_hotels".equals(category.getLabelreference())) {
			label = R.string.category_hotels;
		} else if ("category_marinas".equals(category.getLabelreference())) {
			label = R.string.category_marinas;
		} else if ("category_restaurants".equals(category.getLabelreference())) {
			label = R.string.category_restaurants;
		} else if ("category_groceries".equals(category.getLabelreference())) {
			label = R.string.category_groceries;
		} else if ("category_fuel".equals(category.getLabelreference())) {
			label = R.string.category_fuel;
		} else {
			throw new LabelNotFoundException("Label for category " + category.getLabelreference() + " not found.");
		}
		
		return label;
	}
}
