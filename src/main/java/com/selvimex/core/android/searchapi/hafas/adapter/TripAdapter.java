/*
 * Lists the trips of one stored trip list, read from the database the first time they are needed
 * and then kept in memory. setTripList records the list id and search mode and clears the cache,
 * so the next getCount or getItem reloads. In departure-time mode trips are queried by the
 * "triplist_id" column; otherwise HafasTripQueryHelper gives them in descending order. Each row
 * shows start and end times, total duration, an icon for each non-walking leg and a "#n" counter.
 * The trip id and position are then bound to the row and to its leg icon row through the inherited
 * setOnItemClickedListener.
 */
package com.selvimex.core.android.searchapi.hafas.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.hafas.legs.LegTypeMapper;
import com.selvimex.core.android.searchapi.hafas.model.Leg;
import com.selvimex.core.android.searchapi.hafas.model.Place;
import com.selvimex.core.android.searchapi.hafas.model.Trip;
import com.selvimex.core.android.searchapi.hafas.model.TripList;
import com.selvimex.core.android.searchapi.hafas.orm.HafasDatabaseHelper;
import com.selvimex.core.android.searchapi.hafas.orm.HafasTripQueryHelper;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TripAdapter extends HafasAdapter {
    /**
     * Marker meaning no trip list is set, which makes getTripListFromDb return an empty list
     * without querying.
     */
    private static final long UNSET_ID = -66;
    private static final String TAG = "CORE_TRIP_ADAPTER";
    
    private HafasDatabaseHelper mDbHelper;
    private HafasTripQueryHelper mHafasQueryHelper;

    private Typeface mIconFont;

    private List<Trip> mTrips;
    
    private long mTripListId = UNSET_ID;
    /**
     * Chooses the database query. It defaults to true until setTripList sets it.
     */
    private boolean mIsDepartureTime = true;
    private LayoutInflater mInflater;

    public TripAdapter(Context context, HafasDatabaseHelper dbHelper, Typeface iconFont) {
        super(context);
        mDbHelper = dbHelper;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHafasQueryHelper = new HafasTripQueryHelper(mDbHelper);
        
        mIconFont = iconFont;
    }
    
    /**
     * Setting mTrips to null makes getTripList query again. A null trip list clears the id, so the
     * adapter becomes empty.
     */
    public void setTripList(TripList tripList, boolean isDepartureTime) {
        mTrips = null;
        mTripListId = (tripList != null) ? tripList.getId() : UNSET_ID;
        mIsDepartureTime = isDepartureTime;
    }

    @Override
    public int getCount() {
        return getTripList().size();
    }

    /**
     * Positions at or beyond getCount are logged and give null instead of an item.
     */
    @Override
    public Object getItem(int position) {
        Trip entry = null;
        
        if (position < getCount()) {
            entry = getTripList().get(position);            
        } else {
            DebugLog.logError(TAG, "Trying to get item with index out of bound");
        }
        
        return entry;
    }

    @Override
    public long getItemId(int position) {
        Trip entry = (Trip)getItem(position);
        if (entry != null) {
            return entry.getId();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        
        if (convertView == null) {
            view = inflateRow(parent);
            
            holder = new ViewHolder();

            holder.mTotalTimeLabel = (TextView) view.findViewById(R.id.trip_total_time_label);
            holder.mTimeStartEndLabel = (TextView) view.findViewById(R.id.trip_start_and_end_time_label);
            holder.mLegIconRow = (ViewGroup) view.findViewById(R.id.leg_icon_row);
            holder.mTripCountLabel = (TextView) view.findViewById(R.id.trip_count_label);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        
        // The listeners are set again on every call because a recycled row would otherwise keep
        // the previous trip's id and position.
        long tripId = setViewHolderData(holder, position);
        
        setOnItemClickedListener(view, tripId, position);
        setOnItemClickedListener(holder.mLegIconRow, tripId, position);

        return view;
    }
    
    private View inflateRow(ViewGroup parent) {
        View view;
        int layout = R.layout.hafas_trip_row_layout;
        
        view = mInflater.inflate(layout, parent, false);
        
        return view;
    }

    /**
     * Expects a trip at this position. The start time comes from the first origin place of the
     * earliest non-null legs that have one. The end comes from the last non-origin place of the
     * final leg, since later places overwrite earlier ones.
     */
    private long setViewHolderData(ViewHolder holder, int position) {
        Trip entry = (Trip) getItem(position);
        String startTime = null;
        String endTime = null;
        Date startDatetime = null;
        Date endDatetime = null;
        String startDate = null;
        String endDate = null;
        
        // A recycled row still holds the leg icons of the trip it showed before.
        holder.mLegIconRow.removeAllViews();
        
        boolean first = true;
        boolean isFirstLeg = true;
        // The "last" flag comes from iterator lookahead, so it holds for the final element only.
        Iterator<Leg> it = entry.getLegs().iterator();
        
        while (it.hasNext()) {
            Leg leg = it.next();
            
            if (leg == null) {
                continue;
            }
            
            boolean last = !it.hasNext();
            boolean isWalk = LegTypeMapper.isWalk(leg);
            
            if (first || last) {
                for (Place place : leg.getPlaces()) {
                    if (place != null) {
                        if (place.isOrigin()) {
                            Date departureDate = getDateFromPlace(place);

                            if (first) {
                                startDate = place.getDate();
                                startDatetime = departureDate;
                                startTime = place.getTime();
                                first = false;
                            }
                        } else if (last) { 
                            endDatetime = getDateFromPlace(place);
                            endDate = place.getDate();
                            endTime = place.getTime();
                        }
                    }
                }
            }
            
            // Walking legs still count toward the start and end times but get no icon.
            if (!isWalk) {
                addLegView(leg.getType(), leg.getLocal(), holder.mLegIconRow, isFirstLeg);
                isFirstLeg = false;
            }
        }
        
        // When the start and end dates differ, both times are reformatted with the inherited
        // mListDateFormat from their full Dates. For example, a trip leaving at 23:40 and arriving
        // at 00:15 the next day then shows date information instead of two bare times.
        if (!StringUtils.isEqual(startDate, endDate)) {
            startTime = mListDateFormat.format(startDatetime);
            endTime = mListDateFormat.format(endDatetime);
        }
        
        holder.mTimeStartEndLabel.setText(startTime + " - " + endTime);

        // Milliseconds between start and end. For example, a 35-minute trip gives 2100000, which
        // is passed to getTotalTimeString.
        long totalTime = endDatetime.getTime() - startDatetime.getTime();
        String totalTimeText = getTotalTimeString(totalTime);
        
        holder.mTotalTimeLabel.setText(totalTimeText);
        // Counts rows from one, so position 0 shows "#1".
        holder.mTripCountLabel.setText("#" + (position + 1));

        return entry.getId();
    }
    
    /**
     * Each call inflates a new wrapper, so a blank caption leaves the layout's own caption text in
     * place.
     */
    private void addLegView(String legType, String legCaption, ViewGroup legRowView, boolean isFirstLeg) {
        ViewGroup wrapper;
        wrapper = (ViewGroup) mInflater.inflate(R.layout.hafas_trip_row_leg_factory, legRowView, false);
        TextView legIconView = (TextView)wrapper.findViewById(R.id.leg_icon);
        TextView legCaptionView = (TextView)wrapper.findViewById(R.id.leg_icon_caption);
        
        legIconView.setTypeface(mIconFont);
        legIconView.setText(LegTypeMapper.legCode(legType));
        
        if (!StringUtils.isBlank(legCaption)) {
            legCaptionView.setText(legCaption);
        }

        // Hiding the divider on the first icon means dividers appear only between leg icons.
        if (isFirstLeg) {
            wrapper.findViewById(R.id.leg_divider).setVisibility(View.GONE);
        }
        
        legRowView.addView(wrapper);
    }
    
    private static class ViewHolder {
        public ViewGroup mLegIconRow;
        public TextView mTimeStartEndLabel;
        public TextView mTotalTimeLabel;
        public TextView mTripCountLabel;
    }
    
    /**
     * A failed or skipped query stores an empty list here, so it is not retried until setTripList
     * clears the cache.
     */
    private List<Trip> getTripList() {
        if (mTrips == null) {
            mTrips = getTripListFromDb();
        }
        
        return mTrips;
    }
    
    /**
     * An SQLException is logged and gives an empty list, so a database error shows up as an empty
     * adapter.
     */
    private List<Trip> getTripListFromDb() {
        if (mTripListId != UNSET_ID) {
            try {
                if (mIsDepartureTime) {
                    return mDbHelper.getTripDao().queryForEq("triplist_id", mTripListId);
                } else {
                    return mHafasQueryHelper.getTripForIdDescending(mTripListId);
                }
            } catch (SQLException e) {
                DebugLog.logError(TAG, "Failed to get trips");
            }
        }
        
        return new ArrayList<Trip>();
    }
}
