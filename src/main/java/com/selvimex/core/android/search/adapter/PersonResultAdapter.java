/*
 * Adapter for person search results that mixes banner ad rows in among the cursor rows. Ads are
 * keyed by their list position. getCount adds the ads that fall inside the list, and getView
 * either builds a fresh banner row or converts the list position to a cursor position by
 * subtracting the banners before it and delegates to the superclass. That path ends in newView and
 * bindView, which fill a PersonRowHolder with name, address, phone and distance and attach the
 * phone and id click actions. bindPerson undoes the banner layout on views it binds, so the two
 * row kinds can share one layout.
 */
package com.selvimex.core.android.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.intent.IntentHelper;
import com.selvimex.core.android.location.LocationUtils;
import com.selvimex.core.android.searchapi.generic.model.person.Person;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchBannerAd;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.HtmlUtils;
import com.selvimex.core.android.util.PhoneUtils;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.google.i18n.phonenumbers.NumberParseException;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class PersonResultAdapter extends SearchResultAdapter {

	/**
	 * Sorted by list position; two ads with the same position keep only the later one, because put
	 * replaces the earlier.
	 */
	private SortedMap<Integer, CoreSearchBannerAd> bannerAds = new TreeMap<Integer, CoreSearchBannerAd>();

	public PersonResultAdapter(final Context context, final int flags, int locationInSelectionString,
			final Cursor cursor,
			final CoreSearchQueryHelper queryHelper, final long searchId,
			final CoreSearchDatabaseHelper databaseHelper,
			SearchResultListAdapter.EntityClickListener clickListener,
			final List<CoreSearchBannerAd> coreSearchBannerAds)
			throws SQLException {
		// The person query for searchId is built here, and the call-button id is handed to the
		// superclass along with it.
		super(context, flags, locationInSelectionString, cursor, queryHelper.getPersonPreparedQuery(searchId), databaseHelper, R.id.list_row_call_button, clickListener);
		// A null or empty list leaves the map empty, and the adapter then behaves like a plain
		// cursor adapter.
		if ((coreSearchBannerAds != null) && !coreSearchBannerAds.isEmpty()) {
			DebugLog.logInfo("CORE_SEARCH_RESULT_LIST_PERSON_ADAPTER", "Search response has banner ads");
			for (CoreSearchBannerAd ad : coreSearchBannerAds) {
				bannerAds.put(ad.getPosition(), ad);
			}
		}
	}
	@Override
	public int getCount() {
		return withBanners(super.getCount());
	}

	/**
	 * Counts only ads positioned below the cursor count. Example: 10 persons with ads at 3 and 15
	 * gives 10 + 1 = 11 rows, and the ad at 15 is never shown.
	 */
	private int withBanners(int count) {
		return count + countBannersBefore(count);
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		return isBannerPosition(position) ? super.getItemViewType(position) : 0;
	}
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View view;
		// Banner rows are inflated fresh on every call and convertView is ignored, so banners are
		// never recycled.
		if (isBannerPosition(position)) {
			DebugLog.logDebug("CORE_SEARCH_RESULT_LIST_PERSON_ADAPTER", "%s is banner position", position);
			final LayoutInflater inflater = (LayoutInflater) mContext
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.result_list_row_layout, null);

			// Set correct content
			view.findViewById(R.id.result_row_details_container).setVisibility(View.GONE);

			// The stub can be inflated only once, which works here because the layout was just
			// inflated.
			ViewStub bannerAdContainer = (ViewStub) view.findViewById(R.id.banner_ad_stub);
			bannerAdContainer.inflate();

			// isBannerPosition has matched this key, so the lookup finds the stored ad unless null
			// was stored for it.
			CoreSearchBannerAd bannerAd = bannerAds.get(position);
			if (bannerAd != null) {
				WebView bannerWebView = (WebView) view.findViewById(R.id.banner_ad_webview);
				bannerWebView.setPadding(0, 0, 0, 0);
				WebSettings webSettings = bannerWebView.getSettings();
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setJavaScriptEnabled(true);
				webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

				final String url = bannerAd.getBannerUrl();

				// With a blank URL the banner still shows its content but has no click handler.
				if (!StringUtils.isBlank(url)) {
					bannerWebView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = IntentHelper.createViewIntent(url);
							IntentHelper.startChooser(mContext, intent);
						}
					});
				}

				// The content is converted to HTML and loaded with a null encoding.
				final String bannerContent = HtmlUtils.toHtml(bannerAd.getBannerContent());
				bannerWebView.loadData(bannerContent, "text/html", null);

			}
			// Tagged like a person row so that bindPerson can read the tag if this view later
			// comes back as a convertView.
			PersonRowHolder holder = PersonRowHolder.create(view);
			view.setTag(holder);
		} else {
			// Example: with ads at 2 and 5, list position 6 has two banners before it and maps to
			// cursor position 4.
			int cursorPosition = toCursorPosition(position);
			DebugLog.logDebug("CORE_SEARCH_RESULT_LIST_PERSON_ADAPTER", "%s is cursor position", position);
			view = super.getView(cursorPosition, convertView, parent);
		}
        return view;
	}

	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		final View view = super.newView(context, cursor, parent);
		PersonRowHolder holder = PersonRowHolder.create(view);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor, Object object) {
		Person person = (Person) object;
		bindPerson(view, context, cursor, person);
	}

	public void bindPerson(final View view, final Context context, final Cursor cursor, final Person person) {
		final PersonRowHolder holder = (PersonRowHolder) view.getTag();
		hideViews(holder);
		// Restores the details container and hides any banner in case this view was laid out as a
		// banner row.
		view.findViewById(R.id.result_row_details_container).setVisibility(View.VISIBLE);
		View bannerAd = view.findViewById(R.id.banner_ad);
		if (bannerAd != null) {
			bannerAd.setVisibility(View.GONE);
		}
		populateRecord(person, holder);
		try {
			// Passes the number and the localized region string to the superclass click action; a
			// person without a number gets none.
			bindClickAction(person.getPrimaryTelephoneNumber(), mContext.getString(R.string.region), view);
		} catch (MissingAPIPropertyException e1) {
			// No telephone number, so nothing to do here
		}
		try {
			bindClickListener(view, person.getId());
		} catch (MissingAPIPropertyException e) {
			DebugLog.logError("CORE_SEARCH_RESULT_LIST_PERSON_ADAPTER", "person has no id");
			e.printStackTrace();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.result_list_row_layout;
	}

	/**
	 * Resets every field before population so that absent data on a reused row leaves the field
	 * hidden rather than stale.
	 */
	private static void hideViews(PersonRowHolder holder) {
		holder.nameView.setVisibility(View.INVISIBLE);
		holder.addressLine1View.setVisibility(View.INVISIBLE);
		holder.addressLine2View.setVisibility(View.INVISIBLE);
		holder.phoneView.setVisibility(View.INVISIBLE);
		holder.distanceView.setVisibility(View.INVISIBLE);

		holder.callButton.setVisibility(View.INVISIBLE);
	}

	private void populateRecord(final Person item, PersonRowHolder holder) {

		DebugLog.logDebug("CORE_SEARCH_RESULT_LIST_PERSON_ADAPTER", "SearchResultListPersonAdapter: populateRecord()");
		bindName(item, holder);
		bindAddress(item, holder);
		bindPhone(item, holder);
		bindDistance(item, holder);
	}
	private void bindDistance(Person item, PersonRowHolder holder) {
		// Distance
		try {
			Spanned distance = LocationUtils.formatDistance(mContext, location, item.getLocation());
			if (distance != null) {
				holder.distanceView.setText(distance);
				holder.distanceView.setVisibility(View.VISIBLE);
			}
		} catch (MissingAPIPropertyException e1) {
			// No distance value
		}
	}

	private void bindPhone(Person item, PersonRowHolder holder) {
		try {
			final String mainNumber = item.getPrimaryTelephoneNumber();
			// A parse failure throws here, before any view changes, so the phone text and call
			// button stay hidden from hideViews.
			final String formatNumber = PhoneUtils.formatNumber(mContext, mainNumber, false);
			DebugLog.logDebug("CORE_SEARCH_RESULT_LIST_PERSON_ADAPTER", "Setting person primary phone: " + formatNumber);
			holder.phoneView.setText(formatNumber);
			holder.phoneView.setVisibility(View.VISIBLE);
			holder.callButton.setVisibility(View.VISIBLE);
		} catch (NumberParseException e) {
			DebugLog.logDebug("CORE_SEARCH_RESULT_LIST_PERSON_ADAPTER", "API has sent unparsable number");
		} catch (MissingAPIPropertyException e) {
			DebugLog.logDebug("CORE_SEARCH_RESULT_LIST_PERSON_ADAPTER", "No phone number to show.");
		}
	}

	private static void bindAddress(Person item, PersonRowHolder holder) {
		try {
			holder.addressLine1View.setText(item.getStreetName());
			holder.addressLine1View.setVisibility(View.VISIBLE);
		} catch (MissingAPIPropertyException e) {
			// No address information to show
		}

		try {
			holder.addressLine2View.setText(item.getPostcodeAndArea());
			holder.addressLine2View.setVisibility(View.VISIBLE);
		} catch (MissingAPIPropertyException e) {
			// No address information to show
		}
	}

	private static void bindName(Person item, PersonRowHolder holder) {
		try {
			holder.nameView.setText(item.getName());
			holder.nameView.setVisibility(View.VISIBLE);
		} catch (MissingAPIPropertyException e) {
			// No name information to show
		}
	}

	private static class PersonRowHolder {

		public TextView nameView;
		public TextView addressLine1View;
		public TextView addressLine2View;
		public TextView phoneView;
		public TextView distanceView;
		public View callButton;

		public static PersonRowHolder create(View view) {
			PersonRowHolder holder = new PersonRowHolder();

			holder.nameView = (TextView) view.findViewById(R.id.list_row_name);
			// Bold is applied once when the holder is built and never changed on rebinding.
			holder.nameView.setTypeface(null, Typeface.BOLD);

			holder.addressLine1View = (TextView) view.findViewById(R.id.list_row_address_line1);
			holder.addressLine2View = (TextView) view.findViewById(R.id.list_row_address_line2);
			holder.phoneView = (TextView) view.findViewById(R.id.list_row_phone_number);
			holder.distanceView = (TextView) view.findViewById(R.id.list_row_distance);
			holder.callButton = view.findViewById(R.id.list_row_call_button);

			return holder;
		}
	}

	@Override
	protected Dao<Person, String> getDao() throws SQLException {
		return databaseHelper.getPersonDao();
	}

	/**
	 * Linear scan over the ad positions; true only for an exact key match.
	 */
	protected boolean isBannerPosition(int position) {
		for (Integer adPosition : bannerAds.keySet()) {
			if (position == adPosition) {
				return true;
			}
		}
		return false;
	}

	protected int toCursorPosition(int position) {
		return position - countBannersBefore(position);
	}

	/**
	 * Strictly below, so an ad at the queried position itself is not counted.
	 */
	private int countBannersBefore(int position) {
		int count = 0;
		for (Integer adPosition : bannerAds.keySet()) {
			if (adPosition < position) {
				count++;
			}
		}
		DebugLog.logDebug("CORE_SEARCH_RESULT_LIST_PERSON_ADAPTER", "%s banners before position %s.", count, position);
		return count;
	}
}
