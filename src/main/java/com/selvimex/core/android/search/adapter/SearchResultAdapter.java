/*
 * Base for search result list adapters whose rows carry a call button. It keeps the button id and
 * the index id that are also passed to SearchResultListAdapter, and bindClickAction wires a row's
 * button to dial a given phone number.
 */
package com.selvimex.core.android.search.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.View.OnClickListener;

import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResultEntity;
import com.selvimex.core.android.util.PhoneUtils;
import com.j256.ormlite.stmt.PreparedQuery;

public abstract class SearchResultAdapter<T extends CoreSearchResultEntity> extends SearchResultListAdapter<T> {
    
    protected final int index;
    
    private int buttonId;

    protected SearchResultAdapter(final Context context, final int layoutId, final int indexId, final Cursor cursor,
            final PreparedQuery<T> preparedQuery, final CoreSearchDatabaseHelper helper, final int buttonId,
            EntityClickListener clickListener) {
        super(context, layoutId, indexId, cursor, preparedQuery, helper, clickListener);
        this.buttonId = buttonId;
        index = indexId;
    }
    
    /**
     * Each row must contain a view with buttonId, or the listener cannot be set. The number is
     * captured at bind time, so a reused row dials whatever number its latest bind supplied.
     */
    protected void bindClickAction(final String phoneNumber, final String pageType, final View rootLayout) {
        final View buttonView = rootLayout.findViewById(buttonId);
        buttonView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(final View v) {
                PhoneUtils.callNumber(mContext, phoneNumber);
            }
        });
    }
}
