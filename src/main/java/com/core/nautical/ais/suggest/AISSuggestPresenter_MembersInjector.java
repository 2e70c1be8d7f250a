/*
 * Fills the six package-private collaborator fields of an AISSuggestPresenter from six providers.
 * create and the constructor only store the providers; injectMembers then pulls one value from
 * each provider per call and assigns it. The field named repository receives a SuggestionMapper,
 * favoriteUseCase receives the SuggestionsUseCase, and removeFavoriteUseCase receives the
 * FavoriteUseCase. The presenter's view is not set here.
 */
package com.core.nautical.ais.suggest;

import com.core.nautical.ais.suggest.mapping.SuggestionMapper;
import com.core.nautical.ais.usecase.FavoriteUseCase;
import com.core.nautical.ais.usecase.SuggestionsUseCase;
import com.core.nautical.ais.suggest.model.AISSuggestTransformer;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class AISSuggestPresenter_MembersInjector implements MembersInjector<AISSuggestPresenter> {
    private final Provider<AISSuggestTransformer> transformerProvider;
    private final Provider<SuggestionMapper> repositoryProvider;
    private final Provider<AISSuggestUseCase> suggestUseCaseProvider;
    private final Provider<SuggestionsUseCase> favoriteUseCaseProvider;
    private final Provider<FavoriteUseCase> removeFavoriteUseCaseProvider;
    private final Provider<SuggestQueryParser> parserProvider;

    public AISSuggestPresenter_MembersInjector(Provider<AISSuggestTransformer> transformerProvider, Provider<SuggestionMapper> repositoryProvider, Provider<AISSuggestUseCase> suggestUseCaseProvider, Provider<SuggestionsUseCase> favoriteUseCaseProvider, Provider<FavoriteUseCase> removeFavoriteUseCaseProvider, Provider<SuggestQueryParser> parserProvider) {
        super();
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // and surfaces as a NullPointerException inside injectMembers.
        assert transformerProvider != null;
        this.transformerProvider = transformerProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert suggestUseCaseProvider != null;
        this.suggestUseCaseProvider = suggestUseCaseProvider;
        assert favoriteUseCaseProvider != null;
        this.favoriteUseCaseProvider = favoriteUseCaseProvider;
        assert removeFavoriteUseCaseProvider != null;
        this.removeFavoriteUseCaseProvider = removeFavoriteUseCaseProvider;
        assert parserProvider != null;
        this.parserProvider = parserProvider;
    }

    public static MembersInjector<AISSuggestPresenter> create(Provider<AISSuggestTransformer> transformerProvider, Provider<SuggestionMapper> repositoryProvider, Provider<AISSuggestUseCase> suggestUseCaseProvider, Provider<SuggestionsUseCase> favoriteUseCaseProvider, Provider<FavoriteUseCase> removeFavoriteUseCaseProvider, Provider<SuggestQueryParser> parserProvider) {
        return new AISSuggestPresenter_MembersInjector(transformerProvider, repositoryProvider, suggestUseCaseProvider, favoriteUseCaseProvider, removeFavoriteUseCaseProvider, parserProvider);
    }

    @Override
    public void injectMembers(AISSuggestPresenter presenter) {
        // Rejects a null target up front so the failure names its cause rather than surfacing at
        // the first field write.
        if(presenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // Providers are queried in a fixed order, transformer first and parser last; since the
        // module's provide methods build new objects, each injectMembers call can hand the
        // presenter fresh collaborators.
        presenter.transformer = this.transformerProvider.get();
        presenter.repository = this.repositoryProvider.get();
        presenter.suggestUseCase = this.suggestUseCaseProvider.get();
        presenter.favoriteUseCase = this.favoriteUseCaseProvider.get();
        presenter.removeFavoriteUseCase = this.removeFavoriteUseCaseProvider.get();
        presenter.parser = this.parserProvider.get();
    }
}
