/*
 * Shows the departures of a departure board as rows that cannot be selected. getView inflates a
 * row or reuses a recycled one, keeping its TextViews in a ViewHolder, and setViewHolderData fills
 * in the line label, direction, transport type and departure time. A departure less than ten
 * minutes away is shown as whole minutes or as "now". Later departures show the entry's own time
 * string, and a time that cannot be parsed shows "?". A null board, or a board with no departure
 * list, counts as empty.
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
import com.selvimex.core.android.searchapi.hafas.HafasTransportTypeStringUtils;
import com.selvimex.core.android.searchapi.hafas.model.departureboard.Departure;
import com.selvimex.core.android.searchapi.hafas.model.departureboard.DepartureBoard;
import com.selvimex.core.android.searchapi.hafas.orm.HafasDatabaseHelper;
import com.selvimex.core.android.searchapi.hafas.orm.HafasTripQueryHelper;
import com.selvimex.core.android.util.StringUtils;

import java.text.ParseException;
import java.util.Date;

public class StationDetailAdapter extends HafasAdapter {
    private static final String TAG = "CORE_STATION_DETAIL_ADAPTER";

    /**
     * Can be replaced through setDepartureBoard, so every accessor checks it and its departure
     * list for null on each call.
     */
    private DepartureBoard mDepartureBoard;

    private LayoutInflater mInflater;
    private HafasTripQueryHelper mHafasQueryHelper;
    
    private Typeface mIconFont;

    public StationDetailAdapter(Context context, DepartureBoard departureBoard, HafasDatabaseHelper dbHelper) {
        super(context);
        
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mDepartureBoard = departureBoard;
        mHafasQueryHelper = new HafasTripQueryHelper(dbHelper);
        
        mIconFont = Typeface.createFromAsset(context.getAssets(), "fonts/seanavigation.ttf");
    }

    /**
     * Gives zero when there is no board or no departure list, which matches getItem returning null
     * in the same cases.
     */
    @Override
    public int getCount() {
        if (mDepartureBoard != null && mDepartureBoard.getDepartures() != null) {
            return mDepartureBoard.getDepartures().size();
        }

        return 0;
    }

    /**
     * Walks the departure collection with a counter instead of indexing it, so it only needs
     * something iterable. A position that is negative or past the end returns null.
     */
    @Override
    public Object getItem(int position) {
        if (mDepartureBoard != null && mDepartureBoard.getDepartures() != null) {
            if (mDepartureBoard.getDepartures().size() > 0) {
                int i = 0;
                for (Departure entry : mDepartureBoard.getDepartures()) {
                    if (i == position) {
                        return entry;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    /**
     * Gives 0 when getItem finds no departure at that position.
     */
    @Override
    public long getItemId(int position) {
        Departure trip = (Departure)getItem(position);
        if (trip != null) {
            return trip.getId();
        }
        return 0;
    }

    /**
     * Every row is disabled, so the list shows departures without any row being selectable.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;

        if (convertView == null) {
            view = inflateRow(parent);
            
            holder = new ViewHolder();

            holder.mLineId = (TextView) view.findViewById(R.id.line_id);
            holder.mLineName = (TextView) view.findViewById(R.id.line_name);
            holder.mLineType = (TextView) view.findViewById(R.id.line_type);
            holder.mDepartureTime = (TextView) view.findViewById(R.id.relative_departure_time);
            holder.mRelativeDepartureTimeLabel = (TextView) view.findViewById(R.id.relative_departure_minute_label);
            
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        
        setViewHolderData(holder, position);

        return view;
    }
    
    private View inflateRow(ViewGroup parent) {
        View view;
        int layout = R.layout.public_station_detail_row;
        view = mInflater.inflate(layout, parent, false);

        return view;
    }

    /**
     * Expects getItem to return a departure for this position. The returned id is not used by
     * getView.
     */
    private long setViewHolderData(ViewHolder holder, int position) {
        Departure entry = (Departure) getItem(position);

        handleLineId(entry, holder.mLineId);
        
        holder.mLineName.setText(entry.getDirection());
        holder.mLineType.setText(HafasTransportTypeStringUtils.getStringResourceForTransportType(entry.getType()));
        
        setDepartureTimeLayout(holder, entry);
        
        return entry.getId();
    }
    
    /**
     * A blank local line name is replaced by the glyph from LegTypeMapper.legCode, drawn with the
     * icon font. The typeface is set on both branches because a recycled row may still carry the
     * icon font from an earlier departure.
     */
    private void handleLineId(Departure entry, TextView textView) {
        String name = entry.getLocal();
        
        if (StringUtils.isBlank(name)) {
            name = LegTypeMapper.legCode(entry.getType());
            textView.setTypeface(mIconFont);
        } else {
            textView.setTypeface(Typeface.DEFAULT);
        }
        
        textView.setText(name);
    }

    private void setDepartureTimeLayout(ViewHolder holder, Departure entry) {
        try {
            long relativeDepartureTime = getTimeToDeparture(entry);
            
            // For example, 330000 ms to departure is below the 600000 ms limit and gives 5 minutes
            // with the minute label shown. 30000 ms gives 0, and -120000 ms (already departed)
            // gives -2; neither is above 0, so both show the "now" text with the label hidden.
            if (relativeDepartureTime < MAX_RELATIVE_TIME) {
                int relativeMinutes = (int) relativeDepartureTime / (1000 * 60);
                
                if (relativeMinutes > 0) {
                    holder.mRelativeDepartureTimeLabel.setVisibility(View.VISIBLE);
                    holder.mDepartureTime.setText(Integer.toString(relativeMinutes));
                } else {
                    holder.mRelativeDepartureTimeLabel.setVisibility(View.GONE);
                    holder.mDepartureTime.setText(R.string.public_route_departure_time_now);                    
                }
            } else {
                holder.mRelativeDepartureTimeLabel.setVisibility(View.GONE);
                holder.mDepartureTime.setText(entry.getTime());
            }
        } catch (ParseException e) {
            holder.mDepartureTime.setText("?");
        }
    }
    
    /**
     * Negative once the departure time has passed. Parsing is done by HafasTripQueryHelper, which
     * can throw ParseException.
     */
    private long getTimeToDeparture(Departure entry) throws ParseException {
        Date departureTime = mHafasQueryHelper.getDepartureTime(entry);
        long currentTime = System.currentTimeMillis();
        
        return departureTime.getTime() - currentTime;
    }
    
    private static class ViewHolder {
        public TextView mLineId;
        public TextView mLineName;
        public TextView mLineType;
        public TextView mDepartureTime;
        public TextView mRelativeDepartureTimeLabel;
    }

    /**
     * Only swaps the reference and does not redraw anything on its own.
     */
    public void setDepartureBoard(DepartureBoard departureBoard) {
        mDepartureBoard = departureBoard;
    }
    
    /**
     * Ten minutes in milliseconds (600000), the point at which the departure time stops being
     * shown as minutes remaining.
     */
    private static final int MAX_RELATIVE_TIME = 10 * 60 * 1000;
}
