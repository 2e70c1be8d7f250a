package com.core.nautical.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.core.nautical.database.OfflineMapDatabaseHelper;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.core.nautical.n.listener.OfflineRegionCallbacks;
import com.core.nautical.n.offlinemap.OfflineRegionsPresenter;
import com.core.nautical.n.offlinemap.RegionDownloadAction;
import com.core.nautical.n.offlinemap.RegionOrderSaver;
import com.core.nautical.repository.RegionDataStore;
import com.core.nautical.repository.RegionRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import rx.Scheduler;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class OfflineRegionsLoadTest {

    private static <T> Provider<T> of(final T value) {
        return new Provider<T>() {
            @Override
            public T get() {
                return value;
            }
        };
    }

    @Test
    public void theRegionsListGetsTheStoredRegionsInTheirOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OfflineMapRegion second = new OfflineMapRegion();
        second.setName("Archipelago");
        second.setOrdering(1);
        OfflineMapRegion first = new OfflineMapRegion();
        first.setName("Harbour");
        first.setOrdering(0);
        OfflineMapDatabaseHelper.getHelper(context).getOfflineMapRegionDao().create(second);
        OfflineMapDatabaseHelper.getHelper(context).getOfflineMapRegionDao().create(first);

        RegionDataStore store = new RegionDataStore();
        store.init(context);
        RegionRepository repository = new RegionRepository(store);
        TaskExecutor inline = new TaskExecutor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
        SchedulerProvider immediate = new SchedulerProvider() {
            @Override
            public Scheduler scheduler() {
                return Schedulers.immediate();
            }
        };
        MapPresenter presenter = new MapPresenter();
        MapPresenterMembersInjector.create(
                of(new OfflineRegionsPresenter(repository, inline, immediate)),
                of(new RegionOrderSaver(repository, inline, immediate)),
                of((RegionDownloadAction) null)).injectMembers(presenter);
        final List<String> shown = new ArrayList<>();
        presenter.setView(new OfflineRegionCallbacks() {
            public void onRegionSelected(OfflineMapRegion region) { }
            public void onRegionRemoved(OfflineMapRegion region) { }
            public void onRegionsLoaded(List<OfflineMapRegion> regionList) {
                for (OfflineMapRegion region : regionList) shown.add(region.getName());
            }
            public void onDownloadRequested(OfflineMapRegion region) { }
            public void onReset() { }
            public void handleBack() { }
        });

        presenter.loadRegions();

        assertEquals(2, shown.size());
        assertEquals("Harbour", shown.get(0));
        assertEquals("Archipelago", shown.get(1));
    }
}
