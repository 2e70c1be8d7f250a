/*
 * Offers to save a contact to the device or to share it by HTML email; BaseDetailFragment's
 * options button opens it. newInstance stores the logging flag, record id and search word in the
 * arguments. The contact and the settings are plain fields set through setContact and setSettings,
 * and the button actions need them. A click runs the action chosen by the button's tag and then
 * dismisses the dialog.
 */
package com.selvimex.core.android.detail.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.core.resources.R;
import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.detail.link.CompanyDetailLinkBuilder;
import com.selvimex.core.android.detail.link.PersonDetailLinkBuilder;
import com.selvimex.core.android.lookup.view.ContactSaveDialogActivity;
import com.selvimex.core.android.searchapi.generic.model.PhoneNumber;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.ShareUtils;
import com.selvimex.core.android.util.StringUtils;

import java.util.Collection;

public class ContactOptionsDialog extends DialogFragment implements OnClickListener {

    /**
     * Line break used between sections of the HTML email body.
     */
    private static final String BR_HTML_TAG = "<br>";

    /**
     * The two action keys also serve as button tags, which onClick compares to pick the action.
     */
    private static final String COMPANY_DETAIL_OPTIONS_ACTION_BUNDLE_KEY = "com.selvimex.core.android.detail.fragment.DetailOptionsDialogFragment.SAVE_CONTACT_ACTION";
    private static final String COMPANY_DETAIL_EMAIL_ACTION_BUNDLE_KEY = "com.selvimex.core.android.detail.fragment.DetailOptionsDialogFragment.EMAIL_CONTACT_ACTION";
    private static final String COMPANY_DETAIL_LOGGING_ENABLED_BUNDLE_KEY = "com.selvimex.core" +
            ".android.detail.fragment.DetailOptionsDialogFragment.LOGGING_ENABLED_BUNDLE_KEY";
    private static final String COMPANY_DETAIL_SELVIMEX_ID_BUNDLE_KEY = "com.selvimex.core.android.detail" +
            ".fragment.DetailOptionsDialogFragment.SELVIMEX_ID_BUNDLE_KEY";
    private static final String COMPANY_DETAIL_SEARCH_WORD_BUNDLE_KEY = "com.selvimex.core.android.detail" +
            ".fragment.DetailOptionsDialogFragment.SEARCH_WORD_BUNDLE_KEY";

    private Contact contact;
    private Settings settings;
    private boolean loggingEnabled;

    /**
     * Creates a dialog without a title; values go into the arguments so they survive recreation of
     * the fragment.
     */
    public static ContactOptionsDialog newInstance(String searchWord, String recordId, boolean enableDetailLogging) {
        ContactOptionsDialog f = new ContactOptionsDialog();
        f.setStyle(STYLE_NO_TITLE, 0);

        Bundle args = new Bundle();
        args.putBoolean(COMPANY_DETAIL_LOGGING_ENABLED_BUNDLE_KEY, enableDetailLogging);
        args.putString(COMPANY_DETAIL_SELVIMEX_ID_BUNDLE_KEY, recordId);
        args.putString(COMPANY_DETAIL_SEARCH_WORD_BUNDLE_KEY, searchWord);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the key is missing.
        setLoggingEnabled(getArguments().getBoolean(COMPANY_DETAIL_LOGGING_ENABLED_BUNDLE_KEY, false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.contact_detail_option_dialog_layout, group);

        Button saveContactButton = (Button) root.findViewById(R.id.save_contacts_button);
        saveContactButton.setTag(COMPANY_DETAIL_OPTIONS_ACTION_BUNDLE_KEY);
        saveContactButton.setOnClickListener(this);

        Button emailContactButton = (Button) root.findViewById(R.id.send_by_email_button);
        emailContactButton.setTag(COMPANY_DETAIL_EMAIL_ACTION_BUNDLE_KEY);
        emailContactButton.setOnClickListener(this);

        Button cancelButton = (Button) root.findViewById(R.id.cancel_options_button);
        cancelButton.setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View v) {
        // The cancel button carries no tag, so it matches neither action and only dismisses.
        String actionTag = (String) v.getTag();
        if (StringUtils.isEqual(actionTag, COMPANY_DETAIL_OPTIONS_ACTION_BUNDLE_KEY)) {
            saveContact();
        } else if (StringUtils.isEqual(actionTag, COMPANY_DETAIL_EMAIL_ACTION_BUNDLE_KEY)) {
            emailContact();
        }

        dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes the dialog when it is paused while showing.
        if (isVisible()) {
            dismiss();
        }
    }

    private void saveContact() {
        ContactSaveDialogActivity.launch(contact, getActivity());
    }

    /**
     * The body template takes the name and both address lines, with null address lines replaced by
     * empty strings. Phone rows follow a header after two breaks and skip blank numbers. The web
     * link section is added only when the contact has an id.
     */
    private void emailContact() {

        String emailSubject = getActivity().getResources().getString(
                R.string.share_by_email_subject_base);
        String body = getActivity()
                .getResources()
                .getString(R.string.share_by_email_body_contact_text_base);

        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append(String.format(body, contact.getName(),
                contact.getAddressFirstLine() == null ? "" : contact.getAddressFirstLine(),
                contact.getAddressSecondLine() == null ? "" : contact.getAddressSecondLine()));

        Collection<PhoneNumber> phoneNumberCollection = contact.getPhone();
        if (phoneNumberCollection != null && !phoneNumberCollection.isEmpty()) {
            String phoneHeader = getActivity().getResources().getString(
                    R.string.share_by_email_body_phone_header_text);
            messageBuilder.append(BR_HTML_TAG);
            messageBuilder.append(BR_HTML_TAG);
            messageBuilder.append(phoneHeader);
            for (PhoneNumber phoneNumber : phoneNumberCollection) {
                if (!StringUtils.isBlank(phoneNumber.getNumber())) {
                    messageBuilder.append(getString(R.string.share_by_email_phone_number_row,
                            phoneNumber.getNumber()));
                    messageBuilder.append(BR_HTML_TAG);
                }
            }
        }

        if (contact.getId() != null) {
            String openInBrowser = getActivity().getString(R.string.share_by_email_body_open_in_browser);
            String url = getShareUrl();
            String weblinkName = settings.getAppSettings().getDetailWeblinkName();
            messageBuilder.append(BR_HTML_TAG);
            messageBuilder.append(BR_HTML_TAG);
            messageBuilder.append(String.format(openInBrowser, weblinkName, url));
        }

        // The subject template is formatted with the contact name.
        ShareUtils.shareHtmlByEmail(String.format(emailSubject, contact.getName()), messageBuilder,
                settings.getAppSettings(), getActivity());
    }

    /**
     * The contact id is lowercased before the URL is built; the flag returned by isUsingOnlineLink
     * chooses between the company and the person link builder.
     */
    private String getShareUrl() {
        String shareUrl;
        if (isUsingOnlineLink()) {
            shareUrl = new CompanyDetailLinkBuilder(settings, getString(R.string.appCode)).buildUrl(contact.getId().toLowerCase(), contact.getName());
        } else {
            shareUrl = new PersonDetailLinkBuilder(settings, getString(R.string.appCode)).buildUrl(contact.getId().toLowerCase(), contact.getName());
        }
        return shareUrl;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     * Returns the same flag that setLoggingEnabled stores, so a dialog created with logging
     * enabled shares company links and otherwise person links.
     */
    public boolean isUsingOnlineLink() {
        return loggingEnabled;
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }
}
