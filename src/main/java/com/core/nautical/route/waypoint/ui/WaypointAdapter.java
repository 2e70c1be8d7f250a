/*
 * Shows a route's waypoints as swipeable RecyclerView rows. Each row has a position number and
 * formatted latitude and longitude; every row except the first also shows a leg distance in
 * nautical miles and a second formatted value. Only one row can be expanded at a time to reveal a
 * navigate button, and selectedPosition holds that row or -1. Deleting, by the delete button in
 * delete mode or by the first swipe action, never edits the route. It copies the point list,
 * removes the row's point and hands the new list to Listener.onPointsChanged. The rows change only
 * once the caller passes a new route to setRoute.
 */
package com.core.nautical.route.waypoint.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alexandrius.accordionswipelayout.library.SwipeLayout;
import com.core.nautical.R;
import com.core.nautical.location.GeoPosition;
import com.core.nautical.route.model.Route;
import com.core.nautical.route.model.RoutePoint;
import com.core.nautical.util.CoordinateFormatter;
import com.core.nautical.util.GeoMath;

import java.util.ArrayList;
import java.util.List;

public class WaypointAdapter
        extends RecyclerView.Adapter<WaypointAdapter.WaypointViewHolder> {

    /**
     * Receives navigate requests and edited point lists. It is set once in the constructor.
     */
    private Listener listener;

    /**
     * Adapter position of the expanded row, or -1 when none is expanded. setRoute and
     * clearSelection reset it.
     */
    private int selectedPosition;
    /**
     * When true, every row shows its delete button and the button's click removes the point. It is
     * toggled through setDeleteMode.
     */
    private boolean deleteEnabled;

    /**
     * Source of all rows. It must be set through setRoute before the RecyclerView queries the
     * adapter, because getItemCount and bindWaypoint dereference it.
     */
    private Route route;

    public WaypointAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * Clears the expanded row so an old index is not applied to the new route's points. It posts
     * no change notification, so the caller has to refresh the list.
     */
    public void setRoute(Route route) {
        selectedPosition = -1;
        this.route = route;
    }

    public Route getRoute() {
        return route;
    }

    @Override
    public WaypointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * Listeners are wired once per holder at creation. They read the holder's adapter position at
     * click time, not a position captured during bind.
     */
    private void bindClickListeners(final WaypointViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            // Toggles the expanded row, collapsing any previously expanded one
            @Override
            public void onClick(View view) {
                // Example: with row 2 expanded, tapping row 4 notifies row 2 to collapse, sets
                // selectedPosition to 4 and rebinds row 4 expanded. Tapping row 4 again sets it to
                // -1 and rebinds row 4 collapsed.
                int position = holder.getAdapterPosition();
                if (selectedPosition == position) {
                    selectedPosition = -1;
                } else {
                    // Only the previously expanded row needs a rebind here. The clicked row is
                    // notified below in both branches.
                    if (selectedPosition != -1) {
                        notifyItemChanged(selectedPosition);
                    }
                    selectedPosition = position;
                }
                notifyItemChanged(position);
            }
        });
        ((SwipeLayout) holder.itemView).setOnSwipeItemClickListener(new SwipeLayout.OnSwipeItemClickListener() {
            @Override
            public void onSwipeItemClick(boolean left, int index) {
                // Index 0 is the only swipe action handled, and it deletes whether or not
                // deleteEnabled is set. The NO_POSITION check skips clicks on a row whose position
                // is unknown, such as one being removed.
                if (index == 0 && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Removing from a copy leaves the route's own list unchanged. Because the
                    // position is an int, remove(int) removes by index, not by object.
                    List<RoutePoint> waypoints = copyWaypoints();
                    waypoints.remove(holder.getAdapterPosition());
                    listener.onPointsChanged(waypoints);
                }
            }
        });
    }

    public void clearSelection() {
        int previous = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(previous);
    }

    @Override
    public void onBindViewHolder(WaypointAdapter.WaypointViewHolder holder, int position) {
        bindWaypoint(holder, position);
    }

    /**
     * A row counts as expanded when its adapter position equals selectedPosition. In that case the
     * navigate button shows and the dropdown icon turns half a turn. Otherwise the button is taken
     * out of layout and the icon is reset, so a recycled holder never keeps another row's state.
     */
    private void updateExpansion(final WaypointViewHolder holder) {
        View vistoggleview = holder.navigateButton;
        int position = holder.getAdapterPosition();
        final boolean isExpanded = (selectedPosition == position);
        if (isExpanded) {
            vistoggleview.setVisibility(View.VISIBLE);
            holder.dropdownIcon.setRotation(-180f);
        } else {
            holder.dropdownIcon.setRotation(0f);
            vistoggleview.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches set visibility because holders are recycled. Without the else branch, a holder
     * bound in delete mode would keep its button after the mode is turned off.
     */
    private void updateDeleteVisibility(final WaypointViewHolder holder) {
        if (deleteEnabled) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Row 0 hides both label and value pairs, and any other row shows them and fills them from the
     * point. Every field is set in both branches so recycled holders carry nothing over.
     */
    private void updateDetails(WaypointViewHolder holder, RoutePoint point) {
        if (holder.getAdapterPosition() == 0) {
            holder.distanceLabel.setVisibility(View.GONE);
            holder.distanceText.setVisibility(View.GONE);
            holder.headingLabel.setVisibility(View.GONE);
            holder.headingText.setVisibility(View.GONE);
        } else {
            holder.distanceLabel.setVisibility(View.VISIBLE);
            holder.distanceText.setVisibility(View.VISIBLE);
            holder.headingLabel.setVisibility(View.VISIBLE);
            holder.headingText.setVisibility(View.VISIBLE);
            // metersToNm runs before formatNm, so the value shown is in nautical miles even though
            // the segment distance passed in is converted from meters.
            String distance =  CoordinateFormatter.formatNm(GeoMath.metersToNm(point.getSegmentDistance()));
            String heading =  CoordinateFormatter.formatBearing(point.getTotalDistance());
            holder.distanceText.setText(distance);
            holder.headingText.setText(heading);
        }
    }

    /**
     * Inflating with attachToRoot false leaves attaching to the RecyclerView. The handlers below
     * are attached once per holder, not on every bind.
     */
    public WaypointViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        WaypointViewHolder holder = new WaypointViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.route_waypoint_swipeable_item_layout, parent, false));
        bindClickListeners(holder);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Delete mode is checked again at click time, because the mode can change after
                // the row was bound.
                if (deleteEnabled && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    int position = holder.getAdapterPosition();
                    List<RoutePoint> waypoints = copyWaypoints();
                    waypoints.remove(position);
                    listener.onPointsChanged(waypoints);
                }
            }
        });

        holder.navigateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter position passed here is also the index into route.getPoints().
                listener.onNavigateToWaypoint(holder.getAdapterPosition());
            }
        });

        return holder;
    }

    /**
     * Returns a new ArrayList holding the same RoutePoint objects. Callers can add or remove
     * without touching the route's list, but the points themselves are shared.
     */
    public List<RoutePoint> copyWaypoints() {
        return new ArrayList<>(route.getPoints());
    }

    /**
     * Rows are numbered from 1 for display, so position 0 shows "1". The three update helpers run
     * last so that details, the delete button and expansion are reset on every bind.
     */
    public void bindWaypoint(WaypointViewHolder holder, int position) {
        RoutePoint point = route.getPoints().get(position);
        holder.positionText.setText(String.valueOf(position + 1));
        holder.latText.setText(CoordinateFormatter.formatLatitude(point.getLatitude()));
        holder.longText.setText(CoordinateFormatter.formatLongitude(point.getLongitude()));
        updateDetails(holder, point);
        updateDeleteVisibility(holder);
        updateExpansion(holder);
    }

    @Override
    public int getItemCount() {
        return route.getPoints().size();
    }

    /**
     * Rebinds every row with notifyDataSetChanged, since each visible delete button depends on
     * this flag.
     */
    public void setDeleteMode(boolean isDeleteMode) {
        this.deleteEnabled = isDeleteMode;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host of the list, because the adapter never changes points itself.
     */
    public interface Listener {
        void onNavigateToWaypoint(int position);

        /**
         * Receives a copied list with one point removed. The wildcard type lets the receiver read
         * the points as GeoPosition but not add to the list.
         */
        void onPointsChanged(List<? extends GeoPosition> waypoints);
    }

    /**
     * Caches the row's child views once per inflated layout, so binding avoids repeated
     * findViewById calls.
     */
    class WaypointViewHolder
            extends RecyclerView.ViewHolder {

        TextView positionText;
        TextView latText;
        TextView longText;
        TextView distanceText;
        TextView headingText;
        TextView distanceLabel;
        TextView headingLabel;

        View deleteButton;
        View navigateButton;
        ImageView dropdownIcon;

        /**
         * The casts assume the layout ids refer to a TextView or an ImageView. A mismatch throws
         * ClassCastException here when the row is created.
         */
        public WaypointViewHolder(View itemView) {
            super(itemView);
            positionText = (TextView) itemView.findViewById(R.id.waypoint_position);
            latText = (TextView) itemView.findViewById(R.id.waypoint_lat);
            longText = (TextView) itemView.findViewById(R.id.waypoint_long);
            distanceText = (TextView) itemView.findViewById(R.id.waypoint_distance);
            headingText = (TextView) itemView.findViewById(R.id.waypoint_heading);
            distanceLabel = (TextView) itemView.findViewById(R.id.waypoint_distance_label);
            headingLabel = (TextView) itemView.findViewById(R.id.waypoint_heading_label);

            // Kept as plain Views, since the adapter only sets visibility and click listeners on
            // them.
            deleteButton = itemView.findViewById(R.id.delete_button);
            navigateButton = itemView.findViewById(R.id.navigate_to_waypoint_button);
            dropdownIcon = (ImageView) itemView.findViewById(R.id.waypoint_dropdown);
        }


    }
}
