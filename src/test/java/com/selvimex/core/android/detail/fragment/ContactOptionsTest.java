package com.selvimex.core.android.detail.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.selvimex.core.android.lookup.view.ContactSaveDialogActivity;
import com.selvimex.core.android.routesearch.NearbyStationsPanelTest;
import com.selvimex.core.android.testing.BoundServices;
import com.selvimex.core.android.testing.ScreenServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.PartnerPersonApi;

/**
 * Job: a detail page's options save the shown contact (the contact save screen gets it) or send it by
 * e-mail (a share of its name, address and a link to its page).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactOptionsTest {

    private ScreenServices screen;

    @Before
    public void setUp() throws Exception {
        screen = new ScreenServices(base -> ScreenServices.personPageSettings(base, "\"streetViewSettings\":{\"streetViewAvailable\":false},"
                + "\"detailPageLinkSettings\":{\"domain\":\"https://example.org\","
                + "\"personDetailPageSettings\":{\"path\":\"/person\",\"parameterNames\":{\"selvimexIDParameter\":\"id\"}}},"
                + "\"appSettings\":{\"downloadLink\":\"https://example.org/app\",\"detailWeblinkName\":\"web\","
                + "\"routeSettings\":{\"selvimexRouteSettings\":{\"enableSelvimexRoute\":false}}},"),
                new PartnerPersonApi("/person", "selvimexId"));
    }

    @After
    public void tearDown() {
        screen.destroy();
    }

    @Test
    public void theOptionsSaveTheContactOrSendItByEmail() throws Exception {
        NearbyStationsPanelTest.PanelHost host = screen.openPersonPage();
        BoundServices.await(() -> "Anna Lind".equals(((TextView) host.findViewById(AppResources.Id.detailName)).getText().toString()));

        choose(host, AppResources.Id.save_contacts_button);
        Intent save = shadowOf(host).getNextStartedActivity();
        assertEquals(ContactSaveDialogActivity.class.getName(), save.getComponent().getClassName());
        assertTrue(save.getStringExtra("com.selvimex.common.android.contact.model.Contact").contains("Anna Lind"));

        ComponentName mail = new ComponentName("test.mail", "test.mail.Compose");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/html");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(mail, send);
        choose(host, AppResources.Id.send_by_email_button);
        Intent email = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains("Anna Lind"));
        Spanned text = (Spanned) email.getCharSequenceExtra(Intent.EXTRA_TEXT);
        assertTrue(text.toString(), text.toString().startsWith("Anna Lind\nHamnvägen 3\n13039 Sandhamn"));
        assertEquals("https://example.org/person?id=p-201", text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
    }

    /** Opens the page's options dialog and presses one of its buttons. */
    private static void choose(NearbyStationsPanelTest.PanelHost host, int button) {
        host.findViewById(AppResources.Id.detail_view_options).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment options = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("BASE_DETAIL_FRAGMENT");
        options.getView().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
