/*
 * Reads and deletes stored search results through ORMLite. Companies, persons and places are
 * linked to a result through a mapping table, and each result also has ads, phone numbers,
 * metadata, banner ads and log rows. A reference-counted singleton hands out the instance, so each
 * getQueryHelper call must be matched by one close(), and the database helper is closed when the
 * count returns to zero. Most statements are prepared on first use and cached in fields, and each
 * call rebinds their argument holders and then runs or returns the same shared object. Deletion
 * walks older results and removes the entities found through the mapping join before removing the
 * mapping rows themselves.
 */
package com.selvimex.core.android.searchapi.orm;

import android.content.Context;
import android.location.Location;

import com.selvimex.core.android.search.adapter.SortTypeExtras.SortType;
import com.selvimex.core.android.searchapi.generic.model.PhoneNumber;
import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.generic.model.company.Logo;
import com.selvimex.core.android.searchapi.generic.model.company.ProductAd;
import com.selvimex.core.android.searchapi.generic.model.person.Person;
import com.selvimex.core.android.searchapi.generic.model.place.Place;
import com.selvimex.core.android.searchapi.orm.model.CompanyLogData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchBannerAd;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchLogData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchMetaData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResultMapping;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.xi.ebusiness.model.OfferAd;
import com.selvimex.core.android.searchapi.xi.model.SearchAndCategoryAd;
import com.selvimex.core.android.util.log.DebugLog;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class CoreSearchQueryHelper {

	private static final String TAG = "CORE_CORE_SEARCH_QUERY_HELPER";

	/**
	 * Obtained once in the constructor and closed by close() when the last reference is released;
	 * every DAO used in this class comes from it.
	 */
	private CoreSearchDatabaseHelper mDatabaseHelper;
	/**
	 * Shared instance; cleared when the usage count reaches zero, so the next getQueryHelper call
	 * builds a fresh helper and fetches the database helper again.
	 */
	private static CoreSearchQueryHelper mInstance;
	/**
	 * Counts getQueryHelper calls not yet matched by close(); for example three gets and two
	 * closes leave it at 1, which keeps the database helper open.
	 */
	private static final AtomicInteger usageCounter = new AtomicInteger(0);

	/**
	 * Mapping-table builder filtered on search_result_id with one SelectArg. It is joined into
	 * every company, person and place query, and those queries add no WHERE of their own, so this
	 * is their only argument and their setters bind the result id at index 0.
	 */
	private QueryBuilder<CoreSearchResultMapping, Long> mCoreSearchResultMappingQueryBuilder;
	/**
	 * Cached prepared statements, each built on first use by its setter and reused afterwards.
	 * Their arguments are rebound on every call, so a caller still holding a returned object sees
	 * whichever id was bound last.
	 */
	private PreparedQuery<Company> mCompaniesForSearchResultQuery;
	private PreparedQuery<Company> mCompaniesForSearchResultQueryByAlphabet;
	private PreparedQuery<Company> mCompaniesForSearchResultQueryByRating;
	private PreparedQuery<ProductAd> mProductAdsForCompanyQuery;
	private PreparedQuery<SearchAndCategoryAd> mSearchAndCategoryAdForCompanyQuery;
	private PreparedQuery<Person> mPersonsForSearchResultQuery;
	private PreparedQuery<Person> mPersonsForSearchResultQueryByAlphabet;
	/**
	 * Offer ads are looked up and deleted by selvimex_id alone, with no search result id.
	 */
	private PreparedQuery<OfferAd> mOfferAdForSelvimexIdQuery;
	private PreparedDelete<OfferAd> mOfferAdForSelvimexIdDeleteQuery;
	private PreparedQuery<Place> mPlacesForSearchResultQuery;
	private PreparedQuery<Place> mPlacesForSearchResultQueryByAlphabet;
	/**
	 * Count variants of the same joins, built with setCountOf(true), so countOf returns how many
	 * rows are mapped to a result instead of loading them.
	 */
	private PreparedQuery<Company> mCountOfCompaniesForSearchResultQuery;
	private PreparedQuery<Person> mCountOfPersonsForSearchResultQuery;
	private PreparedQuery<Place> mCountOfPlacesForSearchResultQuery;
	private PreparedQuery<CoreSearchMetaData> mMetaDataForSearchResultQuery;
	/**
	 * Deletes mapping rows by search_result_id; it runs only after companies, persons and places
	 * are gone, because those rows are found by joining the mapping.
	 */
	private PreparedDelete<CoreSearchResultMapping> mCoreSearchResultDeleteQuery;
	private PreparedDelete<ProductAd> mProductAdDeleteQuery;
	private PreparedDelete<SearchAndCategoryAd> mSearchAndCategoryAdDeleteQueryDeleteQuery;
	private PreparedDelete<PhoneNumber> mPhoneNumberForResultEntityDeleteQuery;
	private PreparedDelete<CompanyLogData> mCompanyLogDataDeleteQuery;
	private PreparedQuery<CoreSearchLogData> mCoreSearchLogDataForSearchResultQuery;
	private PreparedQuery<CompanyLogData> mCompanyLogDataQuery;
    private PreparedDelete<CoreSearchBannerAd> mBannerAdsForSearchResultDeleteQuery;
    private PreparedQuery<CoreSearchBannerAd> mBannerAdsForSearchResultQuery;
	
	/**
	 * Creates the instance on the first call and increments the counter on every call, the first
	 * included; each caller owns one reference and must release it with close(). The static
	 * synchronization keeps two concurrent first calls from building two instances.
	 */
	public static synchronized CoreSearchQueryHelper getQueryHelper(Context context) {
		if (mInstance == null) {
			mInstance = new CoreSearchQueryHelper(context);
		}
		usageCounter.incrementAndGet();
		DebugLog.logDebug(TAG, "getQueryHelper() usageCount: " + usageCounter);
		return mInstance;
	}
	
	/**
	 * With 2 gets and 1 close the counter is 1 and this throws IllegalStateException; it passes
	 * only when every get has been matched by a close.
	 */
	public static void assertUsageCounterIsZero() {
		if (usageCounter.intValue() != 0) {
			throw new IllegalStateException("CoreSearchQueryHelper usage counter was not zero. " +
					"This could mean there is a leak, ie. close() was not called same number of times as getHelper()");
		}
	}

	/**
	 * Private, so instances come only from getQueryHelper. Builds the shared mapping builder
	 * before any entity query is prepared, since those queries join it; an SQLException here is
	 * only printed.
	 */
	private CoreSearchQueryHelper(Context context) {
		mDatabaseHelper = getHelper(context);
		try {
			mCoreSearchResultMappingQueryBuilder = getCoreSearchResultMappingQueryBuilder();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases one reference; only the call that brings the counter to exactly 0 closes the
	 * database helper and clears the singleton. Calls beyond the matching count push the counter
	 * below zero, which assertUsageCounterIsZero then reports.
	 */
	public void close() {
		if (usageCounter.decrementAndGet() == 0) {
			mDatabaseHelper.close();
			mInstance = null;
		}
	}
	
	/**
	 * Binds the result id into the cached unsorted company query and returns that shared object;
	 * rows come back in whatever order the database yields for the join.
	 */
	public PreparedQuery<Company> getCompanyPreparedQuery(long searchResultId) throws SQLException {
		setSearchResultIdArgumentForCompanyQuery(searchResultId);
		return mCompaniesForSearchResultQuery;
	}
	
	/**
	 * Same shared-object contract as above, ordered ascending by the companyInfo column.
	 */
	public PreparedQuery<Company> getCompanyByAlphabetPreparedQuery(long searchResultId) throws SQLException {
		setSearchResultIdArgumentForCompanyQueryByAlphabet(searchResultId);
		return mCompaniesForSearchResultQueryByAlphabet;
	}

	/**
	 * Ordered by rating descending, so the highest rating comes first.
	 */
	public PreparedQuery<Company> getCompanyByRatingPreparedQuery(long searchResultId) throws SQLException {
		setSearchResultIdArgumentForCompanyQueryByRating(searchResultId);
		return mCompaniesForSearchResultQueryByRating;
	}

	/**
	 * Returns a new query on each call because the location is written into the ORDER BY text
	 * rather than bound as an argument; the caller holds it alone.
	 */
	public PreparedQuery<Company> getCompanyByDistancePreparedQuery(long searchResultId, Location userLocation) throws SQLException {
		return getPreparedQueryForCompanyQueryByDistance(searchResultId, userLocation);
	}
	
	/**
	 * Binds the company id and the result id into the cached ad query, so an ad matches only
	 * within one search result.
	 */
	public PreparedQuery<ProductAd> getProductAdForCompanyPreparedQuery(String selvimexId, long searchResultId) throws SQLException, MissingAPIPropertyException {
		setArgumentsForCompanyProductAdQuery(selvimexId, searchResultId);
		return mProductAdsForCompanyQuery;
	}

	/**
	 * Same two-argument binding as the product ad query, against the search/category ad table.
	 */
	public PreparedQuery<SearchAndCategoryAd> getSearchAndCategoryAdForCompanyPreparedQuery(String selvimexId, long searchResultId) throws SQLException, MissingAPIPropertyException {
		setArgumentsForCompanySearchAndCategoryAdQuery(selvimexId, searchResultId);
		return mSearchAndCategoryAdForCompanyQuery;
	}

	/**
	 * Binds the result id into the cached unsorted person query; deletePersons iterates this same
	 * object.
	 */
	public PreparedQuery<Person> getPersonPreparedQuery(long searchResultId) throws SQLException {
		setSearchResultIdArgumentForPersonQuery(searchResultId);
		return mPersonsForSearchResultQuery;
	}

	/**
	 * Separate cached object, ordered ascending by name, so binding it leaves the unsorted query's
	 * argument unchanged.
	 */
	public PreparedQuery<Person> getPersonByAlphabetPreparedQuery(long searchResultId) throws SQLException {
		setSearchResultIdArgumentForPersonQueryByAlphabet(searchResultId);
		return mPersonsForSearchResultQueryByAlphabet;
	}

	/**
	 * Built afresh on each call, with the location in the ORDER BY text.
	 */
	public PreparedQuery<Person> getPersonByDistancePreparedQuery(long searchResultId, Location userLocation) throws SQLException {
		return setSearchResultIdArgumentForPersonQueryByDistance(searchResultId, userLocation);
	}

	/**
	 * Binds the result id into the cached unsorted place query; deletePlaces iterates this same
	 * object.
	 */
	public PreparedQuery<Place> getPlacePreparedQuery(long searchResultId) throws SQLException {
		setSearchResultIdArgumentForPlaceQuery(searchResultId);
		return mPlacesForSearchResultQuery;
	}

	/**
	 * Separate cached object, ordered ascending by label.
	 */
	public PreparedQuery<Place> getPlaceByAlphabetPreparedQuery(long searchResultId) throws SQLException {
		setSearchResultIdArgumentForPlaceQueryByAlphabet(searchResultId);
		return mPlacesForSearchResultQueryByAlphabet;
	}

	/**
	 * Built afresh on each call, with the location in the ORDER BY text.
	 */
	public PreparedQuery<Place> getPlaceByDistancePreparedQuery(long searchResultId, Location location) throws SQLException {
		return setSearchResultIdArgumentForPlaceQueryByDistance(searchResultId, location);
	}
	
	/**
	 * Runs the cached unsorted company query; ORMLite returns an empty list when no company is
	 * mapped to the result.
	 */
	public List<Company> getCompaniesForSearchResultId(long searchResultId) throws SQLException {
		setSearchResultIdArgumentForCompanyQuery(searchResultId);
		return mDatabaseHelper.getCompanyDao().query(mCompaniesForSearchResultQuery);
	}
	
	/**
	 * Counts instead of loading rows, using the setCountOf variant of the same join; it gives 0
	 * when nothing is mapped.
	 */
	public long getNumberOfFetchedCompanies(long searchResultId) throws SQLException {
		setSearchResultIdArgumentForCompanyCountQuery(searchResultId);
		return mDatabaseHelper.getCompanyDao().countOf(mCountOfCompaniesForSearchResultQuery);
	}
	
	public ProductAd getProductAdForCompany(Company company, long searchResultId) throws SQLException, MissingAPIPropertyException {
		// The company's id is what gets matched against the ad's company_id column.
		return getProductAdForCompany(company.getId(), searchResultId);
	}
	
	/**
	 * Uses queryForFirst, so when several ads match the company and result pair only the first one
	 * returned is used. A missing ad is reported as MissingAPIPropertyException instead of null,
	 * so callers must handle that exception.
	 */
	public ProductAd getProductAdForCompany(String companyId, long searchResultId) throws SQLException, MissingAPIPropertyException {
        ProductAd productAd =  mDatabaseHelper.getProductAdDao().queryForFirst(getProductAdForCompanyPreparedQuery(companyId, searchResultId));
        if (productAd == null) {
        	throw new MissingAPIPropertyException("No product ad for company");
        }
        return productAd;
	}

	public SearchAndCategoryAd getSearchAndCategoryAdForCompany(Company company, long searchResultId) throws SQLException, MissingAPIPropertyException {
		// The company's id is what gets matched against the ad's company_id column.
		return getSearchAndCategoryAdForCompany(company.getId(), searchResultId);
	}
	
	/**
	 * Takes the first match; when nothing matches it throws MissingAPIPropertyException instead of
	 * returning null.
	 */
	public SearchAndCategoryAd getSearchAndCategoryAdForCompany(String companyId, long searchResultId) throws SQLException, MissingAPIPropertyException {
		SearchAndCategoryAd searchAndCategoryAd = mDatabaseHelper.getSearchAndCategoryAdDao().queryForFirst(getSearchAndCategoryAdForCompanyPreparedQuery(companyId, searchResultId));
        if (searchAndCategoryAd == null) {
        	throw new MissingAPIPropertyException("No search/category ad for company");
        }
        return searchAndCategoryAd;
	}
	
	/**
	 * Keeps one result and deletes the rest with all their dependent rows. With rows 4, 7 and 9 in
	 * iteration order, 4 and 7 are deleted and 9 is kept; with one row or none, nothing is
	 * deleted.
	 */
	public void deleteAllResultsExceptLast() throws SQLException {
		DebugLog.logDebug(TAG, "Deleting all results from DB except last");
		Dao<CoreSearchResult, Long> searchResultDao = mDatabaseHelper.getCoreSearchResultDao();
		// Unfiltered iterator over the whole result table; no ORDER BY is given, so the row kept
		// is whichever the database yields last.
		Iterator<CoreSearchResult> iterator = searchResultDao.iterator();
		while (iterator.hasNext()) {
			CoreSearchResult coreSearchResult = iterator.next();
			// Looks ahead before deleting: only a row that has another row after it is removed.
			if (iterator.hasNext()) {
				deleteResultRecursively(coreSearchResult);
			}
		}
	}

	/**
	 * Runs the cached unsorted person query; the list is empty when nothing is mapped.
	 */
	public List<Person> getPersonsForSearchResultId(long searchResultId) throws SQLException {
		setSearchResultIdArgumentForPersonQuery(searchResultId);
		return mDatabaseHelper.getPersonDao().query(mPersonsForSearchResultQuery);
	}
	
	/**
	 * Count variant of the person join; it gives 0 when nothing is mapped.
	 */
	public long getNumberOfFetchedPersons(long searchResultId) throws SQLException {
		setSearchResultIdArgumentForPersonCountQuery(searchResultId);
		return mDatabaseHelper.getPersonDao().countOf(mCountOfPersonsForSearchResultQuery);
	}
	
	/**
	 * Runs the cached unsorted place query; the list is empty when nothing is mapped.
	 */
	public List<Place> getPlacesForSearchResultId(long searchResultId) throws SQLException {
		setSearchResultIdArgumentForPlaceQuery(searchResultId);
		return mDatabaseHelper.getPlaceDao().query(mPlacesForSearchResultQuery);
	}
	
	/**
	 * Count variant of the place join; it gives 0 when nothing is mapped.
	 */
	public long getNumberOfFetchedPlaces(long searchResultId) throws SQLException {
		setSearchResultIdArgumentForPlaceCountQuery(searchResultId);
		return mDatabaseHelper.getPlaceDao().countOf(mCountOfPlacesForSearchResultQuery);
	}

	/**
	 * Prepares the lookup on the first call, then binds core_search_result_id at index 0.
	 * queryForFirst returns null when the result has no metadata row.
	 */
	public CoreSearchMetaData getMetaDataForSearchResult(long searchResultId) throws SQLException {
		if (mMetaDataForSearchResultQuery == null) {
			mMetaDataForSearchResultQuery = getMetaDataForSerchResultPreparedQuery();
		}
		mMetaDataForSearchResultQuery.setArgumentHolderValue(0, searchResultId);
		return mDatabaseHelper.getCoreSearchMetaDataDao().queryForFirst(mMetaDataForSearchResultQuery);
	}

	/**
	 * The builder gets its filter from setMappingSelectArg, so its single argument, at index 0, is
	 * search_result_id.
	 */
	private void setResultIdArgumentForCoreSearchResultMappingDelete(long searchResultId) throws SQLException {
		if (mCoreSearchResultDeleteQuery == null) {
			mCoreSearchResultDeleteQuery = getCoreSearchResultMappingDeleteBuilder().prepare();
		}
		mCoreSearchResultDeleteQuery.setArgumentHolderValue(0, searchResultId);
	}

	/**
	 * Index 0 is company_id and index 1 is core_search_result_id, in the order the SelectArgs were
	 * added, so only this company's ad within this result is removed.
	 */
	private void setArguentForProductAdDelete(String selvimexId, long searchResultId) throws SQLException {
		if (mProductAdDeleteQuery == null) {
			mProductAdDeleteQuery = getProductAdDeleteDeleteBuilder().prepare();
		}
		mProductAdDeleteQuery.setArgumentHolderValue(0, selvimexId);
		mProductAdDeleteQuery.setArgumentHolderValue(1, searchResultId);
	}

	/**
	 * Same argument order as the product ad delete: company_id, then core_search_result_id.
	 */
	private void setArguentForSearchAndCategoryAdDelete(String selvimexId, long searchResultId) throws SQLException {
		if (mSearchAndCategoryAdDeleteQueryDeleteQuery == null) {
			mSearchAndCategoryAdDeleteQueryDeleteQuery = getSearchAndCategoryAdDeleteBuilder().prepare();
		}
		mSearchAndCategoryAdDeleteQueryDeleteQuery.setArgumentHolderValue(0, selvimexId);
		mSearchAndCategoryAdDeleteQueryDeleteQuery.setArgumentHolderValue(1, searchResultId);
	}

	/**
	 * Prepared on first use; selvimex_id is the only argument, at index 0.
	 */
	private void setSelvimexIdArgumentForPhoneNumberDelete(String selvimexId) throws SQLException {
		if (mPhoneNumberForResultEntityDeleteQuery == null) {
			mPhoneNumberForResultEntityDeleteQuery = getPhoneNumberForResultEntityDeleteQuery().prepare();
		}
		mPhoneNumberForResultEntityDeleteQuery.setArgumentHolderValue(0, selvimexId);
	}

	/**
	 * Removes every company log row for the result, whatever entity each row belongs to.
	 */
	private void setResultIdArgumentForCompanyLogDataDelete(long searchResultId) throws SQLException {
		if (mCompanyLogDataDeleteQuery == null) {
			mCompanyLogDataDeleteQuery = getCompanyLogDataDeleteBuilder().prepare();
		}
		mCompanyLogDataDeleteQuery.setArgumentHolderValue(0, searchResultId);
	}

	/**
	 * Prepared with countOf false, so it loads rows. deleteCompanies binds the result id through
	 * this method right before iterating the same object.
	 */
	private void setSearchResultIdArgumentForCompanyQuery(long searchResultId) throws SQLException {
		if (mCompaniesForSearchResultQuery == null) {
			mCompaniesForSearchResultQuery = getCompaniesForSearchResultPreparedQuery(false);
		}
		mCompaniesForSearchResultQuery.setArgumentHolderValue(0, searchResultId);
	}

	/**
	 * Cached apart from the unsorted query, so binding here leaves that query's argument
	 * untouched.
	 */
	private void setSearchResultIdArgumentForCompanyQueryByAlphabet(long searchResultId) throws SQLException {
		if (mCompaniesForSearchResultQueryByAlphabet == null) {
			mCompaniesForSearchResultQueryByAlphabet = getCompaniesForSearchResultPreparedQuery(SortType.ALPHABETICALLY);
		}
		mCompaniesForSearchResultQueryByAlphabet.setArgumentHolderValue(0, searchResultId);
	}

	private void setSearchResultIdArgumentForCompanyQueryByRating(long searchResultId) throws SQLException {
		if (mCompaniesForSearchResultQueryByRating == null) {
			mCompaniesForSearchResultQueryByRating = getCompaniesForSearchResultPreparedQuery(SortType.RATING);
		}
		mCompaniesForSearchResultQueryByRating.setArgumentHolderValue(0, searchResultId);
	}

	/**
	 * Builds an uncached query on every call and binds the only argument, the joined
	 * search_result_id, at index 0.
	 */
	private PreparedQuery<Company> getPreparedQueryForCompanyQueryByDistance(long searchResultId, Location userLocation) throws SQLException {
		PreparedQuery<Company> query = getCompaniesForSearchResultPreparedQueryByDistance(userLocation);
		query.setArgumentHolderValue(0, searchResultId);
		return query;
	}

	/**
	 * Count statement over the same join, cached apart from the row queries.
	 */
	private void setSearchResultIdArgumentForCompanyCountQuery(long searchResultId) throws SQLException {
		if (mCountOfCompaniesForSearchResultQuery == null) {
			mCountOfCompaniesForSearchResultQuery = getCompaniesForSearchResultPreparedQuery(true);
		}
		mCountOfCompaniesForSearchResultQuery.setArgumentHolderValue(0, searchResultId);
	}
	
	private void setArgumentsForCompanyProductAdQuery(String selvimexId, long searchResultId) throws SQLException, MissingAPIPropertyException {
		if (mProductAdsForCompanyQuery == null) {
			mProductAdsForCompanyQuery = getProductAdsForCompanyPreparedQuery();
		}
		// Indexes follow the order in which the SelectArgs were added: 0 is company_id, 1 is
		// core_search_result_id. The value passed as selvimexId is matched against company_id.
		mProductAdsForCompanyQuery.setArgumentHolderValue(0, selvimexId);
		mProductAdsForCompanyQuery.setArgumentHolderValue(1, searchResultId);
	}

	/**
	 * Indexes follow the order the SelectArgs were added: company_id at 0 and
	 * core_search_result_id at 1.
	 */
	private void setArgumentsForCompanySearchAndCategoryAdQuery(String selvimexId, long searchResultId) throws SQLException, MissingAPIPropertyException {
		if (mSearchAndCategoryAdForCompanyQuery == null) {
			mSearchAndCategoryAdForCompanyQuery = getSearchAndCategoryAdForCompanyPreparedQuery();
		}
		mSearchAndCategoryAdForCompanyQuery.setArgumentHolderValue(0, selvimexId);
		mSearchAndCategoryAdForCompanyQuery.setArgumentHolderValue(1, searchResultId);
	}
	
	/**
	 * Also called by deletePersons to bind the query that its batch then iterates.
	 */
	private void setSearchResultIdArgumentForPersonQuery(long searchResultId) throws SQLException {
		if (mPersonsForSearchResultQuery == null) {
			mPersonsForSearchResultQuery = getPersonsForSearchResultPreparedQuery(false);
		}
		mPersonsForSearchResultQuery.setArgumentHolderValue(0, searchResultId);
	}

	private void setSearchResultIdArgumentForPersonQueryByAlphabet(long searchResultId) throws SQLException {
		if (mPersonsForSearchResultQueryByAlphabet == null) {
			mPersonsForSearchResultQueryByAlphabet = getPersonsForSearchResultPreparedQuery(SortType.ALPHABETICALLY);
		}
		mPersonsForSearchResultQueryByAlphabet.setArgumentHolderValue(0, searchResultId);
	}
	
	private PreparedQuery<Person> setSearchResultIdArgumentForPersonQueryByDistance(long searchResultId, Location userLocation) throws SQLException {
		PreparedQuery<Person> query = getPersonsForSearchResultPreparedQueryByDistance(userLocation);
		query.setArgumentHolderValue(0, searchResultId);
		return query;
	}

	/**
	 * Count statement over the person join, cached apart from the row queries.
	 */
	private void setSearchResultIdArgumentForPersonCountQuery(long searchResultId) throws SQLException {
		if (mCountOfPersonsForSearchResultQuery == null) {
			mCountOfPersonsForSearchResultQuery = getPersonsForSearchResultPreparedQuery(true);
		}
		mCountOfPersonsForSearchResultQuery.setArgumentHolderValue(0, searchResultId);
	}

	/**
	 * Also called by deletePlaces to bind the query that its batch then iterates.
	 */
	private void setSearchResultIdArgumentForPlaceQuery(long searchResultId) throws SQLException {
		if (mPlacesForSearchResultQuery == null) {
			mPlacesForSearchResultQuery = getPlacesForSearchResultPreparedQuery(false);
		}
		mPlacesForSearchResultQuery.setArgumentHolderValue(0, searchResultId);
	}

	private void setSearchResultIdArgumentForPlaceQueryByAlphabet(long searchResultId) throws SQLException {
		if (mPlacesForSearchResultQueryByAlphabet == null) {
			mPlacesForSearchResultQueryByAlphabet = getPlacesForSearchResultPreparedQuery(SortType.ALPHABETICALLY);
		}
		mPlacesForSearchResultQueryByAlphabet.setArgumentHolderValue(0, searchResultId);
	}

	private PreparedQuery<Place> setSearchResultIdArgumentForPlaceQueryByDistance(long searchResultId, Location userLocation) throws SQLException {
		PreparedQuery<Place> query = getPlacesForSearchResultPreparedQueryByDistance(userLocation);
		query.setArgumentHolderValue(0, searchResultId);
		return query;
	}

	/**
	 * Count statement over the place join, cached apart from the row queries.
	 */
	private void setSearchResultIdArgumentForPlaceCountQuery(long searchResultId) throws SQLException {
		if (mCountOfPlacesForSearchResultQuery == null) {
			mCountOfPlacesForSearchResultQuery = getPlacesForSearchResultPreparedQuery(true);
		}
		mCountOfPlacesForSearchResultQuery.setArgumentHolderValue(0, searchResultId);
	}

    /**
     * Filters offer ads on selvimex_id only; that single argument sits at index 0.
     */
    private PreparedQuery<OfferAd> getOfferAdsForSelvimexIdPreparedQuery() throws SQLException {
        QueryBuilder<OfferAd, Long> offerQueryBuilder = mDatabaseHelper.getOfferAdDao().queryBuilder();
        setSelvimexIdSelectArgForOfferAd(offerQueryBuilder);
        return offerQueryBuilder.prepare();
    }

	private PreparedQuery<Company> getCompaniesForSearchResultPreparedQuery(boolean countOf) throws SQLException {
		QueryBuilder<Company, String> companiesForSearchResultQueryBuilder = getCompaniesQueryBuilder(countOf);
		return companiesForSearchResultQueryBuilder.prepare();
	}

	/**
	 * setCountOf is switched on only when asked for. Every builder from here joins the shared
	 * mapping builder, which restricts companies to those mapped to the bound result id.
	 */
	private QueryBuilder<Company, String> getCompaniesQueryBuilder(boolean countOf) throws SQLException {
		QueryBuilder<Company, String> companiesForSearchResultQueryBuilder = mDatabaseHelper.getCompanyDao().queryBuilder();
		if (countOf) {
			companiesForSearchResultQueryBuilder.setCountOf(countOf);
		}
		companiesForSearchResultQueryBuilder.join(mCoreSearchResultMappingQueryBuilder);
		return companiesForSearchResultQueryBuilder;
	}

	/**
	 * Each sort type gets one ordering: companyInfo ascending or rating descending. PROXIMITY
	 * throws because a distance ordering needs the user's location, and any other sort type falls
	 * through to no ORDER BY.
	 */
	private PreparedQuery<Company> getCompaniesForSearchResultPreparedQuery(SortType sortType) throws SQLException {
		QueryBuilder<Company, String> companiesForSearchResultQueryBuilder = getCompaniesQueryBuilder(false);
		switch (sortType) {
			case ALPHABETICALLY:
				companiesForSearchResultQueryBuilder.orderBy("companyInfo", true);
				break;
			case RATING:
				companiesForSearchResultQueryBuilder.orderBy("rating", false);
				break;
			case PROXIMITY:
				throw new IllegalStateException("Can not call getCompaniesForSearchResultPreparedQuery() with PROXIMITY sort order. Use getCompaniesForSearchResultPreparedQueryByDistance() instead.");
			default:
				break;
		}
		return companiesForSearchResultQueryBuilder.prepare();
	}

	/**
	 * Orders by the raw squared-distance expression; with no direction given SQL sorts ascending,
	 * so the nearest rows come first.
	 */
	private PreparedQuery<Company> getCompaniesForSearchResultPreparedQueryByDistance(Location userLocation) throws SQLException {
		QueryBuilder<Company, String> companiesForSearchResultQueryBuilder = getCompaniesQueryBuilder(false);
		companiesForSearchResultQueryBuilder.orderByRaw(getOrderByLocationSQL(userLocation));
		return companiesForSearchResultQueryBuilder.prepare();
	}

	/**
	 * The SelectArgs are added company first and result second, which fixes the indexes that
	 * setArgumentsForCompanyProductAdQuery binds.
	 */
	private PreparedQuery<ProductAd> getProductAdsForCompanyPreparedQuery() throws SQLException {
		QueryBuilder<ProductAd, Long> productAdForCompanyQueryBuilder = mDatabaseHelper.getProductAdDao().queryBuilder();
		SelectArg companySelectArg = new SelectArg();
		SelectArg resultSelectArg = new SelectArg();
		productAdForCompanyQueryBuilder.where().eq("company_id", companySelectArg)
				.and().eq("core_search_result_id", resultSelectArg);
		return productAdForCompanyQueryBuilder.prepare();
	}

	/**
	 * Same argument order as the product ad query: company_id at 0 and core_search_result_id at 1.
	 */
	private PreparedQuery<SearchAndCategoryAd> getSearchAndCategoryAdForCompanyPreparedQuery() throws SQLException {
		QueryBuilder<SearchAndCategoryAd, Long> searchAndCategoryAdForCompanyQueryBuilder = mDatabaseHelper.getSearchAndCategoryAdDao().queryBuilder();
		SelectArg companySelectArg = new SelectArg();
		SelectArg resultSelectArg = new SelectArg();
		searchAndCategoryAdForCompanyQueryBuilder.where().eq("company_id", companySelectArg)
				.and().eq("core_search_result_id", resultSelectArg);
		return searchAndCategoryAdForCompanyQueryBuilder.prepare();

	}
	
	private PreparedQuery<Person> getPersonsForSearchResultPreparedQuery(boolean countOf) throws SQLException {
		QueryBuilder<Person, String> personsForSearchResultQueryBuilder = getPersonsQueryBuilder(countOf);
		return personsForSearchResultQueryBuilder.prepare();
	}

	/**
	 * Same construction as the company builder: count only when asked for, and always joined to
	 * the mapping filter.
	 */
	private QueryBuilder<Person, String> getPersonsQueryBuilder(boolean countOf) throws SQLException {
		QueryBuilder<Person, String> personsForSearchResultQueryBuilder = mDatabaseHelper.getPersonDao().queryBuilder();
		if (countOf) {
			personsForSearchResultQueryBuilder.setCountOf(countOf);
		}
		personsForSearchResultQueryBuilder.join(mCoreSearchResultMappingQueryBuilder);
		return personsForSearchResultQueryBuilder;
	}

	/**
	 * Attaches the search_result_id filter; the returned builder is stored once and joined into
	 * all entity queries.
	 */
	private QueryBuilder<CoreSearchResultMapping, Long> getCoreSearchResultMappingQueryBuilder() throws SQLException {
		QueryBuilder<CoreSearchResultMapping, Long> queryBuilder = mDatabaseHelper.getCoreSearchResultMappingDao().queryBuilder();
		setMappingSelectArg(queryBuilder);
		return queryBuilder;
	}

	/**
	 * Uses the same search_result_id filter as the mapping query builder, but for deleting mapping
	 * rows.
	 */
	private DeleteBuilder<CoreSearchResultMapping, Long> getCoreSearchResultMappingDeleteBuilder() throws SQLException {
		DeleteBuilder<CoreSearchResultMapping, Long> deleteBuilder = mDatabaseHelper.getCoreSearchResultMappingDao().deleteBuilder();
		setMappingSelectArg(deleteBuilder);
		return deleteBuilder;
	}

	/**
	 * The SelectArgs are added company first, then result, which fixes the indexes
	 * setArguentForProductAdDelete binds.
	 */
	private DeleteBuilder<ProductAd, Long> getProductAdDeleteDeleteBuilder() throws SQLException {
		DeleteBuilder<ProductAd, Long> productAdDeleteBuilder = mDatabaseHelper.getProductAdDao().deleteBuilder();
		SelectArg selvimexIdArg = new SelectArg();
		SelectArg resultIdArg = new SelectArg();
		productAdDeleteBuilder.where().eq("company_id", selvimexIdArg)
				.and().eq("core_search_result_id", resultIdArg);
		return productAdDeleteBuilder;
	}

	/**
	 * The SelectArgs are added company first, then result, which fixes the indexes
	 * setArguentForSearchAndCategoryAdDelete binds.
	 */
	private DeleteBuilder<SearchAndCategoryAd, Long> getSearchAndCategoryAdDeleteBuilder() throws SQLException {
		DeleteBuilder<SearchAndCategoryAd, Long> searchAndCategoryAdDeleteBuilder = mDatabaseHelper.getSearchAndCategoryAdDao().deleteBuilder();
		SelectArg selvimexIdArg = new SelectArg();
		SelectArg resultIdArg = new SelectArg();
		searchAndCategoryAdDeleteBuilder.where().eq("company_id", selvimexIdArg)
				.and().eq("core_search_result_id", resultIdArg);
		return searchAndCategoryAdDeleteBuilder;
	}

	/**
	 * Deletes by selvimex_id alone, with no search result id in the filter.
	 */
	private DeleteBuilder<PhoneNumber, Long> getPhoneNumberForResultEntityDeleteQuery() throws SQLException {
		DeleteBuilder<PhoneNumber, Long> phoneNumberDeleteBuilder = mDatabaseHelper.getPhoneNumberDao().deleteBuilder();
		setPhoneNumberSelectArg(phoneNumberDeleteBuilder);
		return phoneNumberDeleteBuilder;
	}

	/**
	 * Takes the StatementBuilder supertype so the same filter serves both the query builder and
	 * the delete builder of the mapping table.
	 */
	private void setMappingSelectArg(StatementBuilder<CoreSearchResultMapping, Long> builder) throws SQLException {
		SelectArg argument = new SelectArg();
		builder.where().eq("search_result_id", argument);
	}

	private void setPhoneNumberSelectArg(StatementBuilder<PhoneNumber, Long> builder) throws SQLException {
		SelectArg argument = new SelectArg();
		builder.where().eq("selvimex_id", argument);
	}

	/**
	 * Only ALPHABETICALLY adds an ordering, by name. RATING and PROXIMITY throw, and any other
	 * value leaves the query unordered.
	 */
	private PreparedQuery<Person> getPersonsForSearchResultPreparedQuery(SortType sortType) throws SQLException {
		QueryBuilder<Person, String> personsForSearchResultQueryBuilder = getPersonsQueryBuilder(false);
		switch (sortType) {
			case ALPHABETICALLY:
				personsForSearchResultQueryBuilder.orderBy("name", true);
				break;
			case RATING:
				throw new IllegalStateException("Can't sort people by rating.");
			case PROXIMITY:
				throw new IllegalStateException("Can not call getPersonsForSearchResultPreparedQuery() with PROXIMITY sort order. Use getPersonsForSearchResultPreparedQueryByDistance() instead.");
			default:
				break;
		}
		return personsForSearchResultQueryBuilder.prepare();
	}

	/**
	 * Raw distance ordering, ascending by default; the query is rebuilt for every location.
	 */
	private PreparedQuery<Person> getPersonsForSearchResultPreparedQueryByDistance(Location userLocation) throws SQLException {
		QueryBuilder<Person, String> personsForSearchResultQueryBuilder = getPersonsQueryBuilder(false);
		personsForSearchResultQueryBuilder.orderByRaw(getOrderByLocationSQL(userLocation));
		return personsForSearchResultQueryBuilder.prepare();
	}

	private PreparedQuery<Place> getPlacesForSearchResultPreparedQuery(boolean countOf) throws SQLException {
		QueryBuilder<Place, String> placesForSearchResultQueryBuilder = getPlacesQueryBuilder(countOf);
		return placesForSearchResultQueryBuilder.prepare();
	}

	/**
	 * Same construction as the company and person builders, joined to the mapping filter.
	 */
	private QueryBuilder<Place, String> getPlacesQueryBuilder(boolean countOf) throws SQLException {
		QueryBuilder<Place, String> placesForSearchResultQueryBuilder = mDatabaseHelper.getPlaceDao().queryBuilder();
		if (countOf) {
			placesForSearchResultQueryBuilder.setCountOf(countOf);
		}
		placesForSearchResultQueryBuilder.join(mCoreSearchResultMappingQueryBuilder);
		return placesForSearchResultQueryBuilder;
	}

	/**
	 * Only ALPHABETICALLY adds an ordering, by label. RATING and PROXIMITY throw, and any other
	 * value leaves the query unordered.
	 */
	private PreparedQuery<Place> getPlacesForSearchResultPreparedQuery(SortType sortType) throws SQLException {
		QueryBuilder<Place, String> placesForSearchResultQueryBuilder = getPlacesQueryBuilder(false);
		switch (sortType) {
			case ALPHABETICALLY:
				placesForSearchResultQueryBuilder.orderBy("label", true);
				break;
			case RATING:
				throw new IllegalStateException("Can't sort places by rating.");
			case PROXIMITY:
				throw new IllegalStateException("Can not call getPlacesForSearchResultPreparedQuery() with PROXIMITY sort order. Use getPlacesForSearchResultPreparedQueryByDistance() instead.");
			default:
				break;
		}
		return placesForSearchResultQueryBuilder.prepare();
	}

	/**
	 * Raw distance ordering, ascending by default; the query is rebuilt for every location.
	 */
	private PreparedQuery<Place> getPlacesForSearchResultPreparedQueryByDistance(Location userLocation) throws SQLException {
		QueryBuilder<Place, String> placesForSearchResultQueryBuilder = getPlacesQueryBuilder(false);
		placesForSearchResultQueryBuilder.orderByRaw(getOrderByLocationSQL(userLocation));
		return placesForSearchResultQueryBuilder.prepare();
	}

	/**
	 * Single argument: core_search_result_id at index 0.
	 */
	private PreparedQuery<CoreSearchMetaData> getMetaDataForSerchResultPreparedQuery() throws SQLException {
		QueryBuilder<CoreSearchMetaData, Long> metaDataForResultQueryBuilder = mDatabaseHelper.getCoreSearchMetaDataDao().queryBuilder();
		SelectArg resultIdArgument = new SelectArg();
		metaDataForResultQueryBuilder.where().eq("core_search_result_id", resultIdArgument);
		return metaDataForResultQueryBuilder.prepare();	
	}
	
	/**
	 * Filters on core_search_id, a different column name from the core_search_result_id used by
	 * the metadata query.
	 */
	private PreparedQuery<CoreSearchLogData> getCoreSearchLogDataForSerchResultPreparedQuery() throws SQLException {
		QueryBuilder<CoreSearchLogData, Long> coreSearchLogDataQueryBuilder = mDatabaseHelper.getCoreSearchLogDataDao().queryBuilder();
		SelectArg resultIdArgument = new SelectArg();
		coreSearchLogDataQueryBuilder.where().eq("core_search_id", resultIdArgument);
		return coreSearchLogDataQueryBuilder.prepare();	
	}

	/**
	 * The arguments are search_result_id at index 0 and entity_id at index 1, the order in which
	 * getCompanyLogData binds them.
	 */
	private PreparedQuery<CompanyLogData> getCompanyLogDataPreparedQuery() throws SQLException {
		QueryBuilder<CompanyLogData, Long> companyLogDataQueryBuilder = mDatabaseHelper.getCompanyLogDataDao().queryBuilder();
		SelectArg resultIdArgument = new SelectArg();
		SelectArg selvimexIdArgument = new SelectArg();
		Where<CompanyLogData, Long> where = companyLogDataQueryBuilder.where();
		where.eq("search_result_id", resultIdArgument);
		where.and();
		where.eq("entity_id", selvimexIdArgument);
		return companyLogDataQueryBuilder.prepare();	
	}

	/**
	 * Builds a score for ascending sorts: the squared latitude difference plus the squared
	 * longitude difference scaled by cos² of the user's latitude, which shrinks longitude degrees
	 * toward the poles. At latitude 60, cos² is 0.25, so a row 1° east scores 0.25 and ranks ahead
	 * of a row 0.6° north, which scores 0.36. The score is in squared degrees and serves only for
	 * ordering. A null location throws.
	 */
	private static String getOrderByLocationSQL(Location location) {
		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		String orderByString = "((" + latitude + " - latitude) * (" + latitude +
				" - latitude)  + (" + longitude + " - longitude) * (" + longitude +
				" - longitude) * " + Math.pow(Math.cos(Math.toRadians(latitude)),2) + ")";
		return orderByString;		
	}
	
	/**
	 * Order matters: companies, persons and places are found through the mapping join, so they are
	 * deleted before the mapping rows. Then come the metadata, the result row, its log data and
	 * its company log rows. The metadata is read first only to log the search word and the elapsed
	 * milliseconds.
	 */
	private void deleteResultRecursively(CoreSearchResult coreSearchResult) throws SQLException {
		long resultId = coreSearchResult.getId();
		long start = System.currentTimeMillis();
		CoreSearchMetaData metaData = getMetaDataForSearchResult(resultId);
		String searchWord = metaData.getSearchWord();
		deleteCompanies(resultId);
		deletePersons(resultId);
		deletePlaces(resultId);
		deleteBannerAdsForSearchResultId(resultId);
		setResultIdArgumentForCoreSearchResultMappingDelete(resultId);
		mDatabaseHelper.getCoreSearchResultMappingDao().delete(mCoreSearchResultDeleteQuery);
		// Fetches the metadata again through the cached query and deletes that row.
		mDatabaseHelper.getCoreSearchMetaDataDao().delete(getMetaDataForSearchResult(resultId));
		mDatabaseHelper.getCoreSearchResultDao().deleteById(resultId);
		// The search log row is deleted by a primary key equal to the result id.
		mDatabaseHelper.getCoreSearchLogDataDao().deleteById(resultId);
		setResultIdArgumentForCompanyLogDataDelete(resultId);
		mDatabaseHelper.getCompanyLogDataDao().delete(mCompanyLogDataDeleteQuery);
		DebugLog.logDebug(TAG, "deleting results for search: " + searchWord + ". Took " + (System.currentTimeMillis() - start) + " ms.");
	}

	/**
	 * Binds the shared company query before the batch starts. For each company it removes the ads
	 * for this result, its phone numbers, the company with its logo and bling, and its offer ads.
	 * Any exception inside is logged and not rethrown, so deleteResultRecursively still goes on to
	 * persons, places and the mapping.
	 */
	private void deleteCompanies(final long resultId) throws SQLException {
		setSearchResultIdArgumentForCompanyQuery(resultId);
		try {
			// Runs the whole loop as one batch task through the company DAO.
			mDatabaseHelper.getCompanyDao().callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					// Iterates the query bound just before the batch; the deletes inside use other
					// prepared statements, so its argument does not change during the loop.
					Iterator<Company> companiesIterator = mDatabaseHelper.getCompanyDao().iterator(mCompaniesForSearchResultQuery);
					while (companiesIterator.hasNext()) {
						Company company = companiesIterator.next();
						// Ads are deleted only within this result; phone numbers and offer ads
						// below are deleted by the company id alone.
						deleteProductAd(company.getId(), resultId);
						deleteSearchAndCategoryAd(company.getId(), resultId);
						deletePhoneNumber(company.getId());
						deleteCompany(company);
						deleteOfferAds(company.getId());
					}
					return null;
				}
			});
		} catch (Exception e) {
			DebugLog.logError(TAG, "could not delete companies");
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern as deleteCompanies, with the batch also run through the company DAO: phone
	 * numbers first, then the person row. Failures are logged and do not stop the caller.
	 */
	private void deletePersons(final long resultId) throws SQLException {
		setSearchResultIdArgumentForPersonQuery(resultId);
		try {
			mDatabaseHelper.getCompanyDao().callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					Iterator<Person> personsIterator = mDatabaseHelper.getPersonDao().iterator(mPersonsForSearchResultQuery);
					while (personsIterator.hasNext()) {
						Person person = personsIterator.next();
						deletePhoneNumber(person.getId());
						deletePerson(person);
					}
					return null;
				}
			});
		} catch (Exception e) {
			DebugLog.logError(TAG, "could not delete persons");
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern for places: phone numbers, then the place row, with failures logged and not
	 * rethrown.
	 */
	private void deletePlaces(final long resultId) throws SQLException {
		setSearchResultIdArgumentForPlaceQuery(resultId);
		try {
			mDatabaseHelper.getCompanyDao().callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					Iterator<Place> placesIterator = mDatabaseHelper.getPlaceDao().iterator(mPlacesForSearchResultQuery);
					while (placesIterator.hasNext()) {
						Place place = placesIterator.next();
						deletePhoneNumber(place.getId());
						deletePlace(place);
					}
					return null;
				}
			});
		} catch (Exception e) {
			DebugLog.logError(TAG, "could not delete places");
			e.printStackTrace();
		}
	}

	/**
	 * Logo and bling rows are deleted before the company row; a MissingAPIPropertyException from
	 * either getter is ignored, and the company row is still deleted.
	 */
	private void deleteCompany(Company company) throws SQLException {
		// Delete sub entities
		try {
			Logo logo = company.getLogo();
			if (logo != null) {
				mDatabaseHelper.getLogoDao().delete(logo);
			}
		} catch (MissingAPIPropertyException e) {
		}
		try {
			if (company.getBling() != null) {
				mDatabaseHelper.getBlingDao().delete(company.getBling());
			}
		} catch (MissingAPIPropertyException e) {
		}
		mDatabaseHelper.getCompanyDao().delete(company);
	}

	private void deletePerson(Person person) throws SQLException {
		mDatabaseHelper.getPersonDao().delete(person);
	}

	private void deletePlace(Place place) throws SQLException {
		mDatabaseHelper.getPlaceDao().delete(place);
	}

	/**
	 * Removes every phone number row with this selvimex_id, whichever search result it came from.
	 */
	private void deletePhoneNumber(String companyId) throws SQLException {
		setSelvimexIdArgumentForPhoneNumberDelete(companyId);
		mDatabaseHelper.getPhoneNumberDao().delete(mPhoneNumberForResultEntityDeleteQuery);
	}

	private void deleteProductAd(String companyId, long searchResultId) throws SQLException {
		setArguentForProductAdDelete(companyId, searchResultId);
		mDatabaseHelper.getProductAdDao().delete(mProductAdDeleteQuery);
	}

	private void deleteSearchAndCategoryAd(String companyId, long searchResultId) throws SQLException {
		setArguentForSearchAndCategoryAdDelete(companyId, searchResultId);
		mDatabaseHelper.getSearchAndCategoryAdDao().delete(mSearchAndCategoryAdDeleteQueryDeleteQuery);
	}
    private void setSelvimexIdSelectArgForOfferAd(StatementBuilder<OfferAd, Long> builder) throws SQLException {
        SelectArg argument = new SelectArg();
        builder.where().eq("selvimex_id", argument);
    }

	/**
	 * Returns every offer ad with that selvimex_id, or an empty list when there are none.
	 */
	public List<OfferAd> getOfferAdsBySelvimexID(String selvimexId) throws SQLException {
		setSelvimexIdForOfferAdQuery(selvimexId);
		return mDatabaseHelper.getOfferAdDao().query(mOfferAdForSelvimexIdQuery);
	}

	private void setSelvimexIdForOfferAdQuery(String selvimexId) throws SQLException {
		if (mOfferAdForSelvimexIdQuery == null) {
			mOfferAdForSelvimexIdQuery = getOfferAdsForSelvimexIdPreparedQuery();
		}
		mOfferAdForSelvimexIdQuery.setArgumentHolderValue(0, selvimexId);
	}

	/**
	 * Offer ads are keyed by selvimex_id only, so this removes them for every result sharing the
	 * company.
	 */
	private void deleteOfferAds(String selvimexId) throws SQLException {
		setSelvimexIdArgumentForOfferAdDelete(selvimexId);
		mDatabaseHelper.getOfferAdDao().delete(mOfferAdForSelvimexIdDeleteQuery);
	}

	/**
	 * Prepared on first use; selvimex_id is the only argument, at index 0.
	 */
	private void setSelvimexIdArgumentForOfferAdDelete(String selvimexId) throws SQLException {
		if (mOfferAdForSelvimexIdDeleteQuery == null) {
			mOfferAdForSelvimexIdDeleteQuery = getOfferAdForSelvimexIdDeleteQuery().prepare();
		}
		mOfferAdForSelvimexIdDeleteQuery.setArgumentHolderValue(0, selvimexId);
	}

	/**
	 * Same selvimex_id filter as the offer ad lookup, applied to a delete.
	 */
	private DeleteBuilder<OfferAd, Long> getOfferAdForSelvimexIdDeleteQuery() throws SQLException {
		DeleteBuilder<OfferAd, Long> productAdDeleteBuilder = mDatabaseHelper.getOfferAdDao().deleteBuilder();
		setSelvimexIdSelectArgForOfferAd(productAdDeleteBuilder);
		return productAdDeleteBuilder;
	}

	/**
	 * Returns the helper already set; inside the constructor it is still null, so this fetches one
	 * from CoreSearchDatabaseHelper.
	 */
	private CoreSearchDatabaseHelper getHelper(Context context) {
		if (mDatabaseHelper == null) {
			mDatabaseHelper = CoreSearchDatabaseHelper.getHelper(context);
		}
		return mDatabaseHelper;
	}
	
	/**
	 * Prepared on the first call with core_search_id at index 0; later calls only rebind the
	 * argument and rerun the query.
	 */
	public List<CoreSearchBannerAd> getBannerAdsForSearchResultId(long searchResultId) throws SQLException {
		if (mBannerAdsForSearchResultQuery == null) {
			QueryBuilder<CoreSearchBannerAd, Long> bannerAdQueryBuilder = mDatabaseHelper.getCoreSearchBannerAdDao().queryBuilder();
			SelectArg argument = new SelectArg();
			bannerAdQueryBuilder.where().eq("core_search_id", argument);
			mBannerAdsForSearchResultQuery = bannerAdQueryBuilder.prepare();
		}
		mBannerAdsForSearchResultQuery.setArgumentHolderValue(0, searchResultId);
		return mDatabaseHelper.getCoreSearchBannerAdDao().query(mBannerAdsForSearchResultQuery);
	}
	
	/**
	 * Removes every banner ad whose core_search_id equals the result id; deleteResultRecursively
	 * calls it, and it is also public.
	 */
	public void deleteBannerAdsForSearchResultId(long searchResultId) throws SQLException {
		if (mBannerAdsForSearchResultDeleteQuery == null) {
			DeleteBuilder<CoreSearchBannerAd, Long> bannerAdDeleteBuilder = mDatabaseHelper.getCoreSearchBannerAdDao().deleteBuilder();
			SelectArg selvimexIdArg = new SelectArg();
			bannerAdDeleteBuilder.where().eq("core_search_id", selvimexIdArg);
			mBannerAdsForSearchResultDeleteQuery = bannerAdDeleteBuilder.prepare();
		}		
		mBannerAdsForSearchResultDeleteQuery.setArgumentHolderValue(0, searchResultId);
		mDatabaseHelper.getCoreSearchBannerAdDao().delete(mBannerAdsForSearchResultDeleteQuery);
	}
	
	/**
	 * Returns the first log row whose core_search_id equals the id, or null when none matches.
	 */
	public CoreSearchLogData getCoreSearchLogDataFromSearchId(long searchResultId) throws SQLException {
		if (mCoreSearchLogDataForSearchResultQuery == null) {
			mCoreSearchLogDataForSearchResultQuery = getCoreSearchLogDataForSerchResultPreparedQuery();
		}
		mCoreSearchLogDataForSearchResultQuery.setArgumentHolderValue(0, searchResultId);
		return mDatabaseHelper.getCoreSearchLogDataDao().queryForFirst(mCoreSearchLogDataForSearchResultQuery);
	}
	
	/**
	 * Binds the result id at index 0 and the selvimex id at index 1, in the order the WHERE adds
	 * them; returns null when no row matches.
	 */
	public CompanyLogData getCompanyLogData(long searchResultId, String selvimexId) throws SQLException {
		if (mCompanyLogDataQuery == null) {
			mCompanyLogDataQuery = getCompanyLogDataPreparedQuery();
		}
		mCompanyLogDataQuery.setArgumentHolderValue(0, searchResultId);
		mCompanyLogDataQuery.setArgumentHolderValue(1, selvimexId);
		return mDatabaseHelper.getCompanyLogDataDao().queryForFirst(mCompanyLogDataQuery);
	}

	public void deleteProductAdsForSearchResultId(long searchResultId) throws SQLException {
	}
	/**
	 * Deletes by search_result_id only, so the log rows of every entity in the result are removed.
	 */
	private DeleteBuilder<CompanyLogData, Long> getCompanyLogDataDeleteBuilder() throws SQLException {
		DeleteBuilder<CompanyLogData, Long> companyLogDataDeleteBuilder = mDatabaseHelper.getCompanyLogDataDao().deleteBuilder();
		SelectArg resultIdArg = new SelectArg();
		companyLogDataDeleteBuilder.where().eq("search_result_id", resultIdArg);
		return companyLogDataDeleteBuilder;
	}
}
