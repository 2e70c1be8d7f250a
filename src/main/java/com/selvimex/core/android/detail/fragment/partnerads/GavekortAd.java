/*
 * Builds the Gavekort partner ad row. It shows the person's name in a text view and links the row
 * to a Gavekort url built from the person's address data. PartnerAd.createView drives the steps:
 * it inflates getLayoutResId, calls bindView, then calls getAdUrl and sets the click listener on
 * the getRowViewId view. When the Gavekort settings enable the proxy, the url is wrapped by
 * EmediateUrlParser.
 */
package com.selvimex.core.android.detail.fragment.partnerads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.app.R;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.wrapper.PersonGUIWrapper;
import com.selvimex.core.android.settings.model.Settings;

public class GavekortAd extends PartnerAd {

	public GavekortAd(Context context, String adTitle, String adDescription, PersonGUIWrapper wrapper,
			Settings settings, String partnerId) {
		super(context, adTitle, adDescription, wrapper, settings, partnerId);
	}

	@Override
	public String getAdUrl() throws MissingAPIPropertyException {
		boolean viaProxy = (settings.getPartnerAdsSettings().getGavekortSettings().isViaProxy());
		GavekortUrlParser urlParser = new GavekortUrlParser(settings, partnerId);
		// Every wrapper lookup is caught and turned into null, so one absent field never stops the
		// url. GavekortUrlParser leaves out null or blank values.
		String name = null;
		try {
			name = wrapper.getName();
		} catch (MissingAPIPropertyException e) {
			name = null;
		}
		String streetName = null;
		try {
			streetName = wrapper.getStreetName();
		} catch (MissingAPIPropertyException e) {
			streetName = null;
		}
		String postcode = null;
		try {
			postcode = wrapper.getPostCode();
		} catch (MissingAPIPropertyException e) {
			postcode = null;
		}
		String postarea = null;
		try {
			postarea = wrapper.getPostArea();
		} catch (MissingAPIPropertyException e) {
			postarea = null;
		}
		String phone = null;
		try {
			phone = wrapper.getPrimaryTelephoneNumberFromFeature();
		} catch (MissingAPIPropertyException e) {
			phone = null;
		}

		String adUrl = urlParser.buildUrl(name, streetName, postcode, postarea, phone);

		// Via the proxy, the Gavekort url is appended raw as the link parameter. The configured
		// Gavekort proxy partner id fills the customer id parameter.
		if (viaProxy) {
			DebugLog.logDebug("CORE_PARTNER_AD", "Gavekort Ad uses Emediate proxy");
			EmediateUrlParser emediateUrlParser = new EmediateUrlParser(settings, partnerId);
			adUrl = emediateUrlParser.buildCustomerUrl(adUrl, settings.getPartnerAdsSettings().getGavekortSettings()
					.getProxyPartnerIdValue());
		}

		DebugLog.logDebug("CORE_PARTNER_AD", "Gavekort url: " + adUrl);
		return adUrl;

	}

	@Override
	public void bindView(ViewGroup view) {

		// With no name the text view keeps the layout's own text and the row is still shown.
		try {
			String name = wrapper.getName();

			((TextView) view.findViewById(R.id.partner_ads_gavekort_text)).setText(name);
		} catch (MissingAPIPropertyException e) {
			// no name just leave blank
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.partner_ads_gavekort_row_layout;
	}

	@Override
	protected int getRowViewId() {
		return R.id.partner_ads_gavekort_row;
	}

	/**
	 * Nothing extra happens here; the url is still opened by createView's listener.
	 */
	@Override
	protected void onAdClicked() {

	}

}
