/*
 * Stores one parsed search API response in the local database, through the DAOs exposed by the
 * database helper. persist picks the active result section by hit count, then loads or creates the
 * search result row depending on update mode. It then takes the geo, white-pages or yellow-pages
 * branch according to the response's display index. Each branch writes the result row and its meta
 * data, then writes one mapped entity per feature inside a DAO batch. It then records the row id
 * in mId and stores banner ads; the yellow-pages branch also writes search log data. A missing
 * section or missing meta data surfaces as APINoHitsException, while most per-feature and per-row
 * database failures are only logged.
 */
package com.selvimex.core.android.searchapi.xi;

import android.content.Context;

import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.orm.ObjectPersistor;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.generic.model.PhoneNumber;
import com.selvimex.core.android.searchapi.generic.model.company.Bling;
import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.generic.model.company.Logo;
import com.selvimex.core.android.searchapi.generic.model.company.ProductAd;
import com.selvimex.core.android.searchapi.generic.model.person.Person;
import com.selvimex.core.android.searchapi.generic.model.place.Place;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CompanyLogData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchBannerAd;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchLogData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchMetaData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult.DisplayType;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResultMapping;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.xi.model.ApiMetaData;
import com.selvimex.core.android.searchapi.xi.model.BaseGeo;
import com.selvimex.core.android.searchapi.xi.model.Displ;
import com.selvimex.core.android.searchapi.xi.model.EmediateInfo;
import com.selvimex.core.android.searchapi.xi.model.Feature;
import com.selvimex.core.android.searchapi.xi.model.Search;
import com.selvimex.core.android.searchapi.xi.model.SearchAndCategoryAd;
import com.selvimex.core.android.searchapi.xi.model.SearchResultMobileFull;
import com.selvimex.core.android.searchapi.xi.model.Wp;
import com.selvimex.core.android.searchapi.xi.model.Yp;
import com.selvimex.core.android.searchapi.xi.wrapper.CompanyModelFactory;
import com.selvimex.core.android.searchapi.xi.wrapper.PersonModelFactory;
import com.selvimex.core.android.searchapi.xi.wrapper.PhoneNumberModelFactory;
import com.selvimex.core.android.searchapi.xi.wrapper.PlaceModelFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class XISearchResultPersistor extends
	ObjectPersistor<SearchResultMobileFull, CoreSearchDatabaseHelper> {

    /**
     * Log tag used for every DebugLog call in this class.
     */
    private static final String TAG = "CORE_XI_SEARCH_RESULT_PERSISTOR";

    /**
     * Query helper obtained from the context in the constructor; it serves the meta data and log
     * data lookups and is closed in onPersistingCompleted.
     */
    private CoreSearchQueryHelper mQueryHelper;

    public XISearchResultPersistor(Context context, CoreSearchDatabaseHelper coreSearchDatabaseHelper) {
	super(coreSearchDatabaseHelper);
	mQueryHelper = CoreSearchQueryHelper.getQueryHelper(context);
    }

    /**
     * Entry point for one response. Order matters: the active section is resolved before any row
     * is touched, so a response without hits throws before anything is written. The row is loaded
     * by mId in update mode so the branch updates it instead of creating a second one. The banner
     * flag is set before the branch writes the row, so it is stored with it. If the display index
     * matches none of the three types, nothing is written and mId is left unchanged.
     */
    @Override
    protected void persist(final SearchResultMobileFull searchResultMobile) throws SQLException,
	    APINoHitsException {

	final Search search = searchResultMobile.getSearch();

	if (search == null) {
	    throw new APINoHitsException("Search result has no search result tag");
	}

	// The active section is chosen by hit counts, independently of the display index that picks
	// the branch, so a YP branch can persist features taken from the Wp section.
	final ActiveSearchResult activeSearchResult;
	try {
	    activeSearchResult = getActiveSearchResult(search);
	} catch (MissingAPIPropertyException e) {
	    // MissingAPIPropertyException here means all three sections had no positive hit count.
	    throw new APINoHitsException("API returned 0 hits");
	}

	CoreSearchResult persistedSearchResult;
	if (isUpdate()) {
	    persistedSearchResult = mDatabaseHelper.getCoreSearchResultDao().queryForId(mId.get());
	} else {
	    persistedSearchResult = new CoreSearchResult();
	}

	final List<EmediateInfo> emediateBannerInfo = searchResultMobile.getEmediateInfo();
	// Any non-empty banner list marks the result as having banners, even if storing the individual
	// banner rows fails later.
	if (emediateBannerInfo != null && emediateBannerInfo.size() >= 1) {
	    persistedSearchResult.setHasBanners(true);
	}

	try {
	    if (isYpResult(searchResultMobile)) {
		persistYp(searchResultMobile, activeSearchResult, persistedSearchResult, emediateBannerInfo);
	    } else if (isWpResult(searchResultMobile)) {
		persistWp(searchResultMobile, activeSearchResult, persistedSearchResult, emediateBannerInfo);
	    } else if (isGeoResult(searchResultMobile)) {
		persistGeo(searchResultMobile, activeSearchResult, persistedSearchResult, emediateBannerInfo);
	    }
	} catch (MissingAPIPropertyException e) {
	    throw new APINoHitsException("Fatal missing data in API response. Could be caused by missing meta data in API response.");
	}
    }

    /**
     * Builds one banner row per EmediateInfo, each linked to the search id and keeping its
     * position, URL and markup, then writes them all in one batch on the banner DAO. Any exception
     * from the batch is logged and swallowed, so banner failures never fail the search persist.
     */
    private void persistBannerAds(final List<EmediateInfo> emediateBannerInfo, final long persistedSearchResultId) {
	DebugLog.logInfo(TAG, "Persisting Banner Ads");

	if (emediateBannerInfo != null && !emediateBannerInfo.isEmpty()) {
	    final List<CoreSearchBannerAd> bannerDbAds = new ArrayList<CoreSearchBannerAd>();

	    for (EmediateInfo emediateInfo : emediateBannerInfo) {

		CoreSearchBannerAd coreSearchDbBannerAd = new CoreSearchBannerAd();
		coreSearchDbBannerAd.setSearchId(persistedSearchResultId);
		coreSearchDbBannerAd.setPosition(emediateInfo.getPosition());
		coreSearchDbBannerAd.setBannerUrl(emediateInfo.getBannerInfo().getBannerUrl());
		coreSearchDbBannerAd.setBannerContent(emediateInfo.getBannerInfo().getBannerMarkup());
		bannerDbAds.add(coreSearchDbBannerAd);
	    }
	    try {
		mDatabaseHelper.getCoreSearchBannerAdDao().callBatchTasks(new Callable<Void>() {
		    @Override
		    public Void call() throws Exception {
			persistCoreSearchBanners(bannerDbAds);
			return null;
		    }
		});
	    } catch (Exception e) {
		DebugLog.logError(TAG, e.getMessage());
	    }

	}
    }

    /**
     * Uses createOrUpdate, so a banner row that already has a matching id is overwritten rather
     * than duplicated.
     */
    protected void persistCoreSearchBanners(List<CoreSearchBannerAd> coreSearchDbBannerAds) throws SQLException {
	for (CoreSearchBannerAd coreSearchDbBannerAd : coreSearchDbBannerAds) {
	    mDatabaseHelper.getCoreSearchBannerAdDao().createOrUpdate(coreSearchDbBannerAd);
	}
    }

    /**
     * Closes the query helper opened in the constructor; lookups through mQueryHelper after this
     * point cannot be relied on.
     */
    @Override
    protected void onPersistingCompleted() {
	mQueryHelper.close();
    }

    /**
     * Geo branch: writes the result row and meta data, then stores places from the active
     * section's features in a batch on the place DAO. A batch failure is logged and does not stop
     * the id being recorded or the banners being stored.
     */
    private void persistGeo(SearchResultMobileFull searchResultMobile, final ActiveSearchResult activeSearchResult,
	    final CoreSearchResult persistedSearchResult, final List<EmediateInfo> emediateBannerInfo) throws SQLException, MissingAPIPropertyException {
	persistedSearchResult.setDisplayType(DisplayType.GEO);

	persist(searchResultMobile, activeSearchResult, persistedSearchResult);

	try {
	    mDatabaseHelper.getPlaceDao().callBatchTasks(new Callable<Void>() {
		@Override
		public Void call() throws Exception {
		    persistPlaceFeatures(persistedSearchResult, activeSearchResult.getFeatures());
		    return null;
		}
	    });
	} catch (Exception e) {
	    DebugLog.logError(TAG, e.getMessage());
	}

	// The id is read only after persist has created or updated the row; the banner and log data
	// writes that follow are keyed by it.
	mId.set(persistedSearchResult.getId());

	if (emediateBannerInfo != null && !emediateBannerInfo.isEmpty()) {
	    persistBannerAds(emediateBannerInfo, mId.get());
	}
    }

    /**
     * White-pages branch, same sequence as the geo branch but persisting people through a batch on
     * the person DAO.
     */
    private void persistWp(SearchResultMobileFull searchResultMobile, final ActiveSearchResult activeSearchResult,
	    final CoreSearchResult persistedSearchResult, final List<EmediateInfo> emediateBannerInfo) throws SQLException, MissingAPIPropertyException {
	persistedSearchResult.setDisplayType(DisplayType.WP);

	persist(searchResultMobile, activeSearchResult, persistedSearchResult);
	try {
	    mDatabaseHelper.getPersonDao().callBatchTasks(new Callable<Void>() {
		@Override
		public Void call() throws Exception {
		    persistPersonFeatures(persistedSearchResult, activeSearchResult.getFeatures());
		    return null;
		}
	    });
	} catch (Exception e) {
	    DebugLog.logError(TAG, e.getMessage());
	}

	mId.set(persistedSearchResult.getId());

	if (emediateBannerInfo != null && !emediateBannerInfo.isEmpty()) {
	    persistBannerAds(emediateBannerInfo, mId.get());
	}
    }

    /**
     * Yellow-pages branch, same sequence as the other branches but persisting companies, their
     * ads, logos, bling, phone numbers and per-company log data through a batch on the company
     * DAO.
     */
    private void persistYp(final SearchResultMobileFull searchResultMobile,
	    final ActiveSearchResult activeSearchResult,
	    final CoreSearchResult coreSearchResultToPersist, final List<EmediateInfo> emediateBannerInfo) throws SQLException, MissingAPIPropertyException {

	coreSearchResultToPersist.setDisplayType(DisplayType.YP);

	persist(searchResultMobile, activeSearchResult, coreSearchResultToPersist);

	try {
	    mDatabaseHelper.getCompanyDao().callBatchTasks(new Callable<Void>() {
		@Override
		public Void call() throws Exception {
		    persistCompanyFeatures(coreSearchResultToPersist, activeSearchResult.getFeatures());
		    return null;
		}
	    });
	} catch (Exception e) {
	    DebugLog.logError(TAG, e.getMessage());
	}

	mId.set(coreSearchResultToPersist.getId());

	if (emediateBannerInfo != null && !emediateBannerInfo.isEmpty()) {
	    persistBannerAds(emediateBannerInfo, mId.get());
	}
	// Log data comes from the response's Yp section, whichever section is active. Log data is
	// written for YP results only, and only after mId is set, because the lookup is keyed by it.
	final Yp yp = searchResultMobile.getSearch().getYp();
	if (yp != null) {
	    persistSearchLogData(yp, searchResultMobile.getApiMetaData());
	}
    }

    /**
     * Shared row write for all three branches. The total hit count is set first so it is stored
     * with the row. In update mode the existing meta data is fetched by the row id so it is
     * updated in place; on create a fresh meta data object is used.
     */
    private void persist(SearchResultMobileFull searchResultMobile, ActiveSearchResult activeSearchResult,
	    CoreSearchResult coreSearchResultToPersist) throws SQLException, MissingAPIPropertyException {

	coreSearchResultToPersist.setTotalNumberOfHitsInProximity(activeSearchResult.getTotalHits());
	CoreSearchMetaData coreSearchMetaData;
	if (isUpdate()) {
	    mDatabaseHelper.getCoreSearchResultDao().update(coreSearchResultToPersist);
	    coreSearchMetaData = mQueryHelper.getMetaDataForSearchResult(coreSearchResultToPersist.getId());
	} else {
	    mDatabaseHelper.getCoreSearchResultDao().create(coreSearchResultToPersist);
	    coreSearchMetaData = new CoreSearchMetaData(); // no need for query get new object
	}

	persistApiMetaData(coreSearchMetaData, coreSearchResultToPersist, searchResultMobile);
    }

    /**
     * Creates a new log row for each company occurrence in a result, with that feature's ranking
     * and package fields. It uses create, not createOrUpdate, so the same company appearing in two
     * searches gives two rows.
     */
    private void persistCompanyLogData(final CoreSearchResult coreSearchResultToPersist, final Company company,
	    final Feature feature) throws MissingAPIPropertyException, SQLException {

	CompanyLogData companyLogData = new CompanyLogData();
	companyLogData.setCompany(company);
	companyLogData.setSearchResult(coreSearchResultToPersist);
	companyLogData.setBackEndPoints(feature.getBackEndPoints());
	companyLogData.setOrder(feature.getOrder());
	companyLogData.setRelevanceLevel(feature.getRelevanceLevel());
	companyLogData.setPackageName(feature.getPackageName());
	companyLogData.setExtractDate(feature.getExtractDate());

	mDatabaseHelper.getCompanyLogDataDao().create(companyLogData);
    }

    /**
     * Missing meta data throws here, which persist turns into APINoHitsException even though the
     * result row and features were already written. An existing log row for mId is reused, so an
     * update overwrites its fields instead of adding a row.
     */
    private void persistSearchLogData(Yp searchResult, ApiMetaData metaData) throws MissingAPIPropertyException, SQLException {
	if (metaData == null) {
	    throw new MissingAPIPropertyException("no api meta data in response");
	}

	CoreSearchLogData coreSearchLogData = mQueryHelper.getCoreSearchLogDataFromSearchId(mId.get());

	if (coreSearchLogData == null) {
	    coreSearchLogData = new CoreSearchLogData();
	    coreSearchLogData.setSearchId(mId.get());
	}

	coreSearchLogData.setSearchType(searchResult.getSearchType());
	coreSearchLogData.setSearchCategory(searchResult.getSearchCategory());
	coreSearchLogData.setTotalHits(searchResult.getTotalHits());

	coreSearchLogData.setSearchWord(metaData.getSearchWord());
	coreSearchLogData.setGeoSearchWord(metaData.getGeoSearchWord());
	coreSearchLogData.setDistrictCode(getDistrictCodeFromAPI(searchResult.getDistrictCode()));

	mDatabaseHelper.getCoreSearchLogDataDao().createOrUpdate(coreSearchLogData);
    }

    /**
     * Normalises the district code, for example null or blank to "", "1234" unchanged, and "12;34"
     * to the marker below.
     */
    private String getDistrictCodeFromAPI(String districtCode) {
	if (StringUtils.isBlank(districtCode)) {
	    return "";
	}
	if (districtCode.contains(";")) {
	    return "M"; // several district codes are stored as a single marker
	}
	return districtCode;
    }

    /**
     * Throws before writing if the response or its meta data is absent. This check is reached only
     * after the result row has been created or updated.
     */
    private void persistApiMetaData(final CoreSearchMetaData coreSearchMetaData,
	    final CoreSearchResult coreSearchResultToPersist, final SearchResultMobileFull searchResultMobile)
		    throws MissingAPIPropertyException, SQLException {
	if (searchResultMobile == null || searchResultMobile.getApiMetaData() == null) {
	    throw new MissingAPIPropertyException("no api meta data in response");
	}

	final ApiMetaData metaData = searchResultMobile.getApiMetaData();

	coreSearchMetaData.setSearchResult(coreSearchResultToPersist);
	coreSearchMetaData.setSearchWord(metaData.getSearchWord());
	coreSearchMetaData.setSearchWordFull(metaData.getSearchWordFull());
	coreSearchMetaData.setGeoSearchWord(metaData.getGeoSearchWord());
	coreSearchMetaData.setNumberOfGeoHits(metaData.getNumberOfGeoHits());
	coreSearchMetaData.setNumberOfWhiteHits(metaData.getNumberOfWhiteHits());
	coreSearchMetaData.setNumberOfYellowHits(metaData.getNumberOfYellowHits());
	coreSearchMetaData.setNumberOfWebShopHits(metaData.getNumberOfWebShops());

	// Any preferred index other than the WP or GEO strings, null included, is stored as YP.
	coreSearchMetaData.setPreferredIndex(getDisplayTypeFromIndex(metaData.getPreferredIndex()));
	// The current zoom is passed as the fallback: an updated row with stored zoom 12 and a
	// response zoom of 0 keeps 12.
	coreSearchMetaData.setZoom(getReturnedZoomFromIndex(coreSearchMetaData.getZoom(), searchResultMobile));

	mDatabaseHelper.getCoreSearchMetaDataDao().createOrUpdate(coreSearchMetaData);
    }

    /**
     * For each feature a Person is built first so its id can be looked up. A stored person
     * replaces the new one and gets only a mapping to this result. A new person gets its phone
     * numbers and then its own row. An invalid feature, a failed lookup or a missing id skips that
     * feature only; the loop goes on.
     */
    private void persistPersonFeatures(final CoreSearchResult coreSearchResultToPersist,
	    List<Feature> features) {
	for (final Feature feature : features) {
	    try {
		Person person = PersonModelFactory.createPersonFromXIFeature(feature);
		boolean isOldPerson = false;

		Person testCurrPerson = mDatabaseHelper.getPersonDao().queryForId(person.getId());
		if (testCurrPerson != null) {
		    isOldPerson = true;
		    person = testCurrPerson;
		}

		// The mapping is created for new and existing people alike, so every feature that builds
		// and looks up cleanly is linked to this result.
		CoreSearchResultMapping mapping = new CoreSearchResultMapping(coreSearchResultToPersist, person);
		mDatabaseHelper.getCoreSearchResultMappingDao().create(mapping);
		if (!isOldPerson) {
		    try {
			final Person personToStore = person;
			// Phone numbers are written in their own batch before the person row. A failure in
			// that batch is printed and does not stop the person row being created.
			mDatabaseHelper.getPhoneNumberDao().callBatchTasks(new Callable<Void>() {
			    @Override
			    public Void call() throws Exception {
				persistPhoneNumbers(PhoneNumberModelFactory.getAllPhoneNumbersFromFeature(feature), personToStore.getSelvimexId());
				return null;
			    }
			});
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		    try {
			mDatabaseHelper.getPersonDao().create(person);
		    } catch (SQLException e) {
			e.printStackTrace();
			DebugLog.logError(TAG, "persistCompanyFeatures() could not persist company");
		    }
		}
	    } catch (XIInvalidSearchResultException e) {
		DebugLog.logError(TAG, "persistCompanyFeatures(): feature was invalid: " + e.getMessage() + ". skipping feature");
		continue;
	    } catch (SQLException e) {
		e.printStackTrace();
		DebugLog.logError(TAG, "error while checking for existing company in database. " + e.getMessage());
	    } catch (MissingAPIPropertyException e) {
		DebugLog.logError(TAG, "attempted to persist company with no id. Did api return company with no ID?");
	    }
	}
    }

    /**
     * Same flow as persistPersonFeatures, but new places get only their own row and no phone
     * numbers.
     */
    private void persistPlaceFeatures(final CoreSearchResult coreSearchResultToPersist,
	    List<Feature> features) {
	for (final Feature feature : features) {
	    try {
		Place place = PlaceModelFactory.createPlaceFromXIFeature(feature);
		boolean isOldPlace = false;

		Place testCurrPlace = mDatabaseHelper.getPlaceDao().queryForId(place.getId());
		if (testCurrPlace != null) {
		    isOldPlace = true;
		    place = testCurrPlace;
		}

		CoreSearchResultMapping mapping = new CoreSearchResultMapping(coreSearchResultToPersist, place);
		mDatabaseHelper.getCoreSearchResultMappingDao().create(mapping);
		if (!isOldPlace) { // DON'T PERSIST PHONE NUMBERS
		    try {
			mDatabaseHelper.getPlaceDao().create(place);
		    } catch (SQLException e) {
			e.printStackTrace();
			DebugLog.logError(TAG, "persistPlaceFeatures() could not persist place");
		    }
		}
	    } catch (XIInvalidSearchResultException e) {
		DebugLog.logError(TAG, "persistPlaceFeatures(): feature was invalid: " + e.getMessage() + ". skipping feature");
		continue;
	    } catch (SQLException e) {
		e.printStackTrace();
		DebugLog.logError(TAG, "error while checking for existing place in database. " + e.getMessage());
	    } catch (MissingAPIPropertyException e) {
		DebugLog.logError(TAG, "attempted to persist place with no id. Did api return company with no ID?");
	    }
	}
    }

    /**
     * Companies are looked up by feature id before any model is built, so existing companies are
     * reused and the factory runs only for new ones. Ads, the mapping and log data are written for
     * every feature; logo, bling, phone numbers and the company row only for new companies.
     */
    private void persistCompanyFeatures(final CoreSearchResult coreSearchResultToPersist,
	    List<Feature> features) {
	for (final Feature feature : features) {
	    try {
		String companyId = feature.getId();
		// A blank id throws into the outer MissingAPIPropertyException handler, which logs and
		// skips this feature.
		if (StringUtils.isBlank(companyId)) {
		    throw new MissingAPIPropertyException("missing id for feature");
		}

		Company company = mDatabaseHelper.getCompanyDao().queryForId(companyId);
		boolean isOldCompany = company != null;
		if (!isOldCompany) {
		    company = CompanyModelFactory.createCompanyFromXIFeature(feature);
		}

		// Ads belong to this search result, so they are stored even for existing companies. A
		// feature without an ad throws MissingAPIPropertyException, which is ignored here.
		try {
		    ProductAd productAd = getProductAdFromFeature(feature);
		    if (productAd != null) {
			productAd.setCompany(company);
			productAd.setSearchResult(coreSearchResultToPersist);
			mDatabaseHelper.getProductAdDao().create(productAd);
		    }
		} catch (MissingAPIPropertyException e) {
		    // NO PRODUCT AD
		} catch (SQLException e) {
		    e.printStackTrace();
		    DebugLog.logError(TAG, "persistCompanyFeatures() could not persist product ads");
		}

		try {
		    SearchAndCategoryAd searchAndCategoryAd = getSearchAndCategoryAdFromFeature(feature);
		    if (searchAndCategoryAd != null) {
			searchAndCategoryAd.setCompany(company);
			searchAndCategoryAd.setSearchResult(coreSearchResultToPersist);
			mDatabaseHelper.getSearchAndCategoryAdDao().create(searchAndCategoryAd);
		    }
		} catch (MissingAPIPropertyException e) {
		    // NO SEARCH WORD AD NOR CATEGORY AD
		} catch (SQLException e) {
		    e.printStackTrace();
		    DebugLog.logError(TAG, "persistCompanyFeatures() could not persist search and category ads");
		}

		CoreSearchResultMapping mapping = new CoreSearchResultMapping(coreSearchResultToPersist, company);
		mDatabaseHelper.getCoreSearchResultMappingDao().create(mapping);

		// An SQLException from the log data write jumps to the outer handler. For a new company
		// this skips its logo, bling, phone numbers and company row.
		persistCompanyLogData(coreSearchResultToPersist, company, feature);

		if (!isOldCompany) { // DON'T PERSIST PHONE NUMBERS FOR OLD COMPANIES
		    try {
			// getLogo throws MissingAPIPropertyException when the company has no logo, which
			// leaves the logo unstored without logging.
			Logo logo = company.getLogo();
			logo.setCompany(company);
			mDatabaseHelper.getLogoDao().create(logo);
		    } catch (MissingAPIPropertyException e) {
			// NO LOGO
		    } catch (SQLException e) {
			DebugLog.logError(TAG, "persistCompanyFeatures() could not persist company logo");
		    }
		    try {
			Bling bling = company.getBling();
			mDatabaseHelper.getBlingDao().create(bling);
		    } catch (MissingAPIPropertyException e) {
			// NO BLING
		    } catch (SQLException e) {
			DebugLog.logError(TAG, "persistCompanyFeatures() could not persist company bling");
		    }
		    try {
			final Company companyToStore = company;
			mDatabaseHelper.getPhoneNumberDao().callBatchTasks(new Callable<Void>() {
			    @Override
			    public Void call() throws Exception {
				persistPhoneNumbers(PhoneNumberModelFactory.getAllPhoneNumbersFromFeature(feature), companyToStore.getSelvimexId());
				return null;
			    }
			});
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		    // The company row is created last, after its logo, bling and phone numbers have been
		    // attempted.
		    try {
			mDatabaseHelper.getCompanyDao().create(company);
		    } catch (SQLException e) {
			e.printStackTrace();
			DebugLog.logError(TAG, "persistCompanyFeatures() could not persist company");
		    }
		}
	    } catch (XIInvalidSearchResultException e) {
		DebugLog.logError(TAG, "persistCompanyFeatures(): feature was invalid: " + e.getMessage() + ". skipping feature");
		continue;
	    } catch (SQLException e) {
		e.printStackTrace();
		DebugLog.logError(TAG, "error while checking for existing company in database. " + e.getMessage());
	    } catch (MissingAPIPropertyException e) {
		DebugLog.logError(TAG, "attempted to persist company with no id. Did api return company with no ID?");
	    }
	}
    }

    /**
     * Sets the owner id on every number before creating it. A failure on one number is logged and
     * the remaining numbers are still written.
     */
    private void persistPhoneNumbers(Collection<PhoneNumber> phoneNumbersToStore, String companyId) {
	for (PhoneNumber phoneNumber : phoneNumbersToStore) {
	    try {
		phoneNumber.setSelvimexId(companyId);
		mDatabaseHelper.getPhoneNumberDao().create(phoneNumber);
	    } catch (SQLException e) {
		DebugLog.logError(TAG, "persistCompanyPhoneNumbers() could not persist company phonenumber");
	    }
	}
    }

    /**
     * Geo wins whenever it has a positive hit count. Otherwise Wp, then Yp, is taken if it has
     * positive hits. For example geo 0, wp 3 and yp 10 gives wp, and geo 2 gives geo whatever the
     * others hold. An absent section counts as 0 hits; if all three are 0 or below, it throws.
     */
    private ActiveSearchResult getActiveSearchResult(Search searchResult) throws MissingAPIPropertyException {
	ActiveSearchResult chosenActiveSearchResult = null;
	BaseGeo geo = searchResult.getGeo();
	chosenActiveSearchResult = geo;
	Wp wp = searchResult.getWp();
	Yp yp = searchResult.getYp();

	int geoHits = 0;
	int wpHits = 0;
	int ypHits = 0;
	if (geo != null) {
	    geoHits = geo.getHits();
	}
	if (wp != null) {
	    wpHits = wp.getHits();
	}
	if (yp != null) {
	    ypHits = yp.getHits();
	}
	if (geoHits <= 0) {
	    if (wpHits > 0) {
		chosenActiveSearchResult = wp;
	    } else if (ypHits > 0) {
		chosenActiveSearchResult = yp;
	    } else {
		chosenActiveSearchResult = null;
	    }
	}
	if (chosenActiveSearchResult == null) {
	    throw new MissingAPIPropertyException("no active search result");
	}
	return chosenActiveSearchResult;
    }

    /**
     * The three display checks compare the response's display index with the DisplayType's string
     * form, so an index matching none of them makes persist write nothing.
     */
    private static boolean isYpResult(SearchResultMobileFull searchResultMobile) {
	return StringUtils.isEqual(searchResultMobile.getDispl().getIndex(), DisplayType.YP.toString());
    }

    private static boolean isWpResult(SearchResultMobileFull searchResultMobile) {
	return StringUtils.isEqual(searchResultMobile.getDispl().getIndex(), DisplayType.WP.toString());
    }

    private static boolean isGeoResult(SearchResultMobileFull searchResultMobile) {
	return StringUtils.isEqual(searchResultMobile.getDispl().getIndex(), DisplayType.GEO.toString());
    }

    private static DisplayType getDisplayTypeFromIndex(String index) {
	if (StringUtils.isEqual(DisplayType.WP.toString(), index)) {
	    return DisplayType.WP;
	} else if (StringUtils.isEqual(DisplayType.GEO.toString(), index)) {
	    return DisplayType.GEO;
	}
	return DisplayType.YP;
    }

    /**
     * A non-zero zoom from the display object wins; a missing display object or a zoom of 0 keeps
     * the fallback.
     */
    private static int getReturnedZoomFromIndex(int fallbackZoom, SearchResultMobileFull searchResultMobile) {

	Displ displObject = searchResultMobile.getDispl();
	if (displObject != null) {
	    int zoom = displObject.getZoom();

	    if (zoom != 0) {
		return zoom;
	    }
	}
	return fallbackZoom;
    }

    /**
     * Only the first product ad is used. An absent or empty array throws rather than returning
     * null, and the caller treats that as "no product ad".
     */
    private static ProductAd getProductAdFromFeature(Feature feature) throws MissingAPIPropertyException {
	if (feature.getProdAds() != null && feature.getProdAds().length > 0) {
	    return ProductAd.wrap(feature.getProdAds()[0]);
	}

	throw new MissingAPIPropertyException("no product ad in feature");
    }

    /**
     * Category ads take precedence over search word ads, and only the first element of the chosen
     * array is checked. For example, a category ad with a blank URL throws even when a valid
     * search word ad is present, because the search word ads are then never read.
     */
    private static SearchAndCategoryAd getSearchAndCategoryAdFromFeature(Feature feature) throws MissingAPIPropertyException {
	SearchAndCategoryAd searchAndCategoryAd = null;
	if (feature.getCategoryAds() != null && feature.getCategoryAds().length > 0) {
	    searchAndCategoryAd = feature.getCategoryAds()[0];
	} else if (feature.getSearchWordAds() != null && feature.getSearchWordAds().length > 0) {
	    searchAndCategoryAd = feature.getSearchWordAds()[0];
	}

	if (isValidSearchOrCategoryAd(searchAndCategoryAd)) {
	    return searchAndCategoryAd;
	}
	throw new MissingAPIPropertyException("no search word ad or category ad in feature");
    }

    /**
     * An ad counts only if it is non-null and has both a non-blank search word and a non-blank
     * URL.
     */
    private static boolean isValidSearchOrCategoryAd(SearchAndCategoryAd searchAndCategoryAd) {
	return searchAndCategoryAd != null && !StringUtils.isBlank(searchAndCategoryAd.getSearchWord())
		&& !StringUtils.isBlank(searchAndCategoryAd.getUrl());
    }
}
