/*
 * Draws the weather_divider drawable between forecast rows and takes away the divider space of the
 * item at position 0.
 */
package com.core.nautical.weather.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;

import com.core.nautical.R;

public class WeatherDividerDecoration extends DividerItemDecoration {
    public WeatherDividerDecoration(Context context, int orientation) {
        super(context, orientation);
        // A null theme resolves the drawable without theme attributes.
        Drawable divider = ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.weather_divider,
                null);
        setDrawable(divider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // no divider space for the first item
        if (parent.getLayoutManager().getPosition(view) == 0) {
            outRect.set(0, 0, 0, 0);
        }

    }
}
