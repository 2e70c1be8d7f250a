/*
 * Builds the One.com partner ad row, which offers a homepage and an email address based on the
 * person's name. PartnerAd.createView calls bindView to fill the two text rows, then calls
 * getAdUrl for the click target. The url carries the normalized name as its keyword.
 */
package com.selvimex.core.android.detail.fragment.partnerads;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.app.R;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.wrapper.PersonGUIWrapper;
import com.selvimex.core.android.settings.model.Settings;

public class OneDotComAd extends PartnerAd {

	public OneDotComAd(Context context, String adTitle, String adDescription, PersonGUIWrapper wrapper,
			Settings settings, String partnerId) {
		super(context, adTitle, adDescription, wrapper, settings, partnerId);
	}

	@Override
	public String getAdUrl() throws MissingAPIPropertyException {
		String adUrl = null;
		// Unlike the other ads, a missing name is not caught here. The exception reaches
		// PartnerAd.createView, which logs it and leaves the row without a click listener.
		String name = StringUtils.normalize(wrapper.getName());
		OneDotComUrlParser urlParser = new OneDotComUrlParser(settings, partnerId);
		adUrl = urlParser.buildUrl(name);
		return adUrl;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.partner_ads_onedotcom_row_layout;
	}

	@Override
	public void bindView(ViewGroup view) {

		String name = null;
		try {
			name = StringUtils.normalize(wrapper.getName());
		} catch (MissingAPIPropertyException e) {
			// no name, do nothing
		}
		// A missing or blank normalized name leaves both rows with the layout's own text.
		if (!StringUtils.isBlank(name)) {

			Resources resources = context.getResources();
			// The name is put into the resource string with String.format, and the result is
			// parsed with Html.fromHtml. Markup in the resource string therefore shows as styled
			// text.
			Spanned row1 = Html.fromHtml(String.format(
					resources.getString(R.string.details_partner_ads_buy_homepage), name));
			((TextView) view.findViewById(R.id.partner_ads_onedotcom_row1_text)).setText(row1);

			Spanned row2 = Html.fromHtml(String.format(
					resources.getString(R.string.details_partner_ads_buy_email), name));
			((TextView) view.findViewById(R.id.partner_ads_onedotcom_row2_text)).setText(row2);

		}

	}

	@Override
	protected void onAdClicked() {

	}

	@Override
	protected int getRowViewId() {
		return R.id.partner_ads_onedotcom_row;
	}

}
