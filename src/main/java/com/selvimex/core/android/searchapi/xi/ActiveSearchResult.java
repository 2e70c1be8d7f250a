/*
 * Read-only view of a search result: its type, its total and returned hit counts, and its list of
 * features.
 */
package com.selvimex.core.android.searchapi.xi;

import com.selvimex.core.android.searchapi.xi.model.Feature;

import java.util.List;

/**
 * A interface for Active Search results
 *
 */
public interface ActiveSearchResult
{
    public String getType();

    public int getTotalHits();

    public int getHits();

    public List<Feature> getFeatures();
}
