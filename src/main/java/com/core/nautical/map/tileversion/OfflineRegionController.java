/*
 * Android controller with no view of its own that, once created, asks OfflineRegionsTask for the
 * stored offline map regions and records a preference from the answer. RegionListMapper turns the
 * region list into a boolean, the logging subscriber receives it, and MapPreferences stores its
 * negation. The task field is filled by Dagger during onCreate, so it is usable only after that
 * call, and its subscription is dropped in onDestroy.
 */
package com.core.nautical.map.tileversion;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.core.nautical.map.tileversion.task.OfflineRegionsTask;
import com.core.nautical.util.CollectionUtils;
import com.selvimex.core.android.controller.FragmentController;
import com.selvimex.core.android.map.MapPreferences;

import java.util.List;

import rx.functions.Func1;

/**
 * Flags the offline map reset as applied when no offline regions are stored.
 */
public class OfflineRegionController extends FragmentController {
    public static final String TAG = "com.core.nautical.map.tileversion.a";
    OfflineRegionsTask regionRepository;
    private MapPreferences mapHelper = new MapPreferences(mContext);

    public OfflineRegionController(Context controllerContext) {
        super(controllerContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view is created; the controller works only through its lifecycle callbacks.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before loadRegions, because regionRepository is null until the
        // Dagger component assigns it.
        NauticalCoreApplication.getInstance().getAppComponent().inject(this);
        regionRepository.loadRegions(new RegionListMapper(), new LoggingSubscriber<Boolean>(TAG) {
            @Override
            public void onNext(Boolean hasCompleteRegions) {
                handleResult(hasCompleteRegions);
            }

            public void handleResult(Boolean hasCompleteRegions) {
                // A non-empty region list stores false, and an empty list stores true.
                mapHelper.setOfflineMapResetApplied(!hasCompleteRegions);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        regionRepository.unsubscribe();
    }

    private class RegionListMapper implements Func1<List<OfflineMapRegion>, Boolean> {
        @Override
        public Boolean call(List<OfflineMapRegion> offlineMapRegions) {
            return hasDownloadedRegions(offlineMapRegions);
        }

        public Boolean hasDownloadedRegions(List<OfflineMapRegion> regions) {
            // Only the presence of regions counts here; whether any region finished downloading is
            // not examined.
            return CollectionUtils.isNotEmpty(regions);
        }
    }
}
