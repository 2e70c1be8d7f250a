/*
 * Opens the detail web page for a contact picked from the call log, or shows a failure toast when
 * no page can be built; the fragment's view is one fixed inflated layout.
 */
package com.selvimex.core.android.lookup.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.resources.R;
import com.selvimex.core.android.detail.link.CompanyDetailLinkBuilder;
import com.selvimex.core.android.detail.link.PersonDetailLinkBuilder;
import com.selvimex.core.android.launcher.calllog.CallLogFragmentBase;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.ToastUtils;
import com.selvimex.core.android.util.UrlOpener;

public class CallLogFragment extends CallLogFragmentBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.number_list_call_log_fragment_layout, container, false);
	}

	@Override
	protected void showResultFragment(String contactName, String number, String type) {
		// Only the exact type strings "company" and "person" pick a link builder; any other type,
		// including null, leaves url null and ends in the error toast.
		String url = null;
		if ("company".equals(type)) {
			CompanyDetailLinkBuilder companyLinkBuilder = new CompanyDetailLinkBuilder(settings, getString(R.string.appCode));
			url = companyLinkBuilder.buildUrl(contactName, number);
		} else if ("person".equals(type)) {
			PersonDetailLinkBuilder personLinkBuilder = new PersonDetailLinkBuilder(settings, getString(R.string.appCode));
			url = personLinkBuilder.buildUrl(contactName, number);
		}
		// A blank URL from a builder takes the same failure-toast path as an unknown type.
		if (!StringUtils.isBlank(url)) {
			UrlOpener.open(url, getActivity());
		} else {
			ToastUtils.showCustomToast(getActivity(), getString(R.string.search_failed_error));
		}
	}

}
