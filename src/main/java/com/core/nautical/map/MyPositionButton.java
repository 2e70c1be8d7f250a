/*
 * Wraps an ImageView as a two-state location toggle: clicks go to a MyPositionListener together
 * with the map window index given at construction, and setActive switches the stored state and the
 * icon. A click does not change the state or icon itself, so the icon changes only when the owner
 * calls setActive in response.
 */
package com.core.nautical.map;

import android.view.View;
import android.widget.ImageView;

import com.core.nautical.R;

/**
 * Controller for MyPosition icon.
 */
public class MyPositionButton {

    private ImageView imageView;

    private MyPositionListener listener;

    // whether my location is activated
    private int state;

    private final int selectedIconRes = R.drawable.select_myposition_icon;
    private final int missingIconRes = R.drawable.missing_location;

    /**
     * Map window index passed unchanged to every listener call.
     */
    private final int position;

    public interface MyPositionListener {
        void onActivate(int mapWindowIndex);
        void onDeactivate(int mapWindowIndex);
    }

    public MyPositionButton(View container, int viewId, MyPositionListener listener, int index) {
        this.imageView = (ImageView) container.findViewById(viewId);
        this.listener = listener;
        this.position = index;

        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (MyPositionButton.this.listener != null) {
                    // state is 0 until setActive is first called, so a click before then reports
                    // onDeactivate.
                    if (state == 1) {
                        // inactive, so activate it
                        MyPositionButton.this.listener.onActivate(position);

                    } else {
                        // currently activated, so now deactivate it
                        MyPositionButton.this.listener.onDeactivate(position);
                    }

                }
            }
        });
    }

    public void setActive(boolean isActive) {
        // active state is 0 and inactive state is 1
        if (isActive) {
            this.state = 0;
        } else {
            this.state = 1;
        }

        updateIcon();
    }

    /**
     * Only states 0 and 1 occur, since setActive writes nothing else.
     */
    private void updateIcon() {
        if (state == 0) {
            this.imageView.setImageResource(selectedIconRes);
        } else if (state == 1) {
            this.imageView.setImageResource(missingIconRes);
        }
    }

}
