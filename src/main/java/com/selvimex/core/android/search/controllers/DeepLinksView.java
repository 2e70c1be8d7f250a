/*
 * Builds tappable link rows from ProductAttributeUrl entries and opens the tapped entry's URL.
 * showLinks inflates one row per entry and records in urlByView which entry belongs to each row's
 * link area. It then hands all rows to CustomLinkViews, which places them in mView. setSettings
 * must be called before showLinks, because choosing each row's icon reads the calendar keywords
 * from settings. onCreateView returns null without inflating anything, so the rows go into
 * whatever root view the base controller holds in mView.
 */
package com.selvimex.core.android.search.controllers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.controller.InflatedViewController;
import com.selvimex.core.android.detail.fragment.customlink.CustomLinkViews;
import com.selvimex.core.android.util.UrlOpener;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeUrl;
import com.selvimex.core.android.settings.model.DeepLinksSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeepLinksView extends InflatedViewController {

	/**
	 * Finds the entry registered for the clicked view. Only link areas that showLinks put into
	 * urlByView get this listener.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override public void onClick(final View view) {
			final ProductAttributeUrl item = urlByView.get(view);
			UrlOpener.open(item.getUrlLink(), mContext);
		}
	};

	private String firstParam;
	private String secondParam;
	private DeepLinksSettings settings;
	private LayoutInflater inflater;
	/**
	 * The keys are the inner deep_link_row views, not the whole rows, because that inner view is
	 * what gets the listener and what onClick receives.
	 */
	private HashMap<View,ProductAttributeUrl> urlByView = new HashMap<View, ProductAttributeUrl>();

	public DeepLinksView(final Context context) {
		super(context);
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setKeys(String firstParam, String secondParam) {
		this.firstParam = firstParam;
		this.secondParam = secondParam;
	}

	public void setSettings(DeepLinksSettings settings){
		this.settings = settings;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return null;
	}

	public void showLinks(final List<ProductAttributeUrl> allUrls) {
		final List<View> viewList = new ArrayList<View>();
		for (final ProductAttributeUrl urlEntry : allUrls) {
			final ViewGroup row = createRow(urlEntry);
			final View linkArea = row.findViewById(R.id.deep_link_row);
			// The key must be the same view object that gets the listener, or the lookup in
			// onClick finds nothing.
			urlByView.put(linkArea, urlEntry);
			linkArea.setOnClickListener(clickListener);
			viewList.add(row);
		}
		CustomLinkViews.populateContainer(mContext, (ViewGroup) mView, viewList);
	}

	private ViewGroup createRow(final ProductAttributeUrl urlEntry) {
		// Passing mView with attachToRoot false gives the row layout params without adding it, so
		// populateContainer can add it.
		final ViewGroup row = (ViewGroup) inflater.inflate(R.layout.company_detail_fragment_deep_links_row, (ViewGroup) mView, false);
		((TextView)row.findViewById(R.id.deep_link_text)).setText(urlEntry.getUrlLabel());
		final ImageView icon = ((ImageView)row.findViewById(R.id.deep_link_image));
		final int defaultLinkIcon = R.drawable.deeplink_link;
		// Example: with calendar keywords "Book" and "Reserve", the label "Book a table" gets the
		// reserve icon and "Website" gets the default link icon.
		icon.setImageResource(isCalendarLink(urlEntry) ? R.drawable.deeplink_reserve : defaultLinkIcon);
		return row;
	}

	/**
	 * Returns true at the first keyword that is a prefix of the label. The match is
	 * case-sensitive, and an empty keyword list gives false.
	 */
	private boolean isCalendarLink(final ProductAttributeUrl item) {
		for (final String keyword : settings.getCalendarKeywords()) {
			if (item.getUrlLabel().startsWith(keyword)) {
				return true;
			}
		}
		return false;
	}
}
