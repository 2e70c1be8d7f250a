/*
 * Lists the legs of one trip. The leg count comes from the Trip object, while each leg, its
 * departure and arrival places and its notes are fetched through HafasTripQueryHelper by trip id
 * and position or by leg id. getView binds a recycled or newly inflated row, filling the from/to
 * table and duration, the leg-type circle, the line number and the line name. The source of the
 * line name depends on whether the leg is a walk, a flight or another transport. Query failures
 * are swallowed and treated as missing data.
 */
package com.selvimex.core.android.searchapi.hafas.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.hafas.legs.LegTypeMapper;
import com.selvimex.core.android.searchapi.hafas.model.Leg;
import com.selvimex.core.android.searchapi.hafas.model.Note;
import com.selvimex.core.android.searchapi.hafas.model.Place;
import com.selvimex.core.android.searchapi.hafas.model.Trip;
import com.selvimex.core.android.searchapi.hafas.orm.HafasTripQueryHelper;
import com.selvimex.core.android.util.StringUtils;

import java.sql.SQLException;
import java.util.Date;

public class LegAdapter extends HafasAdapter {
    private static final String TAG = "CORE_LEG_ADAPTER";
    private LayoutInflater mInflater;
    private HafasTripQueryHelper mHafasQueryHelper;
    /**
     * May be null, in which case the list is empty and every lookup returns null.
     */
    private Trip mTrip;

    private String mWalkToBase;
    /**
     * Typeface given to the circle text view, which shows LegTypeMapper.legCode for the leg's
     * type.
     */
    private Typeface mIconFont;

    public LegAdapter(Context context, Typeface iconFont, Trip trip,
            HafasTripQueryHelper queryHelper) {
        super(context);

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mIconFont = iconFont;
        mHafasQueryHelper = queryHelper;
        mTrip = trip;

        // Format string that is filled with the destination name for walking legs.
        mWalkToBase = context.getString(R.string.public_route_detail_leg_walk_to);

    }

    @Override
    public int getCount() {
        if (mTrip == null) {
            return 0;
        }

        // The count comes from the Trip's in-memory leg list, while rows are loaded from the
        // database by position, so both must agree on the number of legs.
        return mTrip.getLegs().size();
    }

    @Override
    public Object getItem(int position) {
        return getLeg(position);
    }

    @Override
    public long getItemId(int position) {
        // A row whose leg cannot be loaded reports id 0.
        Leg item = (Leg) getItem(position);
        if (item != null) {
            return item.getId();
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only a newly inflated row looks up its child views. The holder stored as the tag spares
        // later binds that search.
        if (convertView == null) {
            convertView = inflateRow(parent);

            holder = new ViewHolder();
            holder.mCircleTextView = (TextView) convertView
                    .findViewById(R.id.circle_textview);
            holder.mCircleTextView.setTypeface(mIconFont);
            holder.mFromLocation = (TextView) convertView
                    .findViewById(R.id.leg_from_location);
            holder.mToLocation = (TextView) convertView
                    .findViewById(R.id.leg_to_location);
            holder.mFromTime = (TextView) convertView
                    .findViewById(R.id.leg_from_time);
            holder.mToTime = (TextView) convertView.findViewById(R.id.leg_to_time);
            holder.mLineName = (TextView) convertView.findViewById(R.id.leg_line_name);
            holder.mLineNbr = (TextView) convertView.findViewById(R.id.leg_line_nbr);
            holder.mLegTotalTime = (TextView) convertView
                    .findViewById(R.id.leg_total_time);
            holder.mToFromTable = (TableLayout) convertView
                    .findViewById(R.id.leg_to_from_table);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        Leg leg = getLeg(position);
        // A missing leg hides the row but keeps its space. The line after this block makes a
        // recycled row visible again, because an earlier bind may have hidden it.
        if (leg == null) {
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        }
        convertView.setVisibility(View.VISIBLE);
        setViewHolderData(leg, holder, position);
        // The click listener reports the leg's own id together with the position.
        setOnItemClickedListener(convertView, leg.getId(), position);

        return convertView;

    }

    private View inflateRow(ViewGroup viewGroup) {
        return mInflater.inflate(R.layout.public_route_detail_row, viewGroup, false);
    }

    /**
     * Both places are loaded once and shared by the from/to section and the line name, so they are
     * not queried twice.
     */
    private void setViewHolderData(Leg leg, ViewHolder holder, int pos) {
        Place fromPlace = getPlace(leg.getId(), true);
        Place toPlace = getPlace(leg.getId(), false);

        handleToFrom(holder, leg, fromPlace, toPlace);

        // Circle
        holder.mCircleTextView.setText(LegTypeMapper.legCode(leg.getType()));

        handleLineNumber(holder, pos, leg);

        handleLineName(holder, leg, fromPlace, toPlace);
    }

    /**
     * The source depends on the leg type. A walk uses the arrival place, a flight uses the company
     * name note, and any other leg uses the alternative line name note, or its direction when that
     * note is absent.
     */
    private void handleLineName(ViewHolder holder, Leg leg, Place fromPlace, Place toPlace) {
        String lineName = null;

        if (LegTypeMapper.isWalk(leg)) {
            if (toPlace != null) {
                String location = toPlace.getName();

                // If the station name = Current Location use the translated string instead
                if (LegTypeMapper.isCurrentLocation(location)) {
                    location = mContext.getString(R.string.route_my_position);
                }
                lineName = String.format(mWalkToBase, location);
            }
        }
        else {
            if (isAirLeg(leg)) {
                Note note = getNote(leg.getId(), HafasAdapter.COMPANY_NAME_KEY);
                if (note != null) {
                    lineName = note.getDescription();
                }
            }
            else {
                Note note = getNote(leg.getId(), HafasAdapter.ALTERNATIVE_LINE_NAME);
                if (note != null) {
                    lineName = note.getDescription();
                }
                else {
                    lineName = leg.getDirection();
                }
            }
        }

        // INVISIBLE keeps the name's space in the row, unlike the line number, which is removed
        // with GONE.
        if (StringUtils.isBlank(lineName)) {
            holder.mLineName.setVisibility(View.INVISIBLE);
        }
        else {
            holder.mLineName.setText(lineName);
            holder.mLineName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks get no number. Flights take it from the flight number note, and other legs take it
     * from the leg's local field.
     */
    private void handleLineNumber(ViewHolder holder, int pos, Leg leg) {
        String lineNbr = null;
        if (LegTypeMapper.isWalk(leg)) {
            lineNbr = null;
        }
        else {
            if (isAirLeg(leg)) {
                lineNbr = getFlightNbrFromLeg(leg.getId());
            }
            else {
                lineNbr = leg.getLocal();
            }
        }

        if (StringUtils.isBlank(lineNbr)) {
            holder.mLineNbr.setVisibility(View.GONE);
        }
        else {
            holder.mLineNbr.setText(lineNbr);
            holder.mLineNbr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when the flight number note can't be loaded or its description is missing or
     * has no '#'. Else it returns the text between the first '#' and any second one, so "XX#123"
     * gives "123" (and "XX#" null).
     */
    private String getFlightNbrFromLeg(long legId) {
        Note note = getNote(legId, HafasAdapter.FLIGHT_NBR_KEY);
        String[] parts = note == null || note.getDescription() == null ? new String[0]
                : note.getDescription().split("#");
        return parts.length < 2 ? null : parts[1];
    }

    /**
     * The duration is arrival minus departure and is shown for every leg, walks included, but only
     * non-walk legs with both places show the from/to table. A missing place or a time that fails
     * to parse counts as the epoch.
     */
    private void handleToFrom(ViewHolder holder, Leg leg, Place fromPlace, Place toPlace) {
        // A departure at 10:15 and an arrival at 11:05 on the same day give 3,000,000 ms, shown
        // with the minute-only template as 50 minutes.
        Date arrivalDate = toPlace == null ? new Date(0) : getDateFromPlace(toPlace);
        Date departureDate = fromPlace == null ? new Date(0) : getDateFromPlace(fromPlace);
        String totalTimeString = getTotalTimeString(arrivalDate.getTime() - departureDate.getTime());
        holder.mLegTotalTime.setText(totalTimeString);

        if (LegTypeMapper.isWalk(leg) || fromPlace == null || toPlace == null) {
            holder.mToFromTable.setVisibility(View.GONE);
        }
        else {
            holder.mToFromTable.setVisibility(View.VISIBLE);
            // <From to> section
            holder.mFromLocation.setText(fromPlace.getName());
            holder.mFromTime.setText(getDayTimeString(departureDate));

            holder.mToLocation.setText(toPlace.getName());
            holder.mToTime.setText(getDayTimeString(arrivalDate));
        }
    }

    /**
     * Returns null when there is no trip or the query throws SQLException, and getView treats that
     * as a hidden row.
     */
    private Leg getLeg(int pos) {
        try {
            if (mTrip != null) {
                return mHafasQueryHelper.getLegAtPosition(mTrip.getId(), pos);
            }
        } catch (SQLException e) {
        }

        return null;
    }

    /**
     * Notes are looked up per leg by key. A missing note, no trip or a query error all return
     * null.
     */
    private Note getNote(long legId, String key) {
        try {
            if (mTrip != null) {
                return mHafasQueryHelper.getNoteForLeg(legId, key);
            }
        } catch (SQLException e) {

        }
        return null;
    }

    /**
     * departure true selects the leg's from place and false its to place. Returns null when there
     * is no trip or the query fails.
     */
    private Place getPlace(long legId, boolean departure) {
        try {
            if (mTrip != null) {
                return mHafasQueryHelper.getPlaceForLeg(legId, departure);
            }
        } catch (SQLException e) {

        }
        return null;
    }

    /**
     * Child views of one row, cached as the row's tag.
     */
    private static class ViewHolder {
        public TextView mCircleTextView;
        public TextView mLineNbr;
        public TextView mLineName;
        public TextView mFromLocation;
        public TextView mFromTime;
        public TextView mToLocation;
        public TextView mToTime;
        public TextView mLegTotalTime;
        public TableLayout mToFromTable;
    }

}
