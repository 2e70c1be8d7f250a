/*
 * Forwards every adapter call to one wrapped list adapter and relays its change and invalidation
 * events to this adapter's own observers. Subclasses can therefore alter counts or views while the
 * list still refreshes when the wrapped data changes.
 */
package com.b.a.wrapper;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class WrappingListAdapter extends BaseAdapter {

    private ListAdapter adapter = null;

    public WrappingListAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Without this observer, changes in the wrapped adapter would not reach the list showing
        // this wrapper. A null adapter fails here with a NullPointerException.
        this.adapter.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {
                WrappingListAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                WrappingListAdapter.this.notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public Object getItem(int position) {
        return this.adapter.getItem(position);
    }

    @Override
    public int getCount() {
        return this.adapter.getCount();
    }

    @Override
    public int getViewTypeCount() {
        return this.adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return this.adapter.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return this.adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return this.adapter.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return this.adapter.getView(position, convertView, parent);
    }

    @Override
    public long getItemId(int position) {
        return this.adapter.getItemId(position);
    }
}
