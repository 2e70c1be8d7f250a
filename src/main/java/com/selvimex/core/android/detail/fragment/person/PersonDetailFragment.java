/*
 * Shows one person's details in a fragment. On resume it registers a broadcast receiver and starts
 * PersonInfoSearchService for the record id. When a broadcast with the matching action and search
 * state 1 arrives, the receiver hands refreshTask to the shared service connection. refreshTask
 * reads the cached PersonGUIWrapper into person, then fills the name, title, address, phone,
 * extra-address and link views, shows the location and loads partner ads. Each view-filling step
 * reads person, and a MissingAPIPropertyException from the wrapper is caught per field so that
 * view stays unchanged. onPause unbinds the service and unregisters the receiver, pairing with
 * onResume.
 */
package com.selvimex.core.android.detail.fragment.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.contact.ContactFiller;
import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.detail.fragment.BaseDetailFragment;
import com.selvimex.core.android.detail.fragment.customlink.CustomLinkViews;
import com.selvimex.core.android.intent.IntentHelper;
import com.selvimex.core.android.layers.ActionBarTitle;
import com.selvimex.core.android.layers.PoiPersonDetailFragment;
import com.selvimex.core.android.location.LocationUtils;
import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.search.controllers.PartnerAdsView;
import com.selvimex.core.android.search.service.PersonInfoSearchService;
import com.selvimex.core.android.search.service.SearchException;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.searchapi.generic.model.Address;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.wrapper.PersonGUIWrapper;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class PersonDetailFragment extends BaseDetailFragment {

    private LinearLayout detailsBlock;
    private TextView titleView;
    private TextView nameView;
    private TextView address1View;
    private TextView address2View;
    /**
     * The search result for this record, assigned only in showOptionsDialog; it stays null until a
     * cached result has been read, and every populate helper, getContact and getSearchSession read
     * it.
     */
    private PersonGUIWrapper person;
    /**
     * Connection to PersonInfoSearchService, created in onCreate. The receiver adds refreshTask to
     * it, showOptionsDialog reads the service from it, and onPause unbinds it on every pause.
     */
    private SharedObjectServiceConnection<PersonInfoSearchService> serviceLoader;
    /**
     * Ad controller created in onCreate, before the view exists, so onCreateView can add its view
     * to the partner ads container.
     */
    private PartnerAdsView partnerAds;

    /**
     * Registered in onResume and unregistered in onPause with a filter for
     * getSearchBroadcastAction; the action is checked again here before reacting.
     */
    private BroadcastReceiver searchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = SearchStateExtras.getSearchState(intent);
            if (StringUtils.isEqual(intent.getAction(),
                    getSearchBroadcastAction())) {
                // Only search state 1 triggers a refresh; any other state from SearchStateExtras
                // is ignored.
                if (state == 1) {
                    // Hands refreshTask to the service connection rather than running it here; the
                    // showOptionsDialog call it makes reads the service from that same connection.
                    serviceLoader.addCallback(refreshTask);
                }
            }
        }
    };
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            showOptionsDialog();
        }
    };

    /**
     * Given to locationHelper.runWhenConnected by searchByPhone; it compares the device location
     * with the person's first location and shows the formatted distance.
     */
    private Runnable locationTask = new Runnable() {
        @Override
        public void run() {
            Location location = locationHelper.getLocation();
            try {
                // Uses only the first location entry; a missing locations property is swallowed
                // below and the distance view stays as laid out.
                LookupLocation primaryLocation = person.getLocations().get(0);
                // Both locations are needed; if either is null the distance view is not touched.
                if (primaryLocation != null && location != null) {
                    TextView distanceView = (TextView) (getView().findViewById(R.id.detailDistance));
                    distanceView.setText(LocationUtils.formatDistance(
                            getActivity(), location, primaryLocation));
                    distanceView.setVisibility(View.VISIBLE);
                }
            } catch (MissingAPIPropertyException e) {
            }
        }
    };

    /**
     * Logs construction only; real setup happens in onCreate and onCreateView.
     */
    public PersonDetailFragment() {
        DebugLog.logDebug("CORE_PERSON_DETAIL_FRAGMENT",
                "PersonDetailFragment Constructor");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // partnerAds must exist before onCreateView runs, because attachPartnerAds adds its view;
        // creating it here also registers it as a controller before the base onCreate.
        setupRouteSearch();
        super.onCreate(savedInstanceState);
        serviceLoader = new SharedObjectServiceConnection<PersonInfoSearchService>(
                getActivity(), new Intent(getActivity(),
                        PersonInfoSearchService.class));
    }

    private void setupRouteSearch() {
        partnerAds = new PartnerAdsView(getActivity());
        addController(partnerAds);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The base class inflates the layout; the fields below cache views from it so the populate
        // helpers can write to them later.
        View detailView = super.onCreateView(inflater, container,
                savedInstanceState);
        nameView = (TextView) detailView.findViewById(R.id.detailName);
        titleView = (TextView) detailView.findViewById(R.id.detailTitle);
        address1View = (TextView) detailView.findViewById(R.id.detailAddress1);
        address2View = (TextView) detailView.findViewById(R.id.detailAddress2);
        detailsBlock = (LinearLayout) detailView
                .findViewById(R.id.detailsBlock);
        attachPartnerAds(detailView);

        return detailView;
    }

    /**
     * Makes the ads container visible and attaches the view of the PartnerAdsView built in
     * onCreate.
     */
    private void attachPartnerAds(View parent) {
        ViewGroup adsContainer = (ViewGroup) parent
                .findViewById(R.id.partner_ads_container);
        adsContainer.setVisibility(View.VISIBLE);
        adsContainer.addView(partnerAds.getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered before the search starts so that a broadcast sent soon after
        // startPersonInfoSearch can be received.
        registerSearchReceiver();
        // Starts a new search on every resume, keyed by getRecordId().
        PersonInfoSearchService.startPersonInfoSearch(getRecordId(),
                getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors onResume. registerSearchReceiver and unregisterSearchReceiver must stay paired,
        // because Android's unregisterReceiver throws for a receiver that is not registered.
        serviceLoader.unbind();
        unregisterSearchReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void registerSearchReceiver() {
        IntentFilter localFilter = new IntentFilter();
        // The same action string is checked again in onReceive.
        localFilter.addAction(getSearchBroadcastAction());
        getActivity().registerReceiver(searchReceiver, localFilter);
    }

    public void unregisterSearchReceiver() {
        getActivity().unregisterReceiver(searchReceiver);
    }

    /**
     * Does nothing unless the service already holds a cached result. With one, it stores the
     * person model and fills the detail views. If reading the model throws SearchException, it
     * shows a short no-results toast instead.
     */
    protected void showOptionsDialog() {
        PersonInfoSearchService service = serviceLoader.getService();
        if (service.hasCachedResult()) {
            try {
                // person must be set before setupViewOnMap, since every step there reads it.
                person = service.getPersonModel();
                setupViewOnMap();
                setupOptionsButton();
            } catch (SearchException e) {
                Toast.makeText(
                        getActivity(),
                        getResources().getString(
                                R.string.no_search_results_error),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reveals the detail layout, then fills it in order: name, title, main address lines, distance
     * (queued on the location helper), phone numbers, further addresses, links and map location,
     * and finally partner ads.
     */
    private void setupViewOnMap() {
        getView().findViewById(R.id.detailParentLinearView).setVisibility(
                View.VISIBLE);
        detailsBlock.setVisibility(View.VISIBLE);
        setName();
        setPersonTitle();
        // Writes the street name and the postcode with area into the two address text views.
        broadcastPaused();
        // Only queues locationTask on the location helper; the distance is set when that task
        // runs.
        searchByPhone();
        onMapViewRequested();
        populateAddresses();
        populateLinks();
        showLocation();
        notifyLocationSelected();
    }

    private void notifyLocationSelected() {
        // Loads ads for the current person, record id and search word; it is the last step of
        // setupViewOnMap.
        partnerAds.loadAds(person, getRecordId(), getSearchWord());
    }

    private void searchByPhone() {
        locationHelper.runWhenConnected(locationTask);
    }

    /**
     * Copies each generic PhoneNumber (id, type and number) into a new detail PhoneNumber in the
     * inherited phoneNumbers list, replacing any earlier list, then calls showPhoneNumbers. If the
     * phone property is missing, the list and display are left as they were.
     */
    private void onMapViewRequested() {

        try {

            Collection<com.selvimex.core.android.searchapi.generic.model.PhoneNumber> ph = person
                    .getAllPhoneNumbers();

            phoneNumbers = new ArrayList<com.selvimex.core.android.searchapi.generic.model.detail.PhoneNumber>();
            for (com.selvimex.core.android.searchapi.generic.model.PhoneNumber phone : ph) {
                com.selvimex.core.android.searchapi.generic.model.detail.PhoneNumber toPh = new com.selvimex.core.android.searchapi.generic.model.detail.PhoneNumber();
                toPh.setSelvimexId(phone.getSelvimexId());
                toPh.setType(phone.getType());
                toPh.setNumber(phone.getNumber());
                phoneNumbers.add(toPh);
            }
            showPhoneNumbers();
        } catch (MissingAPIPropertyException e) {
        }
    }

    /**
     * Each address line has its own try block, so a missing street name still lets the postcode
     * and area be shown.
     */
    private void broadcastPaused() {
        try {
            address1View.setText(person.getStreetName());
        } catch (MissingAPIPropertyException e) {
        }
        try {
            address2View.setText(person.getPostcodeAndArea());
        } catch (MissingAPIPropertyException e) {
        }
    }

    /**
     * Builds a row for every address after the first that has at least one non-blank part and adds
     * the rows to the multiple-address holder. For example, three addresses where the second is
     * entirely blank yield one row, from the third; a single address yields no rows and leaves the
     * holder hidden.
     */
    private void populateAddresses() {
        try {
            Collection<Address> addresses = person.getAddresses();
            if (!addresses.isEmpty()) {
                LinearLayout addressHolderLayout = (LinearLayout) getView()
                        .findViewById(R.id.detailMultipleAddressHolder);
                // Clearing first keeps rows from an earlier refresh from being duplicated.
                addressHolderLayout.removeAllViews();
                ArrayList<View> addressLayouts = new ArrayList<View>();
                Iterator<Address> iterator = addresses.iterator();
                // Safe because the collection was checked non-empty above; the first address never
                // gets a row here.
                iterator.next(); // SKIP FIRST
                while (iterator.hasNext()) {
                    Address address = iterator.next();
                    View addressLayout = inflater
                            .inflate(
                                    R.layout.detail_view_other_address_layout,
                                    null);
                    if (hasAddressData(address)) {
                        String addressTitle = getActivity().getResources()
                                .getString(
                                        R.string.details_multiple_address_block_row_heading);
                        TextView addressName = (TextView) addressLayout
                                .findViewById(R.id.addressName);
                        // The row heading is a format string filled with the area and rendered as
                        // HTML.
                        addressName.setText(Html.fromHtml(String.format(
                                addressTitle, address.getArea())));
                        String streetName = address.getStreetName();
                        String streetNumber = address.getStreetNumber();
                        String streetZip = address.getZip();
                        String streetArea = address.getArea();
                        // Puts a comma after the last present part of the first address line.
                        // Street "Main" with number "5" gives "Main" and "5,"; with no number the
                        // street becomes "Main,"; if both are blank, nothing is added. The parts
                        // are then joined with StringUtils.joinNonBlank.
                        if (!StringUtils.isBlank(streetNumber)) {
                            streetNumber += ",";
                        } else {
                            if (!StringUtils.isBlank(streetName)) {
                                streetName += ",";
                            }
                        }
                        StringUtils.joinNonBlank(streetName, streetNumber);
                        TextView addressLine1 = (TextView) addressLayout
                                .findViewById(R.id.addressLine1);
                        addressLine1.setText(StringUtils.joinNonBlank(
                                streetName, streetNumber));
                        TextView addressLine2 = (TextView) addressLayout
                                .findViewById(R.id.addressLine2);
                        addressLine2.setText(StringUtils.joinNonBlank(
                                streetZip, streetArea));
                        addressLayout.setVisibility(View.VISIBLE);
                        addressLayouts.add(addressLayout);
                    }
                    addressHolderLayout.setVisibility(View.VISIBLE);
                }
                // Rows are attached only after the loop, in address order, and each is made
                // clickable.
                for (View addressLayout : addressLayouts) {
                    addressLayout.setClickable(true);
                    addressHolderLayout.addView(addressLayout);
                }
            }
        } catch (MissingAPIPropertyException e) {
        }
    }

    /**
     * True when any of area, zip, street name or street number is non-blank; addresses blank in
     * all four get no row.
     */
    private static boolean hasAddressData(Address address) {
        return !StringUtils.isBlank(address.getArea())
                || !StringUtils.isBlank(address.getZip())
                || !StringUtils.isBlank(address.getStreetName())
                || !StringUtils.isBlank(address.getStreetNumber());

    }

    /**
     * Falls back to the unknown_name string when the name property is missing.
     */
    private void setName() {
        try {
            nameView.setText(person.getName());
        } catch (MissingAPIPropertyException e) {
            nameView.setText(
                    getString(R.string.unknown_name));
        }
    }

    /**
     * The title view is made visible only when the title property exists; otherwise it keeps its
     * layout visibility.
     */
    private void setPersonTitle() {
        try {
            String personTitle = person.getPersonTitle();
            titleView.setText(personTitle);
            titleView.setVisibility(View.VISIBLE);
        } catch (MissingAPIPropertyException e) {
        }
    }

    /**
     * Passes the first valid location to onLocationReceived; when there is none,
     * getPrimaryLocation throws and nothing is passed.
     */
    private void showLocation() {
        try {
            onLocationReceived(getPrimaryLocation());
        } catch (MissingAPIPropertyException e) {
        }
    }

    /**
     * Collects link buttons for each link kind in the order the blocks below read them, then hands
     * the list to CustomLinkViews to fill the links holder. Each kind is read in its own try
     * block, so one missing link property does not drop the others.
     */
    private void populateLinks() {
        LinearLayout linksHolderLayout = (LinearLayout) getView()
                .findViewById(R.id.detailLinksHolder);
        ArrayList<View> links = new ArrayList<View>();
        try {
            links.addAll(createEmailButtons(person.getLinks("email"),
                    R.string.details_view_send_email));
        } catch (MissingAPIPropertyException e) {
        }
        try {
            links.addAll(createWebButtons(person.getLinks("homepage"),
                    R.string.details_view_goto_link));
        } catch (MissingAPIPropertyException e) {
        }
        try {
            links.addAll(createWebButtons(person.getLinks("facebook"),
                    R.string.details_view_facebook_link));
        } catch (MissingAPIPropertyException e) {
        }
        try {
            links.addAll(createWebButtons(person.getLinks("twitter"),
                    R.string.details_view_twitter_link));
        } catch (MissingAPIPropertyException e) {
        }
        try {
            links.addAll(createSkypeButtons(person.getLinks("skype"),
                    R.string.details_view_skype_link));
        } catch (MissingAPIPropertyException e) {
        }
        try {
            links.addAll(createWebButtons(person.getLinks("linkedin"),
                    R.string.details_view_linkedin_link));
        } catch (MissingAPIPropertyException e) {
        }
        try {
            links.addAll(createWebButtons(person.getLinks("youtube"),
                    R.string.details_view_youtube_link));
        } catch (MissingAPIPropertyException e) {
        }
        try {
            links.addAll(createWebButtons(person.getLinks("flickr"),
                    R.string.details_view_flickr_link));
        } catch (MissingAPIPropertyException e) {
        }
        CustomLinkViews.populateContainer(getActivity(), linksHolderLayout,
                links);
    }

    /**
     * Returns an empty list for null or empty input. Each non-blank address gets a mail-icon link
     * view, and a click starts the intent that createDialogCallback built once for that entry.
     */
    private ArrayList<View> createEmailButtons(List<String> email, int labelId) {
        ArrayList<View> buttonLayouts = new ArrayList<View>();
        if (email != null && email.size() > 0) {
            for (String emailUrl : email) {
                if (!StringUtils.isBlank(emailUrl)) {
                    final Intent intent = createDialogCallback(emailUrl);
                    View layout = CustomLinkViews.createLinkView(getActivity(),
                            emailUrl, R.drawable.action_button_mail_black, labelId);
                    layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            IntentHelper.startActivitySafely(getActivity(),
                                    intent);
                        }

                    });
                    buttonLayouts.add(layout);
                }

            }
        }
        return buttonLayouts;
    }

    /**
     * Works like createEmailButtons, but with a Skype icon and a skype: URI intent from
     * setupTurnByTurnNavigation.
     */
    private ArrayList<View> createSkypeButtons(List<String> skypeId, int labelId) {
        ArrayList<View> buttonLayouts = new ArrayList<View>();
        if (skypeId != null && skypeId.size() > 0) {
            for (String skypeIdUrl : skypeId) {
                if (!StringUtils.isBlank(skypeIdUrl)) {
                    final Intent intent = setupTurnByTurnNavigation(skypeIdUrl);
                    View layout = CustomLinkViews.createLinkView(getActivity(),
                            skypeIdUrl, R.drawable.action_button_skype_black, labelId);
                    layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            IntentHelper.startActivitySafely(getActivity(),
                                    intent);
                        }

                    });
                    buttonLayouts.add(layout);
                }

            }
        }
        return buttonLayouts;
    }

    /**
     * Works the same way for web links; startNavigation adds an http scheme when the value has
     * none.
     */
    private ArrayList<View> createWebButtons(List<String> url, int labelId) {
        ArrayList<View> buttonLayouts = new ArrayList<View>();
        if (url != null && url.size() > 0) {
            for (String webUrl : url) {
                if (!StringUtils.isBlank(webUrl)) {
                    final Intent intent = startNavigation(webUrl);
                    View layout = CustomLinkViews.createLinkView(getActivity(),
                            webUrl, R.drawable.action_button_web_black, labelId);
                    layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            IntentHelper.startActivitySafely(getActivity(),
                                    intent);
                        }

                    });
                    buttonLayouts.add(layout);
                }

            }
        }
        return buttonLayouts;
    }

    /**
     * Creates the fragment with its record id, search id, search word and POI container id as
     * arguments. It replaces whatever is in fragmentContainerId under a fixed tag and commits
     * through commitWithBackStack with the BASE_DETAIL_FRAGMENT name. The returned instance is the
     * one placed in the transaction.
     */
    public static PersonDetailFragment newInstance(
            BaseFragmentActivity fragmentActivity, int fragmentContainerId,
            int poiContainerId, String recordId, String searchWord,
            long searchId) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
                .beginTransaction();

        PersonDetailFragment fragment = new PersonDetailFragment();
        Bundle args = new Bundle();
        args.putString("com.selvimex.core.android.detail.fragment.company_detail_record_id", recordId);
        args.putLong("com.selvimex.core.android.detail.fragment.company_detail_search_db_id", searchId);
        args.putString("com.selvimex.core.android.detail.fragment.company_detail_search_word", searchWord);
        args.putInt("com.selvimex.core.android.detail.fragment.DetailFragmentBase.POIDetailFragmentContainerIdKey", poiContainerId);
        fragment.setArguments(args);
        ft.replace(fragmentContainerId, fragment,
                "com.selvimex.core.android.detail.fragment.PersonDetailFragment");

        fragmentActivity.commitWithBackStack(ft,
                "BASE_DETAIL_FRAGMENT");
        return fragment;
    }

    /**
     * Builds an ACTION_SEND intent with the single given address as the EXTRA_EMAIL recipient.
     */
    private static Intent createDialogCallback(String email) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[] { email });

        return emailIntent;
    }

    /**
     * Builds a VIEW intent with the skype: URI scheme; for example, the value "abc" becomes
     * "skype:abc".
     */
    private static Intent setupTurnByTurnNavigation(String skypeSelvimexLink) {
        String nativeSkypeUrl = "skype:" + skypeSelvimexLink;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(nativeSkypeUrl));
        return intent;
    }

    private static Intent startNavigation(String url) {
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = "http://" + url;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Fills a new Contact from person through ContactFiller's default mapping.
     */
    @Override
    protected Contact getContact() {
        Contact contact = new Contact();
        ContactFiller.populateFromWrapperDefault(contact, person);
        return contact;
    }

    /**
     * Returns the first location only if LocationUtils judges it valid. An invalid first entry or
     * a missing locations property ends in MissingAPIPropertyException, so callers never receive
     * null.
     */
    private LookupLocation getPrimaryLocation()
            throws MissingAPIPropertyException {
        
        LookupLocation primaryLocation = null;
        List<LookupLocation> locations;
        try {
            locations = person.getLocations();
            primaryLocation = LocationUtils.isValidLocation(locations.get(0)) ? locations
                    .get(0) : null;
        } catch (MissingAPIPropertyException e) {
            throw e;
        }
        if (primaryLocation == null) {
            throw new MissingAPIPropertyException("No valid location");
        } else {
            return primaryLocation;
        }
        
    }

    @Override
    protected void clearDetailState() {
        // Passes this fragment's root view id to PoiPersonDetailFragment.newInstance, together
        // with the POI container id, record id and inherited searchId.
        int fragmentContainerId = getView().getId();
        PoiPersonDetailFragment.newInstance(
                (BaseFragmentActivity) getActivity(), getPoiContainerId(),
                fragmentContainerId, getPoiContainerId(), getRecordId(),
                searchId);
    }

    @Override
    protected ActionBarTitle getSearchSession() {
        try {
            return new ActionBarTitle(person.getName());
        } catch (MissingAPIPropertyException e) {
            return new ActionBarTitle(
                    getString(R.string.unknown_name));
        }
    }

    @Override
    protected CoreSearchResult.DisplayType getDisplayType() {
        return CoreSearchResult.DisplayType.WP;
    }

    /**
     * Uses the person's first address string, falling back to the unknown_name string when it is
     * missing.
     */
    @Override
    protected String getStationSearchQuery() {
        String streetAddress;
        try {
            streetAddress = person.getPersonAddressString(0);
        } catch (MissingAPIPropertyException e) {
            streetAddress = getResources().getString(
                    R.string.unknown_name);
        }
        return streetAddress;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_fragment_layout;
    }

    /**
     * Gives the same result and throws the same exception as getPrimaryLocation.
     */
    @Override
    protected Location getCurrentLocation() throws MissingAPIPropertyException {
        return getPrimaryLocation();
    }

    /**
     * Used both by registerSearchReceiver's filter and by the action check in onReceive, so the
     * two always agree.
     */
    public static String getSearchBroadcastAction() {
        return "com.selvimex.core.android.search.service.PersonInfoSearchService";
    }

    @Override
    protected String getSearchAction() {
        return "com.selvimex.core.android.detail.fragment.PersonDetailFragment";
    }

    @Override
    protected void refreshDetailView() {

    }

    @Override
    protected String getStreetViewName() {
        return "PoiGroupPerson";
    }

    @Override
    protected boolean isLoggingEnabled() {
        return false;
    }

    @Override
    protected String getGeoArea() {
        return "";
    }

}
