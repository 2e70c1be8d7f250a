/*
 * Owns the single shared ORMLite SQLite store for search results, their companies, persons and
 * places, and the related ad and log records. Callers get the helper from getHelper and must call
 * close once for each getHelper. A static counter tracks these pairs, and only the close that
 * brings it to zero shuts the connection and drops the instance, so the next getHelper builds a
 * new one. DAOs are fetched lazily and cached in fields until that final close. Schema creation,
 * upgrade and deleteAllTables all work on the same sixteen entity tables, and every upgrade drops
 * and recreates them instead of migrating rows.
 */
package com.selvimex.core.android.searchapi.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.core.res.R;
import com.selvimex.core.android.orm.AndroidBaseDaoImpl;
import com.selvimex.core.android.searchapi.generic.model.Address;
import com.selvimex.core.android.searchapi.generic.model.PhoneNumber;
import com.selvimex.core.android.searchapi.generic.model.company.Bling;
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
import com.selvimex.core.android.searchapi.xi.ebusiness.model.OfferAd;
import com.selvimex.core.android.searchapi.xi.model.SearchAndCategoryAd;
import com.selvimex.core.android.util.log.DebugLog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class CoreSearchDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "CORE_XI_DATABASE_HELPER";
    /**
     * Holds the number of getHelper calls minus the number of close calls. The connection is
     * released only when a close brings it to exactly zero.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);

    private static final String DATABASE_NAME = "core_search.db";
    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade on an existing database file, which here
     * discards every stored row.
     */
    private static final int DATABASE_VERSION = 12;

    /**
     * Guarded by the class monitor: getHelper is static synchronized and close locks the same
     * class object, so creating and resetting the instance cannot interleave.
     */
    private static CoreSearchDatabaseHelper mInstance;

    /**
     * native ormlite dao for CoreSearchResult
     */
    private Dao<CoreSearchResult, Long> mCoreSearchResult = null;
    /**
     * Each DAO field starts null, is filled on first use by its getter, and is set back to null by
     * the final close.
     */
    private Dao<CoreSearchMetaData, Long> mCoreSearchMetaData = null;
    private Dao<CoreSearchResultMapping, Long> mCoreSearchResultMapping = null;

    /**
     * android-orm helper dao for Company
     */
    private AndroidBaseDaoImpl<Company, String> mCompanyDao = null;
    private AndroidBaseDaoImpl<Person, String> mPersonDao = null;
    private AndroidBaseDaoImpl<Place, String> mPlaceDao = null;

    private Dao<PhoneNumber, Long> mPhoneNumberDao = null;
    private Dao<Logo, Long> mLogoDao = null;
    private Dao<Address, Long> mAddressDao = null;
    private Dao<Bling, Long> mBlingDao = null;
    private Dao<SearchAndCategoryAd, Long> mSearchAndCategoryAdDao = null;
    private Dao<ProductAd, Long> mProductAdDao;
    private Dao<OfferAd, Long> mOfferAdDao;
    private Dao<CoreSearchBannerAd, Long> mCoreSearchBannerAdDao;
    private Dao<CoreSearchLogData, Long> mCoreSearchLogDataDao;
    private Dao<CompanyLogData, Long> mCompanyLogDataDao;

    /**
     * use this to get access to an instance of the database
     *
     * increments usage counter that must be in equilibrium with close
     */
    public static synchronized CoreSearchDatabaseHelper getHelper(Context context) {
        // The first caller creates the instance. Later callers share it until the count drops back
        // to zero.
        if (mInstance == null) {
            // The application context is kept so the long-lived singleton does not hold on to an
            // activity or other short-lived context.
            mInstance = new CoreSearchDatabaseHelper(context.getApplicationContext());
        }
        // Incremented on every call, including the one that created the instance. For example, two
        // callers give a count of 2, and the database stays open until both have closed.
        usageCounter.incrementAndGet();
        DebugLog.logDebug(TAG, "getHelper() usageCount: " + usageCounter);
        return mInstance;
    }

    /**
     * assert that usage counter is zero
     */
    public static void assertUsageCounterIsZero() {
        // Any nonzero value fails. A missing close (positive count) and an extra close (negative
        // count) are both reported.
        if (usageCounter.intValue() != 0) {
            throw new IllegalStateException(
                    "CoreSearchDatabaseHelper usage counter was not zero. This could mean there is a leak, ie. close() was not called same number of times as getHelper()");
        }
    }

    private CoreSearchDatabaseHelper(Context context) {
        // ORMLite is given the table configurations from the raw ormlite_config resource.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // One table per persisted entity. A new entity needs a matching line here, in
            // onUpgrade and in deleteAllTables, so all three paths cover the same set.
            TableUtils.createTable(connectionSource, CoreSearchResult.class);
            TableUtils.createTable(connectionSource, CoreSearchMetaData.class);
            TableUtils.createTable(connectionSource, CoreSearchResultMapping.class);
            TableUtils.createTable(connectionSource, Company.class);
            TableUtils.createTable(connectionSource, PhoneNumber.class);
            TableUtils.createTable(connectionSource, Person.class);
            TableUtils.createTable(connectionSource, Place.class);
            TableUtils.createTable(connectionSource, Logo.class);
            TableUtils.createTable(connectionSource, Bling.class);
            TableUtils.createTable(connectionSource, Address.class);
            TableUtils.createTable(connectionSource, SearchAndCategoryAd.class);
            TableUtils.createTable(connectionSource, ProductAd.class);
            TableUtils.createTable(connectionSource, OfferAd.class);
            TableUtils.createTable(connectionSource, CoreSearchBannerAd.class);
            TableUtils.createTable(connectionSource, CoreSearchLogData.class);
            TableUtils.createTable(connectionSource, CompanyLogData.class);
        } catch (SQLException e) {
            // Creation failure is rethrown unchecked, carrying only the SQL error's message, so
            // opening the helper fails instead of continuing.
            throw new RuntimeException("Could not create core_search.db. " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
            int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, so a table missing from the old schema does not stop
            // the drop sequence.
            TableUtils.dropTable(connectionSource, CoreSearchResult.class, true);
            TableUtils.dropTable(connectionSource, CoreSearchMetaData.class, true);
            TableUtils.dropTable(connectionSource, CoreSearchResultMapping.class, true);
            TableUtils.dropTable(connectionSource, Company.class, true);
            TableUtils.dropTable(connectionSource, Person.class, true);
            TableUtils.dropTable(connectionSource, Place.class, true);
            TableUtils.dropTable(connectionSource, PhoneNumber.class, true);
            TableUtils.dropTable(connectionSource, Logo.class, true);
            TableUtils.dropTable(connectionSource, Bling.class, true);
            TableUtils.dropTable(connectionSource, Address.class, true);
            TableUtils.dropTable(connectionSource, SearchAndCategoryAd.class, true);
            TableUtils.dropTable(connectionSource, ProductAd.class, true);
            TableUtils.dropTable(connectionSource, OfferAd.class, true);
            TableUtils.dropTable(connectionSource, CoreSearchBannerAd.class, true);
            TableUtils.dropTable(connectionSource, CoreSearchLogData.class, true);
            TableUtils.dropTable(connectionSource, CompanyLogData.class, true);

        } catch (SQLException e) {
            throw new RuntimeException("could not update db: " + e.getMessage());
        }
        // Recreation happens after all drops, whatever the old and new versions are. An upgrade
        // therefore always ends with empty tables in the current shape.
        onCreate(database, connectionSource);
    }

    /**
     * dao for CoreSearchResult
     *
     * @throws java.sql.SQLException
     */
    public Dao<CoreSearchResult, Long> getCoreSearchResultDao() throws SQLException {
        // Fetched once and cached. If getDao throws, the field stays null and the next call
        // retries.
        if (mCoreSearchResult == null) {
            mCoreSearchResult = getDao(CoreSearchResult.class);
        }
        return mCoreSearchResult;
    }

    public Dao<CoreSearchMetaData, Long> getCoreSearchMetaDataDao() throws SQLException {
        if (mCoreSearchMetaData == null) {
            mCoreSearchMetaData = getDao(CoreSearchMetaData.class);
        }
        return mCoreSearchMetaData;
    }

    public Dao<CoreSearchResultMapping, Long> getCoreSearchResultMappingDao() throws SQLException {
        if (mCoreSearchResultMapping == null) {
            mCoreSearchResultMapping = getDao(CoreSearchResultMapping.class);
        }
        return mCoreSearchResultMapping;
    }

    /**
     * dao for Company
     *
     * @throws SQLException
     */
    public AndroidBaseDaoImpl<Company, String> getCompanyDao() throws SQLException {
        if (mCompanyDao == null) {
            // The cast holds only if the entity's configured DAO class is AndroidBaseDaoImpl or a
            // subclass. The loader factories depend on that type for getSQLCursorLoader.
            mCompanyDao = (AndroidBaseDaoImpl<Company, String>) getDao(Company.class);
        }
        return mCompanyDao;
    }

    public AndroidBaseDaoImpl<Person, String> getPersonDao() throws SQLException {
        if (mPersonDao == null) {
            mPersonDao = (AndroidBaseDaoImpl<Person, String>) getDao(Person.class);
        }
        return mPersonDao;
    }

    public AndroidBaseDaoImpl<Place, String> getPlaceDao() throws SQLException {
        if (mPlaceDao == null) {
            mPlaceDao = (AndroidBaseDaoImpl<Place, String>) getDao(Place.class);
        }
        return mPlaceDao;
    }

    public Dao<PhoneNumber, Long> getPhoneNumberDao() throws SQLException {
        if (mPhoneNumberDao == null) {
            mPhoneNumberDao = getDao(PhoneNumber.class);
        }
        return mPhoneNumberDao;
    }

    public Dao<Logo, Long> getLogoDao() throws SQLException {
        if (mLogoDao == null) {
            mLogoDao = getDao(Logo.class);
        }
        return mLogoDao;
    }

    public Dao<Address, Long> getAddressDao() throws SQLException {
        if (mAddressDao == null) {
            mAddressDao = getDao(Address.class);
        }
        return mAddressDao;
    }

    public Dao<Bling, Long> getBlingDao() throws SQLException {
        if (mBlingDao == null) {
            mBlingDao = getDao(Bling.class);
        }
        return mBlingDao;
    }

    public Dao<SearchAndCategoryAd, Long> getSearchAndCategoryAdDao() throws SQLException {
        if (mSearchAndCategoryAdDao == null) {
            mSearchAndCategoryAdDao = getDao(SearchAndCategoryAd.class);
        }
        return mSearchAndCategoryAdDao;
    }

    public Dao<ProductAd, Long> getProductAdDao() throws SQLException {
        if (mProductAdDao == null) {
            mProductAdDao = getDao(ProductAd.class);
        }
        return mProductAdDao;
    }

    public Dao<OfferAd, Long> getOfferAdDao() throws SQLException {
        if (mOfferAdDao == null) {
            mOfferAdDao = getDao(OfferAd.class);
        }
        return mOfferAdDao;
    }

    public Dao<CoreSearchBannerAd, Long> getCoreSearchBannerAdDao() throws SQLException {
        if (mCoreSearchBannerAdDao == null) {
            mCoreSearchBannerAdDao = getDao(CoreSearchBannerAd.class);
        }
        return mCoreSearchBannerAdDao;
    }

    public Dao<CoreSearchLogData, Long> getCoreSearchLogDataDao() throws SQLException {
        if (mCoreSearchLogDataDao == null) {
            mCoreSearchLogDataDao = getDao(CoreSearchLogData.class);
        }
        return mCoreSearchLogDataDao;
    }

    public Dao<CompanyLogData, Long> getCompanyLogDataDao() throws SQLException {
        if (mCompanyLogDataDao == null) {
            mCompanyLogDataDao = getDao(CompanyLogData.class);
        }
        return mCompanyLogDataDao;
    }

    /**
     * decrements usage counter
     *
     * once there are no usages of db it will be closed
     */
    @Override
    public void close() {

        synchronized (CoreSearchDatabaseHelper.class) {
        // Only the close that takes the count to exactly zero releases the connection. Earlier
        // closes just decrement; for example, going from 2 to 1 keeps the database open.
        if (usageCounter.decrementAndGet() == 0) {
            // The connection is closed first, then the cached DAOs are cleared so none of them is
            // reused after this point.
            super.close();
            mCoreSearchResult = null;
            mCoreSearchResultMapping = null;
            mCoreSearchMetaData = null;
            mPlaceDao = null;
            mCompanyDao = null;
            mPersonDao = null;
            mPhoneNumberDao = null;
            mLogoDao = null;
            mAddressDao = null;
            mBlingDao = null;
            mSearchAndCategoryAdDao = null;
            mProductAdDao = null;
            mOfferAdDao = null;
            mCoreSearchBannerAdDao = null;
            mCoreSearchLogDataDao = null;
            mCompanyLogDataDao = null;

            // With the instance cleared, the next getHelper constructs a new helper and opens the
            // database again.
            mInstance = null;
        }
        }
        // Logged after the lock is released, so the printed count may already include other
        // threads' changes.
        DebugLog.logDebug(TAG, "close() usage count: " + usageCounter);
    }

    /**
     * Empties every table by dropping and recreating it on the open connection, without any
     * version change. Tables are processed in sequence, so a failure leaves the earlier ones
     * emptied and the later ones untouched, and it surfaces as an unchecked exception.
     */
    public void deleteAllTables() {
        try {
            dropAndCreateTable(CoreSearchResult.class);
            dropAndCreateTable(CoreSearchResultMapping.class);
            dropAndCreateTable(CoreSearchMetaData.class);
            dropAndCreateTable(Company.class);
            dropAndCreateTable(Person.class);
            dropAndCreateTable(Place.class);
            dropAndCreateTable(Bling.class);
            dropAndCreateTable(Address.class);
            dropAndCreateTable(Logo.class);
            dropAndCreateTable(PhoneNumber.class);
            dropAndCreateTable(SearchAndCategoryAd.class);
            dropAndCreateTable(ProductAd.class);
            dropAndCreateTable(OfferAd.class);
            dropAndCreateTable(CoreSearchBannerAd.class);
            dropAndCreateTable(CoreSearchLogData.class);
            dropAndCreateTable(CompanyLogData.class);
        } catch (SQLException e) {
            throw new RuntimeException("could not delete db");
        }
    }

    @SuppressWarnings("rawtypes")
    private void dropAndCreateTable(Class tableClass) throws SQLException {
        ConnectionSource connectionSource = getConnectionSource();
        // Dropping ignores errors, so a table that does not exist is still created on the next
        // line.
        TableUtils.dropTable(connectionSource, tableClass, true);
        TableUtils.createTable(connectionSource, tableClass);
    }
}
