/*
 * Uses SearchSteps to run the chart screen against a local server and open a search hit on its
 * company page, then works the page's options and phone dialogs. Both dialogs are found under the
 * same fragment tag. Each intent the page fires is read from the activity shadow's queue of
 * started activities. Before any implicit intent, the test registers a test app in the shadow
 * package manager so the page finds a receiver. Native graphics mode lets one test draw the whole
 * screen.
 */
package com.selvimex.core.android.detail.fragment.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.R;
import com.selvimex.core.android.contact.ContactUtils;
import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.lookup.view.ContactSaveDialogActivity;
import com.selvimex.core.android.testing.SearchSteps;
import com.selvimex.nauticalar.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs: a search hit opened on its company page, from the chart screen's search; the page's options; its phone number's options. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanyDetailTest {

    private SearchSteps steps;

    @Before
    public void setUp() throws Exception {
        steps = SearchSteps.start();
    }

    @After
    public void tearDown() {
        steps.destroy();
    }

    @Test
    public void aHitOpensOnItsCompanyPageWithItsReviews() throws Exception {
        steps.openCompanyPage();
        // Reviews come from their own request, so the test waits for the summary before checking
        // the rest of the page.
        steps.await(() -> "Great harbour".equals(steps.text(R.id.companyDetailReviewSummary)));

        assertEquals("13039 Sandhamn", steps.text(R.id.detailAddress2));
        // The reviews lookup must carry the company's id as its selvimexId query parameter.
        assertEquals("101", steps.lastRequest("/reviews").query("selvimexId"));
        assertTrue(steps.chart.shown(R.id.detailRouteSearch));
        Screens.draw(steps.chart.activity.getWindow().getDecorView(), View.MeasureSpec.EXACTLY, "company_page");
    }

    @Test
    public void thePageOptionsSaveTheContactOrSendItsLinkByEmail() throws Exception {
        steps.openCompanyPage();

        choose(R.id.save_contacts_button);
        // Saving starts ContactSaveDialogActivity with the contact as JSON in an extra; parsing it
        // back checks the name, website and post code.
        Intent save = shadowOf(steps.chart.activity).getNextStartedActivity();
        assertEquals(ContactSaveDialogActivity.class.getName(), save.getComponent().getClassName());
        Contact contact = ContactUtils.fromJson(save.getStringExtra(Contact.BUNDLE_KEY));
        assertEquals("Sandhamn Marina", contact.getName());
        assertEquals("http://www.sandhamnmarina.example", contact.getWebsites()[0].getUrl().toString());
        assertEquals("13039", contact.getAddresses()[0].getPostCode());

        // A test mail app that accepts SEND of text/html; the default category is needed because
        // Android resolves implicit activity intents only to activities that declare it.
        ComponentName mail = new ComponentName("test.mail", "test.mail.Compose");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/html");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(steps.chart.activity.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(steps.chart.activity.getPackageManager()).addIntentFilterForActivity(mail, send);
        choose(R.id.send_by_email_button);
        // The started intent carries the send intent in its EXTRA_INTENT, as a chooser does.
        Intent email = shadowOf(steps.chart.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The text is styled: as plain text it starts with the company name and a newline, and its
        // first link span holds the company page address with the name URL-encoded and the id.
        Spanned text = (Spanned) email.getCharSequenceExtra(Intent.EXTRA_TEXT);
        assertTrue(text.toString(), text.toString().startsWith("Sandhamn Marina\n"));
        assertEquals("http://127.0.0.1:8089/company?q=Sandhamn%20Marina&id=101", text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
    }

    @Test
    public void thePhoneNumbersRowTextsOrCallsIt() throws Exception {
        steps.openCompanyPage();
        // Registers a dialer for tel: data and an SMS app for the mms-sms type, so both dialog
        // buttons have a receiver.
        handle(new IntentFilter(Intent.ACTION_DIAL), "tel", null);
        handle(new IntentFilter(Intent.ACTION_VIEW), null, "vnd.android-dir/mms-sms");

        DialogFragment options = numberOptions();
        assertEquals("08-571 530 00", ((TextView) options.getView().findViewById(R.id.message_text)).getText().toString());
        options.getView().findViewById(R.id.send_sms_button).performClick();
        // The SMS intent carries the number in its address extra; only the end is compared,
        // leaving the form of the prefix open.
        String texted = shadowOf(steps.chart.activity).getNextStartedActivity().getStringExtra("address");
        assertTrue(texted, texted.endsWith("571 530 00"));

        // The call button is reached through a fresh tap that fetches the options dialog again.
        numberOptions().getView().findViewById(R.id.call_button).performClick();
        Intent call = shadowOf(steps.chart.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertTrue(call.getDataString(), call.getDataString().startsWith("tel:") && call.getDataString().endsWith("571 530 00"));
    }

    /** Taps the page's phone number row: its options dialog opens. */
    private DialogFragment numberOptions() {
        // The row shows the number in international form with its country code, while the dialog
        // message shows the national form.
        SearchSteps.tapText(steps.chart.activity.findViewById(R.id.detailPhoneNumberHolder), "+46 8 571 530 00");
        steps.chart.idle();
        return (DialogFragment) steps.chart.activity.getSupportFragmentManager().findFragmentByTag("BASE_DETAIL_FRAGMENT");
    }

    /** An app on the device that takes the intents of that filter. */
    private void handle(IntentFilter filter, String scheme, String type) throws Exception {
        // The package name includes the action's hash, so the dialer and SMS apps registered by
        // one test get different components.
        ComponentName app = new ComponentName("test.app" + filter.getAction(0).hashCode(), "test.app.Main");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        if (type != null) {
            filter.addDataType(type);
        }
        shadowOf(steps.chart.activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(steps.chart.activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** Opens the page's options dialog and presses one of its buttons. */
    private void choose(int button) {
        // Opens the page's options, presses the chosen button in the dialog found under the
        // BASE_DETAIL_FRAGMENT tag, and idles so the resulting intent is queued before the caller
        // reads it.
        steps.chart.click(R.id.detail_view_options);
        DialogFragment options = (DialogFragment) steps.chart.activity.getSupportFragmentManager().findFragmentByTag("BASE_DETAIL_FRAGMENT");
        options.getView().findViewById(button).performClick();
        steps.chart.idle();
    }
}
