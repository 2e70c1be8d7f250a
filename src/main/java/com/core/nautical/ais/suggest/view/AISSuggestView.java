/*
 * Declares the display operations a suggestion screen offers, which AISSuggestFragment implements:
 * filling the list or tutorial, toggling list, progress and warning bar, reporting a choice and
 * closing.
 */
package com.core.nautical.ais.suggest.view;

import com.core.nautical.ais.suggest.model.ui.AISSuggestUI;

import java.util.List;

public interface AISSuggestView {
    void showTutorial();
    void showSuggestions(List<AISSuggestUI> suggestionList);
    void setSearchWarningVisible(boolean visible);

    void showSuggestionList();
    void hideSuggestionList();

    void onSuggestionSelected(AISSuggestUI suggestion);

    void closeSearch();

    void showProgress();
    void hideProgress();
}
