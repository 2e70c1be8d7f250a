/*
 * Shows route summaries as swipeable rows in a RecyclerView, followed by one extra row that is a
 * plain empty frame of row height. Positions below the route count map straight to indices in the
 * routes list, and the position equal to the count gets view type 1, which buildViewHolder turns
 * into the empty frame holder. Taps and the first swipe button on a route row report back through
 * OnRouteActionListener. A swipe delete also removes the route from the list and animates its row
 * out.
 */
package com.core.nautical.route;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alexandrius.accordionswipelayout.library.SwipeLayout;
import com.core.nautical.R;
import com.core.nautical.route.summary.RouteSummary;
import com.core.nautical.util.ResourceHelper;

import java.util.List;

public class RouteListAdapter extends RecyclerView.Adapter<RouteListAdapter.BaseViewHolder> {

    private OnRouteActionListener listener;
    /**
     * Held by reference, not copied, so a swipe delete removes the entry from the same list the
     * caller passed to setRoutes.
     */
    private List<RouteSummary> routes;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    protected List<RouteSummary> getRoutes() {
        return routes;
    }

    public RouteListAdapter(final OnRouteActionListener listener) {
        this.listener = listener;
    }

    public void setRoutes(final List<RouteSummary> routes) {
        this.routes = routes;
        notifyDataSetChanged();
    }

    /**
     * Route rows get their listeners once, here, so binding only has to set the name; the
     * listeners look up the position at click time instead of capturing it.
     */
    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            return new AddItemHolder(createAddView(parent.getContext()));
        } else {
            final SwipeLayout view = (SwipeLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.route_list_item, parent, false);
            final RouteViewHolder holder = new RouteViewHolder(view);

            bindClickListeners(holder, view);
            return holder;
        }
    }

    private void bindClickListeners(final RouteViewHolder holder, SwipeLayout view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition accounts for pending inserts and removals, so a row tapped
                // while it is being removed gives NO_POSITION and the tap is dropped.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                listener.onRouteClick(getRoutes().get(position), position);
            }
        });

        view.setOnSwipeItemClickListener(new SwipeLayout.OnSwipeItemClickListener() {
            @Override
            public void onSwipeItemClick(boolean isLeft, int index) {
                // Only swipe item 0 acts, on either side; other indices do nothing.
                if (index == 0) {
                    final int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onRouteDelete(routes.get(position), position);

                    // The listener sees the route before it leaves the list; removal then shifts
                    // later routes down by one, and notifyItemRemoved animates just that row
                    // instead of rebinding all rows.
                    routes.remove(position);
                    RouteListAdapter.this.notifyItemRemoved(position);
                }
            }
        });
    }

    /**
     * Leaves edit mode: every row is bound again, so none stays swiped or dragged.
     */
    public void finishEditMode() {
        notifyDataSetChanged();
    }

    public void bindItem(BaseViewHolder holder, int position) {
        int viewType = holder.getViewType();
        // The type 1 row has nothing to bind, so only route rows get their name set.
        if(viewType == 0) {
            ((RouteViewHolder)holder).nameLabel.setText(routes.get(position).getName());
        }
    }

    @Override
    public int getItemCount() {
        // one extra spacer item after the routes
        return routes.size() + 1;
    }

    private int getRouteCount() {
        return routes.size();
    }

    /**
     * With three routes, positions 0 to 2 give type 0 and position 3 gives type 1, the trailing
     * empty row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getRouteCount()) {
            return 1;
        }
        return 0;
    }

    /**
     * Equals the position of the trailing empty row, one past the last route.
     */
    public int getLastPosition() {
        return routes.size();
    }


    private View createAddView(Context context) {
        final FrameLayout frameLayout = new FrameLayout(context);
        // The height is set to a route row's height, so the trailing row takes the same space.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ResourceHelper.getDimenPixelSize(R.dimen.route_list_item_height));
        frameLayout.setLayoutParams(layoutParams);
        return frameLayout;
    }

    public interface OnRouteActionListener {

        void onRouteClick(RouteSummary route, int position);

        void onRouteDelete(RouteSummary route, int position);
    }

    /**
     * getViewType lets bindItem pick the row kind from the holder itself, using the same numbers
     * that getItemViewType returns.
     */
    abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(final View view) {
            super(view);
        }

        abstract int getViewType();
    }

    static class AddItemHolder extends BaseViewHolder {

        public AddItemHolder(View view) {
            super(view);
        }

        @Override
        int getViewType() {
            return 1;
        }
    }

    static class RouteViewHolder extends BaseViewHolder {

        public final TextView nameLabel;
        public final View regularItem;

        public RouteViewHolder(final SwipeLayout view) {
            super(view);
            nameLabel = (TextView) view.findViewById(R.id.name_label);
            regularItem = view.findViewById(R.id.route_list_regular_item);
        }

        @Override
        int getViewType() {
            return 0;
        }
    }
}
