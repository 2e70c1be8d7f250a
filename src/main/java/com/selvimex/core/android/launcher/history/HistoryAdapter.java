/*
 * Shows search history rows from a cursor sorted newest first, giving the first row of each
 * calendar day a header layout that shows the date above the term. The owner must call bindColumns
 * with each new cursor before it is swapped in, because bindView and isNewDay read the cached
 * column indices. getItemViewType and newView both choose between header and normal row through
 * isNewDay, which briefly moves the shared cursor to the previous row and then back.
 */
package com.selvimex.core.android.launcher.history;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.resources.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class HistoryAdapter extends CursorAdapter {
    /**
     * Column indices cached by bindColumns; both stay 0 until it runs.
     */
    private int termColumn;
    private int timeColumn;
    /**
     * The pattern gives the weekday name, day of month and month name in the device locale, with
     * no year.
     */
    private SimpleDateFormat dateFormat;
    private LayoutInflater inflater;

    public HistoryAdapter(Context context) {
        super(context, null, 0);
        this.inflater = LayoutInflater.from(context);
        this.dateFormat = new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault());
    }

    public void bindColumns(Cursor cursor){
        this.termColumn = cursor.getColumnIndex("search_term");
        this.timeColumn = cursor.getColumnIndex("time_stamp");
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 has no earlier row to compare with, so it always starts a day and isNewDay is
        // never called with position 0.
        if(position == 0)
        {
            return 0;
        }
        Cursor cursor = getCursor();
        // isNewDay reads the current row first, so the cursor must sit on this position before the
        // call.
        cursor.moveToPosition(position);
        if(isNewDay(cursor, position))
        {
            return 0; // Header view
        }
        return 1; // Normal view
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, 0 for header and 1 for normal, so the
        // list recycles each layout only for rows of its own type.
        return 2;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        int position = cursor.getPosition();
        // CursorAdapter has already moved the cursor to the row being built, so its position is
        // the list position.
        boolean newDay = position == 0 || isNewDay(cursor, position);
        View view;
        if (!newDay) {
            view = inflater.inflate(R.layout.history_row_layout, parent, false);
        } else {
            view = inflater.inflate(R.layout.history_row_header_layout, parent, false);
            View header = view.findViewById(R.id.history_row_header);
            header.setFocusable(false);
            header.setClickable(false);
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView titleText = (TextView) view.findViewById(R.id.history_row);
        titleText.setText(cursor.getString(this.termColumn));
        // A layout without this view makes findViewById return null and the date is skipped;
        // header layouts show both term and date.
        TextView dateText = (TextView) view.findViewById(R.id.history_row_header);
        Date date = new Date(cursor.getLong(this.timeColumn));
        if (dateText != null) {
            dateText.setText(this.dateFormat.format(date));
        }
    }

    /** 
     * Check if the row should be the start of a new header informing about the date 
     */
    private boolean isNewDay(Cursor cursor, int position){
        long timestamp1 = cursor.getLong(this.timeColumn);
        // Steps back to the previous, newer row and then restores the position, leaving the cursor
        // where the caller put it.
        cursor.moveToPosition(position-1);
        long timestamp2 = cursor.getLong(this.timeColumn);
        cursor.moveToPosition(position);
        
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timestamp1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(timestamp2);
        // With rows newest first, if row 3 falls on day 120 and row 2 on day 121, the days differ
        // and row 3 gets a header; the year check also separates equal day numbers in different
        // years, such as day 100 of two years.
        return 
                cal1.get(Calendar.DAY_OF_YEAR) != cal2.get(Calendar.DAY_OF_YEAR) ||
                cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR);
    }

}
