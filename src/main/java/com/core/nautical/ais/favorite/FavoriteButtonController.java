/*
 * Drives the favorite star button on a vessel panel. A click flips the local state and icon at
 * once, and the listener hears the final state only after clicks stop for 300 ms. The button stays
 * hidden until setFavorite supplies the stored state, and unsubscribe must be called to drop the
 * click subscription.
 */
package com.core.nautical.ais.favorite;

import android.view.View;
import android.widget.ImageView;

import com.core.nautical.R;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class FavoriteButtonController {

    /**
     * Receives the state the button shows after the toggle, not the state it had before the click.
     */
    public interface FavoriteListener {
        void onFavoriteChanged(boolean isFavorite);
    }

    private final ImageView button;
    /**
     * Holds the click stream so that unsubscribe can dispose it; it is created once, in the
     * constructor.
     */
    private final io.reactivex.disposables.Disposable subscription;

    /**
     * Current state shown by the icon; toggles and setFavorite both change it.
     */
    private boolean favorite;
    private final FavoriteListener presenter;

    public FavoriteButtonController(View view, FavoriteListener presenter) {
        this.presenter = presenter;

        this.button = (ImageView) view.findViewById(R.id.ais_favorite_btn);
        this.button.setVisibility(View.GONE);
        // toggle immediately on click, report the state once clicks settle
        this.subscription = com.jakewharton.rxbinding2.view.RxView.clicks(button)
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object ignore) throws Exception {
                        toggleFavorite();
                    }
                })
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object ignore) throws Exception {
                        if (FavoriteButtonController.this.presenter != null) {
                            FavoriteButtonController.this.presenter.onFavoriteChanged(favorite);
                        }
                    }
                });
    }

    /**
     * Showing the button here keeps it hidden until the real state is known; an unchanged value
     * returns early and leaves the icon as it is.
     */
    public void setFavorite(boolean isFavorite) {
        button.setVisibility(View.VISIBLE);
        if (this.favorite == isFavorite) {
            return;
        }
        this.favorite = isFavorite;
        updateIcon();
    }

    private void toggleFavorite() {
        this.favorite = ! favorite;
        updateIcon();
    }

    private void updateIcon() {
        int iconRes = favorite ? R.drawable.ais_favorite : R.drawable.ais_not_favorite;
        button.setImageResource(iconRes);
    }

    public void unsubscribe() {
        subscription.dispose();
    }
}
