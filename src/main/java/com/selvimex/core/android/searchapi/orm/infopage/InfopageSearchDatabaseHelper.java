/*
 * Owns the single SQLite database behind the infopage search, which OrmLite builds from fifteen
 * entity classes covering company details, products, their attribute types, and Kli entries and
 * categories. Callers get the shared instance from getHelper and must pair every call with close.
 * A shared counter keeps the database open until the last close, which releases it and forgets the
 * instance. Each DAO getter creates its DAO on first use and caches it until that final close.
 * Creating, upgrading and recreating all use the same drop and create routines, so a schema change
 * discards stored rows rather than migrating them.
 */
package com.selvimex.core.android.searchapi.orm.infopage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.core.app.R;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.orm.AndroidBaseDaoImpl;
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
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class InfopageSearchDatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String TAG = "CORE_IP_DATABASE_HELPER";
	private static final String DATABASE_NAME = "mb_infopage.db";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open; for example, a
	 * file stored at version 4 and opened with 5 has every table dropped and rebuilt empty.
	 */
	private static final int DATABASE_VERSION = 5;
	/**
	 * Lazily filled DAO caches, one per entity: each starts null, is set by its getter on first
	 * use, and is reset to null when the last user closes the helper.
	 */
	private Dao<CompanyDetail, String> mCompanyDetailDao = null;
	private Dao<Location, String> mCompanyLocationDao = null;
	private Dao<Address, String> mCompanyAddressDao = null;
	private Dao<PhoneNumber, String> mCompanyPhoneNumberDao = null;
	private Dao<Product, String> mCompanyProductsDao = null;
	private Dao<ProductAttributeFile, String> mCompanyFilesProductAttributeDao = null;
	private Dao<ProductAttributeEmail, String> mCompanyEmailProductAttributeDao = null;
	private Dao<ProductAttributeDaySpan, String> mCompanyDayspanProductAttributeDao = null;
	private Dao<ProductAttributeMixedText, String> mCompanyMixedtextProductAttributeDao = null;
	private Dao<ProductAttributeUrl, String> mCompanyUrlProductAttributeDao = null;
	private Dao<ProductAttributeMobileSlideshow, String> mCompanyMobileSlideshowProductAttributeDao = null;
	private Dao<ProductAttributeVideo, String> mCompanyVideoProductAttributeDao = null;
	private Dao<ProductAttributeKliEntry, String> mCompanyKliEntryProductAttributeDao = null;
	private AndroidBaseDaoImpl<KliEntry, String> mKliEntryDao = null;
	private AndroidBaseDaoImpl<KliCategory, String> mKliCategoryDao = null;
	/**
	 * The shared instance and the number of getHelper calls not yet matched by close; getHelper
	 * and close change them only while holding the class lock.
	 */
	private static InfopageSearchDatabaseHelper mInstance;
	private static final AtomicInteger usageCounter = new AtomicInteger(0);


	/**
	 * Synchronized on the class, the same lock close takes, so an instance cannot be built while
	 * another thread is tearing the last one down. The application context is kept instead of the
	 * caller's, so the singleton does not hold on to an activity. Every call adds one to the
	 * counter even when the instance already exists: two calls give a count of 2, and only the
	 * second matching close actually closes the database.
	 */
	public static synchronized InfopageSearchDatabaseHelper getHelper(Context context) {
		if (mInstance == null) {
			mInstance = new InfopageSearchDatabaseHelper(context.getApplicationContext());
		}
		usageCounter.incrementAndGet();
		DebugLog.logDebug(TAG, "getHelper() usageCount: " + usageCounter);
		return mInstance;
	}

	/**
	 * Throws when any getHelper call is still unmatched by close, for example a count of 1 after
	 * two getHelper calls and one close; the read takes no lock.
	 */
	public static void assertUsageCounterIsZero() {
		if (usageCounter.intValue() != 0) {
			throw new IllegalStateException("InfopageSearchDatabaseHelper usage counter was not zero. This" +
					" could mean there is a leak, ie. close() was not called same number " +
					"of times as getHelper()");
		}
	}

	/**
	 * Private so that instances come only from getHelper. The raw resource is handed to OrmLite as
	 * the table configuration file for this database.
	 */
	private InfopageSearchDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_mb_infopage_db_config);
	}

	/**
	 * Called by SQLiteOpenHelper when the database file is first created. The checked SQLException
	 * is rethrown unchecked because this override cannot declare it, and only its message is kept.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			createDatabaseTables();
		} catch (SQLException sqle) {
			throw new RuntimeException("Could not create " + DATABASE_NAME + ". " + sqle.getMessage());
		}
	}

	/**
	 * Ignores both version numbers and rebuilds the whole schema: the tables are dropped, then
	 * onCreate creates them again, so all stored infopage data is lost on any version change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVer, int newVer) {
		try {
			deleteDatabaseTables();
		} catch (SQLException sqle) {
			throw new RuntimeException("could not update db: " + sqle.getMessage());
		}
		onCreate(database, connectionSource);
	}

	/**
	 * Decrements the counter under the class lock. Only when the count reaches 0 does the helper
	 * really close, clear its DAO caches and drop the singleton, so that the next getHelper builds
	 * a fresh instance. With a count of 3, one close leaves 2 and the database stays open.
	 */
	@Override
	public void close() {
		synchronized (InfopageSearchDatabaseHelper.class) {
		int currentUsageCount = usageCounter.decrementAndGet();
		if (currentUsageCount == 0) {
			super.close();
			mCompanyDetailDao = null;
			mCompanyLocationDao = null;
			mCompanyAddressDao = null;
			mCompanyPhoneNumberDao = null;
			mCompanyProductsDao = null;
			mCompanyFilesProductAttributeDao = null;
			mCompanyEmailProductAttributeDao = null;
			mCompanyDayspanProductAttributeDao = null;
			mCompanyMixedtextProductAttributeDao = null;
			mCompanyUrlProductAttributeDao = null;
			mCompanyMobileSlideshowProductAttributeDao = null;
			mCompanyVideoProductAttributeDao = null;
			mCompanyKliEntryProductAttributeDao = null;
			mKliEntryDao = null;
			mKliCategoryDao = null;
			mInstance = null;
		}
		// Logged on every close, whether or not the database was released.
		DebugLog.logDebug(TAG, "InfopageSearchDatabaseHelper close() usage count: " + usageCounter);
		}
	}

	/**
	 * Empties every infopage table by dropping and then recreating all fifteen while the helper
	 * stays open. A failure is rethrown unchecked without the original message.
	 */
	public void recreateTables() {
		try {
			deleteDatabaseTables();
			createDatabaseTables();
		} catch (SQLException sqle) {
			throw new RuntimeException("could not recreate db tables");
		}
	}

	/**
	 * Creates the tables in the listed order on the helper's own connection source.
	 * TableUtils.createTable fails on a table that already exists, which is why recreateTables and
	 * onUpgrade drop first.
	 */
	private void createDatabaseTables() throws SQLException {
		ConnectionSource connectionSource = getConnectionSource();

		TableUtils.createTable(connectionSource, CompanyDetail.class);
		TableUtils.createTable(connectionSource, Address.class);
		TableUtils.createTable(connectionSource, PhoneNumber.class);
		TableUtils.createTable(connectionSource, Location.class);
		TableUtils.createTable(connectionSource, Product.class);
		TableUtils.createTable(connectionSource, ProductAttributeFile.class);
		TableUtils.createTable(connectionSource, ProductAttributeEmail.class);
		TableUtils.createTable(connectionSource, ProductAttributeDaySpan.class);
		TableUtils.createTable(connectionSource, ProductAttributeMixedText.class);
		TableUtils.createTable(connectionSource, ProductAttributeUrl.class);
		TableUtils.createTable(connectionSource, ProductAttributeMobileSlideshow.class);
		TableUtils.createTable(connectionSource, ProductAttributeVideo.class);
		TableUtils.createTable(connectionSource, ProductAttributeKliEntry.class);
		TableUtils.createTable(connectionSource, KliEntry.class);
		TableUtils.createTable(connectionSource, KliCategory.class);
	}

	/**
	 * Passing true as ignoreErrors makes a missing table get skipped instead of aborting, so the
	 * later drops still run, for example when the existing schema lacks one of these tables.
	 */
	private void deleteDatabaseTables() throws SQLException {
		ConnectionSource connectionSource = getConnectionSource();
		TableUtils.dropTable(connectionSource, CompanyDetail.class, true);
		TableUtils.dropTable(connectionSource, Address.class, true);
		TableUtils.dropTable(connectionSource, PhoneNumber.class, true);
		TableUtils.dropTable(connectionSource, Location.class, true);
		TableUtils.dropTable(connectionSource, Product.class, true);
		TableUtils.dropTable(connectionSource, ProductAttributeFile.class, true);
		TableUtils.dropTable(connectionSource, ProductAttributeEmail.class, true);
		TableUtils.dropTable(connectionSource, ProductAttributeDaySpan.class, true);
		TableUtils.dropTable(connectionSource, ProductAttributeMixedText.class, true);
		TableUtils.dropTable(connectionSource, ProductAttributeUrl.class, true);
		TableUtils.dropTable(connectionSource, ProductAttributeMobileSlideshow.class, true);
		TableUtils.dropTable(connectionSource, ProductAttributeVideo.class, true);
		TableUtils.dropTable(connectionSource, ProductAttributeKliEntry.class, true);
		TableUtils.dropTable(connectionSource, KliEntry.class, true);
		TableUtils.dropTable(connectionSource, KliCategory.class, true);
	}

	/**
	 * Every DAO getter follows this pattern. The first call asks OrmLite for the DAO of that
	 * entity and stores it. Later calls on the same instance return the stored DAO until close
	 * clears it. Any SQLException from creating the DAO passes to the caller.
	 */
	public Dao<CompanyDetail, String> getCompanyDetailDao() throws SQLException {
		if (mCompanyDetailDao == null) {
			mCompanyDetailDao = getDao(CompanyDetail.class);
		}
		return mCompanyDetailDao;
	}

	public Dao<Location, String> getCompanyLocationDao() throws SQLException {
		if (mCompanyLocationDao == null) {
			mCompanyLocationDao = getDao(Location.class);
		}
		return mCompanyLocationDao;
	}

	public Dao<PhoneNumber, String> getCompanyPhonenumberDao() throws SQLException {
		if (mCompanyPhoneNumberDao == null) {
			mCompanyPhoneNumberDao = getDao(PhoneNumber.class);
		}
		return mCompanyPhoneNumberDao;
	}

	public Dao<Address, String> getCompanyAddressDao() throws SQLException {
		if (mCompanyAddressDao == null) {
			mCompanyAddressDao = getDao(Address.class);
		}
		return mCompanyAddressDao;
	}

	public Dao<Product, String> getCompanyProductsDao() throws SQLException {
		if (mCompanyProductsDao == null) {
			mCompanyProductsDao = getDao(Product.class);
		}
		return mCompanyProductsDao;
	}

	public Dao<ProductAttributeFile, String> getCompanyFileProductAttributeDao() throws SQLException {
		if (mCompanyFilesProductAttributeDao == null) {
			mCompanyFilesProductAttributeDao = getDao(ProductAttributeFile.class);
		}
		return mCompanyFilesProductAttributeDao;
	}

	public Dao<ProductAttributeEmail, String> getCompanyEmailProductAttributeDao() throws SQLException {
		if (mCompanyEmailProductAttributeDao == null) {
			mCompanyEmailProductAttributeDao = getDao(ProductAttributeEmail.class);
		}
		return mCompanyEmailProductAttributeDao;
	}

	public Dao<ProductAttributeDaySpan, String> getCompanyDayspanProductAttributeDao() throws SQLException {
		if (mCompanyDayspanProductAttributeDao == null) {
			mCompanyDayspanProductAttributeDao = getDao(ProductAttributeDaySpan.class);
		}
		return mCompanyDayspanProductAttributeDao;
	}

	public Dao<ProductAttributeMixedText, String> getCompanyMixedtextProductAttributeDao() throws SQLException {
		if (mCompanyMixedtextProductAttributeDao == null) {
			mCompanyMixedtextProductAttributeDao = getDao(ProductAttributeMixedText.class);
		}
		return mCompanyMixedtextProductAttributeDao;
	}

	public Dao<ProductAttributeUrl, String> getCompanyUrlProductAttributeDao() throws SQLException {
		if (mCompanyUrlProductAttributeDao == null) {
			mCompanyUrlProductAttributeDao = getDao(ProductAttributeUrl.class);
		}
		return mCompanyUrlProductAttributeDao;
	}

	public Dao<ProductAttributeMobileSlideshow, String> getCompanyMobileSlideshowProductAttributeDao() throws SQLException {
		if (mCompanyMobileSlideshowProductAttributeDao == null) {
			mCompanyMobileSlideshowProductAttributeDao = getDao(ProductAttributeMobileSlideshow.class);
		}
		return mCompanyMobileSlideshowProductAttributeDao;
	}

	public Dao<ProductAttributeVideo, String> getCompanyVideoProductAttributeDao() throws SQLException {
		if (mCompanyVideoProductAttributeDao == null) {
			mCompanyVideoProductAttributeDao = getDao(ProductAttributeVideo.class);
		}
		return mCompanyVideoProductAttributeDao;
	}

	public Dao<ProductAttributeKliEntry, String> getCompanyKliEntryProductAttributeDao() throws SQLException {
		if (mCompanyKliEntryProductAttributeDao == null) {
			mCompanyKliEntryProductAttributeDao = getDao(ProductAttributeKliEntry.class);
		}
		return mCompanyKliEntryProductAttributeDao;
	}

	/**
	 * Unlike the other getters, this one returns the DAO cast to AndroidBaseDaoImpl. The cast
	 * succeeds only if OrmLite built the KliEntry DAO as that class; otherwise a
	 * ClassCastException is thrown here.
	 */
	public AndroidBaseDaoImpl<KliEntry, String> getKliEntryDao() throws SQLException {
		if (mKliEntryDao == null) {
			mKliEntryDao = (AndroidBaseDaoImpl<KliEntry, String>) getDao(KliEntry.class);
		}
		return mKliEntryDao;
	}

	/**
	 * Same cast as getKliEntryDao, applied to the KliCategory DAO.
	 */
	public AndroidBaseDaoImpl<KliCategory, String> getKliCategoryDao() throws SQLException {
		if (mKliCategoryDao == null) {
			mKliCategoryDao = (AndroidBaseDaoImpl<KliCategory, String>) getDao(KliCategory.class);
		}
		return mKliCategoryDao;
	}
}
