/*
 * Gives the app typed reads, counts and deletes against the infopage search tables, one table per
 * kind of company record, each filtered by a selvimex ID string and, for KLI categories and
 * entries, also by an int otf ID. Most methods build their ORMLite statement on first use with
 * SelectArg placeholders, cache it in a field, and rebind the caller's IDs before each run; every
 * method that touches such a cached statement is synchronized on the instance.
 * deleteInfopageResponseBySelvimexId chains the per-table deletes for one company. getQueryHelper
 * hands out one shared instance and counts its users; the last matching close() closes the
 * database helper and drops the instance, so the next getQueryHelper builds a new one.
 */
package com.selvimex.core.android.searchapi.orm.infopage;

import android.content.Context;

import com.selvimex.core.android.searchapi.generic.model.detail.Address;
import com.selvimex.core.android.searchapi.generic.model.detail.CompanyDetail;
import com.selvimex.core.android.searchapi.generic.model.detail.Location;
import com.selvimex.core.android.searchapi.generic.model.detail.PhoneNumber;
import com.selvimex.core.android.searchapi.generic.model.detail.Product;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeDaySpan;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeEmail;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeFile;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeKliEntry;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeMixedText;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeMobileSlideshow;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeUrl;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeVideo;
import com.selvimex.core.android.searchapi.generic.model.kli.KliCategory;
import com.selvimex.core.android.searchapi.generic.model.kli.KliEntry;
import com.selvimex.core.android.util.log.DebugLog;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Two monitors are in play: the instance lock, taken by the synchronized instance methods around
 * the cached statements, and the class lock, taken by getQueryHelper and by the block in close()
 * around mInstance and the shutdown.
 */
public class InfopageSearchQueryHelper {
    /**
     * Read and written only under the class lock, in getQueryHelper and close(); it is set back to
     * null when the last user leaves, so an instance lives from its first handout to its last
     * close().
     */
    private static InfopageSearchQueryHelper mInstance = null;
    /**
     * Log tag for the DebugLog calls in the two existence checks and in getQueryHelper.
     */
    private static final String TAG = "CORE_IP_SEARCH_QUERY_HELPER";
    /**
     * Static, so the count outlives an instance being dropped and rebuilt. Example: two
     * getQueryHelper calls take it to 2, the first close() leaves 1 and changes nothing, and the
     * second reaches 0 and shuts the database helper.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);

    /**
     * Stays null until the constructor calls getHelper. The DAOs are never kept in fields: each
     * method asks this helper for its DAO on every call.
     */
    private InfopageSearchDatabaseHelper mDatabaseHelper = null;

    //queries:
    private PreparedQuery<CompanyDetail> mCompanyDetailCountBySelvimexIDQuiery;
    /**
     * Each PreparedQuery or PreparedDelete field in this block starts null and is filled by the
     * first call of the method that uses it, and each has selvimex_id as argument holder 0. This
     * one is prepared with setCountOf(true), so it yields a number, not Address rows.
     */
    private PreparedQuery<Address> mCompanyAddressCountBySelvimexIdQuery;
    private PreparedQuery<Address> mCompanyAddressesBySelvimexIdQuery;
    /**
     * Delete statements come from a DeleteBuilder and run through dao.delete(PreparedDelete),
     * which removes every matching row in one statement.
     */
    private PreparedDelete<Address> mCompanyAddressesBySelvimexIdDeleteQuery;

    private PreparedQuery<Location> mCompanyLocationsBySelvimexIdQuery;
    private PreparedDelete<Location> mCompanyLocationsBySelvimexIdDeleteQuery;

    private PreparedQuery<PhoneNumber> mCompanyhoneNumbersBySelvimexIdQuery;
    private PreparedDelete<PhoneNumber> mCompanyPhoneNuumbersBySelvimexIdDeleteQuery;

    private PreparedDelete<Product> mCompnayProductsBySelvimexIdDeleteQuery;
    private PreparedQuery<Product> mCompanyProductsBySelvimexIdQuery;
    private PreparedDelete<ProductAttributeFile> mCompanyProductFilesBySelvimexIdDeleteQuery;
    private PreparedQuery<ProductAttributeFile> mCompanyFilesProductAttributesBySelvimexIdQuery;
    private PreparedQuery<ProductAttributeEmail> mCompanyEmailProductAttributesBySelvimexIdQuery;
    private PreparedDelete<ProductAttributeEmail> mCompanyEmailProductAttributesBySelvimexIdDeleteQuery;
    private PreparedQuery<ProductAttributeDaySpan> mCompanyDayspanProductAttributeBySelvimexIdQuery;
    private PreparedDelete<ProductAttributeDaySpan> mCompanyDayspanProductAttributeBySelvimexIdDeleteQuery;
    /**
     * Read back with queryForFirst, so at most one mixed-text row per selvimex ID reaches the
     * caller even when more match.
     */
    private PreparedQuery<ProductAttributeMixedText> mCompanyMixedtextProductAttributeBySelvimexIdQuery;
    private PreparedDelete<ProductAttributeMixedText> mCompanyMixedtextProductAttributeBySelvimexIdDeleteQuery;

    /**
     * Has no url_type condition, so it returns every URL attribute of the company. The four fields
     * after it narrow the same table to one url_type each, and the single delete removes all types
     * at once.
     */
    private PreparedQuery<ProductAttributeUrl> mCompanyUrlProductAttributeBySelvimexIdQuery;
    private PreparedDelete<ProductAttributeUrl> mCompanyUrlProductAttributeBySelvimexIdDeleteQuery;
    private PreparedQuery<ProductAttributeUrl> mCompanyHomepageUrlProductAttributeBySelvimexIdQuery;
    private PreparedQuery<ProductAttributeUrl> mCompanyFacebookUrlProductAttributeBySelvimexIdQuery;
    private PreparedQuery<ProductAttributeUrl> mCompanyLogoUrlProductAttributeBySelvimexIdQuery;
    private PreparedQuery<ProductAttributeUrl> mCompanyDeeplinkUrlProductAttributeBySelvimexIdQuery;

    private PreparedQuery<ProductAttributeMobileSlideshow> mCompanyMobileSlideshowProductsBySelvimexIdQuery;
    private PreparedDelete<ProductAttributeMobileSlideshow> mCompanyMobileSlideshowProductsBySelvimexIdDeleteQuery;

    private PreparedQuery<ProductAttributeVideo> mCompanyMobileVideoProductsBySelvimexIdQuery;
    private PreparedDelete<ProductAttributeVideo> mCompanyMobileVideoProductsBySelvimexIdDeleteQuery;

    private PreparedQuery<ProductAttributeKliEntry> mCompanyKliEntriesBySelvimexIdQuery;
    private PreparedDelete<ProductAttributeKliEntry> mCompanyKliEntriesBySelvimexIdDeleteQuery;

    /**
     * The KLI category and KLI entry statements from here on carry two holders: selvimex_id at 0
     * and otf_id at 1.
     */
    private PreparedQuery<KliCategory> mKliCategoryCountBySelvimexIdAndOtfIdQuery;
    private PreparedQuery<KliCategory> mKliCategoriesBySelvimexIdAndOtfIdQuery;
    private PreparedDelete<KliCategory> mKliCategoriesBySelvimexIdAndOtfIdDeleteQuery;

    /**
     * Handed out by getKliEntryPreparedQuery, so callers outside this class can hold and run this
     * very object.
     */
    private PreparedQuery<KliEntry> mKliEntriesBySelvimexIdAndOtfIdQuery;
    private PreparedDelete<KliEntry> mKliEntriesBySelvimexIdAndOtfIdDeleteQuery;

    //public methods:

    //company detail:
    public synchronized boolean doesCompanyDetailsForSelvimexIdExistInInfopageDB(final String selvimexID) throws SQLException {
        // The count statement is built on the first call only; later calls reuse it and just
        // rebind the selvimex ID.
        if (mCompanyDetailCountBySelvimexIDQuiery == null) {
            // The first call pays for building and preparing the COUNT statement. setCountOf(true)
            // is what makes it a count query, and countOf below needs a statement prepared this
            // way.
            QueryBuilder<CompanyDetail, String> qb = mDatabaseHelper.getCompanyDetailDao().queryBuilder();
            qb.setCountOf(true);

            // The SelectArg is a placeholder filled at execution time, which lets one prepared
            // statement serve every selvimex ID; it becomes argument holder 0.
            SelectArg selectSelvimexIdArg = new SelectArg();
            qb.where().eq("selvimex_id", selectSelvimexIdArg);

            mCompanyDetailCountBySelvimexIDQuiery = qb.prepare();
        }
        // This must be set on every call, because the cached statement still holds the previous
        // caller's selvimex ID.
        mCompanyDetailCountBySelvimexIDQuiery.setArgumentHolderValue(0, selvimexID);
        // Binding and running happen under the same instance lock, so no other thread can rebind
        // holder 0 in between. Example: with three matching rows countOf returns 3, the log shows
        // 3 and the method returns true; with none it returns 0 and false.
        final long countOf = mDatabaseHelper.getCompanyDetailDao().countOf(mCompanyDetailCountBySelvimexIDQuiery);

        DebugLog.logInfo(TAG, "Number of company detail records with selvimex ID " + selvimexID + " : " + countOf);

        return (countOf > 0);
    }

    /**
     * Not synchronized: it builds no cached statement and binds no argument holder, so there is no
     * shared state to protect.
     */
    public CompanyDetail getCompanyDetailBySelvimexID(final String selvimexID) throws SQLException {
        // The CompanyDetail DAO is keyed by String and is given the selvimex ID directly, so this is
        // an id lookup; ORMLite returns null when no row matches.
        return mDatabaseHelper.getCompanyDetailDao().queryForId(selvimexID);
    }


    /**
     * Deletes by primary key in a single call with no cached statement, which is why it takes no
     * lock. An ID with no row simply affects no rows.
     */
    public void deleteCompanyDetailBySelvimexID(final String selvimexID) throws SQLException {
        mDatabaseHelper.getCompanyDetailDao().deleteById(selvimexID);
    }


    //company addresses:
    public synchronized long getCompanyAddressesCountBySelvimexID(final String selvimexID) throws SQLException {
        // Kept apart from the list statement in mCompanyAddressesBySelvimexIdQuery because a
        // statement prepared with setCountOf(true) returns a count, not Address rows.
        if (mCompanyAddressCountBySelvimexIdQuery == null) {
            QueryBuilder<Address, String> queryAddressesBySelvimexIdBuilder = mDatabaseHelper.getCompanyAddressDao().queryBuilder();
            queryAddressesBySelvimexIdBuilder.setCountOf(true);

            SelectArg selectSelvimexIdArg = new SelectArg();
            queryAddressesBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);

            mCompanyAddressCountBySelvimexIdQuery = queryAddressesBySelvimexIdBuilder.prepare();
        }
        // The synchronized modifier keeps this rebind and the run below together. If two threads
        // overlapped here, one could run the statement with the other's selvimex ID.
        mCompanyAddressCountBySelvimexIdQuery.setArgumentHolderValue(0, selvimexID);
        // The count comes back as a long. 0 means the company has no stored addresses.
        return mDatabaseHelper.getCompanyAddressDao().countOf(mCompanyAddressCountBySelvimexIdQuery);
    }

    /**
     * Same where clause as the count above but without setCountOf, so query() maps each matching
     * row to an Address. An unknown ID gives an empty list, not null.
     */
    public synchronized List<Address> getCompanyAddressesBySelvimexID(final String selvimexID) throws SQLException {
        if (mCompanyAddressesBySelvimexIdQuery == null) {
            QueryBuilder<Address, String> queryAddressesBySelvimexIdBuilder = mDatabaseHelper.getCompanyAddressDao().queryBuilder();

            SelectArg selectSelvimexIdArg = new SelectArg();
            queryAddressesBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);

            mCompanyAddressesBySelvimexIdQuery = queryAddressesBySelvimexIdBuilder.prepare();
        }
        mCompanyAddressesBySelvimexIdQuery.setArgumentHolderValue(0, selvimexID);
        return mDatabaseHelper.getCompanyAddressDao().query(mCompanyAddressesBySelvimexIdQuery);
    }


    public synchronized void deleteAddressesBySelvimexID(final String selvimexID) throws SQLException {
        // The where clause matches every row with this selvimex ID, so all of a company's addresses
        // are removed together.
        if (mCompanyAddressesBySelvimexIdDeleteQuery == null) {
            // Only the first call reaches this branch. Later calls go straight to the rebind and
            // dao.delete below.
            DeleteBuilder<Address, String> deleteAddressesBySelvimexIdBuilder = mDatabaseHelper.getCompanyAddressDao().deleteBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            deleteAddressesBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyAddressesBySelvimexIdDeleteQuery = deleteAddressesBySelvimexIdBuilder.prepare();
        }
        mCompanyAddressesBySelvimexIdDeleteQuery.setArgumentHolderValue(0, selvimexID);
        mDatabaseHelper.getCompanyAddressDao().delete(mCompanyAddressesBySelvimexIdDeleteQuery);
    }




    // company locations:
    public synchronized List<Location> getCompanyLocationsBySelvimexID(final String selvimexID) throws SQLException {
        // No orderBy is set, so the Location rows come back in whatever order the database returns
        // them.
        if (mCompanyLocationsBySelvimexIdQuery == null) {
            QueryBuilder<Location, String> queryLocationsBySelvimexIdBuilder = mDatabaseHelper.getCompanyLocationDao().queryBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            queryLocationsBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyLocationsBySelvimexIdQuery = queryLocationsBySelvimexIdBuilder.prepare();
        }
        mCompanyLocationsBySelvimexIdQuery.setArgumentHolderValue(0, selvimexID);
        return mDatabaseHelper.getCompanyLocationDao().query(mCompanyLocationsBySelvimexIdQuery);
    }

    public synchronized void deleteCompanyLocationsBySelvimexId(final String selvimexID) throws SQLException {
        // Holder 0 is the only placeholder in this delete, so the single setArgumentHolderValue
        // below fully defines which rows go.
        if (mCompanyLocationsBySelvimexIdDeleteQuery == null) {
            DeleteBuilder<Location, String> deleteLocationsBySelvimexIdBuilder = mDatabaseHelper.getCompanyLocationDao().deleteBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            deleteLocationsBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyLocationsBySelvimexIdDeleteQuery = deleteLocationsBySelvimexIdBuilder.prepare();
        }
        mCompanyLocationsBySelvimexIdDeleteQuery.setArgumentHolderValue(0, selvimexID);
        // Removes every location row for the ID. A later getCompanyLocationsBySelvimexID for the
        // same ID returns an empty list.
        mDatabaseHelper.getCompanyLocationDao().delete(mCompanyLocationsBySelvimexIdDeleteQuery);
    }


    // company phonenumbers:
    public synchronized List<PhoneNumber> getCompanyPhonenumbersBySelvimexId(final String selvimexID) throws SQLException {
        // The cache works only if this null test, the assignment and the two uses below all name
        // the same field, mCompanyhoneNumbersBySelvimexIdQuery.
        if (mCompanyhoneNumbersBySelvimexIdQuery == null) {
            QueryBuilder<PhoneNumber, String> queryPhonenumbersBySelvimexIdBuilder = mDatabaseHelper.getCompanyPhonenumberDao().queryBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            queryPhonenumbersBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyhoneNumbersBySelvimexIdQuery = queryPhonenumbersBySelvimexIdBuilder.prepare();
        }
        mCompanyhoneNumbersBySelvimexIdQuery.setArgumentHolderValue(0, selvimexID);
        return mDatabaseHelper.getCompanyPhonenumberDao().query(mCompanyhoneNumbersBySelvimexIdQuery);
    }


    public synchronized void deleteCompanyPhonenumbersBySelvimexID(final String selvimexID) throws SQLException {
        // The delete uses its own field, mCompanyPhoneNuumbersBySelvimexIdDeleteQuery, prepared on
        // its own first use and independent of the list query above.
        if (mCompanyPhoneNuumbersBySelvimexIdDeleteQuery == null) {
            DeleteBuilder<PhoneNumber, String> deletePhonenumbersBySelvimexIdBuilder = mDatabaseHelper.getCompanyPhonenumberDao().deleteBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            deletePhonenumbersBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyPhoneNuumbersBySelvimexIdDeleteQuery = deletePhonenumbersBySelvimexIdBuilder.prepare();
        }
        mCompanyPhoneNuumbersBySelvimexIdDeleteQuery.setArgumentHolderValue(0, selvimexID);
        mDatabaseHelper.getCompanyPhonenumberDao().delete(mCompanyPhoneNuumbersBySelvimexIdDeleteQuery);
    }



    // company products:
    public synchronized List<Product> getCompanyProductsBySelvimexId(final String selvimexId) throws SQLException {
        // Returns Product rows only. File, e-mail, day span, mixed text, URL, slideshow, video and
        // KLI entry attributes sit in their own tables and are read by the methods below.
        if (mCompanyProductsBySelvimexIdQuery == null) {
            QueryBuilder<Product, String> queryProductsBySelvimexIdBuilder = mDatabaseHelper.getCompanyProductsDao().queryBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            queryProductsBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyProductsBySelvimexIdQuery = queryProductsBySelvimexIdBuilder.prepare();
        }
        mCompanyProductsBySelvimexIdQuery.setArgumentHolderValue(0, selvimexId);
        return mDatabaseHelper.getCompanyProductsDao().query(mCompanyProductsBySelvimexIdQuery);
    }



    public synchronized void deleteCompanyProductsBySelvimexId(final String selvimexId) throws SQLException {
        // Clears only the Product table for this ID. The attribute tables are cleared by their own
        // delete methods, which deleteInfopageResponseBySelvimexId calls one after another.
        if (mCompnayProductsBySelvimexIdDeleteQuery == null) {
            DeleteBuilder<Product, String> deleteProductsBySelvimexIdBuilder = mDatabaseHelper.getCompanyProductsDao().deleteBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            deleteProductsBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompnayProductsBySelvimexIdDeleteQuery = deleteProductsBySelvimexIdBuilder.prepare();
        }
        mCompnayProductsBySelvimexIdDeleteQuery.setArgumentHolderValue(0, selvimexId);
        mDatabaseHelper.getCompanyProductsDao().delete(mCompnayProductsBySelvimexIdDeleteQuery);
    }



    public synchronized List<ProductAttributeFile> getCompanyFileProductAttributesBySelvimexId(final String selvimexID) throws SQLException {
        // Reads the file attribute table through getCompanyFileProductAttributeDao. The match is
        // on selvimex_id only, so every file attribute row stored for the ID comes back in one
        // list.
        if (mCompanyFilesProductAttributesBySelvimexIdQuery == null) {
            QueryBuilder<ProductAttributeFile, String> queryProductAttributeFilesBySelvimexIdBuilder = mDatabaseHelper.getCompanyFileProductAttributeDao().queryBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            queryProductAttributeFilesBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyFilesProductAttributesBySelvimexIdQuery = queryProductAttributeFilesBySelvimexIdBuilder.prepare();
        }
        mCompanyFilesProductAttributesBySelvimexIdQuery.setArgumentHolderValue(0, selvimexID);
        return mDatabaseHelper.getCompanyFileProductAttributeDao().query(mCompanyFilesProductAttributesBySelvimexIdQuery);
    }


    public synchronized void deleteCompanyFileProductAttributesBySelvimexId(final String selvimexId) throws SQLException {
        // The delete counterpart of the list query above, using the same DAO and the same single
        // selvimex_id condition.
        if (mCompanyProductFilesBySelvimexIdDeleteQuery == null) {
            DeleteBuilder<ProductAttributeFile, String> deleteProductAttributeFilesBySelvimexIdBuilder = mDatabaseHelper.getCompanyFileProductAttributeDao().deleteBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            deleteProductAttributeFilesBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyProductFilesBySelvimexIdDeleteQuery = deleteProductAttributeFilesBySelvimexIdBuilder.prepare();
        }
        mCompanyProductFilesBySelvimexIdDeleteQuery.setArgumentHolderValue(0, selvimexId);
        mDatabaseHelper.getCompanyFileProductAttributeDao().delete(mCompanyProductFilesBySelvimexIdDeleteQuery);
    }



    // company e-mail product attributes:
    public synchronized List<ProductAttributeEmail> getCompanyEmailProductAttributesBySelvimexID(final String selvimexID) throws SQLException {
        if (mCompanyEmailProductAttributesBySelvimexIdQuery == null) {
            QueryBuilder<ProductAttributeEmail, String> queryEmailProductAttributesBySelvimexIdBuilder = mDatabaseHelper.getCompanyEmailProductAttributeDao().queryBuilder();
            // SelectArg makes the ID a bound parameter of the statement rather than text spliced
            // into the SQL, so any characters in the ID are passed as data.
            SelectArg selectSelvimexIdArg = new SelectArg();
            queryEmailProductAttributesBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyEmailProductAttributesBySelvimexIdQuery = queryEmailProductAttributesBySelvimexIdBuilder.prepare();
        }
        mCompanyEmailProductAttributesBySelvimexIdQuery.setArgumentHolderValue(0, selvimexID);
        return mDatabaseHelper.getCompanyEmailProductAttributeDao().query(mCompanyEmailProductAttributesBySelvimexIdQuery);
    }


    public synchronized void deleteCompanyEmailProductAttributesBySelvimexID(final String selvimexID) throws SQLException {
        // Prepared once, like the others. On later calls only the rebind and dao.delete below run.
        if (mCompanyEmailProductAttributesBySelvimexIdDeleteQuery == null) {
            DeleteBuilder<ProductAttributeEmail, String> deleteEmailProductAttributesBySelvimexIdBuilder = mDatabaseHelper.getCompanyEmailProductAttributeDao().deleteBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            deleteEmailProductAttributesBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyEmailProductAttributesBySelvimexIdDeleteQuery = deleteEmailProductAttributesBySelvimexIdBuilder.prepare();
        }
        mCompanyEmailProductAttributesBySelvimexIdDeleteQuery.setArgumentHolderValue(0, selvimexID);
        mDatabaseHelper.getCompanyEmailProductAttributeDao().delete(mCompanyEmailProductAttributesBySelvimexIdDeleteQuery);
    }



    // company day span product attributes:
    public synchronized List<ProductAttributeDaySpan> getCompanyDayspanProductAttributeBySelvimexId(final String selvimexID) throws SQLException {
        // The day span table is read through getCompanyDayspanProductAttributeDao. Holder 0 is
        // bound just after this block on every call.
        if (mCompanyDayspanProductAttributeBySelvimexIdQuery == null) {
            QueryBuilder<ProductAttributeDaySpan, String> queryDayspanProductAttributeBySelvimexIdBuilder = mDatabaseHelper.getCompanyDayspanProductAttributeDao().queryBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            queryDayspanProductAttributeBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyDayspanProductAttributeBySelvimexIdQuery = queryDayspanProductAttributeBySelvimexIdBuilder.prepare();
        }
        mCompanyDayspanProductAttributeBySelvimexIdQuery.setArgumentHolderValue(0, selvimexID);
        return mDatabaseHelper.getCompanyDayspanProductAttributeDao().query(mCompanyDayspanProductAttributeBySelvimexIdQuery);
    }


    public synchronized void deleteCompanyDayspanProductAttributesBySelvimexId(final String selvimexId) throws SQLException {
        // Removes every day span row for the ID in one statement. Nothing is returned about how
        // many rows went.
        if (mCompanyDayspanProductAttributeBySelvimexIdDeleteQuery == null) {
            DeleteBuilder<ProductAttributeDaySpan, String> deleteDayspanProductAttributeBySelvimexIdBuilder = mDatabaseHelper.getCompanyDayspanProductAttributeDao().deleteBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            deleteDayspanProductAttributeBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyDayspanProductAttributeBySelvimexIdDeleteQuery = deleteDayspanProductAttributeBySelvimexIdBuilder.prepare();
        }
        mCompanyDayspanProductAttributeBySelvimexIdDeleteQuery.setArgumentHolderValue(0, selvimexId);
        mDatabaseHelper.getCompanyDayspanProductAttributeDao().delete(mCompanyDayspanProductAttributeBySelvimexIdDeleteQuery);
    }



    // company mixed text product attributes:
    public synchronized ProductAttributeMixedText getCompanyMixedtextProductAttributesBySelvimexId(final String selvimexId) throws SQLException {
        // Unlike its neighbours, this returns a single object: queryForFirst yields the first
        // matching row, or null when the ID has none, so callers must handle null.
        if (mCompanyMixedtextProductAttributeBySelvimexIdQuery == null) {
            QueryBuilder<ProductAttributeMixedText, String> queryMixedtextProductAttributesBySelvimexIdBuilder = mDatabaseHelper.getCompanyMixedtextProductAttributeDao().queryBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            queryMixedtextProductAttributesBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyMixedtextProductAttributeBySelvimexIdQuery = queryMixedtextProductAttributesBySelvimexIdBuilder.prepare();
        }
        mCompanyMixedtextProductAttributeBySelvimexIdQuery.setArgumentHolderValue(0, selvimexId);
        return mDatabaseHelper.getCompanyMixedtextProductAttributeDao().queryForFirst(mCompanyMixedtextProductAttributeBySelvimexIdQuery);
    }


    public synchronized void deleteCompanyMixedtextProductAttributesBySelvimexID(final String selvimexID) throws SQLException {
        // This delete still removes every matching mixed-text row, even though the read above only
        // ever returns the first one.
        if (mCompanyMixedtextProductAttributeBySelvimexIdDeleteQuery == null) {
            DeleteBuilder<ProductAttributeMixedText, String> deleteMixedtextProductAttributesBySelvimexIdBuilder = mDatabaseHelper.getCompanyMixedtextProductAttributeDao().deleteBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            deleteMixedtextProductAttributesBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyMixedtextProductAttributeBySelvimexIdDeleteQuery = deleteMixedtextProductAttributesBySelvimexIdBuilder.prepare();
        }
        mCompanyMixedtextProductAttributeBySelvimexIdDeleteQuery.setArgumentHolderValue(0, selvimexID);
        mDatabaseHelper.getCompanyMixedtextProductAttributeDao().delete(mCompanyMixedtextProductAttributeBySelvimexIdDeleteQuery);
    }



    // company url product attributes:
    public synchronized List<ProductAttributeUrl> getCompanyUrlProductAttributesBySelvimexId(final String selvimexID) throws SQLException {
        // Returns URL attributes of every url_type for the ID. The methods further down add a
        // fixed url_type condition to the same table.
        if (mCompanyUrlProductAttributeBySelvimexIdQuery == null) {
            QueryBuilder<ProductAttributeUrl, String> queryUrlProductAttributeBySelvimexIdBuilder = mDatabaseHelper.getCompanyUrlProductAttributeDao().queryBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            queryUrlProductAttributeBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyUrlProductAttributeBySelvimexIdQuery = queryUrlProductAttributeBySelvimexIdBuilder.prepare();
        }
        mCompanyUrlProductAttributeBySelvimexIdQuery.setArgumentHolderValue(0, selvimexID);
        return mDatabaseHelper.getCompanyUrlProductAttributeDao().query(mCompanyUrlProductAttributeBySelvimexIdQuery);
    }


    public synchronized void deleteCompanyUrlProductAttributesBySelvimexId(final String selvimexID) throws SQLException {
        // One delete covers homepage, Facebook, logo and deeplink URLs alike, since it has no
        // url_type condition.
        if (mCompanyUrlProductAttributeBySelvimexIdDeleteQuery == null) {
            DeleteBuilder<ProductAttributeUrl, String> deleteUrlProductAttributeBySelvimexIdBuilder = mDatabaseHelper.getCompanyUrlProductAttributeDao().deleteBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            deleteUrlProductAttributeBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyUrlProductAttributeBySelvimexIdDeleteQuery = deleteUrlProductAttributeBySelvimexIdBuilder.prepare();
        }
        mCompanyUrlProductAttributeBySelvimexIdDeleteQuery.setArgumentHolderValue(0, selvimexID);
        mDatabaseHelper.getCompanyUrlProductAttributeDao().delete(mCompanyUrlProductAttributeBySelvimexIdDeleteQuery);
    }




    //url types:
    public synchronized List<ProductAttributeUrl> getCompanyHomepageUrlBySelvimexId(final String selvimexID) throws SQLException {
        // Builds selvimex_id = ? AND url_type = 'company_homepage_url'. The and() call between the
        // two eq calls joins them into one condition.
        if (mCompanyHomepageUrlProductAttributeBySelvimexIdQuery == null) {
            QueryBuilder<ProductAttributeUrl, String> queryHomepageUrlProductAttributeBySelvimexIdBuilder = mDatabaseHelper.getCompanyUrlProductAttributeDao().queryBuilder();
            Where<ProductAttributeUrl, String> qh = queryHomepageUrlProductAttributeBySelvimexIdBuilder.where();

            SelectArg selectSelvimexIdArg = new SelectArg();
            qh.eq("selvimex_id", selectSelvimexIdArg);
            qh.and();
            // direct parameter-STRING-value compare (to avoid using SelectArg):
            qh.eq("url_type", "company_homepage_url");
            mCompanyHomepageUrlProductAttributeBySelvimexIdQuery = queryHomepageUrlProductAttributeBySelvimexIdBuilder.prepare();
        }
        mCompanyHomepageUrlProductAttributeBySelvimexIdQuery.setArgumentHolderValue(0, selvimexID);
        return mDatabaseHelper.getCompanyUrlProductAttributeDao().query(mCompanyHomepageUrlProductAttributeBySelvimexIdQuery);
    }

    /**
     * Each url_type gets its own cached statement, because the literal is fixed when the statement
     * is prepared and cannot be rebound later.
     */
    public synchronized List<ProductAttributeUrl> getCompanyFacebookUrlBySelvimexId(final String selvimexID) throws SQLException {
        if (mCompanyFacebookUrlProductAttributeBySelvimexIdQuery == null) {
            QueryBuilder<ProductAttributeUrl, String> queryFacebookUrlProductAttributeBySelvimexIdBuilder = mDatabaseHelper.getCompanyUrlProductAttributeDao().queryBuilder();

            Where<ProductAttributeUrl, String> qf = queryFacebookUrlProductAttributeBySelvimexIdBuilder.where();

            SelectArg selectSelvimexIdArg = new SelectArg();
            qf.eq("selvimex_id", selectSelvimexIdArg);
            qf.and();
            // direct parameter-STRING-value compare (to avoid using SelectArg):
            qf.eq("url_type", "company_facebook_url");
            mCompanyFacebookUrlProductAttributeBySelvimexIdQuery = queryFacebookUrlProductAttributeBySelvimexIdBuilder.prepare();
        }
        mCompanyFacebookUrlProductAttributeBySelvimexIdQuery.setArgumentHolderValue(0, selvimexID);
        return mDatabaseHelper.getCompanyUrlProductAttributeDao().query(mCompanyFacebookUrlProductAttributeBySelvimexIdQuery);
    }

    /**
     * Same layout as the homepage and Facebook statements, with 'company_logo_url' as the fixed
     * url_type. Only holder 0 is rebound on later calls.
     */
    public synchronized List<ProductAttributeUrl> getCompanyLogoUrlBySelvimexId(final String selvimexID) throws SQLException {
        if (mCompanyLogoUrlProductAttributeBySelvimexIdQuery == null) {
            QueryBuilder<ProductAttributeUrl, String> queryLogoUrlProductAttributeBySelvimexIdBuilder = mDatabaseHelper.getCompanyUrlProductAttributeDao().queryBuilder();
            Where<ProductAttributeUrl, String> ql = queryLogoUrlProductAttributeBySelvimexIdBuilder.where();

            SelectArg selectSelvimexIdArg = new SelectArg();
            ql.eq("selvimex_id", selectSelvimexIdArg);
            ql.and();
            // direct parameter-STRING-value compare (to avoid using SelectArg):
            ql.eq("url_type", "company_logo_url");
            mCompanyLogoUrlProductAttributeBySelvimexIdQuery = queryLogoUrlProductAttributeBySelvimexIdBuilder.prepare();
        }
        mCompanyLogoUrlProductAttributeBySelvimexIdQuery.setArgumentHolderValue(0, selvimexID);
        return mDatabaseHelper.getCompanyUrlProductAttributeDao().query(mCompanyLogoUrlProductAttributeBySelvimexIdQuery);
    }

    /**
     * Returns a list, so a company with several deeplink rows gets all of them, in database order.
     */
    public synchronized List<ProductAttributeUrl> getCompanyDeeplinkUrlsBySelvimexId(final String selvimexID) throws SQLException {
        if (mCompanyDeeplinkUrlProductAttributeBySelvimexIdQuery == null) {
            QueryBuilder<ProductAttributeUrl, String> queryDeeplinkUrlProductAttributeBySelvimexIdBuilder = mDatabaseHelper.getCompanyUrlProductAttributeDao().queryBuilder();
            Where<ProductAttributeUrl, String> qd = queryDeeplinkUrlProductAttributeBySelvimexIdBuilder.where();

            SelectArg selectSelvimexIdArg = new SelectArg();
            qd.eq("selvimex_id", selectSelvimexIdArg);
            qd.and();
            // Only selvimex_id is a SelectArg, so this statement has a single argument holder at
            // index 0. The url_type literal is fixed when the statement is prepared. Making it a
            // SelectArg would add holder 1, which would then have to be set on every call.
            qd.eq("url_type", "company_deeplink_url");
            mCompanyDeeplinkUrlProductAttributeBySelvimexIdQuery = queryDeeplinkUrlProductAttributeBySelvimexIdBuilder.prepare();
        }
        mCompanyDeeplinkUrlProductAttributeBySelvimexIdQuery.setArgumentHolderValue(0, selvimexID);
        return mDatabaseHelper.getCompanyUrlProductAttributeDao().query(mCompanyDeeplinkUrlProductAttributeBySelvimexIdQuery);
    }



    // mobile slideshow product attributes:
    public synchronized List<ProductAttributeMobileSlideshow> getCompanyMobileSlideshowProductsBySelvimexId(final String selvimexID) throws SQLException {
        // Reads the slideshow attribute table through
        // getCompanyMobileSlideshowProductAttributeDao. An ID with no rows yields an empty list.
        if (mCompanyMobileSlideshowProductsBySelvimexIdQuery == null) {
            QueryBuilder<ProductAttributeMobileSlideshow, String> queryMobileSlideshowProductAttributeBySelvimexIdBuilder = mDatabaseHelper.getCompanyMobileSlideshowProductAttributeDao().queryBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            queryMobileSlideshowProductAttributeBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyMobileSlideshowProductsBySelvimexIdQuery = queryMobileSlideshowProductAttributeBySelvimexIdBuilder.prepare();
        }
        mCompanyMobileSlideshowProductsBySelvimexIdQuery.setArgumentHolderValue(0, selvimexID);
        return mDatabaseHelper.getCompanyMobileSlideshowProductAttributeDao().query(mCompanyMobileSlideshowProductsBySelvimexIdQuery);
    }



    public synchronized void deleteCompanyMobileSlideshowProductsBySelvimexId(final String selvimexID) throws SQLException {
        // Prepared once. Afterwards only holder 0 changes, so every call deletes all slideshow
        // rows of the given ID.
        if (mCompanyMobileSlideshowProductsBySelvimexIdDeleteQuery == null) {
            DeleteBuilder<ProductAttributeMobileSlideshow, String> deleteMobileSlideShowProductAttributeBySelvimexIdBuilder = mDatabaseHelper.getCompanyMobileSlideshowProductAttributeDao().deleteBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            deleteMobileSlideShowProductAttributeBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyMobileSlideshowProductsBySelvimexIdDeleteQuery = deleteMobileSlideShowProductAttributeBySelvimexIdBuilder.prepare();
        }
        mCompanyMobileSlideshowProductsBySelvimexIdDeleteQuery.setArgumentHolderValue(0, selvimexID);
        mDatabaseHelper.getCompanyMobileSlideshowProductAttributeDao().delete(mCompanyMobileSlideshowProductsBySelvimexIdDeleteQuery);
    }




  // mobile video product attributes:
public synchronized List<ProductAttributeVideo> getCompanyMobileVideoProductsBySelvimexId(final String selvimexID) throws SQLException {
    // Same pattern as the slideshow query: cached on the first call, with the selvimex ID rebound at
    // holder 0 each time.
    if (mCompanyMobileVideoProductsBySelvimexIdQuery == null) {
        QueryBuilder<ProductAttributeVideo, String> queryMobileVideoProductAttributeBySelvimexIdBuilder = mDatabaseHelper.getCompanyVideoProductAttributeDao().queryBuilder();
        SelectArg selectSelvimexIdArg = new SelectArg();
        queryMobileVideoProductAttributeBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
        mCompanyMobileVideoProductsBySelvimexIdQuery = queryMobileVideoProductAttributeBySelvimexIdBuilder.prepare();
    }
    mCompanyMobileVideoProductsBySelvimexIdQuery.setArgumentHolderValue(0, selvimexID);
    // getCompanyVideoProductAttributeDao serves ProductAttributeVideo, and both this query and the
    // delete below run against it.
    return mDatabaseHelper.getCompanyVideoProductAttributeDao().query(mCompanyMobileVideoProductsBySelvimexIdQuery);
}


    public synchronized void deleteCompanyMobileVideoProductsBySelvimexId(final String selvimexID) throws SQLException {
        // The delete counterpart of the video query above: same DAO, same single selvimex_id
        // condition.
        if (mCompanyMobileVideoProductsBySelvimexIdDeleteQuery == null) {
            DeleteBuilder<ProductAttributeVideo, String> deleteMobileVideoProductAttributeBySelvimexIdBuilder = mDatabaseHelper.getCompanyVideoProductAttributeDao().deleteBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            deleteMobileVideoProductAttributeBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyMobileVideoProductsBySelvimexIdDeleteQuery = deleteMobileVideoProductAttributeBySelvimexIdBuilder.prepare();
        }
        mCompanyMobileVideoProductsBySelvimexIdDeleteQuery.setArgumentHolderValue(0, selvimexID);
        mDatabaseHelper.getCompanyVideoProductAttributeDao().delete(mCompanyMobileVideoProductsBySelvimexIdDeleteQuery);
    }




    // company kli entries
    public synchronized List<ProductAttributeKliEntry> getCompanyKliEntriesBySelvimexId(String selvimexID) throws SQLException {
        // Reads ProductAttributeKliEntry rows, a different table from the KliEntry rows returned
        // by getKliEntriesBySelvimexIdAndOtfId.
        if (mCompanyKliEntriesBySelvimexIdQuery == null) {
            QueryBuilder<ProductAttributeKliEntry, String> queryKliEntryProductAttributeBySelvimexIdBuilder = mDatabaseHelper.getCompanyKliEntryProductAttributeDao().queryBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            queryKliEntryProductAttributeBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyKliEntriesBySelvimexIdQuery = queryKliEntryProductAttributeBySelvimexIdBuilder.prepare();
        }
        mCompanyKliEntriesBySelvimexIdQuery.setArgumentHolderValue(0, selvimexID);
        return mDatabaseHelper.getCompanyKliEntryProductAttributeDao().query(mCompanyKliEntriesBySelvimexIdQuery);
    }


    /**
     * Matches on the selvimex ID only, so every KLI entry attribute row for the company is removed
     * regardless of otf ID.
     */
    public synchronized void deleteCompanyKliEntriesBySelvimexId(String selvimexId) throws SQLException {
        // Holder 0 is the only placeholder, so no otf ID is involved in this delete.
        if (mCompanyKliEntriesBySelvimexIdDeleteQuery == null) {
            DeleteBuilder<ProductAttributeKliEntry, String> deleteKliEntryProductAttributeBySelvimexIdBuilder = mDatabaseHelper.getCompanyKliEntryProductAttributeDao().deleteBuilder();
            SelectArg selectSelvimexIdArg = new SelectArg();
            deleteKliEntryProductAttributeBySelvimexIdBuilder.where().eq("selvimex_id", selectSelvimexIdArg);
            mCompanyKliEntriesBySelvimexIdDeleteQuery = deleteKliEntryProductAttributeBySelvimexIdBuilder.prepare();
        }
        mCompanyKliEntriesBySelvimexIdDeleteQuery.setArgumentHolderValue(0, selvimexId);
        mDatabaseHelper.getCompanyKliEntryProductAttributeDao().delete(mCompanyKliEntriesBySelvimexIdDeleteQuery);
    }




    // KLI category:
    public synchronized List<KliCategory> getKliCategoriesBySelvimexIdAndOtfId(final String selvimexId, int otfId) throws SQLException {
        // Reuses the statement from getKliCategoryPreparedQuery, which builds it on first use.
        // That call takes the instance lock this method already holds, which Java allows because
        // the lock is reentrant.
        PreparedQuery<KliCategory> queryKliCategoriesBySelvimexIdAndOtfIdBuilder = getKliCategoryPreparedQuery();
        // Holder order mirrors the eq order in getKliCategoryPreparedQuery. Example: arguments
        // "s1" and 7 run WHERE selvimex_id = 's1' AND otf_id = 7.
        queryKliCategoriesBySelvimexIdAndOtfIdBuilder.setArgumentHolderValue(0, selvimexId);
        queryKliCategoriesBySelvimexIdAndOtfIdBuilder.setArgumentHolderValue(1, otfId);
        // Both holders are set before the run, so values left by an earlier caller never leak into
        // this query.
        return mDatabaseHelper.getKliCategoryDao().query(queryKliCategoriesBySelvimexIdAndOtfIdBuilder);
    }



    public synchronized boolean doesKliDetailsForSelvimexIdAndOtfIdExistInInfopageDB(String selvimexID, int categoryOtfID ) throws SQLException {
        // Kept apart from mKliCategoriesBySelvimexIdAndOtfIdQuery, which has the same where
        // clause, because this one is prepared with setCountOf(true) and yields only a number.
        if (mKliCategoryCountBySelvimexIdAndOtfIdQuery == null) {
            QueryBuilder<KliCategory, String> qb = mDatabaseHelper.getKliCategoryDao().queryBuilder();
            qb.setCountOf(true);

            Where<KliCategory, String> w = qb.where();
            // SelectArg holders are numbered in the order the eq() calls are made, so selvimex_id is
            // holder 0 and otf_id is holder 1. Swapping these two lines would bind the selvimex ID to
            // the otf_id column in the setArgumentHolderValue calls below without any error.
            w.eq("selvimex_id", new SelectArg());
            w.and();
            w.eq("otf_id", new SelectArg());
            mKliCategoryCountBySelvimexIdAndOtfIdQuery = qb.prepare();
        }

        mKliCategoryCountBySelvimexIdAndOtfIdQuery.setArgumentHolderValue(0, selvimexID);
        mKliCategoryCountBySelvimexIdAndOtfIdQuery.setArgumentHolderValue(1, categoryOtfID);
        final long countOf = mDatabaseHelper.getKliCategoryDao().countOf(mKliCategoryCountBySelvimexIdAndOtfIdQuery);

        // Placeholders are filled in order with the otf ID, the selvimex ID and the count.
        DebugLog.logInfo(TAG, "Number of KLI categories with category %s for company with selvimex id %s is %s", categoryOtfID, selvimexID, countOf);

        // True as soon as at least one category row matches both IDs. Example: a count of 2 gives
        // true, and 0 gives false.
        return (countOf > 0);
    }



    /**
     * Returns the cached statement field itself, shared with getKliCategoriesBySelvimexIdAndOtfId.
     * Anyone running it must first set holder 0 (selvimex ID) and holder 1 (otf ID), since it keeps
     * whatever values the last caller bound.
     */
    public synchronized PreparedQuery<KliCategory> getKliCategoryPreparedQuery() throws SQLException {
        // Same where clause as the count statement but without setCountOf, so running it returns
        // KliCategory rows.
        if (mKliCategoriesBySelvimexIdAndOtfIdQuery == null) {
            QueryBuilder<KliCategory, String> queryKliCategoriesBySelvimexIdAndOtfIdBuilder = mDatabaseHelper.getKliCategoryDao().queryBuilder();
            Where<KliCategory, String> w = queryKliCategoriesBySelvimexIdAndOtfIdBuilder.where();
            w.eq("selvimex_id", new SelectArg());
            w.and();
            w.eq("otf_id", new SelectArg());
            mKliCategoriesBySelvimexIdAndOtfIdQuery = queryKliCategoriesBySelvimexIdAndOtfIdBuilder.prepare();
        }
        // The lock is released on return, so binding and running the statement afterwards happens
        // outside this method's synchronized scope.
        return mKliCategoriesBySelvimexIdAndOtfIdQuery;
    }



    /**
     * Only categories matching both the selvimex ID and the otf ID are removed; the same company's
     * categories under other otf IDs remain.
     */
    public synchronized void deleteKliCategoriesBySelvimexAndOtfId(String selvimexId, int otfId) throws SQLException {
        // Two holders, numbered in the order of the eq calls: selvimex ID at 0 and otf ID at 1,
        // matching the two setArgumentHolderValue calls below.
        if (mKliCategoriesBySelvimexIdAndOtfIdDeleteQuery == null) {
            DeleteBuilder<KliCategory, String> deleteKliCategoriesBySelvimexIdAndOtfIdBuilder = mDatabaseHelper.getKliCategoryDao().deleteBuilder();
            Where<KliCategory, String> w = deleteKliCategoriesBySelvimexIdAndOtfIdBuilder.where();
            w.eq("selvimex_id", new SelectArg());
            w.and();
            w.eq("otf_id", new SelectArg());
            mKliCategoriesBySelvimexIdAndOtfIdDeleteQuery = deleteKliCategoriesBySelvimexIdAndOtfIdBuilder.prepare();
        }
        mKliCategoriesBySelvimexIdAndOtfIdDeleteQuery.setArgumentHolderValue(0, selvimexId);
        mKliCategoriesBySelvimexIdAndOtfIdDeleteQuery.setArgumentHolderValue(1, otfId);
        // Example: rows (s1, 7), (s1, 8) and (s2, 7) with arguments s1 and 7 leave (s1, 8) and
        // (s2, 7) in place.
        mDatabaseHelper.getKliCategoryDao().delete(mKliCategoriesBySelvimexIdAndOtfIdDeleteQuery);
    }




    // KLI entry:
    public synchronized PreparedQuery<KliEntry> getKliEntryPreparedQuery() throws SQLException {
        // Same two-holder layout as the KLI category statement, against the KliEntry DAO.
        if (mKliEntriesBySelvimexIdAndOtfIdQuery == null) {
            QueryBuilder<KliEntry, String> queryKliEntriesBySelvimexIdAndOtfIdBuilder = mDatabaseHelper.getKliEntryDao().queryBuilder();
            Where<KliEntry, String> w = queryKliEntriesBySelvimexIdAndOtfIdBuilder.where();
            w.eq("selvimex_id", new SelectArg());
            w.and();
            w.eq("otf_id", new SelectArg());
            mKliEntriesBySelvimexIdAndOtfIdQuery = queryKliEntriesBySelvimexIdAndOtfIdBuilder.prepare();
        }
        // Like getKliCategoryPreparedQuery, this returns the cached field itself. Whoever runs it
        // must bind both holders first.
        return mKliEntriesBySelvimexIdAndOtfIdQuery;
    }


    /**
     * The holder order matches the where clause in getKliEntryPreparedQuery(): selvimex ID at 0, otf
     * ID at 1.
     */
    public synchronized List<KliEntry> getKliEntriesBySelvimexIdAndOtfId(final String selvimexId, final int otfId) throws SQLException {
        // getKliEntryPreparedQuery is re-entered under the instance lock this method already
        // holds, so fetching, binding and running form one locked step.
        PreparedQuery<KliEntry> queryKliEntriesBySelvimexIdAndOtfIdBuilder = getKliEntryPreparedQuery();
        queryKliEntriesBySelvimexIdAndOtfIdBuilder.setArgumentHolderValue(0, selvimexId);
        queryKliEntriesBySelvimexIdAndOtfIdBuilder.setArgumentHolderValue(1, otfId);
        // Returns an empty list when no entry matches both IDs.
        return mDatabaseHelper.getKliEntryDao().query(queryKliEntriesBySelvimexIdAndOtfIdBuilder);
    }



    /**
     * Only entries matching both IDs are removed, unlike deleteCompanyKliEntriesBySelvimexId, which
     * matches on the selvimex ID alone.
     */
    public synchronized void deleteKliEntriesBySelvimexIdAndOtfId(final String selvimexId, final int otfId) throws SQLException {
        // A separate delete statement with the same two-holder where clause as the entry query.
        if (mKliEntriesBySelvimexIdAndOtfIdDeleteQuery == null) {
            DeleteBuilder<KliEntry, String> deleteKliEntriesBySelvimexIdAndOtfIdBuilder = mDatabaseHelper.getKliEntryDao().deleteBuilder();
            Where<KliEntry, String> w = deleteKliEntriesBySelvimexIdAndOtfIdBuilder.where();
            w.eq("selvimex_id", new SelectArg());
            w.and();
            w.eq("otf_id", new SelectArg());
            mKliEntriesBySelvimexIdAndOtfIdDeleteQuery = deleteKliEntriesBySelvimexIdAndOtfIdBuilder.prepare();
        }
        mKliEntriesBySelvimexIdAndOtfIdDeleteQuery.setArgumentHolderValue(0, selvimexId);
        mKliEntriesBySelvimexIdAndOtfIdDeleteQuery.setArgumentHolderValue(1, otfId);
        // Example: with arguments s1 and 7, entries (s1, 7) are removed, while entries (s1, 8) and
        // (s2, 7) stay.
        mDatabaseHelper.getKliEntryDao().delete(mKliEntriesBySelvimexIdAndOtfIdDeleteQuery);
    }




    // delete all:
    public void deleteInfopageResponseBySelvimexId(final String selvimexID) throws SQLException {
        // Each delete runs as its own statement with no transaction here. An SQLException part way
        // through leaves the earlier tables cleared and the later ones untouched. Because the
        // company detail row goes first, doesCompanyDetailsForSelvimexIdExistInInfopageDB can then
        // report false while child rows remain. KliCategory and KliEntry rows are not touched
        // here; they are also keyed by otf ID and are removed through
        // deleteKliCategoriesBySelvimexAndOtfId and deleteKliEntriesBySelvimexIdAndOtfId.
        deleteCompanyDetailBySelvimexID(selvimexID);
        // Each call below takes and releases the instance lock on its own, so another thread's
        // call on this helper can run between two of these deletes.
        deleteAddressesBySelvimexID(selvimexID);
        deleteCompanyLocationsBySelvimexId(selvimexID);
        deleteCompanyPhonenumbersBySelvimexID(selvimexID);
        deleteCompanyProductsBySelvimexId(selvimexID);
        deleteCompanyFileProductAttributesBySelvimexId(selvimexID);
        deleteCompanyEmailProductAttributesBySelvimexID(selvimexID);
        deleteCompanyDayspanProductAttributesBySelvimexId(selvimexID);
        deleteCompanyMixedtextProductAttributesBySelvimexID(selvimexID);
        deleteCompanyUrlProductAttributesBySelvimexId(selvimexID);
        deleteCompanyMobileSlideshowProductsBySelvimexId(selvimexID);
        deleteCompanyMobileVideoProductsBySelvimexId(selvimexID);
        deleteCompanyKliEntriesBySelvimexId(selvimexID);
    }

    /**
     * Takes no lock and leaves every cached statement field as it is.
     */
    public void deleteAllInfopageResponsesInDB() {
        // This goes through the database helper's recreateTables() for the whole store instead of
        // deleting row by row per selvimex ID.
        mDatabaseHelper.recreateTables();
    }



    /**
     * Public, so it can be called directly. Only getQueryHelper shares the instance and counts
     * users; an instance made here does not touch usageCounter or mInstance.
     */
    public InfopageSearchQueryHelper(Context context) {
        // Field initializers run before the constructor body, so mDatabaseHelper is null here and
        // getHelper fetches it. The assignment stores the same reference getHelper already set.
        mDatabaseHelper = this.getHelper(context);
    }


    /**
     * Holds the class lock, the same monitor the block in close() uses, so a last close() and a
     * new getQueryHelper cannot interleave.
     */
    public static synchronized InfopageSearchQueryHelper getQueryHelper(Context context) {
        // Only the first call, or the first after close() brought the counter to 0, builds an
        // instance. Otherwise the context argument is not used.
        if (mInstance == null) {
            mInstance = new InfopageSearchQueryHelper(context);
        }

        // Counted on every call, including the one that creates the instance, so each
        // getQueryHelper must be matched by exactly one close().
        usageCounter.incrementAndGet();
        DebugLog.logDebug(TAG, "getQueryHelper() usageCount: " + usageCounter);

        return mInstance;
    }

    /**
     * Lazy: returns the helper already set on this instance, or asks
     * InfopageSearchDatabaseHelper.getHelper for one and stores it.
     */
    private InfopageSearchDatabaseHelper getHelper(Context context) {
        if (mDatabaseHelper == null) {
            mDatabaseHelper = InfopageSearchDatabaseHelper.getHelper(context);
        }
        return mDatabaseHelper;
    }

    public void close() {
        // any request using this helper will
        // increment usage counter at start
        // and decrement at close.
        synchronized (InfopageSearchQueryHelper.class) {
            // Only the call that takes the counter to exactly 0 shuts down. Example: 3 to 2 and 2
            // to 1 do nothing, and 1 to 0 closes the helper.
            if (usageCounter.decrementAndGet() == 0) {
                // Closes the database helper, then clears mInstance. The next getQueryHelper
                // builds a new instance that fetches a helper again and prepares every statement
                // afresh from null fields.
                mDatabaseHelper.close();
                mInstance = null;
            }
        }
    }




    /**
     * Reads the static counter without taking the class lock, and throws IllegalStateException
     * whenever the value is anything other than 0.
     */
    public static void assertUsageCounterIsZero() {
        if (usageCounter.intValue() != 0) {
            throw new IllegalStateException("CoreSearchQueryHelper usage counter was not zero."
                    + " This could mean there is a leak, ie. close() was not called same number of times as getHelper()");
        }
    }

}
