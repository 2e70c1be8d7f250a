/*
 * Supplies the current tile version for each of four layers as an Observable. The developer
 * setting is read once, in the constructor. When fake data versions are off, the REST service's
 * observable is returned; when they are on, a local observable emits a TileLayerUrls filled with
 * generated values.
 */
package com.core.nautical.map.tileversion;

import com.core.nautical.map.tileversion.model.TileLayerUrls;
import com.core.nautical.map.tileversion.rest.TileVersionRestService;
import com.selvimex.core.android.launcher.settings.DeveloperSettings;

import rx.Observable;
import rx.Subscriber;

public class TileVersionProvider {
    private TileVersionRestService versionService;
    private boolean useLocalVersions = false;

    public TileVersionProvider(TileVersionRestService service, DeveloperSettings settings) {
        this.versionService = service;
        this.useLocalVersions = settings.isFakeDataVersionEnabled();
    }

    public Observable<TileLayerUrls> fetchVersions() {
        if (!useLocalVersions) {
            return versionService.fetchTileVersion();
        }
        return createLocalVersions();
    }

    private Observable<TileLayerUrls> createLocalVersions() {
        return Observable.create(new Observable.OnSubscribe<TileLayerUrls>() {
            @Override
            public void call(Subscriber<? super TileLayerUrls> subscriber) {
                // Each of the four layers gets its own separate random draw, and every
                // subscription builds a new object.
                TileLayerUrls layerUrls = new TileLayerUrls();
                layerUrls.setNautical(generateVersionString());
                layerUrls.setAerial(generateVersionString());
                layerUrls.setHybrid(generateVersionString());
                layerUrls.setMap(generateVersionString());
                subscriber.onNext(layerUrls);
            }
        });
    }

    private String generateVersionString() {
        // nextInt's upper bound is exclusive, so the result is a fixed base plus a value from 1 to
        // 99, returned as decimal text.
        return String.valueOf(org.apache.commons.lang3.RandomUtils.nextInt(1, 100) + 20170627);
    }
}
