// Stand-in for the thehayro InfiniteViewPager library (not served): a ViewPager that keeps all buffered pages and,
// when a swipe settles, makes the shown page the centre again so the pages never run out.
package com.thehayro.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        this(context, null);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                PagerAdapter adapter = getAdapter();
                if (state == SCROLL_STATE_IDLE && adapter instanceof InfinitePagerAdapter) {
                    InfinitePagerAdapter<?> infinite = (InfinitePagerAdapter<?>) adapter;
                    int shown = getCurrentItem();
                    if (shown != infinite.getCenterPosition()) {
                        infinite.recenterOn(shown);
                        setCurrentItem(infinite.getCenterPosition(), false);
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof InfinitePagerAdapter) {
            setOffscreenPageLimit(Math.max(1, adapter.getCount()));
            setCurrentItem(((InfinitePagerAdapter<?>) adapter).getCenterPosition(), false);
        }
    }
}
