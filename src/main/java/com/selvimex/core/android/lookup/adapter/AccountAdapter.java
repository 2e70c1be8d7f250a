package com.selvimex.core.android.lookup.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvimex.core.android.lookup.AccountEntry;
import com.selvimex.core.android.lookup.LookupException;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.List;

/**
 * Adapter over account entries: the closed view shows only the name, and drop-down rows also show
 * the account icon.
 */
public class AccountAdapter extends ArrayAdapter<AccountEntry> {

	public AccountAdapter(Context context, int textViewResourceId, List<AccountEntry> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout passed to the constructor must have a TextView as its root, or this cast
		// fails. The entry name replaces the toString() text that ArrayAdapter set.
		TextView textView = (TextView) super.getView(position, convertView, parent);
		textView.setText(getItem(position).getName());
		return textView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
		AccountEntry entry = getItem(position);
		textView.setText(entry.getName());
		try {
			Drawable icon = entry.getIcon();
			textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		} catch (LookupException e) {
			DebugLog.logError("CORE_ACCOUNT_ADAPTER", e.getMessage());
		}
		return textView;
	}

	/**
	 * Search for an account with the given name and returns the position of that account.
	 * 
	 * @param name The name of the preferred account.
	 * @return The offset of the account with the given name. Returns 0 if the preferred account could not be found.
	 */
	public int findPosition(String name) {
		// A null name, an empty adapter or no match all return 0, so callers cannot tell a miss
		// from a match on the first entry. Matching is exact and case-sensitive.
		if (name != null) {
			for (int i = 0; i < this.getCount(); i++) {
				AccountEntry entry = this.getItem(i);
				if (entry != null && entry.getName().equals(name)) {
					return i;
				}
			}
		}
		return 0;
	}

}
