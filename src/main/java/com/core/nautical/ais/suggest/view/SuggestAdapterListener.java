/*
 * Callbacks for a selected list position and for the list being cleared.
 */
package com.core.nautical.ais.suggest.view;

public interface SuggestAdapterListener {
    void onPositionSelected(int position);
    void onListCleared();
}
