/*
 * View-holder for a result row: create looks up each child view once so binders can reuse them
 * without searching again.
 */
package com.selvimex.core.android.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.core.resources.R;

public class RowHolder {

	public TextView nameView;
	public TextView addressLine1View;
	public TextView addressLine2View;
	public TextView phoneView;
	public RatingBar ratingBar;
	public TextView distanceView;
	public ImageView callButton;// it may also be "go to website button"
	public ImageView logoView;
	/**
	 * create leaves label and actionListener null; callers assign them if needed.
	 */
	public String label;
	public TextView debugInfoView;
	public View navigationView;
	public TextView navigationTextView;

	public OfferAdMapper.OfferAdViewHolder actionListener;

	/**
	 * findViewById returns null for an id missing from the inflated layout, so a field can be null
	 * when the row layout lacks that view.
	 */
	public static RowHolder create(View view) {
		RowHolder holder = new RowHolder();

		holder.logoView = (ImageView) view.findViewById(R.id.list_row_logo_image);
		holder.nameView = (TextView) view.findViewById(R.id.list_row_name);
		holder.addressLine1View = (TextView) view.findViewById(R.id.list_row_address_line1);
		holder.addressLine2View = (TextView) view.findViewById(R.id.list_row_address_line2);
		holder.phoneView = (TextView) view.findViewById(R.id.list_row_phone_number);
		holder.ratingBar = (RatingBar) view.findViewById(R.id.list_row_rating_bar);
		holder.distanceView = (TextView) view.findViewById(R.id.list_row_distance);
		holder.callButton = (ImageView) view.findViewById(R.id.list_row_call_button);
		holder.navigationView = view.findViewById((R.id.ndrive_navigation_view));
		holder.navigationTextView = (TextView) view.findViewById((R.id.ndrive_navigation_textview));
		holder.debugInfoView = (TextView) view.findViewById(R.id.debug_info_txt);

		return holder;
	}
}
