/*
 * Wraps a list adapter to load rows on demand: when the last row is drawn and the listener has
 * more, it calls loadMore, sets a loading flag and shows one extra pending row from a layout
 * resource until resetPending clears the flag. With nothing more to load and no load running,
 * drawing the last row calls onAllLoaded instead.
 */
package com.b.a.endless;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.b.a.wrapper.WrappingListAdapter;

public class PendingRowAdapter extends WrappingListAdapter {
    private Context context;

    private boolean loadingMore;

    private int pendingLayoutRes;
    private View pendingView;
    /**
     * Row where the pending view was last returned, or -1; getItemViewType reports -1 for it,
     * which tells the list not to recycle that view.
     */
    private int pendingPosition = -1;

    private PendingRowListener listener;

    public PendingRowAdapter(Context context, ListAdapter adapter, int pendingLayoutRes, PendingRowListener listener) {
        super(adapter);
        this.context = context;
        this.pendingLayoutRes = pendingLayoutRes;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Example: 10 wrapped rows while loading give 11, and position 10 shows the pending view.
        return loadingMore ? count + 1: count;
    }

    @Override
    public int getItemViewType(int position) {
        return pendingPosition != position ? super.getItemViewType(position) : -1;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View result;
        boolean isLast = isLastPosition(position);

        if (isLast && loadingMore) {
            Log.d("ENDLESS_ADAPTER", "End of list, getting pending view at position: " + position);
            result = getPendingView(parent);
            pendingPosition = position;
        } else {
            // A normal row drawn at the old pending position clears the marker, which restores its
            // real view type.
            pendingPosition = (pendingPosition != position) ? pendingPosition : -1;
            Log.d("ENDLESS_ADAPTER", "Adding view at position: " + position);
            result = super.getView(position, view, parent);
        }

        if (isLast) {
            // Setting the flag before notifyDataSetChanged stops the rebind of the last row from
            // calling loadMore again; the refresh then shows the pending row.
            if (listener.hasMore() && !loadingMore) {
                listener.loadMore();
                loadingMore = true;
                notifyDataSetChanged();

            } else if (!listener.hasMore() && !loadingMore) {
                Log.d("ENDLESS_ADAPTER", "All items doanloaded at position: " + position);
                listener.onAllLoaded();
            }
        }

        return result;
    }

    /**
     * Allow to check if is the last item or not
     * @param position the position
     * @return Return true if it's the last position or the list is empty, otherwise false.
     */
    boolean isLastPosition(int position) {
        return getCount() < 1 || position == getCount() - 1;
    }

    public void resetPending() {
        Log.d("ENDLESS_ADAPTER", "onSearchComplete()");
        loadingMore = false;
        notifyDataSetChanged();
    }

    /**
     * Inflates the layout once and reuses the cached view; throws when there is no context and
     * nothing cached.
     */
    protected View getPendingView(ViewGroup parent) {
        View view = pendingView;

        if (context != null && view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(pendingLayoutRes, parent, false);
            // Remove any click listener from the pending view
            view.setOnClickListener(null);
            pendingView = view;
        }

        if (view == null) {
            throw new RuntimeException(
                           "You must either override getPendingView() or supply a pending View resource via the constructor");
        }

        return view;
    }

}
