package com.selvimex.core.android.search.service;

/**
 * Deprecated.
 *
 * Use {@link com.selvimex.core.android.search.service.BaseSearchService} instead.
 */
@Deprecated
public abstract class ListingSearchService<T> extends BaseSearchService<T> {
}
