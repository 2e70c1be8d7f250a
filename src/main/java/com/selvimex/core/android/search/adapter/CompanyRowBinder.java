/*
 * Fills a reused company list row (a RowHolder) from a Company and wires its call button and logo.
 * bind first sets the text fields, then a click handler that reports the selection and dials the
 * primary number, then requests the logo download. In compact mode, or when the company has no
 * phone, street or postcode, the first address line shows the website instead of the address and
 * phone. The binder holds state shared by every row it binds: the origin location, the rating and
 * compact flags, the search id, the selection listener and the bitmap callback. Logo downloads
 * start only after setBitmapCallback has been called.
 */
package com.selvimex.core.android.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.text.Spanned;
import android.view.View;

import com.core.resources.R;
import com.selvimex.core.android.download.BitmapDownloader;
import com.selvimex.core.android.download.DownloadController;
import com.selvimex.core.android.download.DownloadRequest;
import com.selvimex.core.android.download.Downloader;
import com.selvimex.core.android.launcher.settings.DeveloperSettings;
import com.selvimex.core.android.location.LocationUtils;
import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.orm.model.CompanyLogData;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.PhoneUtils;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.google.i18n.phonenumbers.NumberParseException;

/**
 * One binder serves many rows, so each setter affects every row bound after the call but leaves
 * rows already on screen as they are.
 */
public class CompanyRowBinder<T> {
	/**
	 * Off until setShowRating(true), so by default the rating bar is never touched.
	 */
	private boolean showRating = false;
	/**
	 * When true, the website layout is used for every company, whatever contact data it has.
	 */
	private boolean compact;
	/**
	 * Passed unchanged to the selection listener on each call-button click.
	 */
	private long searchId;
	/**
	 * Origin for the distance text; setLocation replaces it for later binds only.
	 */
	private Location location;
	private SelectionListener selectionListener;
	/**
	 * Stays null until setBitmapCallback is called, and while null loadLogo skips the download.
	 */
	private Downloader.DownloadCallback<T, Bitmap> bitmapCallback;
	/**
	 * Receives one download request per bound row that has a logo URL.
	 */
	private DownloadController<T, Bitmap> imageLoader;

	public CompanyRowBinder(Location location, DownloadController<T, Bitmap> imageLoader,  long searchId, boolean compact) {

		this.location = location;
		this.imageLoader = imageLoader;
		this.searchId = searchId;
		this.compact = compact;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setShowRating(boolean state) {
		this.showRating = state;
	}

	public void bind(final Context context, final Company company, final CompanyLogData companyLogData, final RowHolder holder, final String productName, final String label) {
		bind(context, company, companyLogData, holder, productName, label, 0);
	}

	/**
	 * categoryIndex is not used for the text fields; it becomes the position of the logo download
	 * request.
	 */
	public void bind(final Context context, final Company company, final CompanyLogData companyLogData, final RowHolder holder, final String productName, final String label,
			int categoryIndex) {

		// Text fields come first, so the call button's visibility and image are set before the
		// click handler is attached.
		bindMainFields(context, company, companyLogData, holder);

		// getPrimaryTelephoneNumber throws when the API omitted the number, which sends control to
		// the catch below instead of installing a dial handler.
		try {
			bindClick(context, company.getId(), company.getPrimaryTelephoneNumber(), productName, label, holder.callButton);
		} catch (MissingAPIPropertyException e) {
			// No phone number. Drop any listener left from a reused row.
			holder.callButton.setOnClickListener(null);
		}

		bindLogo(company, categoryIndex, holder);
	}

	public void setBitmapCallback(Downloader.DownloadCallback<T, Bitmap> bitmapCallback) {
		this.bitmapCallback = bitmapCallback;
	}

	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	private void bindMainFields(Context context, Company company, CompanyLogData companyLogData, RowHolder holder) {
		bindInfo(company, holder);

		if (compact || !hasContactInfo(company)) {
			bindWebsite(company, holder);
		} else {
			bindAddress(company, holder);
			bindPhone(context, company, holder);
		}

		bindExtras(company, holder);

		bindDistance(context, company, holder);

		if (showRating) {
			bindRating(company, holder);
		}

		bindDebugInfo(context, company, companyLogData, holder);
	}

	private void bindExtras(Company company, RowHolder holder) {
	}

	/**
	 * The listener captures the phone, id and search id at bind time but reads selectionListener
	 * at click time, so a listener set after binding still gets notified. Subclasses may override
	 * this to change the click action.
	 */
	protected void bindClick(final Context context, final String companyId, final String phone, final String productName, final String label, View button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is reported before the dial starts, so the listener sees it even
				// if the call screen takes over.
				notifySelected(phone, companyId, searchId);

				PhoneUtils.callNumber(context, phone);
			}
		});
	}

	private void bindDistance(final Context context, Company company, RowHolder holder) {
		try {
			// Distance
			Spanned distance = LocationUtils.formatDistance(context, location, company.getLocation());
			// formatDistance can return null, and then the distance view keeps whatever text and
			// visibility it already had.
			if (distance != null) {
				holder.distanceView.setText(distance);
				holder.distanceView.setVisibility(View.VISIBLE);
			}
		} catch (MissingAPIPropertyException e) {
			// No distance value
		}
	}

	private void bindRating(Company company, RowHolder holder) {
		try {
			float rating = company.getRating();
			holder.ratingBar.setRating(rating);
			holder.ratingBar.setVisibility(View.VISIBLE);
		} catch (MissingAPIPropertyException e) {
			// No rating value
		}
	}

	/**
	 * The number is formatted before any view changes, so on a parse failure both the phone text
	 * and the call button stay as they were.
	 */
	private void bindPhone(final Context context, Company company, RowHolder holder) {
		try {
			String mainNumber = company.getPrimaryTelephoneNumber();
			holder.phoneView.setText(PhoneUtils.formatNumber(context, mainNumber, false));
			holder.phoneView.setVisibility(View.VISIBLE);
			holder.callButton.setVisibility(View.VISIBLE);
		} catch (NumberParseException e) {
			DebugLog.logDebug("CORE_SEARCH_RESULT_LIST_COMPANY_UI_MAPPER", "API has sent unparsable number");
		} catch (MissingAPIPropertyException e) {
			// No phone number returned.
		}
	}

	/**
	 * The call button is shown and given the webshop image even when the URL is missing. Only the
	 * first address line depends on the URL.
	 */
	private void bindWebsite(Company company, RowHolder holder) {
		try {
			holder.addressLine1View.setText(company.getCompanyUrl());
			holder.addressLine1View.setVisibility(View.VISIBLE);
		} catch (MissingAPIPropertyException e) {
			// No website to show
		}

		holder.callButton.setVisibility(View.VISIBLE);
		holder.callButton.setImageResource(R.drawable.action_button_webshop_enabled);
	}

	private void bindInfo(Company company, RowHolder holder) {
		try {
			// Company name and info
			holder.nameView.setText(company.getCompanyInfoAsString());
			// The typeface is set on every bind because a recycled row may still carry the bold
			// style of an earlier company.
			holder.nameView.setTypeface(null, company.isBold() ? Typeface.BOLD : Typeface.NORMAL);
			holder.nameView.setVisibility(View.VISIBLE);
		} catch (MissingAPIPropertyException e) {
			// No label to show
		}
	}

	/**
	 * The two lines are independent: a missing street still lets the postcode line show, and the
	 * reverse.
	 */
	private void bindAddress(Company company, RowHolder holder) {
		try {
			holder.addressLine1View.setText(company.getStreetName());
			holder.addressLine1View.setVisibility(View.VISIBLE);
		} catch (MissingAPIPropertyException e) {
			// No address information to show
		}

		try {
			holder.addressLine2View.setText(company.getPostcodeAndArea());
			holder.addressLine2View.setVisibility(View.VISIBLE);
		} catch (MissingAPIPropertyException e) {
			// No address information to show
		}
	}

	/**
	 * position is the categoryIndex passed to bind; a company without a logo gets no request.
	 */
	private void bindLogo(Company company, int position, final RowHolder holder) {
		try {
			String logo = company.getLogo().getUrl();
			loadLogo(logo, position, holder);
		} catch (MissingAPIPropertyException e) {
			// No logo to show
		}
	}

	/**
	 * The request carries the holder so the callback can tell which row the finished bitmap
	 * belongs to.
	 */
	private void loadLogo(String logo, int position, RowHolder holder) {
		if (bitmapCallback != null) {
			imageLoader.download(new BitmapDownloader(), new DownloadRequest(logo, position, holder), bitmapCallback);
		}
	}

	/**
	 * Checks phone, then street, then postcode, and stops at the first non-blank value. A missing
	 * property counts as absent. Example: phone missing, street blank, postcode present gives
	 * true; all three missing or blank gives false.
	 */
	private boolean hasContactInfo(Company company) {
		boolean hasContactInfo = false;
		try {
			hasContactInfo = !StringUtils.isBlank(company.getPrimaryTelephoneNumber());
		} catch (MissingAPIPropertyException e) {
			hasContactInfo = false;
		}
		if (!hasContactInfo) {
			try {
				hasContactInfo = !StringUtils.isBlank(company.getStreetName());
			} catch (MissingAPIPropertyException e) {
				hasContactInfo = false;
			}
		}
		if (!hasContactInfo) {
			try {
				hasContactInfo = !StringUtils.isBlank(company.getPostcodeAndArea());
			} catch (MissingAPIPropertyException e) {
				hasContactInfo = false;
			}
		}
		return hasContactInfo;
	}

	/**
	 * No-op when no listener is registered.
	 */
	private void notifySelected(final String phone, final String companyId, long searchId) {
		if (selectionListener != null) {
			selectionListener.notifySelected(phone, companyId, searchId);
		}
	}

	/**
	 * Receives the phone number, company id and binder search id each time a row's call button is
	 * clicked.
	 */
	public interface SelectionListener {
		void notifySelected(String phone, String companyId, long searchId);
	}

	private void bindDebugInfo(Context context, Company company, CompanyLogData companyLogData, RowHolder holder) {
		// Developer settings are read from a new instance on every bind, so a toggle takes effect
		// on the next bound row.
		DeveloperSettings devSettings = new DeveloperSettings(context);
		boolean showDebugInfo = company != null
				&& companyLogData != null
				&& devSettings.isDevSettingsEnabled()
				&& devSettings.isCompanyDebugInfoEnabled();

		// Stays empty unless debug info is on, so setText below clears text left on a reused row.
		String debugText = "";
		try {
			// A missing id while debug info is on is rethrown as an unchecked exception, which
			// aborts the whole row bind.
			if (showDebugInfo) {
				debugText = "id=" + company.getSelvimexId()
						+ " packageName=" + companyLogData.getPackageName()
						+ " relevanceLevel=" + companyLogData.getRelevanceLevel()
						+ " backEndPoints=" + companyLogData.getBackEndPoints()
						+ " extractDate=" + companyLogData.getExtractDate();
			}
			holder.debugInfoView.setText(debugText);
		} catch (MissingAPIPropertyException e) {
			throw new RuntimeException("company name is missing company = " + company, e);
		}
		// Visibility is set on every bind, so a row reused after the setting changes shows or
		// hides correctly.
		holder.debugInfoView.setVisibility(showDebugInfo ?  View.VISIBLE : View.GONE);
	}
}
