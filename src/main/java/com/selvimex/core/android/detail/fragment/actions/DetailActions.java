/*
 * Writes one info line to DebugLog for each user action on a detail page. Every public method
 * hands a fixed action key to log, which adds the record id and, when present, the search and
 * company details. Those three values are fixed at construction and shared by every entry. This
 * controller supplies no view of its own.
 */
package com.selvimex.core.android.detail.fragment.actions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.core.android.controller.FragmentController;
import com.selvimex.core.android.searchapi.orm.model.CompanyLogData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchLogData;
import com.selvimex.core.android.util.log.DebugLog;

/**
 * Logs the actions taken on a detail page, each with the record and the search it came from.
 * The record, search and company data may be null (a detail page opened without a stored search).
 */
public class DetailActions extends FragmentController {

    private static final String LOG_TAG = "DetailActions";

    private final String recordId;
    private final CoreSearchLogData searchLogData;
    private final CompanyLogData companyLogData;

    public DetailActions(Context context, String recordId, CoreSearchLogData searchLogData,
            CompanyLogData companyLogData) {
        super(context);
        this.recordId = recordId;
        this.searchLogData = searchLogData;
        this.companyLogData = companyLogData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The controller only logs, so it returns null and has no view.
        return null;
    }

    /** Logs a call: the company page refreshes its detail view this way as its call icon dials. */
    public void refresh() {
        log("call");
    }

    public void logNavigation() {
        log("navigation");
    }

    public void logStreetView() {
        log("street_view");
    }

    public void logRouteSearch() {
        log("route_search");
    }

    public void logMapView() {
        log("map_view");
    }

    public void onFacebookClicked() {
        log("facebook");
    }

    public void onVideoClicked() {
        log("video");
    }

    public void onOjojClicked() {
        log("ojoj");
    }

    public void onLinkClicked() {
        log("link");
    }

    public void onEmailClicked() {
        log("email");
    }

    private void log(String action) {
        // With action map_view, record 42 and no search or company data, the entry is
        // action=map_view record=42. A null record appears as record=null.
        StringBuilder entry = new StringBuilder("action=").append(action).append(" record=").append(recordId);
        // The search block is added whole or not at all, so either all four search fields appear
        // or none does.
        if (searchLogData != null) {
            entry.append(" search=").append(searchLogData.getSearchId())
                    .append(" type=").append(searchLogData.getSearchType())
                    .append(" category=").append(searchLogData.getSearchCategory())
                    .append(" hits=").append(searchLogData.getTotalHits());
        }
        // Independent of the search block, so an entry can carry company details without search
        // details.
        if (companyLogData != null) {
            entry.append(" order=").append(companyLogData.getOrder())
                    .append(" relevance=").append(companyLogData.getRelevanceLevel())
                    .append(" package=").append(companyLogData.getPackageName());
        }
        DebugLog.logInfo(LOG_TAG, entry.toString());
    }
}
