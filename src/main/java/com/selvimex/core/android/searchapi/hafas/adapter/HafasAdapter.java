/*
 * Base for list adapters that show Hafas route data. Each instance prepares date and time formats
 * and localized duration templates once, from the context's resources. Subclasses get helpers that
 * turn a place's date and time into a Date, a millisecond span into text, and a Date into a short
 * label. They attach click handling per row through setOnItemClickedListener, which forwards the
 * row id and position to the single listener registered with setOnHafasItemClickedListener.
 */
package com.selvimex.core.android.searchapi.hafas.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.core.resources.R;
import com.selvimex.core.android.searchapi.hafas.model.Leg;
import com.selvimex.core.android.searchapi.hafas.model.Place;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class HafasAdapter extends BaseAdapter {
    private static final String TAG = "CORE_HAFAS_ADAPTER";

    /**
     * Note keys that subclasses look up: the company name for air legs, the flight number, and an
     * alternative line name that is preferred over the direction.
     */
    public static final String COMPANY_NAME_KEY = "CN";
    public static final String FLIGHT_NBR_KEY = "RZ";
    public static final String ALTERNATIVE_LINE_NAME = "RB";

    protected SimpleDateFormat mListDateFormat;
    protected SimpleDateFormat mListTimeFormat;
    protected SimpleDateFormat mApiDateFormat;
    protected String mMinBase;
    protected String mHourBase;
    protected String mHourMinBase;
    protected OnHafasItemClickedListener mItemClickedListener;

    protected Context mContext;



    public HafasAdapter(Context context) {

        mContext = context;
        mApiDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        mListDateFormat = new SimpleDateFormat("EEE HH:mm");
        mListTimeFormat = new SimpleDateFormat("HH:mm");
        mHourMinBase = mContext.getResources().getString(
                R.string.public_route_time_hour_min);
        mHourBase = mContext.getResources().getString(
                R.string.public_route_time_hour);
        mMinBase = mContext.getResources().getString(R.string.public_route_time_min);
    }

    public Date getDateFromPlace(Place place) {
        try {
            // Generate dateTime string on required format
            String dateTime = place.getDate() + "T" + place.getTime();
            DebugLog.logDebug(TAG, "Incoming date string: " + dateTime);

            // Parse date by format above.
            Date date = mApiDateFormat.parse(dateTime);
            DebugLog.logDebug(TAG, "Parsed date: " + date.toLocaleString());

            return date;
        } catch (ParseException e) {

        }

        // A date or time that fails to parse falls through to the epoch, Date(0), instead of
        // raising ParseException to the caller.
        return new Date(0);
    }

    /**
     * Splits the span into whole hours and the remaining minutes, dropping seconds. 5,400,000 ms
     * gives 1 h 30 min and the hour-minute template, 3,600,000 ms gives 1 h 0 min and the
     * hour-only template, and 2,700,000 ms gives 0 h 45 min and the minute-only template.
     */
    public String getTotalTimeString(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis / (1000 * 60)) % 60);

        if (hours > 0) {
            if (minutes > 0) {
                return String.format(mHourMinBase, hours, minutes);
            } else {
                return String.format(mHourBase, hours);
            }
        } else {
            return String.format(mMinBase, minutes);
        }
    }

    /**
     * A date that falls today shows only the time, while other days add the weekday name,
     * formatted in the default locale.
     */
    public String getDayTimeString(Date date) {
        return DateUtils.isToday(date.getTime()) ? mListTimeFormat.format(date) : mListDateFormat
                .format(date);
    }

    protected boolean isAirLeg(Leg leg) {
        return StringUtils.isEqual(leg.getType(), "Air");
    }

    public void setOnHafasItemClickedListener(OnHafasItemClickedListener listener) {
        mItemClickedListener = listener;
    }

    /**
     * Called on each bind, so a recycled row view reports its current id and position, and its
     * previous listener is replaced.
     */
    protected void setOnItemClickedListener(View view, final long id, final int pos) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyItemClickedListener(id, pos);
            }
        });
    }

    protected void notifyItemClickedListener(long id, int pos) {
        if (mItemClickedListener != null) {
            mItemClickedListener.onItemClicked(id, pos);
        }
    }

    public interface OnHafasItemClickedListener {
        public void onItemClicked(long id, int pos);
    }

}
