/*
 * Dialog-style screen that offers to save a looked-up contact to an account the user picks. The
 * contact travels as JSON in the launching intent, and loadContact parses it in onCreate or
 * onNewIntent. bindViews then fills the fields and wires the yes and no buttons. onResume rebuilds
 * the account list and preselects the account stored in LookupPreferences, and saving writes the
 * chosen account back as the new default.
 */
package com.selvimex.core.android.lookup.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.core.res.R;
import com.selvimex.core.android.contact.ContactHandler;
import com.selvimex.core.android.contact.ContactUtils;
import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.contact.model.ContactBundleException;
import com.selvimex.core.android.lookup.AccountEntry;
import com.selvimex.core.android.lookup.adapter.AccountAdapter;
import com.selvimex.core.android.lookup.preferences.LookupPreferences;
import com.selvimex.core.android.util.WindowUtils;
import com.selvimex.core.android.helpers.errors.ValidationException;

public class ContactSaveDialogActivity extends Activity {

	private Contact contact;
	private Spinner accountSpinner;

	/**
	 * Needs only a context; the new-task flag lets a service or other non-activity context start
	 * it.
	 */
	public static void launch(Contact contact, Context context) {
		context.startActivity(createIntent(contact, context));
	}

	/**
	 * The contact is serialized with ContactUtils.toJson under the contact extra, which
	 * ContactUtils.fromIntent reads back in loadContact.
	 */
	public static Intent createIntent(Contact contact, Context context) {
		Intent intent = createBaseIntent(context);
		intent.putExtra("com.selvimex.common.android.contact.model.Contact",
				ContactUtils.toJson(contact));

		return intent;
	}

	private static Intent createBaseIntent(Context context) {
		Intent intent = new Intent(context, ContactSaveDialogActivity.class);
		// Single-top sends a repeated launch to onNewIntent on the open instance instead of
		// stacking a second dialog.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.caller_id_save_dialog_layout);
		// Stretches the window to full width and keeps its height to the content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		WindowUtils.applyGravity(this);
		// The views are bound here, before the spinner field is assigned; bindViews does not use
		// the spinner.
		loadContact(getIntent());
		accountSpinner = (Spinner) findViewById(R.id.account_chooser);
	}

	/**
	 * The adapter is rebuilt on every resume, so accounts added meanwhile show up. The last-used
	 * account name sets the initial selection.
	 */
	@Override
	public void onResume() {
		super.onResume();

		AccountAdapter accountAdapter = new AccountAdapter(this,
				android.R.layout.simple_spinner_item,
				AccountEntry.getAccounts(this));
		accountAdapter
				.setDropDownViewResource(R.layout.account_selection_row);
		int lastContactsAccountPosition = accountAdapter
				.findPosition(new LookupPreferences(this)
						.getLastContactsAccount());
		accountSpinner.setAdapter(accountAdapter);
		accountSpinner.setSelection(lastContactsAccountPosition);
	}

	/**
	 * Replaces the shown contact with the one in the new intent and binds the views again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		loadContact(intent);
	}

	/**
	 * A contact that fails validation closes the screen without a message. A malformed bundle is
	 * rethrown unchecked and crashes the activity.
	 */
	private void loadContact(Intent intent) {
		try {
			this.contact = ContactUtils.fromIntent(intent);
			bindViews();
		} catch (ContactBundleException e) {
			throw new RuntimeException(e);
		} catch (ValidationException e) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Stores the chosen account name before saving, so the next dialog preselects it even when the
	 * save fails. It returns the result of ContactHandler.saveNewContact.
	 */
	private boolean saveContact() {
		LookupPreferences preferences = new LookupPreferences(this);
		AccountEntry account = (AccountEntry) accountSpinner
				.getSelectedItem();

		preferences.setLastContactsAccount(account.getName());
		
		return ContactHandler.saveNewContact(this, contact,
				account.getAccount());
	}

	private void bindViews() {
		TextView title = (TextView) findViewById(R.id.callerid_save_title_text);
		title.setText(R.string.caller_id_save_dialogue_title);

		Button yesButton = (Button) findViewById(R.id.callerid_save_yes_button);
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toast appears only when saving succeeded, but the dialog closes either way.
				if (saveContact()) {
					String message = contact.getName()
							+ " "
							+ getResources()
									.getString(
											R.string.caller_id_save_dialogue_success);
					Toast.makeText(getApplicationContext(), message,
							Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		});

		Button noButton = (Button) findViewById(R.id.callerid_save_no_button);
		noButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView countryTextView = (TextView) findViewById(R.id.callerid_save_country_name);
		countryTextView.setText(getStringById(ContactUtils
				.getCountryNameResource(contact)));

		// Null fields keep whatever the layout defines.
		if (contact.getDefaultPhoneNumber() != null) {
			TextView phoneNumberTextView = (TextView) findViewById(R.id.callerid_save_phone_number);
			phoneNumberTextView.setText(contact.getDefaultPhoneNumber());
		}

		if (contact.getName() != null) {
			TextView nameTextView = (TextView) findViewById(R.id.callerid_save_name);
			nameTextView.setText(contact.getName());
		}

		if (contact.getAddressFirstLine() != null) {
			TextView address1FieldView = (TextView) findViewById(R.id.callerid_save_address1);
			address1FieldView.setText(contact.getAddressFirstLine());
		}

		if (contact.getAddressSecondLine() != null) {
			TextView address2FieldView = (TextView) findViewById(R.id.callerid_save_address2);
			address2FieldView.setText(contact.getAddressSecondLine());
		}
	}

	private String getStringById(int stringResId) {
		return getResources().getString(stringResId);
	}
}
