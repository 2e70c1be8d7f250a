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
import com.selvimex.core.android.detail.fragment.person.PersonDetailFragment;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.lookup.view.ContactSaveDialogActivity;
import com.selvimex.core.android.routesearch.NearbyStationsPanelTest;
import com.selvimex.core.android.search.service.PersonInfoSearchService;
import com.selvimex.core.android.search.service.SearchServiceRun;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import server.PartnerPersonApi;
import server.ReplacementServer;

/**
 * Job: a detail page's options save the shown contact (the contact save screen gets it) or send it by
 * e-mail (a share of its name, address and a link to its page).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactOptionsTest {

    private ReplacementServer server;
    private SearchServiceRun run;
    private BoundServices location;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer(new PartnerPersonApi("/person", "selvimexId")).start();
        run = new SearchServiceRun("{\"partnerAdsSettings\":{\"enablePartnerAds\":false},\"streetViewSettings\":{\"streetViewAvailable\":false},"
                + "\"turnByTurnNavigationSettings\":{\"enabled\":false},\"detailPageLinkSettings\":{\"domain\":\"https://example.org\","
                + "\"personDetailPageSettings\":{\"path\":\"/person\",\"parameterNames\":{\"selvimexIDParameter\":\"id\"}}},"
                + "\"appSettings\":{\"downloadLink\":\"https://example.org/app\",\"detailWeblinkName\":\"web\","
                + "\"routeSettings\":{\"selvimexRouteSettings\":{\"enableSelvimexRoute\":false}}},"
                + "\"partnerApiPersonSearchMobileBasic\":{\"domain\":\"" + server.baseUrl() + "\",\"path\":\"/person\","
                + "\"parameterNames\":{\"country\":\"country\",\"key\":\"key\",\"profile\":\"profile\",\"version\":\"version\","
                + "\"selvimexId\":\"selvimexId\"},\"parameterValues\":{\"country\":\"se\",\"key\":\"k1\",\"profile\":\"mobile\","
                + "\"version\":\"3\"}}}");
        location = BoundServices.install(LocationService.class);
    }

    @After
    public void tearDown() throws Exception {
        location.destroy();
        run.destroy();
        server.shutdown();
    }

    @Test
    public void theOptionsSaveTheContactOrSendItByEmail() throws Exception {
        NearbyStationsPanelTest.PanelHost host = Robolectric.buildActivity(NearbyStationsPanelTest.PanelHost.class).setup().get();
        PersonDetailFragment.newInstance(host, AppResources.Id.result_fragment_container,
                AppResources.Id.result_fragment_container, "p-201", "anna", 0L);
        ShadowLooper.idleMainLooper();
        run.runStarted(PersonInfoSearchService.class, PersonInfoSearchService.class.getCanonicalName(),
                new AtomicReference<Intent>());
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
