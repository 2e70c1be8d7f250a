// Stand-in for the thehayro InfiniteViewPager library (not served): a pager adapter over a fixed buffer of pages
// whose items are computed from the current item; the pager re-centres on it after each swipe.
package com.thehayro.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.thehayro.internal.PageModel;

public abstract class InfinitePagerAdapter<T> extends PagerAdapter {

    private static final String CURRENT_ITEM = "com.thehayro.view.InfinitePagerAdapter.CURRENT_ITEM";

    protected PageModel<T>[] pages;
    private T currentItem;

    @SuppressWarnings("unchecked")
    public InfinitePagerAdapter(int pageCount, T initValue) {
        pages = new PageModel[pageCount];
        currentItem = initValue;
    }

    /** @return the page view showing the item */
    public abstract ViewGroup createPage(T item);

    /** @return the item of the page at the given offset from the centre page */
    public abstract T getItemAt(int index);

    public abstract String toText(T item);

    public abstract T parseItem(String text);

    public T getCurrentItem() {
        return currentItem;
    }

    int getCenterPosition() {
        return pages.length / 2;
    }

    /** Makes the item of the page at the position the new centre and rebuilds the pages around it. */
    void recenterOn(int position) {
        PageModel<T> page = pages[position];
        if (page != null && position != getCenterPosition()) {
            currentItem = page.getItem();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T item = getItemAt(position - getCenterPosition());
        ViewGroup view = createPage(item);
        pages[position] = new PageModel<>(view, item);
        container.addView(view);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((PageModel<?>) object).getParentView());
        if (pages[position] == object) {
            pages[position] = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((PageModel<?>) object).getParentView();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        state.putString(CURRENT_ITEM, toText(currentItem));
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state instanceof Bundle && ((Bundle) state).containsKey(CURRENT_ITEM)) {
            currentItem = parseItem(((Bundle) state).getString(CURRENT_ITEM));
        }
    }
}
