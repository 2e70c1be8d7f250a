package com.selvimex.core.android.search.service;

import android.content.Intent;
import android.util.SparseBooleanArray;

import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;
import com.selvimex.core.android.util.StringUtils;

import java.util.Collection;
import java.util.List;

/**
 * An abstract search service that provides pagination support. All requests are
 * processed sequentially.
 *
 */
public abstract class PaginatedSearchService<T>
        extends ListingSearchService<T> {

    /**
     * A sparse boolean array of the pages complete.
     */
    protected SparseBooleanArray loadedPages;

    /**
     * Starts loading the next page that has not been loaded yet.
     */
    private Runnable pageRequest = new Runnable() {
        @Override
        public void run() {
            // Each run loads the lowest unloaded page below getPageCount and marks it only after
            // onPageReady returns. processLookup reschedules this runnable after every successful
            // lookup, so pages load one at a time. When none remain, finishRequest(1) ends the
            // search.
            try {
                int page = getNextPageToLoad();
                onPageReady(page);
                loadedPages.put(page, true);
            } catch (NoPageAvailableException e) {
                // we've loaded the number of pages specified
                finishRequest(1);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Created once per instance, so the loaded marks survive across start commands of the same
        // service.
        loadedPages = new SparseBooleanArray();
    }

    /**
     * The checks below compare the incoming intent with getItemsPerPage and getSearchTerm of the
     * stored one, so this.intent is replaced only after them. A continuing intent gets the larger
     * of the old and new page counts; for example, 3 and 2 gives 3, so the requested range never
     * shrinks.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // notify that we're ready for work
        onServiceStarted(startId);

        // cancel any ongoing request
        if (!isCancelAction(intent)) {
            cancelExistingRequest();
        }

        // initialize default super states and the intent
        super.onStartCommand(intent, flags, startId);
        // On the first start no previous intent exists; using the incoming one keeps the reads
        // below from working on null.
        if (this.intent == null) {
            this.intent = intent;
        }

        // perform cancellation
        if (handleCancel(intent)) {
            return START_NOT_STICKY;
        }

        // the number of items per page may only change together with the search term
        String action = readSearchTerm(intent);
        final int existing = getItemsPerPage();
        final int incoming = readItemsPerPage(intent);
        // Page offsets are page times items per page, so changing the size mid-search would shift
        // them. With 20 per page, page 2 starts at 40; with 25 it would start at 50.
        if (action == null && existing != incoming) {
            throw new RuntimeException("changing number of items per page without changing the " +
                    "search term is not supported");
        }

        // get search term. Crash if neither existing nor incoming search term is found
        String existingSearchTerm = getSearchTerm();
        // Fails only when the incoming intent has no search term and getSearchTerm also returns
        // null.
        if (action == null && existingSearchTerm == null) {
            throw new RuntimeException("no search term specified");
        }

        // determine whether this continues the current search or starts over
        if (continuesSearch(intent)) {
            // update page count
            SearchParameters.setPageCount(intent, Math.max(getPageCount(), readPage(intent)));
        } else {
            // clear results of the previous search
            clearResults();
            loadedPages.clear();
        }

        // pick up the new intent
        this.intent = intent;

        // crash if we try to search for invalid amounts of results
        if (getPageCount() < 1) {
            // Checked against the newly stored intent, after a continuing search may have raised
            // its page count.
            throw new RuntimeException("at least one page must be request");
        }
        if (getItemsPerPage() < 1) {
            throw new RuntimeException("at least one item per page must be requested");
        }
        if (getItemsPerPage() < 1) {
            throw new RuntimeException("at least one item per page must be requested");
        }

        // start request
        startPageRequest();

        // use START_NOT_STICKY to avoid the service restarting itself after it's killed
        return START_NOT_STICKY;
    }

    /**
     * Returns whether the given intent has the same search term as this instance.
     *
     * @return whether the given intent has the same search term as this instance.
     */
    protected boolean isSameSearch(final Intent redelivered) {
        String existing = getSearchTerm();
        String incoming = readSearchTerm(redelivered);
        return StringUtils.isEqual(incoming, existing);
    }

    /**
     * Returns whether the incoming intent continues the existing search, that is whether it has
     * no search term or matches the existing search.
     *
     * @return whether the incoming intent continues the existing search.
     */
    private boolean continuesSearch(final Intent redelivered) {
        // An intent with no search term always continues; otherwise matchesSearch decides.
        return readSearchTerm(redelivered) == null || matchesSearch(redelivered);
    }

    /**
     * Returns true if the given intent represents a search similar to the existing action.
     *
     * @param redelivered the intent.
     *
     * @return true if the given intent represents a search similar to the existing action.
     */
    protected abstract boolean matchesSearch(final Intent redelivered);

    /**
     * Returns the number of pages requested.
     *
     * @return the number of pages requested.
     */
    protected int getPageCount() {
        return readPage(intent);
    }

    /**
     * Helper method to read the extra storing int value of pages to fetch.
     * @param input the incoming intent.
     * @return the number of pages to load.
     */
    protected int readPage(Intent input) {
        return SearchParameters.getPageCount(input);
    }

    /**
     * Returns the number of items on each page.
     *
     * @return the number of items on each page.
     */
    protected int getItemsPerPage() {
        return readItemsPerPage(intent);
    }

    /**
     * Helper method to read the extra storing int value of items per page.
     * @return items per page.
     */
    protected int readItemsPerPage(final Intent input) {
        return SearchParameters.getItemsPerPage(input);
    }

    /**
     * Start the search request.
     */
    private void startPageRequest() {
        // State is set before the first page is scheduled.
        state = State.REQUESTING;
        this.scheduleRequest(pageRequest);
        broadcastState(0);
    }

    /**
     * Returns the index of the first requested page that has not been loaded yet.
     *
     * @throws NoPageAvailableException when all requested pages have been loaded.
     */
    private int getNextPageToLoad() throws NoPageAvailableException {


        // fetch next page
        for (int p = 0; p < getPageCount(); ++p) {
            // The first gap wins, so a page left unmarked is retried before later ones. With pages
            // 0 and 2 loaded and a count of 3, this returns 1.
            if (!isPageLoaded(p)) {
                return p;
            }
        }

        // if no page was left we've reached the end
        throw new NoPageAvailableException();
    }

    /**
     * Returns whether or not the specified page has been loaded already.
     *
     * @param i the index of the page.
     * @return whether or not the specified page has been loaded already.
     */
    boolean isPageLoaded(int i) {
        // SparseBooleanArray returns false for an index never put, so unknown pages count as not
        // loaded.
        return loadedPages.get(i);
    }

    /**
     * Performs required work when a page has been loaded.
     *
     * @param page the page that was loaded.
     */
    protected abstract void onPageReady(int page);

    /**
     * Clears the target list and adds all listings from the given sources to it.
     *
     * @param results a list to write listings to.
     * @param sources a collection of loaded listing search result models.
     */
    public static void addAllListings(final List results, final Collection<? extends SearchResultModel> sources) {
        // The target list is emptied first. Listings follow source order, then listing order
        // within each model.
        results.clear();
        for (SearchResultModel model : sources) {
            for (int i = 0; i < model.count(); ++i) {
                results.add(model.getListing(i));
            }
        }
    }

    @Override
    public void processLookup(final BaseAPILookup<? extends SearchResultModel> lookup) {
        // Success schedules the next page instead of finishing; a failed lookup goes to the base
        // handling.
        if (lookup.isSuccessful()) {
            this.scheduleRequest(pageRequest);
        } else {
            super.processLookup(lookup);
        }
    }

    public void configureLookup(final BaseAPILookup lookup, final int page) {
        lookup.setSearchTerm(getSearchTerm());
        lookup.setGeoArea(getGeoArea());
        lookup.setIndex(getIndexForPage(page));
        lookup.setCount(getItemsPerPage());
        lookup.setLocation(getLocation());
    }

    /**
     * Returns the lower listing index for a specific page.
     *
     * @param page the zero-indexed page number.
     * @return the list start index.
     */
    private int getIndexForPage(int page) {
        // Zero-based. With 20 items per page, page 0 starts at 0 and page 3 at 60.
        return getItemsPerPage() * page;
    }

}
