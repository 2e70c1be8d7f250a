/*
 * Drives the AIS search box. search parses the typed text and, depending on the result, runs an
 * MMSI lookup, a name lookup or a favorites load, each feeding a SuggestSubscriber that updates
 * the view. Remote responses are turned into rows by ResponseMapper and the transformer, favorites
 * by SuggestMapper and the SuggestionMapper. Collaborators arrive by field injection after
 * construction, and setView must be called before any method that touches the view.
 */
package com.core.nautical.ais.suggest;

import com.core.nautical.ais.suggest.mapping.FavoriteSuggestion;
import com.core.nautical.ais.suggest.mapping.SuggestionMapper;
import com.core.nautical.ais.usecase.FavoriteUseCase;
import com.core.nautical.ais.usecase.SuggestionsUseCase;
import com.core.nautical.ais.suggest.model.AISSuggestTransformer;
import com.core.nautical.ais.suggest.model.rest.AISSuggestResponse;
import com.core.nautical.ais.suggest.model.ui.AISSuggestUI;
import com.core.nautical.ais.suggest.view.AISSuggestView;
import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.util.CollectionUtils;
import com.core.nautical.util.TextMessage;

import java.util.List;

import rx.functions.Func1;

public class AISSuggestPresenter {
    /**
     * Turns a remote response into UI rows by passing its features and the stored query to the
     * transformer; the query is null for MMSI searches and the cleaned text for name searches.
     */
    static class ResponseMapper implements Func1<AISSuggestResponse, List<AISSuggestUI>> {
        private final String query;
        private final AISSuggestTransformer transformer;

        public ResponseMapper(AISSuggestTransformer transformer, String query) {
            super();
            this.transformer = transformer;
            this.query = query;
        }

        @Override
        public List<AISSuggestUI> call(AISSuggestResponse response) {
            return this.transformer.transform(response.getFeatures(), this.query);
        }
    }

    /**
     * Non-static so it can reach the presenter's SuggestionMapper, which converts stored favorites
     * into the same UI row type the remote searches produce.
     */
    class SuggestMapper implements Func1<List<FavoriteSuggestion>, List<AISSuggestUI>> {
        SuggestMapper() {
            super();
        }

        @Override
        public List<AISSuggestUI> call(List<FavoriteSuggestion> favorites) {
            return AISSuggestPresenter.this.repository.toSuggestionUiList(favorites);
        }
    }

    /**
     * Pushes each suggestion list to the view and hides progress after both a list and an error;
     * onCompleted does nothing.
     */
    class SuggestSubscriber extends LoggingSubscriber<List<AISSuggestUI>> {
        private final boolean favoritesOnly;

        public SuggestSubscriber() {
            this(false);
        }

        public SuggestSubscriber(boolean favoritesOnly) {
            // Every instance logs under the same tag, whether it serves favorites or a remote
            // search.
            super("AISFavoriteSubscriber");
            this.favoritesOnly = favoritesOnly;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // An error only hides the progress indicator; no list or message is sent to the view.
            AISSuggestPresenter.this.view.hideProgress();
        }

        @Override
        public void onNext(List<AISSuggestUI> suggestions) {
            // an empty favorites list shows the tutorial instead of an empty list
            if((this.favoritesOnly) && !CollectionUtils.isNotEmpty(suggestions)) {
                AISSuggestPresenter.this.view.showTutorial();
            }
            else {
                AISSuggestPresenter.this.view.showSuggestions(suggestions);
            }

            AISSuggestPresenter.this.view.hideProgress();
        }
    }

    public static final String PREFIX_TAG = "com.core.nautical.ais.suggest.l";
    /**
     * The injected fields below are set by AISSuggestPresenter_MembersInjector and stay null until
     * it runs.
     */
    SuggestionMapper repository;
    AISSuggestTransformer transformer;
    FavoriteUseCase removeFavoriteUseCase;
    SuggestionsUseCase favoriteUseCase;
    AISSuggestUseCase suggestUseCase;
    SuggestQueryParser parser;
    /**
     * Set through setView, not injection; any view call made before setView throws
     * NullPointerException.
     */
    private AISSuggestView view;

    AISSuggestPresenter() {
        super();
    }

    public void onResume() {
    }

    /**
     * Both unsubscribe and cancelRequest stop only the suggest use case's subscription; a running
     * favorites load or favorite removal is not cancelled by either.
     */
    public void unsubscribe() {
        this.suggestUseCase.unsubscribe();
    }

    public void cancelRequest() {
        this.suggestUseCase.unsubscribe();
    }

    /**
     * Both loading states show the suggestion list; neither changes the progress indicator.
     */
    public void showLoading() {
        this.view.showSuggestionList();
    }

    public void hideLoading() {
        this.view.showSuggestionList();
    }

    /**
     * An empty result closes the search instead of showing an empty list.
     */
    public void showEmpty() {
        this.view.closeSearch();
    }

    public void showError() {
        this.view.hideProgress();
    }

    public void search(String query) {
        // Drops the previous remote search before starting the next one, whichever branch follows.
        this.suggestUseCase.unsubscribe();
        // For example " 244123456 " parses to the number 244123456 and takes the MMSI branch,
        // while "sea   star!" becomes the text "SEA STAR" and takes the name branch.
        SuggestQueryParser.ParseResult result = this.parser.parse(query);
        // numeric queries search by MMSI, other text by name, blank text lists the favorites
        if(result.isNumber) {
            // The mapper gets a null query, so the transformer receives no text for MMSI results.
            this.suggestUseCase.searchByMmsi(result.number, new ResponseMapper(this.transformer, null), new SuggestSubscriber());
        }
        else if(org.apache.commons.lang3.StringUtils.isNotEmpty(result.text)) {
            this.suggestUseCase.search(result.text, new ResponseMapper(this.transformer, result.text), new SuggestSubscriber());
        }
        else {
            // Passing true makes an empty favorites list show the tutorial instead of an empty
            // list.
            this.favoriteUseCase.loadSuggestions(new SuggestMapper(), new SuggestSubscriber(true));
        }

        // Shown for all three branches; the subscriber hides it when a list or an error arrives.
        this.view.showProgress();
    }

    public void showSuggestion(AISSuggestUI suggestion) {
        // Progress is shown here, but this method does not hide it.
        this.view.showProgress();
        this.view.onSuggestionSelected(suggestion);
        this.view.hideSuggestionList();
    }

    public void removeFavorite(AISSuggestUI suggestion) {
        // Removal goes through the FavoriteUseCase by MMSI; the result text is only logged, and
        // the view is not refreshed here.
        this.removeFavoriteUseCase.removeFavorite(suggestion.getMMSI(), new LoggingSubscriber<TextMessage>("RemoveFavoriteItem") {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(TextMessage message) {
                this.logInfo("remove favorite item result " + message.getText());
            }
        });
    }

    public void setContentVisible(boolean visible) {
        // The warning is shown exactly when content is hidden, and hidden when content is visible.
        this.view.setSearchWarningVisible(!visible);
    }

    public void setView(AISSuggestView view) {
        this.view = view;
    }
}
