/*
 * Wraps an Android Account with its display name and icon for listing. getAccounts builds the list
 * with a default account first, then each non-null account from AccountManager. getIcon finds the
 * icon by matching the account type against the registered authenticator types.
 */
package com.selvimex.core.android.lookup;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.core.resources.R;

import java.util.ArrayList;
import java.util.List;

public class AccountEntry {

	private Account account;
	private AccountManager accountManager;
	private PackageManager packageManager;
	private Resources resources;

	public static List<AccountEntry> getAccounts(Context context) {
		AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = accountManager.getAccounts();

        /* Collect all the accounts on the device */
		List<AccountEntry> accountEntries = new ArrayList<AccountEntry>();

        /* A default account always comes first. */
		accountEntries.add(new AccountEntry(context, new Account(context.getString(R.string.caller_id_default_account_name), "com.selvimex.core.android.contact.DefaultAccount")));

		for (int i = 0; i < accounts.length; i++) {
			// Null array entries are skipped, so the list has one more entry than the number of
			// non-null accounts.
			if (accounts[i] != null) {
				accountEntries.add(new AccountEntry(context, accounts[i]));
			}
		}
		return accountEntries;
	}

	public AccountEntry(Context context, Account account) {
		this.account = account;
		accountManager = AccountManager.get(context);
		packageManager = context.getPackageManager();
		resources = context.getResources();
	}

	public String getName() {
		return account.name;
	}

	public Drawable getIcon() throws LookupException {
		AuthenticatorDescription[] authDescriptions = accountManager.getAuthenticatorTypes();
		for (AuthenticatorDescription authenticatorDescription : authDescriptions) {
			// The first authenticator whose type equals the account type supplies the icon from
			// its own package.
			if (authenticatorDescription.type.equals(account.type)) {
				return packageManager.getDrawable(authenticatorDescription.packageName, authenticatorDescription.iconId, null);
			}
		}
		// Fallback when no registered authenticator type matches the account's type.
		return resources.getDrawable(R.drawable.default_account);
	}

	public Account getAccount() {
		return account;
	}
}
