/*
 * Turns a favorite toggle from the detail panel into a save or delete through FavoriteUseCase and
 * records the change with UsageTracker. Both writes post FavoriteChangedEvent on the application
 * event bus once the repository reports success, so other screens can reload. The context is held
 * weakly and must be set through setContext, or tracking is skipped.
 */
package com.core.nautical.ais.favorite;

import android.content.Context;

import com.core.nautical.ais.events.FavoriteChangedEvent;
import com.core.nautical.ais.suggest.mapping.SuggestionMapper;
import com.core.nautical.ais.usecase.FavoriteUseCase;
import com.core.nautical.ais.model.extended.PropertiesExtended;
import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.tracking.UsageTracker;
import com.core.nautical.util.TextMessage;
import com.selvimex.core.android.CoreApplication;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class FavoritePresenter {

    /**
     * Weak reference, so this presenter never keeps the context alive.
     */
    private WeakReference<Context> context;

    @Inject SuggestionMapper suggestionMapper;
    @Inject FavoriteUseCase favoriteUseCase;

    private UsageTracker preferences;

    /**
     * The three collaborators can also be passed in directly; the field injection annotations
     * write to the same fields.
     */
    public FavoritePresenter(SuggestionMapper mapper, FavoriteUseCase useCase, UsageTracker tracker) {
        suggestionMapper = mapper;
        favoriteUseCase = useCase;
        preferences = tracker;
    }

    public void setContext(Context context) {
        this.context = new WeakReference<>(context);
    }

    /**
     * isFavorite is the state after the toggle: true leads to removeFavorite, which saves the
     * item, and false leads to addFavorite, which deletes the stored entry by MMSI. Tracking runs
     * right away and does not wait for the write.
     */
    public void onFavoriteClicked(boolean isFavorite, PropertiesExtended item) {
        if (isFavorite) {
            removeFavorite(item);
        } else {
            addFavorite(item);
        }

        savePreference(isFavorite);
    }

    private void savePreference(boolean isFavorite) {
        // Tracking needs both a set context and one that has not been garbage collected; otherwise
        // the click goes unrecorded.
        if (context != null && context.get() != null) {
            Context ctx = context.get();
            preferences.trackAisFavorite(isFavorite);
        }
    }

    private void addFavorite(PropertiesExtended item) {
        // The MMSI is turned into a String because the stored favorite keys on a String mmsi.
        favoriteUseCase.removeFavorite(String.valueOf(item.getMmsi()), new LoggingSubscriber<TextMessage>("AddFavoriteItem") {
            @Override
            public void onNext(TextMessage result) {
                handleResult(result);
            }

            // Empty override, so completion adds nothing beyond what onNext already did.
            @Override
            public void onCompleted() {
            }

            public void handleResult(TextMessage result) {
                logInfo("remove favorite item result " + result.getText());
                notifyFavoriteChanged();
            }
        });
    }

    private void removeFavorite(PropertiesExtended item) {
        // The item is mapped into a FavoriteSuggestion first, so the stored record carries the
        // name, callsign, length and type shown in suggestions.
        favoriteUseCase.saveFavorite(suggestionMapper.toFavorite(item), new LoggingSubscriber<TextMessage>("RemoveFavoriteItem") {
            @Override
            public void onNext(TextMessage result) {
                handleResult(result);
            }

            @Override
            public void onCompleted() {
            }

            public void handleResult(TextMessage result) {
                logInfo("add favorite item result " + result.getText());
                notifyFavoriteChanged();
            }
        });
    }

    /**
     * Runs on the observe scheduler, since it is called from onNext.
     */
    void notifyFavoriteChanged() {
        CoreApplication.getEventBus().post(new FavoriteChangedEvent());
    }
}
