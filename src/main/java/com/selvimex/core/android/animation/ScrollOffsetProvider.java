package com.selvimex.core.android.animation;

/**
 * Provides the scroll offset of a result fragment.
 */
public interface ScrollOffsetProvider {
    /**
     * Read by BaseResultFragment.getContainerScrollOffset for the fragment in the result
     * container.
     */
    public int getScrollOffset();
}
