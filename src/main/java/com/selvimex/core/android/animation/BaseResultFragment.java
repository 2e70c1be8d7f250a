/*
 * Gives result fragments a scroll offset they can store and report, and a static lookup that reads
 * the offset of whichever fragment currently fills the result container. Each resume also sets the
 * activity window's soft input mode to pan through SoftInputHelper.
 */
package com.selvimex.core.android.animation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.res.R;

/**
 * Base class for result fragments. Keeps the scroll offset of the fragment
 * and looks it up for the fragment in the result container.
 */
public abstract class BaseResultFragment extends Fragment implements ScrollOffsetProvider {

    /**
     * Returns 0 when the container is empty; the fragment there must implement
     * ScrollOffsetProvider, or the cast throws ClassCastException.
     */
    public static int getContainerScrollOffset(FragmentManager fragmentManager) {
        ScrollOffsetProvider scrollProvider = (ScrollOffsetProvider)
                fragmentManager.findFragmentById(R.id.result_fragment_container);
        int scrollOffset;
        if (scrollProvider == null) {
            scrollOffset = 0;
        } else {
            scrollOffset = scrollProvider.getScrollOffset();
        }
        return scrollOffset;
    }

    /**
     * Starts at 0 and changes only through setScrollOffset.
     */
    private int scrollOffset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        SoftInputHelper.applySoftInputMode(getActivity());
    }

    @Override
    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }
}
