/*
 * Supplies the objects the AIS suggest feature needs: two repositories, the query parser, three
 * use cases and the favorites presenter. Each method builds a new instance on every call. The use
 * cases take a TaskExecutor and SchedulerProvider from the caller plus a repository, and the
 * FavoritesRepository type feeds both SuggestionsUseCase and FavoriteUseCase.
 */
package com.core.nautical.ais.suggest;

import com.core.nautical.ais.data.FavoritesRepository;
import com.core.nautical.ais.suggest.mapping.SuggestionMapper;
import com.core.nautical.ais.favorite.FavoritePresenter;
import com.core.nautical.ais.usecase.FavoriteUseCase;
import com.core.nautical.ais.usecase.SuggestionsUseCase;
import com.core.nautical.ais.suggest.data.AISSuggestRepository;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.tracking.UsageTracker;

public class AISSuggestModule {
    AISSuggestRepository provideSuggestCache() {
        return new AISSuggestRepository();
    }

    FavoritesRepository provideFavoritesRepository() {
        return new FavoritesRepository();
    }

    SuggestQueryParser provideQueryParser() {
        return new SuggestQueryParser();
    }

    AISSuggestUseCase provideSuggestUseCase(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, AISSuggestRepository suggestCache) {
        return new AISSuggestUseCase(taskExecutor, schedulerProvider, suggestCache);
    }

    /**
     * Returns the SuggestionsUseCase, which the presenter uses to load favorites when the query is
     * blank.
     */
    SuggestionsUseCase provideFavoriteUseCase(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, FavoritesRepository favoritesRepository) {
        return new SuggestionsUseCase(taskExecutor, schedulerProvider, favoritesRepository);
    }

    /**
     * Returns the FavoriteUseCase, which the presenter uses to remove a favorite by MMSI.
     */
    FavoriteUseCase provideRemoveFavoriteUseCase(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, FavoritesRepository favoritesRepository) {
        return new FavoriteUseCase(taskExecutor, schedulerProvider, favoritesRepository);
    }

    FavoritePresenter provideFavoritePresenter(FavoriteUseCase favoriteUseCase, SuggestionMapper mapper, UsageTracker tracker) {
        // The FavoritePresenter constructor takes the mapper first, then the use case and the
        // tracker.
        return new FavoritePresenter(mapper, favoriteUseCase, tracker);
    }
}
