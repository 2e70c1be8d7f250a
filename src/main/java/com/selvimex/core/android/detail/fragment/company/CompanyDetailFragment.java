/*
 * Shows one company's details page, keyed by the record id passed in through its arguments. Either
 * the details are already in the infopage database or PersistingInfoPageSearchService is launched
 * to fetch them, and the success broadcast triggers the same load. loadCompanyDetails fills in the
 * name, address, description and locations, then hands settingsRunnable to emmaTracker. That
 * runnable starts the review search when ratings apply and then runs loadContactDetails, which
 * fills in phones, emails, links, logo, gallery, opening times, deep links, icon, video, kli
 * entries and the ojoj button. Lifecycle callbacks pair the receiver, the gallery indicator dots,
 * the pending runnable and the query helper with start/stop, resume/pause and create/destroy.
 */
package com.selvimex.core.android.detail.fragment.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.download.BitmapDownloader;
import com.selvimex.core.android.download.DownloadController;
import com.selvimex.core.android.download.DownloadRequest;
import com.selvimex.core.android.download.Downloader;
import com.selvimex.core.android.download.UrlPagerAdapter;
import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.contact.model.Email;
import com.selvimex.core.android.contact.model.Website;
import com.selvimex.core.android.detail.fragment.BaseDetailFragment;
import com.selvimex.core.android.detail.fragment.actions.DetailActions;
import com.selvimex.core.android.detail.fragment.company.ojoj.OjojWebViewActivity;
import com.selvimex.core.android.detail.fragment.customlink.CustomLinkViews;
import com.selvimex.core.android.intent.IntentHelper;
import com.selvimex.core.android.layers.ActionBarTitle;
import com.selvimex.core.android.layers.InfoPageNavigator;
import com.selvimex.core.android.location.LocationUtils;
import com.selvimex.core.android.search.controllers.DeepLinksView;
import com.selvimex.core.android.search.controllers.KliDataView;
import com.selvimex.core.android.search.controllers.OrganizationIconView;
import com.selvimex.core.android.search.controllers.ReviewsFragmentViewController;
import com.selvimex.core.android.search.controllers.SearchDrawerController;
import com.selvimex.core.android.search.service.ReviewService;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.search.service.mobilebackend.PersistingInfoPageSearchService;
import com.selvimex.core.android.searchapi.generic.model.PhoneNumber;
import com.selvimex.core.android.searchapi.generic.model.detail.Address;
import com.selvimex.core.android.searchapi.generic.model.detail.CompanyDetail;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeDaySpan;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeEmail;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeFile;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeKliEntry;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeMixedText;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeMobileSlideshow;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeUrl;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeVideo;
import com.selvimex.core.android.searchapi.orm.infopage.InfopageSearchQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CompanyLogData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchLogData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.settings.model.AppSettings;
import com.selvimex.core.android.settings.model.DeepLinksSettings;
import com.selvimex.core.android.settings.model.OjojSettings;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyDetailFragment extends BaseDetailFragment {
    /**
     * Reacts only to broadcasts carrying the service's action with search state 1; any other state
     * is ignored. On success it re-runs loadCompanyDetails, which checks the database again
     * itself, and on failure it shows a short toast. It is registered in onStart and unregistered
     * in onStop, so results are only handled while the fragment is started.
     */
    private BroadcastReceiver infoPageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.selvimex.core.android.search.service.mobilebackend.PersistingInfoPageSearchService".equals(intent.getAction()) &&
                    SearchStateExtras.getSearchState(intent) == 1) {
                // A result that is not a success reaches only the log and the toast; nothing on
                // screen is filled in and no new search is started.
                if (SearchStateExtras.isSuccess(intent)) {
                    loadCompanyDetails();
                } else {
                    DebugLog.logError(TAG, "Infopage search unsuccessful for selvimexID: " + getRecordId());
                    Toast.makeText(getActivity(), getResources().getString(R.string.search_failed_error),
                                   Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private static final String TAG = "CORE_COMPANY_DETAIL_FRAGMENT";
    /**
     * The tag given to this fragment in the replace transaction, so the fragment manager can find
     * it by that name.
     */
    private static final String COMPANY_DETAIL_FRAGMENT_TAG = "COMPANY_DETAIL_FRAGMENT";

    /**
     * The framework recreates fragments through a public no-argument constructor, so all inputs
     * travel in the arguments bundle rather than constructor parameters.
     */
    public CompanyDetailFragment() {
        DebugLog.logDebug(TAG, "CompanyDetailFragment Constructor");
    }

    /**
     * Builds a new fragment, stores every input in its arguments, swaps it into
     * fragmentContainerId and commits the transaction on the back stack, so Back returns to
     * whatever the container held before. The returned fragment has not been attached yet when
     * this method returns.
     */
    public static CompanyDetailFragment showCompanyDetail(final BaseFragmentActivity activity,
            final int fragmentContainerId, final int poiContainerId,
            final String recordId, final String searchWord, final String geoArea, final long searchId) {
        DebugLog.logInfo(TAG, "Company detail replace() with selvimex id: %s and search id: %s",
                recordId, searchId);
        final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        final CompanyDetailFragment fragment = new CompanyDetailFragment();

        Bundle bundle = new Bundle();
        // The search-word key is read back in setupControllers, so a fragment created without
        // these arguments fails there with a null bundle.
        bundle.putString("com.selvimex.core.android.detail.fragment.company_detail_search_word", searchWord);
        bundle.putString("com.selvimex.core.android.detail.fragment.DetailFragmentBase.GEO_AREA_KEY", geoArea);
        bundle.putString("com.selvimex.core.android.detail.fragment.company_detail_record_id", recordId);
        bundle.putLong("com.selvimex.core.android.detail.fragment.company_detail_search_db_id", searchId);
        bundle.putInt("com.selvimex.core.android.detail.fragment.DetailFragmentBase.POIDetailFragmentContainerIdKey", poiContainerId);
        bundle.putInt("com.selvimex.core.android.detail.fragment.DetailFragmentBase.FRAGMENT_CONTAINER_ID_KEY", fragmentContainerId);
        fragment.setArguments(bundle);

        // replace removes any fragment currently in the container before this one is added under
        // COMPANY_DETAIL_FRAGMENT_TAG.
        transaction.replace(fragmentContainerId, fragment, COMPANY_DETAIL_FRAGMENT_TAG);
        activity.commitWithBackStack(transaction, "BASE_DETAIL_FRAGMENT");
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Controllers are built and registered through addController before the base class's
        // onCreate runs, so they are already registered when it executes. getArguments must
        // already be set at this point because setupControllers reads the search word from it.
        setupControllers();
        super.onCreate(savedInstanceState);
        // Kept open for the fragment's lifetime and closed in onDestroy; onStart,
        // loadCompanyDetails, loadContactDetails and getContact all query through it.
        infopageQueryHelper = InfopageSearchQueryHelper.getQueryHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout; each helper below then puts a controller's view,
        // created in onCreate, into its container in that layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupRatingsView(view);
        setupDeepLinks(view);
        addOrganizationIconView(view);
        addKliDataView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The receiver is registered before the lookup, so a result broadcast from a service
        // launched just below cannot arrive before anyone is listening.
        this.registerSearchReceiver();

        try {
            // When rows already exist the page is filled in at once. Otherwise the service is
            // launched, and the receiver calls loadCompanyDetails once it reports success.
            if (infopageQueryHelper.doesCompanyDetailsForSelvimexIdExistInInfopageDB(getRecordId())) {
                DebugLog.logInfo(TAG, "DB has entries for selvimex id: %s", getRecordId());
                loadCompanyDetails();
            } else {
                DebugLog.logInfo(TAG, "No DB entry for selvimex id: %s; Starting new infopage search", getRecordId());
                PersistingInfoPageSearchService.launch(getRecordId(), getActivity());
            }
        } catch (SQLException e) {
            DebugLog.logError(TAG, "Company detail count failed for " + getRecordId() + ". Error: " + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // indicatorViews is only set once showImageGallery has run, so this does nothing for
        // companies without a gallery.
        if (getView() != null && indicatorViews != null) {
            LinearLayout imageGallery = (LinearLayout)getView().findViewById(R.id.galleryImageIndicator);
            // The dots are only added back when the holder is empty, so a resume without a
            // preceding pause does not add them twice. A view with a parent cannot be added again,
            // which is why onPause detaches them first.
            if (imageGallery != null && imageGallery.getChildCount() == 0) {
                for (TextView indicator : indicatorViews) {
                    imageGallery.addView(indicator);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops settingsRunnable if it is still waiting, so loadContactDetails does not run
        // against a paused fragment; a later loadCompanyDetails queues it again.
        emmaTracker.cancelRunWhenAvailable(settingsRunnable);

        if(getView() != null) {
            // The gallery dots are cleared on pause and put back in onResume. showImageGallery
            // clears and adds a fresh set each time loadContactDetails runs.
            LinearLayout imageGallery = (LinearLayout)getView().findViewById(R.id.galleryImageIndicator);
            if(imageGallery != null) {
                imageGallery.removeAllViews();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with the registration in onStart; the receiver is never registered across a stop.
        this.unregisterSearchReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper opened in onCreate; no query may run on it after this.
        infopageQueryHelper.close();
    }

    private void addOrganizationIconView(View view) {
        // Assumes the base layout contains organization_icon_container. The container is made
        // visible only by showOrganizationIcon, once an icon file is found.
        ViewGroup layout = (ViewGroup)view.findViewById(R.id.organization_icon_container);
        layout.addView(organizationIconView.getView());
    }

    private void addKliDataView(View view) {
        // The container stays hidden until showKliEntries has at least one entry to show.
        ViewGroup layout = (ViewGroup)view.findViewById(R.id.kli_data_container);
        layout.addView(kliDataView.getView());
    }

    /**
     * Creates each controller against the activity and registers it with addController in a fixed
     * order. The kli view also gets the search word from the arguments and both container ids,
     * which it needs to open further detail fragments.
     */
    private void setupControllers() {
        deepLinksView = new DeepLinksView(getActivity());
        addController(deepLinksView);
        imageLoader = new DownloadController<Object, Bitmap>(getActivity());
        addController(imageLoader);
        ratingsView = new ReviewsFragmentViewController(getActivity());
        addController(ratingsView);
        organizationIconView = new OrganizationIconView(getActivity());
        addController(organizationIconView);
        kliDataView = new KliDataView(getActivity(),
                getArguments().getString("com.selvimex.core.android.detail.fragment.company_detail_search_word"),
                getFragmentContainerId(), getPoiContainerId());
        addController(kliDataView);
        searchDrawerController = new SearchDrawerController(getActivity());
        addController(searchDrawerController);
    }

    @Override
    protected void createDetailActions() {
        final CoreSearchLogData searchLogData = getSearchLogData();
        final CompanyLogData companyLogData = getCompanyLogData();

        detailActions = new DetailActions(getActivity(), getRecordId(), searchLogData, companyLogData);
        addController(detailActions);
    }

    /**
     * Returns null when there is no stored search (searchId 0) or when the query throws. A search
     * id of 0 means the page was opened without a logged search.
     */
    private CompanyLogData getCompanyLogData() {
        CompanyLogData companyLogData = null;

        if (searchId != 0) {
            try {
                companyLogData = queryHelper.getCompanyLogData(searchId, getRecordId());
            } catch (SQLException e) {
                DebugLog.logError(TAG, "Failed to get company log data");
                e.printStackTrace();
            }
        }
        return companyLogData;
    }

    /**
     * Never returns null. It falls back to a fresh object built from the arguments when searchId
     * is 0, when the query throws, or when the query returns nothing.
     */
    private CoreSearchLogData getSearchLogData() {
        CoreSearchLogData searchLogData = null;
        if (searchId != 0) {
            try {
                searchLogData = queryHelper.getCoreSearchLogDataFromSearchId(searchId);
            } catch (SQLException e) {
                DebugLog.logError(TAG, "Failed to get search log data");
                e.printStackTrace();
                searchLogData = createSearchLogData();
            }
        } else {
            searchLogData = createSearchLogData();
        }

        if (searchLogData != null) {
            return searchLogData;
        }

        // Reached only when the stored-search query returned null without throwing.
        return createSearchLogData();
    }

    /**
     * Only the search word and geo area are filled in; every other field keeps its default.
     */
    private CoreSearchLogData createSearchLogData() {
        CoreSearchLogData searchLogData = new CoreSearchLogData();
        searchLogData.setSearchWord(getSearchWord());
        searchLogData.setGeoSearchWord(getGeoArea());
        return searchLogData;
    }

    private void setupRatingsView(View view) {
        // The controller gets the container both as its review container and as the parent its own
        // view is added to.
        ViewGroup ratingsContainer = (ViewGroup)view.findViewById(R.id.detailRatingsAndReviewsHolder);
        ratingsView.setReviewContainer(ratingsContainer);
        ratingsContainer.addView(ratingsView.getView());
    }

    private void setupDeepLinks(View view) {
        ViewGroup deepLinksContainer = (ViewGroup)view.findViewById(R.id.deep_links_container);
        // The deep-links layout is inflated up front and stays hidden until showDeepLinks makes
        // deep_links_container visible.
        deepLinksView.inflateView(R.layout.company_detail_fragment_deep_links_layout);
        deepLinksContainer.addView(deepLinksView.getView());
    }

    /**
     * Called from logoCallback once the download finishes. It reads getView(), so it relies on the
     * view still existing at that time.
     */
    private void showLogo(Bitmap bitmap) {
        ImageView logoImageView = (ImageView) getView().findViewById(R.id.detailImage);
        logoImageView.setVisibility(View.VISIBLE);
        logoImageView.setImageBitmap(bitmap);

    }

    private void registerSearchReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        // Only this one action is registered; the receiver checks the action again and also checks
        // the search state.
        intentFilter.addAction("com.selvimex.core.android.search.service.mobilebackend.PersistingInfoPageSearchService");

        getActivity().registerReceiver(infoPageReceiver, intentFilter);
    }

    public void unregisterSearchReceiver() {
        DebugLog.logDebug(TAG, "unregestering InfoPageService broadcast receiver");
        // Must only be called after registerSearchReceiver, because unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(infoPageReceiver);
    }

    /**
     * Fills in the top of the page from the infopage database and then queues settingsRunnable,
     * which loads the contact sections. It can run from onStart or from the receiver. A
     * SQLException at any query stops the rest of the method, leaving the sections already filled
     * in place.
     */
    private void loadCompanyDetails() {
        try {
            // Checked again because the receiver may call this after a broadcast whose rows are
            // still missing; then a toast is shown and nothing more is loaded.
            if(infopageQueryHelper.doesCompanyDetailsForSelvimexIdExistInInfopageDB(getRecordId())) {
                getView().findViewById(R.id.detailsBlock).setVisibility(View.VISIBLE);
            }
            else {
                DebugLog.logError(TAG, "No infopage DB entry for selvimexID: " + getRecordId());
                Toast.makeText(getActivity(), getResources().getString(R.string.no_search_results_error),
                               Toast.LENGTH_SHORT).show();
                return;
            }
            // A null result is logged and ends the load.
            companyDetail = infopageQueryHelper.getCompanyDetailBySelvimexID(getRecordId());
            // The drawer gets the search term even when the detail row turns out to be missing.
            searchDrawerController.applySearchTerm(getSearchWord());
            if(companyDetail == null) {
                DebugLog.logError(TAG, "Company table has entries but not for selvimexID: " + getRecordId());
                return;
            }
            getView().findViewById(R.id.detailParentLinearView).setVisibility(View.VISIBLE);

            TextView companyName = (TextView) getView().findViewById(R.id.detailName);
            companyName.setText(companyDetail.getName());
            companyName.setVisibility(View.VISIBLE);

            // Only the first address is shown, and it is stored in the address field for
            // getStationSearchQuery. With no addresses both address lines keep their layout
            // defaults.
            List<Address> addresses = infopageQueryHelper.getCompanyAddressesBySelvimexID(getRecordId());
            if(addresses.size() > 0) {
                address = addresses.get(0);
                String streetName = address.getStreetName();
                if(!StringUtils.isBlank(streetName)) {
                    TextView address1 = (TextView) getView().findViewById(R.id.detailAddress1);
                    address1.setText(streetName);
                }

                // Post code and area are joined, leaving out blank parts; if both are blank the
                // second address line is not set.
                String zipCityString = StringUtils.joinNonBlank(new String[]{address.getPostCode(), address.getArea()});
                if(!StringUtils.isBlank(zipCityString)) {
                    TextView address2 = (TextView)getView().findViewById(R.id.detailAddress2);
                    address2.setText(zipCityString);
                }
            }
            // Description precedence: the mixed-text attribute wins when non-blank, otherwise the
            // company text is used. For example, company text "A" with mixed text "B" shows "B",
            // while blank mixed text shows "A".
            String companyDescription = "";

            if(!StringUtils.isBlank(companyDetail.getCompanyText())) {
                companyDescription = companyDetail.getCompanyText();
            }

            ProductAttributeMixedText productAttributeMixedText = infopageQueryHelper.getCompanyMixedtextProductAttributesBySelvimexId(getRecordId());
            if (productAttributeMixedText != null) {
                if(!StringUtils.isBlank(productAttributeMixedText.getMixedText())) {
                    companyDescription = productAttributeMixedText.getMixedText();
                }
            }

            if(!StringUtils.isBlank(companyDescription)) {
                TextView description = (TextView)getView().findViewById(R.id.detailDescriptionTextView);
                // The description is rendered as HTML, so markup stored in either source appears
                // formatted rather than as raw tags.
                description.setText(Html.fromHtml(companyDescription));
                getView().findViewById(R.id.detailDescriptionWidget).setVisibility(View.VISIBLE);
            }

            setupOptionsButton();

            if(companyDetail != null) {
                // Contact details load only through settingsRunnable, which emmaTracker runs when
                // its document is available; onPause cancels it if it is still pending.
                emmaTracker.runWhenDocumentAvailable(settingsRunnable);
                locations = infopageQueryHelper.getCompanyLocationsBySelvimexID(getRecordId());
                // The first non-route location drives the distance label and showRouteLocation;
                // the first route location is used by getCurrentLocation. Either may be null.
                companyLocation = findNonRouteLocation(locations);
                routeLocation = findRouteLocation(locations);
                startDistanceUpdates();
                // With no locations the map pin is not set, but the distance updater is still
                // started above; it shows nothing because companyLocation is null.
                if (!locations.isEmpty()) {
                    showRouteLocation();
                }
            }
        } catch (SQLException e) {
            DebugLog.logError(TAG, "Infopage DB lookup failed: " + e.getMessage());
        }
    }

    /**
     * Returns the first entry that isRouteLocation accepts, converted to an Android Location, or
     * null for an empty list or when no entry matches.
     */
    private Location findRouteLocation(List<com.selvimex.core.android.searchapi.generic.model.detail.Location> locations) {
        for (com.selvimex.core.android.searchapi.generic.model.detail.Location location : locations) {
            if (com.selvimex.core.android.searchapi.generic.model.detail.Location.isRouteLocation(location)) {
                return com.selvimex.core.android.searchapi.generic.model.detail.Location.wrapGenericLocationToAndroidLocation(location);
            }
        }
        return null;
    }

    /**
     * Mirror of findRouteLocation: returns the first entry that is not a route location, or null.
     */
    private Location findNonRouteLocation(List<com.selvimex.core.android.searchapi.generic.model.detail.Location> locations) {
        for (com.selvimex.core.android.searchapi.generic.model.detail.Location location : locations) {
            if (!com.selvimex.core.android.searchapi.generic.model.detail.Location.isRouteLocation(location)) {
                return com.selvimex.core.android.searchapi.generic.model.detail.Location.wrapGenericLocationToAndroidLocation(location);
            }
        }
        return null;
    }

    /**
     * Runs from settingsRunnable after the settings are available. Each block below has its own
     * try, so a failed phone or email query does not stop the links, gallery and later sections.
     * Inside the third try, however, one failing query skips every section after it.
     */
    private void loadContactDetails() {
        setupRatingBar();
        try {
            // Stored in the field so getContact can build the exported contact from the same list
            // without querying again.
            phoneNumbers = infopageQueryHelper.getCompanyPhonenumbersBySelvimexId(getRecordId());
            showPhoneNumbers();
        } catch (SQLException e) {
            DebugLog.logError(TAG, "PhoneNumber db lookup failed: " + e.getMessage());
        }

        try {
            showEmailLinks(infopageQueryHelper.getCompanyEmailProductAttributesBySelvimexID(getRecordId()));
        } catch (SQLException e) {
            DebugLog.logError(TAG, "company db email lookup failed: " + e.getMessage());
        }
        try {
            LinearLayout linkHolder = (LinearLayout) getView().findViewById(R.id.detailLinksHolder);
            List<View> linkList = new ArrayList<View>();

            List<ProductAttributeUrl> productAttributeUrls = infopageQueryHelper.getCompanyHomepageUrlBySelvimexId(getRecordId());
            // Every homepage URL becomes a link row with the web icon; the rows are collected and
            // added to the holder together after the Facebook links.
            if(!productAttributeUrls.isEmpty()) {
                for (ProductAttributeUrl url : productAttributeUrls) {
                    try {
                        View productLinkView = createLinkView(getResources().getString(R.string.details_links_header),
                                url, R.drawable.action_button_web_black);
                        if (productLinkView != null) {
                            linkList.add(productLinkView);
                        }
                    } catch (MalformedURLException e) {}
                }
            }

            List<ProductAttributeUrl> facebookUrls = infopageQueryHelper.getCompanyFacebookUrlBySelvimexId(getRecordId());
            // Facebook rows pass a click action, so a tap reports onFacebookClicked as well as the
            // generic link click in openUri.
            for (ProductAttributeUrl url : facebookUrls) {
                try {
                    View facebookLinkView = createLinkView(getResources().getString(R.string.details_view_facebook_link),
                            url, R.drawable.action_button_facebook_enabled,
                            new Runnable() {
                                @Override
                                public void run() {
                                    detailActions.onFacebookClicked();
                                }
                            });
                    if (facebookLinkView != null) {
                        linkList.add(facebookLinkView);
                    }
                } catch (MalformedURLException e) {}
            }

            // Homepage rows come before Facebook rows because that is the order they were added to
            // the list.
            CustomLinkViews.populateContainer(getActivity(), linkHolder, linkList);

            List<ProductAttributeUrl> companyLogoUrlBySelvimexId = infopageQueryHelper.getCompanyLogoUrlBySelvimexId(getRecordId());
            // Only the first logo entry is used, and only when its link is not blank; the download
            // finishes in logoCallback.
            if (!companyLogoUrlBySelvimexId.isEmpty() && companyLogoUrlBySelvimexId.get(0) != null) {
                if(!StringUtils.isBlank(companyLogoUrlBySelvimexId.get(0).getUrlLink())) {
                    loadLogoImage(companyLogoUrlBySelvimexId.get(0).getUrlLink());
                }
            }

            List<ProductAttributeMobileSlideshow> companyMobileSlideshowProductsBySelvimexId = infopageQueryHelper.getCompanyMobileSlideshowProductsBySelvimexId(getRecordId());
            if(!companyMobileSlideshowProductsBySelvimexId.isEmpty()) {
                final List<String> images = new ArrayList<String>();
                // Image URLs keep the order of the slideshow rows, and the gallery pages follow
                // that order.
                for(ProductAttributeMobileSlideshow slideshowProduct : companyMobileSlideshowProductsBySelvimexId) {
                    images.add(slideshowProduct.getImageUrl());
                }

                showImageGallery(images);
            }

            //Opening times
            List<ProductAttributeDaySpan> productAttributeDaySpans = infopageQueryHelper.getCompanyDayspanProductAttributeBySelvimexId(getRecordId());
            // Only non-empty lists are passed on. showOpeningTimes clears the container itself, so
            // rows from an earlier load are replaced, not appended.
            if (productAttributeDaySpans != null && !productAttributeDaySpans.isEmpty()) {
                showOpeningTimes(productAttributeDaySpans);
            }

            final List<ProductAttributeUrl> deepLinks = infopageQueryHelper.getCompanyDeeplinkUrlsBySelvimexId(getRecordId());
            if(deepLinks != null && !deepLinks.isEmpty()) {
                showDeepLinks(deepLinks);
            }

            final List<ProductAttributeFile> fileProductAttributes = infopageQueryHelper.getCompanyFileProductAttributesBySelvimexId(getRecordId());
            // The icon and kli helpers check for null or empty lists themselves, so these calls
            // need no guard.
            showOrganizationIcon(fileProductAttributes);
            List<ProductAttributeVideo> videoProducts = infopageQueryHelper.getCompanyMobileVideoProductsBySelvimexId(getRecordId());
            loadVideoThumbnail(videoProducts);

            List<ProductAttributeKliEntry> kliEntries = infopageQueryHelper.getCompanyKliEntriesBySelvimexId(getRecordId());
            showKliEntries(kliEntries);
        } catch (SQLException e) {
            DebugLog.logError(TAG, "Selvimex ID:  " + getRecordId() + " " + e.getMessage());
        }

        // Runs outside the try, so the ojoj button is set up even when an infopage query above
        // failed.
        setupOjojButton(emmaTracker.getSettings().getOjojSettings());
    }

    private void showKliEntries(List<ProductAttributeKliEntry> kliEntries) {
        // The container is shown only when there are entries; otherwise it keeps its hidden state
        // from the layout.
        if (kliEntries != null && !kliEntries.isEmpty()) {
            kliDataView.showEntries(kliEntries);
            getView().findViewById(R.id.kli_data_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first video is used. The click handler is attached when its URL is non-blank, and
     * the thumbnail is fetched independently. The video container becomes visible only in
     * showVideoThumbnail, so a video without a thumbnail URL leaves it hidden even when a URL
     * exists.
     */
    private void loadVideoThumbnail(List<ProductAttributeVideo> videoProducts) {
        ProductAttributeVideo video;
        if (videoProducts != null && !videoProducts.isEmpty()) {
            video = videoProducts.get(0);
            if (video == null){
                return;
            }

            final String videoUrl = video.getVideoUrl();
            if(!StringUtils.isBlank(videoUrl)) {
                ImageView videoThumbnail = (ImageView)getView().findViewById(R.id.detailVideoViewThumbnail);
                videoThumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap is reported before the chooser opens, so it is logged even if no
                        // app can play the URL.
                        detailActions.onVideoClicked();
                        openVideoUrl(videoUrl);
                    }
                });
            }

            String thumbNailUrl = video.getThumbnailUrl();
            if(!StringUtils.isBlank(thumbNailUrl)) {
                // The download result arrives in videoCallback, which cancels the request and
                // shows the bitmap.
                imageLoader.download(new BitmapDownloader(), new DownloadRequest(thumbNailUrl, 0, null), videoCallback);
            }
        }
    }

    protected void openVideoUrl(String videoUrl) {
        // Opens the URL through a chooser, so the user picks the app that plays it.
        Intent intent = IntentFactory.createVideoIntent(videoUrl);
        IntentHelper.startChooser(getActivity(), intent);
    }

    protected void showVideoThumbnail(Bitmap bitmap) {
        // Called from videoCallback; the container becomes visible only once a thumbnail bitmap
        // exists.
        final View view = getView().findViewById(R.id.detailVideoViewContainer);

        ImageView videoImage = (ImageView)getView().findViewById(R.id.detailVideoViewThumbnail);
        videoImage.setImageBitmap(bitmap);

        view.setVisibility(View.VISIBLE);
    }

    /**
     * True only when the company is loaded, ratings are visible for it, it has at least one
     * rating, its average is above zero and the app settings enable ratings. For example, 3
     * ratings averaging 4.5 with both flags on gives true, while 0 ratings gives false whatever
     * the average.
     */
    private boolean shouldShowRatings(AppSettings appSettings) {
        return companyDetail != null &&
                companyDetail.isRatingsVisible() &&
                companyDetail.getNumberOfRatings() > 0 &&
                companyDetail.getAverageRating() > 0 &&
                appSettings.isEnableRatingsAndReview();
    }

    /**
     * Fills the pager with one page per image URL and builds one dot per page, kept in
     * indicatorViews so onResume can put them back after onPause detached them. The dot for the
     * current page gets the brand colour and all others are gray.
     */
    private void showImageGallery(final List<String> images){
        LinearLayout gallery = (LinearLayout) getView().findViewById(R.id.detailGalleryView);
        gallery.setVisibility(View.VISIBLE);
        LinearLayout imageIndicator = (LinearLayout) getView().findViewById(R.id.galleryImageIndicator);
        // Clears dots from any earlier load so the holder ends up with exactly galleryCount dots.
        imageIndicator.removeAllViews();
        galleryAdapter = new UrlPagerAdapter(getActivity(), images, imageLoader);
        final ViewPager viewPager = (ViewPager)getView().findViewById(R.id.detailGallery);
        viewPager.setAdapter(galleryAdapter);

        // The dot count comes from the adapter, so it follows how many pages the adapter reports
        // for the given images.
        galleryCount = galleryAdapter.getCount();
        indicatorViews = new TextView[galleryCount];
        for (int i = 0; i < galleryCount; i++) {
            indicatorViews[i] = new TextView(getActivity());
            indicatorViews[i].setText(".");
            indicatorViews[i].setTextSize(45);
            indicatorViews[i].setTypeface(null, Typeface.BOLD);
            indicatorViews[i].setTextColor(Color.GRAY);
            imageIndicator.addView(indicatorViews[i]);
        }

        // Highlights the page the pager already shows, normally the first one, before any swipe
        // happens.
        indicatorViews[viewPager.getCurrentItem()].setTextColor(getResources().getColor(R.color.primary_brand_color));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset to gray before the selected one is coloured, so exactly one
                // dot is highlighted; for example, selecting page 2 of 4 greys dots 0 to 3 and
                // then colours dot 2.
                for (int i = 0; i < galleryCount; i++) {
                    indicatorViews[i].setTextColor(Color.GRAY);
                }
                indicatorViews[position].setTextColor(getResources().getColor(R.color.primary_brand_color));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void loadLogoImage(String urlLink) {
        // The result goes to logoCallback, which cancels the request and calls showLogo.
        imageLoader.download(new BitmapDownloader(), new DownloadRequest(urlLink, 0, null), logoCallback);
    }

    /**
     * Shows the first file whose type is "organization_icon", using the icon settings from
     * emmaTracker. If no file has that type, or the list is empty or null, the container stays
     * hidden.
     */
    private void showOrganizationIcon(List<ProductAttributeFile> fileProductAttributes) {
        if (fileProductAttributes == null || fileProductAttributes.isEmpty()) {
            return;
        }

        ProductAttributeFile organizationIconFile = null;
        for (ProductAttributeFile file : fileProductAttributes) {
            if (StringUtils.isEqual("organization_icon", file.getFileType())) {
                organizationIconFile = file;
                break;
            }
        }

        if (organizationIconFile != null) {
            organizationIconView.setSettings(emmaTracker.getSettings().getInfoPage().getOrganizationIconSettings());
            organizationIconView.showIcon(organizationIconFile);
            getView().findViewById(R.id.organization_icon_container).setVisibility(View.VISIBLE);
        }
    }

    private void setupOjojButton(final OjojSettings settings) {
        // When ojoj is disabled the layout is left hidden and no listener is attached.
        if (settings.isOjojEnabled()) {
            TextView ojojLink = (TextView)getView().findViewById(R.id.detailOjOjview);
            ojojLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is reported before the web view activity starts.
                    detailActions.onOjojClicked();
                    openOjojWebView(settings);
                }
            });
            getView().findViewById(R.id.detailOjOjLayout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the built URL to OjojWebViewActivity under the intent key that activity reads for its
     * URL.
     */
    protected void openOjojWebView(OjojSettings settings) {
        String ojojString = buildOjojUrl(settings);
        DebugLog.logDebug(TAG, "ojoj url: " + ojojString);
        Intent ojojIntent = new Intent(getActivity(), OjojWebViewActivity.class);
        ojojIntent.putExtra("com.selvimex.core.android.activity.FullscreenWebviewActivity.WEBVIEW_INTENT_URL_KEY", ojojString);
        startActivity(ojojIntent);
    }

    /**
     * Builds the ojoj URL from the settings: the domain is parsed, its path replaced by the
     * configured path, and one query parameter is appended per map entry. Parameter names come
     * from the settings, so if two of them are equal the later put overwrites the earlier value.
     * It reads companyDetail, so it is only valid after the company has loaded.
     */
    private String buildOjojUrl(OjojSettings ojojSettings) {
        final Map<String, String> queryParams = new HashMap<String, String>();

        // A blank company name is replaced by the unknown-name string before it is formatted into
        // the subject together with the search word.
        String companyName = StringUtils.isBlank(companyDetail.getName()) ? getResources().getString(R.string.unknown_name) : companyDetail.getName();

        String ojojSubject = String.format(getResources().getString(R.string.details_view_ojoj_mail_subject_base),
                getSearchWord(), companyName);

        queryParams.put(ojojSettings.getOjojUrlSettings().getOjojParameterNames().getSubjectParameterName(), ojojSubject);
        queryParams.put(ojojSettings.getOjojUrlSettings().getOjojParameterNames().getAdvertCodeParameterName(), getRecordId());
        queryParams.put(ojojSettings.getOjojUrlSettings().getOjojParameterNames().getSearchWordParameterName(), getSearchWord());
        queryParams.put(ojojSettings.getOjojUrlSettings().getOjojParameterNames().getRandomValueParameterName(),
                OjojWebViewActivity.getSearchQueryHandler());
        queryParams.put(ojojSettings.getOjojUrlSettings().getOjojParameterNames().getFeedbackModeParameterName(),
                ojojSettings.getOjojUrlSettings().getOjojParameterValues().getFeedbackModeParameterValue());
        queryParams.put(ojojSettings.getOjojUrlSettings().getOjojParameterNames().getMailTypeParameterName(),
                ojojSettings.getOjojUrlSettings().getOjojParameterValues().getMailTypeParameterName());
        queryParams.put(ojojSettings.getOjojUrlSettings().getOjojParameterNames().getLanguageParameterName(),
                getString(R.string.locale_language));

        Uri.Builder uriBuilder = Uri.parse(ojojSettings.getOjojUrlSettings().getDomain()).buildUpon();
        uriBuilder.path(ojojSettings.getOjojUrlSettings().getPath());

        // The map is a HashMap, so the order of the query parameters is not fixed;
        // appendQueryParameter encodes each name and value.
        for (String param : queryParams.keySet()) {
            uriBuilder.appendQueryParameter(param, queryParams.get(param));
        }

        return uriBuilder.build().toString();
    }

    private void showDeepLinks(final List<ProductAttributeUrl> deepLinks) {
        // Settings and keys are set before showLinks, so the links are built with this record id
        // and search word.
        final DeepLinksSettings deepLinksSettings = emmaTracker.getSettings().getInfoPage().getDeepLinksSettings();
        deepLinksView.setSettings(deepLinksSettings);
        deepLinksView.setKeys(getRecordId(), getSearchWord());
        deepLinksView.showLinks(deepLinks);
        getView().findViewById(R.id.deep_links_container).setVisibility(View.VISIBLE);
    }

    /**
     * Convenience overload for rows with no extra click action.
     */
    private View createLinkView(String headerString, final ProductAttributeUrl productAttributeUrl, int imageResource)
            throws MalformedURLException {
        return createLinkView(headerString, productAttributeUrl, imageResource, null);
    }

    /**
     * Builds one link row: a header, display text and an icon, with a click that runs the optional
     * action and opens the link. It throws MalformedURLException when the attribute or its link is
     * null; callers catch this and skip the row.
     */
    private View createLinkView(String headerString, final ProductAttributeUrl productAttributeUrl, int imageResource,
            final Runnable clickAction) throws MalformedURLException {
        // The row is inflated before the null checks, so a rejected attribute still costs one
        // inflation, but that row is never returned.
        View linkView = inflater.inflate(R.layout.detail_view_custom_link_layout, null);

        if (productAttributeUrl == null)
            throw new MalformedURLException("Company ProductAttributeUrl is null");

        if (productAttributeUrl.getUrlLink() == null)
            throw new MalformedURLException("Company ProductAttributeUrl Link Url is null");

        TextView linkHeader = (TextView)linkView.findViewById(R.id.detailCustomLinkHeader);
        linkHeader.setText(headerString);
        linkHeader.setVisibility(View.VISIBLE);

        final Uri addressUri = Uri.parse(productAttributeUrl.getUrlLink());

        // The display text defaults to the parsed URI as a string and is replaced by the label
        // when the label is non-blank; if both are blank the text view stays hidden.
        String link = addressUri.toString();

        if(!StringUtils.isBlank(productAttributeUrl.getUrlLabel())) {
            link = productAttributeUrl.getUrlLabel();
        }
        TextView uriText = (TextView) linkView.findViewById(R.id.detailCustomLinkText);

        if(!StringUtils.isBlank(link)) {
            uriText.setText(link);
            uriText.setVisibility(View.VISIBLE);
        }

        ImageView linkImage = (ImageView)linkView.findViewById(R.id.detailCustomLinkAction);
        linkImage.setImageDrawable(getActivity().getResources().getDrawable(imageResource));

        linkView.findViewById(R.id.detailCustomLinkWidget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickAction != null) {
                    // The extra action is posted to a Handler on the current thread's looper, so
                    // it runs after this click returns. openUri, and with it onLinkClicked,
                    // therefore runs first, and for Facebook rows onFacebookClicked follows.
                    new Handler().post(clickAction);
                }
                openUri(addressUri);
            }
        });

        linkView.setVisibility(View.VISIBLE);

        return linkView;
    }

    private void startDistanceUpdates() {
        // distanceUpdater runs once the location helper is connected; it does nothing unless both
        // a current fix and a company location exist.
        locationHelper.runWhenConnected(distanceUpdater);
    }

    /**
     * Computes the distance from the device's current location to companyLocation and shows it in
     * the distance label. The comparison location copies the current fix's provider name and takes
     * only latitude and longitude from companyLocation, so formatDistance compares two plain
     * coordinates.
     */
    private Runnable distanceUpdater = new Runnable() {
        @Override
        public void run() {
            if (locationHelper.isLocationAvailable()) {
                Location location = locationHelper.getLocation();
                if (companyLocation != null && location != null) {
                    TextView distanceView = (TextView)getView().findViewById(R.id.detailDistance);

                    Location compareLocation = new Location(locationHelper.getLocation().getProvider());
                    compareLocation.setLatitude(companyLocation.getLatitude());
                    compareLocation.setLongitude(companyLocation.getLongitude());

                    CharSequence distance = LocationUtils.formatDistance(getActivity(), location, compareLocation);
                    distanceView.setText(distance);
                    distanceView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private void setupRatingBar() {
        // The bar keeps its layout visibility unless shouldShowRatings passes; then it shows
        // companyDetail's average rating.
        RatingBar ratingBar = (RatingBar) getView().findViewById(R.id.search_result_rating_bar);
        if(shouldShowRatings(emmaTracker.getSettings().getAppSettings())) {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(Float.valueOf(companyDetail.getAverageRating()));
        }
    }

    /**
     * Clears old rows first, so a second load replaces the list rather than appending to it; an
     * empty or null list leaves the container cleared and not shown.
     */
    private void showOpeningTimes(List<ProductAttributeDaySpan> productAttributeDaySpans) {
        final LinearLayout openingTimesContainer = (LinearLayout)getView().findViewById(R.id.detailOpeningTimesContainer);
        openingTimesContainer.removeAllViews();
        if (productAttributeDaySpans == null || productAttributeDaySpans.isEmpty()) {
            return;
        }

        for (ProductAttributeDaySpan productAttributeDaySpan : productAttributeDaySpans) {
            addOpeningTimeRow(productAttributeDaySpan, openingTimesContainer);
        }

        openingTimesContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Adds one row per opening slot of a day, reading slots 1, 2, 3 and so on until the first slot
     * whose start or end time is blank. Only the first row gets the day label. For example, slots
     * 1 and 2 filled and slot 3 blank give two rows, the first labelled with the day; a blank slot
     * 1 adds no row.
     */
    private void addOpeningTimeRow(ProductAttributeDaySpan productAttributeDaySpan, LinearLayout openingTimesContainer) {
        boolean openHoursLeft = true;
        int i = 1;
        while (openHoursLeft) {
            String endTime = CompanyProducts.getEndTime(i, productAttributeDaySpan);
            String startTime = CompanyProducts.getStartTime(i, productAttributeDaySpan);
            if (StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime)) {
                openHoursLeft = false;
            } else {
                View row = LayoutInflater.from(getActivity()).inflate(R.layout.company_detail_fragment_opening_times_row_layout, null);

                if(i == 1) {
                    TextView day = (TextView) row.findViewById(R.id.openingTimesDayTime);
                    day.setText(productAttributeDaySpan.getDayLabel());
                }
                TextView openingTime = (TextView) row.findViewById(R.id.openingTimesStart);
                openingTime.setText(startTime);
                TextView closingTime = (TextView) row.findViewById(R.id.openingTimesEnd);
                closingTime.setText(endTime);
                openingTimesContainer.addView(row);
            }
            i++;
        }
    }

    /**
     * Passes a copy of companyLocation with the fixed provider name "SELVIMEX_API_PROVIDER" to
     * onLocationReceived.
     */
    private void showRouteLocation() {
        if (LocationUtils.isValidLocation(companyLocation)) {
            Location location = new Location("SELVIMEX_API_PROVIDER");
            location.setLatitude(companyLocation.getLatitude());
            location.setLongitude(companyLocation.getLongitude());
            onLocationReceived(location);
        }
    }

    protected void openUri(Uri addressUri) {
        // Every link tap is reported through detailActions before the view intent opens in a
        // chooser.
        detailActions.onLinkClicked();
        Intent intent = IntentFactory.createViewIntent(addressUri);
        IntentHelper.startChooser(getActivity(), intent);
    }

    /**
     * Adds one email row per non-blank address, each opening an email intent and reporting
     * onEmailClicked. populateContainer is called even with an empty list, so the holder is always
     * refreshed.
     */
    private void showEmailLinks(List<ProductAttributeEmail>  emails) {
        LinearLayout emailHolder = (LinearLayout) getView().findViewById(R.id.detailEmailHolder);
        List<View> emailLinkList = new ArrayList<View>();
        if (emails != null && emails.size() > 0) {
            for (ProductAttributeEmail email : emails) {
                if (!StringUtils.isBlank(email.getEmail())) {
                    View emailLinkView = CustomLinkViews.createEmailView(getActivity(), email.getEmail());
                    final Intent emailIntent = IntentFactory.createEmailIntent(email.getEmail());
                    emailLinkView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailActions.onEmailClicked();
                            // startActivitySafely is used for email, while links and video go
                            // through startChooser.
                            IntentHelper.startActivitySafely(getActivity(), emailIntent);
                        }
                    });
                    emailLinkList.add(emailLinkView);
                }
            }
        }

        CustomLinkViews.populateContainer(getActivity(), emailHolder, emailLinkList);
    }

    /**
     * Builds a contact from the record id, the loaded name, the database addresses, the phone
     * numbers loaded by loadContactDetails, and the database emails and homepage URLs. Each query
     * has its own try, so one failing query only drops its own part. Phones are missing until
     * loadContactDetails has run.
     */
    @Override
    protected Contact getContact() {
        Contact contact = new Contact();
        contact.setId(getRecordId());

        if (companyDetail != null) {
            contact.setName(companyDetail.getName());
        }

        final List<com.selvimex.core.android.contact.model.Address> addresses = new ArrayList<com.selvimex.core.android.contact.model.Address>();
        try {
            // Addresses are only queried when the count is above zero, so companyAddresses.get(0)
            // below always has an element.
            if (infopageQueryHelper.getCompanyAddressesCountBySelvimexID(getRecordId()) > 0) {
                final List<Address> companyAddresses = infopageQueryHelper.getCompanyAddressesBySelvimexID(getRecordId());
                for (Address address : companyAddresses) {
                    // Each address becomes a work address made from the street name, the area in
                    // two fields and the post code; the other two fields are null.
                    com.selvimex.core.android.contact.model.Address contactAddress = new com.selvimex.core.android.contact.model.Address(null,
                            address.getStreetName(),
                            address.getArea(), address.getArea(), address.getPostCode(), null, "work");
                    addresses.add(contactAddress);
                }

                contact.setAddresses(addresses.toArray(new com.selvimex.core.android.contact.model.Address[addresses.size()]));

                // The first address also sets the field used by getStationSearchQuery, and it
                // supplies the contact's first and second address lines in the same way
                // loadCompanyDetails fills the screen.
                address = companyAddresses.get(0);
                String streetName = address.getStreetName();
                if (!StringUtils.isBlank(streetName)) {
                    contact.setAddressFirstLine(streetName);
                }

                String zipCity = StringUtils.joinNonBlank(new String[]{address.getPostCode(), address.getArea()});
                if(!StringUtils.isBlank(zipCity)) {
                    contact.setAddressSecondLine(zipCity);
                }
            }
        } catch (SQLException e1) {
            DebugLog.logError(TAG, e1.getMessage());
        }

        if (phoneNumbers != null && !phoneNumbers.isEmpty()) {
            // The first loaded number becomes the default, and every number is copied with its
            // type into the contact's phone list.
            contact.setDefaultPhoneNumber(phoneNumbers.get(0).getNumber());
            final List<PhoneNumber> contactPhoneNumbers = new ArrayList<PhoneNumber>();
            for (com.selvimex.core.android.searchapi.generic.model.detail.PhoneNumber phoneNumber : phoneNumbers) {
                PhoneNumber contactPhoneNumber = new PhoneNumber(phoneNumber.getNumber(), phoneNumber.getType());
                contactPhoneNumbers.add(contactPhoneNumber);
            }
            contact.setPhone(contactPhoneNumbers);
        }

        try {
            final List<ProductAttributeEmail> emails = infopageQueryHelper.getCompanyEmailProductAttributesBySelvimexID(getRecordId());
            if (emails != null && !emails.isEmpty()) {
                final List<Email> emailAccounts = new ArrayList<Email>();
                for (ProductAttributeEmail companyEmail : emails) {
                    // Every email is copied with type "work", blank ones included, unlike
                    // showEmailLinks, which skips blanks.
                    emailAccounts.add(new Email(companyEmail.getEmail(), "work"));
                }
                contact.setEmail(emailAccounts.toArray(new Email[emailAccounts.size()]));
            }
        } catch (SQLException e1) {
            DebugLog.logError(TAG, "company db email lookup failed: " + e1.getMessage());
        }

        try {
            final List<ProductAttributeUrl> homepageUrls = infopageQueryHelper.getCompanyHomepageUrlBySelvimexId(getRecordId());
            if (homepageUrls != null && !homepageUrls.isEmpty()) {
                final List<Website> websitesList = new ArrayList<Website>();

                for (ProductAttributeUrl url : homepageUrls) {
                    try {
                        final Website website = new Website();
                        website.setType("work");
                        // A link that new URL rejects is logged and left out, so the websites
                        // array can be shorter than the query result.
                        website.setUrl(new URL(url.getUrlLink()));
                        websitesList.add(website);
                    } catch (MalformedURLException e) {
                        DebugLog.logError(TAG, "Could not create URL: " + e.getMessage());
                    }
                }

                contact.setWebsites(websitesList.toArray(new Website[websitesList.size()]));
            }
        } catch (SQLException e1) {
            DebugLog.logError(TAG, e1.getMessage());
        }

        return contact;
    }

    @Override
    protected void refreshDetailView() {
        detailActions.refresh();
    }

    @Override
    protected CoreSearchResult.DisplayType getDisplayType() {
        return CoreSearchResult.DisplayType.YP;
    }

    @Override
    protected void clearDetailState() {
        InfoPageNavigator.newInstance((BaseFragmentActivity)getActivity(),
                getPoiContainerId(), getPoiContainerId(), getRecordId(), searchId);
    }

    /**
     * Dereferences companyDetail, so it needs the company to be loaded; a blank name becomes the
     * unknown-name string.
     */
    @Override
    protected ActionBarTitle getSearchSession() {
        String drawerTitle = StringUtils.isBlank(companyDetail.getName())
                ? getResources().getString(R.string.unknown_name): companyDetail.getName();
        return new ActionBarTitle(drawerTitle);
    }

    /**
     * Builds the text for a station search from the stored first address: the street, then the
     * post code and area joined by joinWithAnd. Without an address, or when all of its parts are
     * blank, it falls back to the company name or the unknown-name string.
     */
    @Override
    protected String getStationSearchQuery() {
        String stationSearchQuery = "";

        if (address != null) {
            String streetName = address.getStreetName();
            if(!StringUtils.isBlank(streetName)) {
                stationSearchQuery = streetName;
            }
            String zipCityString = StringUtils.joinNonBlank(new String[]{address.getPostCode(), address.getArea()});
            if(!StringUtils.isBlank(zipCityString)) {
                // When the street is blank, joinWithAnd receives an empty first part and the
                // zip/city string as the second.
                stationSearchQuery = StringUtils.joinWithAnd(getResources(), stationSearchQuery, zipCityString);
            }
        }

        if(StringUtils.isBlank(stationSearchQuery)) {
            if(StringUtils.isBlank(companyDetail.getName())) {
                stationSearchQuery = getResources().getString(R.string.unknown_name);
            } else {
                stationSearchQuery = companyDetail.getName();
            }
        }

        return stationSearchQuery;
    }

    /**
     * Uses the route location, not the company location, and throws MissingAPIPropertyException
     * when routeLocation is null or fails isValidLocation, so callers must handle a company
     * without route coordinates.
     */
    @Override
    protected Location getCurrentLocation() throws MissingAPIPropertyException {
        Location location = new Location("SELVIMEX_API_PROVIDER");
        if (LocationUtils.isValidLocation(routeLocation)) {
            location.setLatitude(routeLocation.getLatitude());
            location.setLongitude(routeLocation.getLongitude());
        } else {
            throw new MissingAPIPropertyException("Invalid coordinates");
        }

        return location;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_fragment_layout;
    }

    @Override
    protected boolean isLoggingEnabled() {
        return true;
    }

    @Override
    protected String getSearchAction() {
        return "com.selvimex.core.android.detail.fragment.CompanyDetailFragment";
    }

    @Override
    protected String getStreetViewName() {
        return "PoiGroupCompany";
    }

    private SearchDrawerController searchDrawerController;

    /**
     * Runs once emmaTracker has its settings. It records the ratings and phone format flags,
     * starts the review search only when ratings apply to this company, and then loads the contact
     * sections; loadContactDetails runs only from here.
     */
    private Runnable settingsRunnable = new Runnable() {
        @Override
        public void run() {
            ratingsEnabled = emmaTracker.getSettings().getAppSettings().isEnableRatingsAndReview();
            formatPhoneNumbers = emmaTracker.getSettings().getAppSettings().isUseInternationalPhoneNumberFormat();
            if(ratingsEnabled && shouldShowRatings(emmaTracker.getSettings().getAppSettings())) {
                DebugLog.logInfo(TAG, "Launching review service for " + getRecordId());
                ReviewService.startReviewSearch(getRecordId(), getActivity());
            }
            loadContactDetails();
        }
    };

    /**
     * Cancels the finished request on imageLoader and then shows the thumbnail and its container.
     */
    Downloader.DownloadCallback<Object, Bitmap> videoCallback = new Downloader.DownloadCallback<Object, Bitmap>() {
        @Override
        public void onDownloaded(DownloadRequest<Object> request, Bitmap bitmap) {
            imageLoader.cancel(request);
            showVideoThumbnail(bitmap);
        }
    };

    /**
     * Same pattern as videoCallback, ending in showLogo.
     */
    Downloader.DownloadCallback<Object, Bitmap> logoCallback = new Downloader.DownloadCallback<Object, Bitmap>() {
        @Override
        public void onDownloaded(DownloadRequest<Object> request, Bitmap bitmap) {
            imageLoader.cancel(request);
            showLogo(bitmap);
        }
    };

    private OrganizationIconView organizationIconView;
    private boolean ratingsEnabled;
    private DownloadController<Object, Bitmap> imageLoader;
    private DeepLinksView deepLinksView;
    private ReviewsFragmentViewController ratingsView;
    private KliDataView kliDataView;

    /**
     * Created in onCreate and closed in onDestroy.
     */
    private InfopageSearchQueryHelper infopageQueryHelper;
    private CompanyDetail companyDetail;
    private UrlPagerAdapter galleryAdapter;
    private int galleryCount;
    /**
     * One dot per gallery page, indexed by page position; null until a gallery has been shown.
     */
    private TextView[] indicatorViews;

    /**
     * The first address of the company, set by loadCompanyDetails and getContact; null when the
     * company has no address.
     */
    private com.selvimex.core.android.searchapi.generic.model.detail.Address address;
    /**
     * First non-route location, used for the distance label and showRouteLocation; null when none
     * exists.
     */
    private Location companyLocation;
    /**
     * First route location, used only by getCurrentLocation; null when none exists.
     */
    private Location routeLocation;
    private List<com.selvimex.core.android.searchapi.generic.model.detail.Location> locations;
}
