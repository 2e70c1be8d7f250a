/*
 * Shows a company's detail popup. It loads the company and its log data from the local search
 * database by id, binds them into a row layout through a CompanyRowBinder, and stores the company
 * position as the fragment location. Logos load asynchronously through a DownloadController
 * created in onCreate, and a callback draws each finished bitmap into its row. A tap on the popup
 * container opens the full company detail fragment. The remaining overrides give the base class a
 * contact, an address text, a destination and fixed type values, all built from the loaded
 * company.
 */
package com.selvimex.core.android.layers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.core.app.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.detail.fragment.company.CompanyDetailFragment;
import com.selvimex.core.android.download.DownloadController;
import com.selvimex.core.android.download.DownloadRequest;
import com.selvimex.core.android.download.Downloader;
import com.selvimex.core.android.helpers.errors.ConfigException;
import com.selvimex.core.android.search.adapter.CompanyRowBinder;
import com.selvimex.core.android.search.adapter.RowHolder;
import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CompanyLogData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchMetaData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;

public class InfoPageNavigator extends PoiDetailFragmentBase<Company> {

    /**
     * Created in onCreate, so it must exist before setupViews hands it to the binder.
     */
    private DownloadController<RowHolder, Bitmap> logoCache;

    /**
     * Handles finished logo downloads; setupViews installs it on the row binder.
     */
    private Downloader.DownloadCallback<RowHolder, Bitmap> logoLoadCallback = new Downloader.DownloadCallback<RowHolder, Bitmap>() {
        @Override
        public void onDownloaded(final DownloadRequest<RowHolder> request, final Bitmap downloaded) {
            // The request is cancelled in the controller before the result is used, whether or not
            // a bitmap arrived.
            logoCache.cancel(request);

            final RowHolder views = request.getTarget();

            // A null bitmap leaves the logo view as it was; only a successful download makes the
            // view visible.
            if (downloaded != null) {
                DebugLog.logDebug("CORE_POI_DETAIL_FRAGMENT_BASE", "Setting logo at position: " + request.getPosition());
                views.logoView.setVisibility(View.VISIBLE);
                views.logoView.setImageBitmap(downloaded);
            }
        }
    };

    /**
     * Replaces whatever is in the container with a new instance and commits with a back-stack
     * entry. It then attaches the ids as arguments through the base class's putArguments.
     */
    public static InfoPageNavigator newInstance(final BaseFragmentActivity activity, int fragmentRequestId, int requestId, String selvimexId, long searchId) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

        InfoPageNavigator detailFragment = new InfoPageNavigator();
        transaction.replace(fragmentRequestId, detailFragment, "com.selvimex.core.android.detail.fragment.PoiDetailFragment");
        activity.commitWithBackStack(transaction, "POI_DETAIL_FRAGMENT");

        putArguments(detailFragment, fragmentRequestId, requestId, selvimexId, searchId);

        return detailFragment;
    }

    @Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Setup cache
        logoCache = new DownloadController<>(getActivity());

        addController(logoCache);
	}

    @Override
    protected void setupListeners() { // forward to company detail
        String geoArea = getSearchWord();
        DebugLog.logDebug("CORE_POI_DETAIL_FRAGMENT_BASE", "displayDetailFragment() geoArea: " + geoArea);
        // Opens the company detail in this fragment's own container. It passes the id, the base
        // class search word and the metadata geo word, which is empty when no metadata exists.
        CompanyDetailFragment.showCompanyDetail((BaseFragmentActivity)getActivity(), getContainerId(), getContainerId(), getSelvimexId(), geoArea, registerSearchReceiver(), getSearchDatabaseId());
    }

    @Override
    protected void setupViews() {
        View view = getView();
        // Binding needs an inflated view, so without one this stops with an exception instead of
        // binding into nothing.
        if (view == null) {
            throw new IllegalStateException("The getView() call in populateBottomDetailView() returned null");
        }

        final RowHolder holder = RowHolder.create(view);
        // The binder shares the logo cache, so logos it requests come back through
        // logoLoadCallback.
        CompanyRowBinder binder = new CompanyRowBinder<>(null, logoCache, getSearchDatabaseId(), false);
        binder.setBitmapCallback(logoLoadCallback);

        binder.setSelectionListener(createLogListener(queryHelper));

        try {
            // loadCompany throws ConfigException when the id is not in the database. Both caught
            // failure types are only logged, which leaves the popup unbound and no location set.
            searchResult = loadCompany(getSelvimexId());

            // Log data is keyed by the selvimex id parsed as a long.
            CompanyLogData companyLogData = getDatabaseHelper().getCompanyLogDataDao().queryForId(Long.valueOf(getSelvimexId()));

            bindShareButton();

            binder.bind(getActivity(), searchResult, companyLogData, holder, getSearchWord(), registerSearchReceiver());
            // Tapping the info container reuses setupListeners, which opens the full company
            // detail.
            view.findViewById(R.id.poi_popup_info_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setupListeners();
                }
            });

            // The company coordinates become this fragment's location through the base class
            // setter.
            Location location = new Location("SELVIMEX_API_PROVIDER");
            location.setLatitude(searchResult.getLatitude());
            location.setLongitude(searchResult.getLongitude());
            setLocation(location);
        } catch (SQLException e) {
            DebugLog.logError("CORE_POI_DETAIL_FRAGMENT_BASE", e.getMessage());
        } catch (ConfigException e) {
            DebugLog.logError("CORE_POI_DETAIL_FRAGMENT_BASE", e.getMessage());
        }
	}

	/**
	 * Only reads the metadata for the current search database id and returns its geo word. Returns
	 * the empty string when no metadata exists.
	 */
	private String registerSearchReceiver() {
        CoreSearchMetaData currentMetaData = getMetaData(getSearchDatabaseId());

		// use word from search if available
        return currentMetaData != null ? currentMetaData.getGeoSearchWord() : "";
	}

    @Override
    protected int getLayoutId() {
        return R.layout.poi_detail_fragment_layout;
    }

    @Override
    protected String getPoiLabel() {
        // searchResult is set in setupViews, so this is only usable after the views have been
        // bound.
        return searchResult.getCompanyInfo();
    }

    @Override
    protected CoreSearchResult.DisplayType getDisplayType() {
        return CoreSearchResult.DisplayType.YP;
    }

    /**
     * Looks the company up by its string id, then refreshes its logo and bling rows so they are
     * filled before binding. A company without either is still returned.
     */
    private Company loadCompany(String entityId) throws SQLException, ConfigException {
        Company company = getDatabaseHelper().getCompanyDao().queryForId(entityId);
        if (company == null) {
            throw new ConfigException("Database entry does not exist for selvimex id: " + entityId);
        }

        // Each refresh has its own try, so a missing logo does not stop the bling from loading.
        try {
            getDatabaseHelper().getLogoDao().refresh(company.getLogo());
        } catch (MissingAPIPropertyException e) {
            // logo not set! Nothing to do..
        }

        try {
            getDatabaseHelper().getBlingDao().refresh(company.getBling());
        } catch (MissingAPIPropertyException e) {
            // bling not set! Nothing to do..
        }

        return company;
    }

    /**
     * When a row is selected, the listener runs both log-data queries and discards their results.
     * An SQLException is only logged, and the selection otherwise goes on.
     */
    protected CompanyRowBinder.SelectionListener createLogListener(final CoreSearchQueryHelper queryHelper) {
        return new CompanyRowBinder.SelectionListener() {

            @Override
            public void notifySelected(final String tabId, final String selvimexId, final long searchResultId) {
                try {
                    queryHelper.getCoreSearchLogDataFromSearchId(searchResultId);
                    queryHelper.getCompanyLogData(searchResultId, selvimexId);
                } catch (SQLException e) {
                    DebugLog.logError("CORE_POI_DETAIL_FRAGMENT_BASE", "Failed to get log data for company.");
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected Contact getContact() {
        // Builds a contact from the loaded company, filling each field in its own try so that a
        // missing name, street, postcode/area or phone leaves only that field unset. Returns null
        // before any company has been loaded.
        if (searchResult != null) {
            Contact contact = new Contact();
            contact.setId(getSelvimexId());
            try {
                contact.setName(searchResult.getCompanyInfoAsString());
            } catch (MissingAPIPropertyException e) {
                DebugLog.logDebug("CORE_POI_DETAIL_FRAGMENT_BASE", e.getMessage());
            }
            try {
                contact.setAddressFirstLine(searchResult.getStreetName());
            } catch (MissingAPIPropertyException e) {
                DebugLog.logDebug("CORE_POI_DETAIL_FRAGMENT_BASE", e.getMessage());
            }
            try {
                contact.setAddressSecondLine(searchResult.getPostcodeAndArea());
            } catch (MissingAPIPropertyException e) {
                DebugLog.logDebug("CORE_POI_DETAIL_FRAGMENT_BASE", e.getMessage());
            }
            try {
                contact.setDefaultPhoneNumber(searchResult.getPrimaryTelephoneNumber());
            } catch (MissingAPIPropertyException e) {
                DebugLog.logDebug("CORE_POI_DETAIL_FRAGMENT_BASE", e.getMessage());
            }
            return contact;
        } else {
            return null;
        }
    }

    @Override
    protected String getRouteMode() {
        // Starts with the street, then joins postcode/area onto it with StringUtils.joinWithAnd; a
        // missing street means the join starts from the empty string. For example, street "Main
        // St" and area "1234 Town" give joinWithAnd(res, "Main St", "1234 Town"). If the result is
        // still blank, the company info is used instead, or the unknown-name string when that is
        // blank too.
        String routeMode = "";
        // Use company name/address data
        try {
            final String streetName = searchResult.getStreetName();
            if (!StringUtils.isBlank(streetName)) {
                routeMode = streetName;
            }
        } catch (MissingAPIPropertyException e) {
            // no streetname
        }

        try {
            final String postcodeArea = searchResult.getPostcodeAndArea();

            if (!StringUtils.isBlank(postcodeArea)) {
                routeMode = StringUtils.joinWithAnd(getResources(), routeMode, postcodeArea);
            }
        } catch (MissingAPIPropertyException e) {
            // no postcodeprefix and area
        }

        if (StringUtils.isBlank(routeMode)) {
            try {
                // Both exceptions are swallowed, so routeMode stays empty if the company info is
                // missing or the string resource cannot be found.
                routeMode = StringUtils.isBlank(searchResult.getCompanyInfoAsString()) ? getResources().getString(R.string.unknown_name) : searchResult.getCompanyInfoAsString();
            } catch (Resources.NotFoundException e) {
            } catch (MissingAPIPropertyException e) {
            }
        }
        return routeMode;
    }

    @Override
    protected void onBeforeNavigate() {
    }

    @Override
    protected Location getCurrentLocation() throws MissingAPIPropertyException {
        // Builds a fresh location at the company's coordinates on each call; searchResult must
        // already be loaded.
        final Location destination = new Location("SELVIMEX_API_PROVIDER");
        destination.setLatitude(searchResult.getLatitude());
        destination.setLongitude(searchResult.getLongitude());
        return destination;
    }

    @Override
    protected String getPoiAddress() {
        // Returns the company POI group name, not an address.
        return "PoiGroupCompany";
    }
}
