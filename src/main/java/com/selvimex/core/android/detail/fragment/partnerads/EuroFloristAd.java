/*
 * Builds the EuroFlorist partner ad row. PartnerAd.createView inflates getLayoutResId, calls
 * bindView to show the person's name, then calls getAdUrl and sets a click listener on the
 * getRowViewId view that opens that url. getAdUrl collects address data from the wrapper and
 * builds the EuroFlorist url. It wraps that url in the Emediate proxy url when the settings ask
 * for it.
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

public class EuroFloristAd extends PartnerAd {

	public EuroFloristAd(Context context, String adTitle, String adDescription, PersonGUIWrapper wrapper,
			Settings settings, String partnerId) {
		super(context, adTitle, adDescription, wrapper, settings, partnerId);
	}

	@Override
	public String getAdUrl() {
		boolean viaProxy = (settings.getPartnerAdsSettings().getEuroFloristSettings().isViaProxy());
		EuroFloristUrlParser urlParser = new EuroFloristUrlParser(settings, partnerId);
		// Each missing wrapper field becomes null instead of failing, so the url is still built
		// from whatever data exists. EuroFloristUrlParser drops null or blank values.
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
		// Via the proxy, the EuroFlorist url becomes the unencoded link parameter. The configured
		// proxy partner id is sent as the customer id.
		if (viaProxy) {
			DebugLog.logDebug("CORE_PARTNER_AD", "EuroFlorist Ad uses Emediate proxy");
			EmediateUrlParser emediateUrlParser = new EmediateUrlParser(settings, partnerId);
			adUrl = emediateUrlParser.buildCustomerUrl(adUrl, settings.getPartnerAdsSettings()
					.getEuroFloristSettings().getProxyPartnerIdValue());

		}
		DebugLog.logDebug("CORE_PARTNER_AD", "Euroflorist url: " + adUrl);
		return adUrl;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.partner_ads_euroflorist_row_layout;
	}

	/**
	 * Nothing extra happens here; the listener set in createView still opens the url.
	 */
	@Override
	protected void onAdClicked() {

	}

	@Override
	public void bindView(ViewGroup view) {

		// On a missing name the text view keeps whatever text the layout gives it.
		try {
			String name = wrapper.getName();

			((TextView) view.findViewById(R.id.partner_ads_euroflorist_text)).setText(name);
		} catch (MissingAPIPropertyException e) {
			// no name just leave blank
		}

	}

	@Override
	protected int getRowViewId() {
		return R.id.partner_ads_euroflorist_row;
	}

}
