package com.selvimex.core.android.detail.fragment.partnerads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.core.android.util.UrlOpener;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.wrapper.PersonGUIWrapper;
import com.selvimex.core.android.settings.model.Settings;

/**
 * Base class for a partner ad. It's responsible for creating the view using the
 * passed parameters. It's also responsible for creating the url
 * to the page that they should go to when clicking on the ad.
 */
public abstract class PartnerAd {

	/**
	 * All set once in the constructor. Subclasses read them directly.
	 */
	protected Context context;
	protected String adTitle;
	protected String adDescription;
	protected PersonGUIWrapper wrapper;
	protected Settings settings;
	protected String partnerId;
	
	public PartnerAd(Context context, String adTitle, String adDescription, PersonGUIWrapper wrapper,
			Settings settings, String partnerId) {
		super();
		this.adTitle = adTitle;
		this.adDescription = adDescription;
		this.wrapper = wrapper;
		this.settings = settings;
		this.context = context;
		this.partnerId = partnerId;
	}

	/**
	 * Creates a view that's bound to layout that is used for this ad view.
	 * 
	 * @return the inflated and bound ad view
	 */
	protected ViewGroup createView() {

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the root's layout_* attributes are not applied. The caller
		// is expected to add the view to a container.
		final ViewGroup adLayoutView = (ViewGroup) inflater.inflate(getLayoutResId(), null, false);
		// Bound before the url is built, so the texts still show when the url fails.
		bindView(adLayoutView);

		try {
			// The url is computed once per view and captured by the listener. Later changes to the
			// wrapper or settings do not affect an existing view.
			final String url = getAdUrl();
			// getRowViewId must name a view inside getLayoutResId's layout; otherwise findViewById
			// returns null here.
			adLayoutView.findViewById(getRowViewId()).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DebugLog.logDebug("CORE_PARTNER_AD", "Partner ad link clicked: " + url);
					// Runs before the url is opened.
					onAdClicked();
					UrlOpener.openUrl(url, context);
				}
			});
		} catch (MissingAPIPropertyException e) {
			DebugLog.logDebug("CORE_PARTNER_AD", "Error creating partner ad url: " + e.getMessage());
			// no url, no link
		}

		return adLayoutView;

	}

	/**
	 * Gets the ad url for this ad depending on the settings
	 * 
	 * @return the ad url
	 */
	public abstract String getAdUrl() throws MissingAPIPropertyException;

	/**
	 * Binds the adequate data to the view for this ad
	 * 
	 * @param view
	 */
	public abstract void bindView(ViewGroup view);

	/**
	 * Called when the ad is clicked, before the ad url is opened
	 */
	protected abstract void onAdClicked();

	/**
	 * Layout resource id that is used for this partner ad (inside the list).
	 * 
	 * @return the layout resource id
	 */
	protected abstract int getLayoutResId();
	
	/**
	 * The resource id of the view in the above layout. It is used to bind
	 * an onClick listener to.
	 * @return the view resource id
	 */
	protected abstract int getRowViewId();
}
