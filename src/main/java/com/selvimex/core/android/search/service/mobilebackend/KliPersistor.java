/*
 * Turns a KliResponse into KliCategory and KliEntry rows and writes them through the category and
 * entry DAOs of InfopageSearchDatabaseHelper. persist casts its argument to KliResponse and hands
 * it to persistKliData, which runs convertAndPersist inside an entry DAO batch. convertAndPersist
 * builds one category per heading and writes that heading's entries at once. It writes all
 * categories together only after every heading has been handled.
 */
package com.selvimex.core.android.search.service.mobilebackend;

import android.content.Context;

import com.selvimex.core.android.mobilebackend.kli.model.KliResponse;
import com.selvimex.core.android.mobilebackend.kli.model.OtfHeading;
import com.selvimex.core.android.mobilebackend.kli.model.RecordEntry;
import com.selvimex.core.android.orm.ObjectPersistor;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.generic.model.kli.KliCategory;
import com.selvimex.core.android.searchapi.generic.model.kli.KliEntry;
import com.selvimex.core.android.searchapi.orm.infopage.InfopageSearchDatabaseHelper;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Persists KLI categories and their entries for a listing.
 */
public class KliPersistor extends ObjectPersistor {

    @Override
    protected void persist(final Object obj) throws SQLException, APINoHitsException {
        // Any object that is not a KliResponse fails here with a ClassCastException before any
        // database work.
        persistKliData((KliResponse) obj);
    }

    /**
     * The context is accepted but not kept; only the database helper is passed on, and it is later
     * cast back to InfopageSearchDatabaseHelper for DAO access.
     */
    public KliPersistor(final Context context, final InfopageSearchDatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    protected void persistKliData(final KliResponse kliData) throws SQLException, APINoHitsException {
        // The whole conversion runs inside one entry DAO batch, with the entry and category
        // batches nested in it. Any failure is printed and rethrown as an SQLException, so callers
        // of persist see it.
        try {
            ((InfopageSearchDatabaseHelper) mDatabaseHelper).getKliEntryDao().callBatchTasks(
                    new Callable<Void>() {
                        public Void call() throws Exception {
                            convertAndPersist(kliData);
                            return null;
                        }
                    }
            );
        } catch (final Exception e) {
            e.printStackTrace();
            // Only the message is carried over, so an SQLException already raised by
            // persistEntries or persistCategories is wrapped again with the same text and without
            // its stack trace.
            throw new SQLException(e.getMessage());
        }

    }

    /**
     * Returns Void only so it fits the Callable in persistKliData; the result is always null.
     */
    private Void convertAndPersist(KliResponse response) throws SQLException {
        final String selvimexId = response.getSelvimexId();
        final List<OtfHeading> data = response.getData();

        // A blank id or a null or empty heading list writes nothing and returns normally, so the
        // caller cannot tell an empty response from a stored one.
        if (!StringUtils.isBlank(selvimexId) && data != null && !data.isEmpty()) {
            final List<KliCategory> categories = new ArrayList<KliCategory>();

            for (final OtfHeading otfHeading : data) {
                final KliCategory category = new KliCategory();
                category.setSelvimexID(selvimexId);
                // The heading's OTF id becomes the category key that each of its entries copies
                // below.
                category.setOtfID(Integer.valueOf(otfHeading.getOtfId()));
                category.setStyle(otfHeading.getHeading().getStyle());
                category.setLabel(otfHeading.getHeading().getText());
                categories.add(category);

                // A heading with no entries still yields a category, just with no KliEntry rows.
                final List<RecordEntry> records = otfHeading.getHeading().getEntries();
                if (records != null && !records.isEmpty()) {
                    final List<KliEntry> entries = new ArrayList<KliEntry>();
                    for (final RecordEntry record : records) {
                        final KliEntry entry = new KliEntry();
                        entry.setSelvimexID(selvimexId);
                        // Entries reuse the category's converted OTF id together with the same
                        // selvimex id, which is how an entry is tied to its category.
                        entry.setOtfID(category.getOtfID());
                        entry.setTargetSelvimexId(record.getSelvimexRecordId());
                        entry.setTargetLabel(record.getText());
                        entry.setTargetHeadingId(record.getHeadingId());
                        entries.add(entry);
                    }
                    // Entries are written one heading at a time. If a write fails, the exception
                    // leaves this method, so the categories collected so far are never written.
                    persistEntries(entries);
                }
            }
            // Categories are written in one batch only after every heading's entries have been
            // written successfully.
            persistCategories(categories);
        }

        return null;
    }

    private void persistCategories(final List<KliCategory> categories) throws SQLException {
        try {
            ((InfopageSearchDatabaseHelper) mDatabaseHelper).getKliCategoryDao().callBatchTasks(new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    // Each category goes through createOrUpdate on the category DAO inside that
                    // DAO's batch.
                    for (KliCategory category : categories) {
                        ((InfopageSearchDatabaseHelper) mDatabaseHelper).getKliCategoryDao().createOrUpdate(category);
                    }
                    return null;
                }
            });
        } catch (final Exception e) {
            DebugLog.logError("CORE_OBJECT_PERSISTOR", "KLI Category persistor exception: %s", e.getMessage());
            // The error is logged under the persistor tag, then rethrown as a bare SQLException so
            // that persistKliData's handler receives it.
            throw new SQLException(e.getMessage());
        }
    }

    private void persistEntries(final List<KliEntry> entries) throws SQLException {
        try {
            ((InfopageSearchDatabaseHelper) mDatabaseHelper).getKliEntryDao().callBatchTasks(new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    // Each entry is written with createOrUpdate. This batch runs nested inside the
                    // entry DAO batch opened by persistKliData.
                    for (KliEntry entry : entries) {
                        ((InfopageSearchDatabaseHelper) mDatabaseHelper).getKliEntryDao().createOrUpdate(entry);
                    }
                    return null;
                }
            });
        } catch (final Exception e) {
            DebugLog.logError("CORE_OBJECT_PERSISTOR", "KLI Data Persistor exception: %s", e.getMessage());
            throw new SQLException(e.getMessage());
        }
    }
}
