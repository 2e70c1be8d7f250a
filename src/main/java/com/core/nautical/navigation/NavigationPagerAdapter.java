/*
 * Shows one pager page per route waypoint with its number, the bearing from the last known
 * location to it and a turn indicator. setWaypoints swaps the list and asks the pager to re-check
 * its pages, and setPrimaryItem rebinds when the primary page changes. setLocation stores a fix
 * and redraws only the tracked current page. Pages the pager removes go into a small queue and are
 * reused by instantiateItem. Clicking a page calls the controller, and its arrows move the pager
 * one page.
 */
package com.core.nautical.navigation;

import android.content.Context;
import android.location.Location;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.controller.RouteNavigationController;
import com.core.nautical.route.GeodesicCalculator;
import com.core.nautical.route.map.model.CoordinateModel;
import com.core.nautical.util.BearingCalculator;
import com.core.nautical.util.CoordinateFormatter;
import com.core.nautical.util.ViewTypefaces;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class NavigationPagerAdapter extends PagerAdapter {

    private final static String TAG = NavigationPagerAdapter.class.getCanonicalName();

    private List<CoordinateModel> waypoints = new ArrayList<>();

    /**
     * The page last reported as primary, or the first page instantiated while none is set; it is
     * cleared when that page is destroyed, and setLocation rebinds only this view.
     */
    private View currentView;
    /**
     * Null until setLocation is called; while null, pages show placeholder dashes instead of a
     * bearing and turn.
     */
    private Location lastLocation;
    private int currentPosition = 0;
    private BearingCalculator bearingCalculator;
    private GeodesicCalculator routeCalculator;

    /**
     * Holds at most five removed page views: offer drops a view when the queue is full, and poll
     * returns null when it is empty, which makes instantiateItem inflate a new one.
     */
    private Queue<View> recycledViews = new LinkedBlockingQueue<>(5);

    private final Context context;
    private final RouteNavigationController callback;

    public NavigationPagerAdapter(Context context, RouteNavigationController callback) {
        this.context = context;
        this.callback = callback;
        bearingCalculator = new BearingCalculator();
        routeCalculator = new GeodesicCalculator();
    }


    @Override
    public int getCount() {
        return waypoints.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        final CoordinateModel coordinate = waypoints.get(position);

        View view = recycledViews.poll();

        if (view == null) {
            DebugLog.logDebug(TAG, "Create view for position: " + position);
            view = LayoutInflater.from(context).inflate(R.layout.route_navigation_item, container, false);
        } else {
            DebugLog.logDebug(TAG, "Reuse view for position: " + position);
        }

        // The tag lets getItemPosition keep this page after the waypoints are swapped while its waypoint
        // stays at the same index.
        view.setTag(Arrays.asList(coordinate.hashCode(), position));
        container.addView(view);

        final View moveRightView = view.findViewById(R.id.move_right);
        final View moveLeftView = view.findViewById(R.id.move_left);

        // The first page hides the left arrow and the last page hides the right one; e.g. with
        // three waypoints, page 2 shows only the left arrow. The listeners capture the position,
        // so they are replaced each time a reused view is bound.
        if (position > 0) {
            moveLeftView.setVisibility(View.VISIBLE);
            moveLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewPager) container).setCurrentItem(position - 1);
                }
            });
        } else {
            moveLeftView.setVisibility(View.INVISIBLE);
            moveLeftView.setOnClickListener(null);
        }

        if (position + 1 < waypoints.size()) {
            moveRightView.setVisibility(View.VISIBLE);
            moveRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewPager) container).setCurrentItem(position + 1);
                }
            });
        } else {
            moveRightView.setVisibility(View.INVISIBLE);
            moveRightView.setOnClickListener(null);
        }

        bindWaypointView(view, position);

        // Gives setLocation a page to redraw before the pager has set a primary item.
        if (currentView == null) {
            currentView = view;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.showWaypoint();
            }
        });

        return view;
    }

    /**
     * Reads the waypoint before the null checks, so position must lie within the list; the callers
     * check the size first.
     */
    private void bindWaypointView(View view, int position) {

        final CoordinateModel coordinate = waypoints.get(position);

        if (view == null || coordinate == null) {
            return;
        }
        DebugLog.logDebug(TAG, "Update waypoint view for index: " + waypoints.indexOf(coordinate));
        final TextView indexView = (TextView) view.findViewById(R.id.waypoint_index_view);
        final TextView directionView = (TextView) view.findViewById(R.id.waypoint_direction);
        final TextView directionLabelView = (TextView) view.findViewById(R.id.waypoint_direction_label);
        final TextView turnView = (TextView) view.findViewById(R.id.waypoint_turn);
        final TextView turnLabelView = (TextView) view.findViewById(R.id.waypoint_turn_label);

        ViewTypefaces.runOnPreDraw(directionView, new Runnable() {
            @Override
            public void run() {
                directionView.setTypeface(ViewTypefaces.sansBold);
                turnView.setTypeface(ViewTypefaces.sansBold);
                directionLabelView.setTypeface(ViewTypefaces.sansThin);
                turnLabelView.setTypeface(ViewTypefaces.sansThin);
            }
        });

        // Example: position 0 is shown as waypoint 1, and the label formats the same one-based
        // number.
        if (lastLocation == null) {

            indexView.setText(String.valueOf(position + 1));
            directionLabelView.setText(
                    String.format(context.getString(R.string.waypoint_direction_label_format),
                                  position + 1));
            directionView.setText("-°");
            turnLabelView.setText("");
            turnView.setText("-°");

        } else {

            indexView.setText(String.valueOf(position + 1));
            indexView.setBackgroundResource(R.drawable.waypoint_light);
            directionLabelView.setText(
                    String.format(context.getString(R.string.waypoint_direction_label_format),
                                  position + 1));
            // The bearing comes from the geodesic calculation between the fix and the waypoint;
            // updateIndicator then sets the badge colour and the turn texts.
            directionView.setText(CoordinateFormatter.formatBearing(
                    routeCalculator.calculateFromLocation(lastLocation, coordinate).getBearing()));
            updateIndicator(view, coordinate);
        }
    }

    private void updateIndicator(View view, CoordinateModel coordinate) {

        // Turns the waypoint into a Location so the bearing calculator can compare it with the
        // last fix.
        Location waypointLocation = new Location("");
        waypointLocation.setLatitude(coordinate.getLatitude());
        waypointLocation.setLongitude(coordinate.getLongitude());

        BearingCalculator.BearingResult bearing = bearingCalculator.computeTurn(lastLocation, waypointLocation);

        // Colours by the size of the turn angle: beyond 25 red, beyond 10 yellow, otherwise green.
        // Example: -18 gives yellow, exactly 25 gives yellow and 10 gives green.
        if (bearing.angle > 25 || bearing.angle < -25) {
            view.findViewById(R.id.waypoint_index_view).setBackgroundResource(
                    R.drawable.waypoint_red);
        } else if (bearing.angle > 10 || bearing.angle < -10) {
            view.findViewById(R.id.waypoint_index_view).setBackgroundResource(
                    R.drawable.waypoint_yellow);
        } else {
            view.findViewById(R.id.waypoint_index_view).setBackgroundResource(
                    R.drawable.waypoint_green);
        }

        final TextView turnLabelView = (TextView) view.findViewById(R.id.waypoint_turn_label);
        final TextView turnAngleView = (TextView) view.findViewById(R.id.waypoint_turn);

        // Indicator
        turnAngleView.setText(CoordinateFormatter.formatBearing(bearing.angle));
        switch (bearing.side) {
            case AHEAD:
                turnLabelView.setText(context.getString(R.string.navigation_on_course_label));
                break;
            case PORT:
                turnLabelView.setText(context.getString(R.string.navigation_turn_port_label));
                break;
            case STARBOARD:
                turnLabelView.setText(context.getString(R.string.navigation_turn_starboard_label));
                break;
        }
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        DebugLog.logDebug(TAG, "DestroyItem: " + position);
        View view = (View) object;

        // Clearing the reference stops setLocation from redrawing a page that has left the pager
        // and waits in the queue for reuse.
        if (view == currentView) {
            currentView = null;
        }

        container.removeView(view);
        // Once the queue holds five views, further removed views are not kept.
        recycledViews.offer(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is its own view, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // The tag is the hash and index pair set in instantiateItem. If no waypoint matches at that
        // index, POSITION_NONE makes the pager destroy and recreate the page.
        Object tag = ((View) object).getTag();

        for (int i = 0; i < waypoints.size(); i++) {
            if (tag.equals(Arrays.asList(waypoints.get(i).hashCode(), i))) {
                return i;
            }
        }

        return POSITION_NONE;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Rebinds when the position or the view changes. The size check guards against a
        // shortened list.
        if (position < waypoints.size() && (position != currentPosition || object != currentView)) {
            currentView = (View) object;
            currentPosition = position;
            bindWaypointView(currentView, position);
        }
    }

    /**
     * Stores the list reference itself. notifyDataSetChanged makes the pager call getItemPosition
     * for each live page, which keeps only pages whose waypoint hash still sits at the same index.
     */
    public void setWaypoints(List<CoordinateModel> waypoints) {
        DebugLog.logDebug(TAG, "Swap waypoints in navigation page adapter");
        this.waypoints = waypoints;
        this.notifyDataSetChanged();
    }

    public void setLocation(Location location) {
        lastLocation = location;
        // bindWaypointView indexes the list before its null check, so this size check prevents an
        // out-of-range read after the list shrinks; a null currentView makes the rebind do
        // nothing.
        if (currentPosition < waypoints.size()) {
            bindWaypointView(currentView, currentPosition);
        }
    }
}
