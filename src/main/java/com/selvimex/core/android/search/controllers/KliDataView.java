/*
 * Shows KLI entries as a headed list of rows and, when a row is tapped, opens a results fragment
 * for that entry. The constructor captures the selvimexId, sourceId and headingId of the current
 * detail. onCreateView inflates the layout whose header and row container showEntries fills. Each
 * row is mapped to its entry in entriesByView so the shared click listener can find it. onDestroy
 * clears the map and sets it to null, so neither showEntries nor a row click may happen after it.
 */
package com.selvimex.core.android.search.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.controller.InflatedViewController;
import com.selvimex.core.android.detail.fragment.KliResultsFragment;
import com.selvimex.core.android.detail.fragment.customlink.CustomLinkViews;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeKliEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KliDataView extends InflatedViewController {

    /**
     * On a tap, shows the entry label in a short toast, then builds an Intent carrying the entry's
     * selvimex id and heading id.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override public void onClick(final View view) {
            final ProductAttributeKliEntry item = entriesByView.get(view);
            Toast.makeText(mContext, item.getEntryLabel(), Toast.LENGTH_SHORT).show();
            item.getSelvimexID();
            final Intent otfMappedSearch = new Intent();
            SearchParameters.setSelvimexId(otfMappedSearch, item.getSelvimexID());
            SearchParameters.setOtfId(otfMappedSearch, item.getHeadingID());
            // The action is set on the Intent handed to KliResultsFragment; what is done with it
            // is decided there.
            otfMappedSearch.setAction("com.selvimex.core.android.search.service.mobilebackend.PersistingKliSearchService");
            // Argument order: the view's own sourceId and headingId, the entry's selvimex and
            // heading ids, the view's selvimexId, then true.
            KliResultsFragment.newInstance(otfMappedSearch, (BaseFragmentActivity) KliDataView.this.mContext, KliDataView.this.sourceId, KliDataView.this.headingId, item.getSelvimexID(), item.getHeadingID(), KliDataView.this.selvimexId, true);
        }
    };

    /**
     * Keyed by the whole row, because the listener is set on the row itself and onClick receives
     * that view.
     */
    private HashMap<View,ProductAttributeKliEntry> entriesByView = new HashMap<View, ProductAttributeKliEntry>();
    private LayoutInflater inflater;
    private String selvimexId;
    private int sourceId;
    private int headingId;

    public KliDataView(final Context context,final String selvimexId,final int sourceId,final int headingId) {
        super(context);
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selvimexId = selvimexId;
        this.sourceId = sourceId;
        this.headingId = headingId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The layout must contain kli_header_textview and kli_data_row_container, which
        // showEntries looks up in mView.
        super.inflateView(R.layout.company_detail_kli_data_layout);
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        entriesByView.clear();
        entriesByView = null;
    }

    public void showEntries(final List<ProductAttributeKliEntry> allEntries) {
        // A null or empty list returns at once and leaves the header and the container as they
        // were.
        if (allEntries == null || allEntries.isEmpty()) return;
        final List<View> viewList = new ArrayList<View>();
        String headerText = "";
        for (final ProductAttributeKliEntry entry : allEntries) {
            // The header takes the attribute label of the first entry whose label is not blank.
            // Example: with labels null, "Menu" and "Hours", the header is "Menu". If every label
            // is blank, the header gets the last one tried.
            if (StringUtils.isBlank(headerText)) {
                headerText = entry.getAttributeLabel();
            }
            // The row is not attached here; populateContainer adds all rows to the inner row
            // container in list order.
            final ViewGroup row = (ViewGroup) inflater.inflate(R.layout.company_detail_kli_data_row_layout, (ViewGroup) mView, false);
            final TextView textView = (TextView) row.findViewById(R.id.kli_entry_text);
            textView.setText(entry.getEntryLabel());
            row.setOnClickListener(clickListener);
            entriesByView.put(row, entry);
            viewList.add(row);
        }

        ((TextView)mView.findViewById(R.id.kli_header_textview)).setText(headerText);
        CustomLinkViews.populateContainer(mContext, (ViewGroup) mView.findViewById(R.id.kli_data_row_container), viewList);
    }
}
