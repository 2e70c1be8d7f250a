package com.core.nautical.plotter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.data.FirebasePlotterRepository;
import com.core.nautical.plotter.detail.repository.DetailLoader;
import com.core.nautical.plotter.list.model.PlotterTraceItem;
import com.core.nautical.plotter.list.model.PlotterTraceMapper;
import com.core.nautical.plotter.list.presenter.PlotterListPresenter;
import com.core.nautical.plotter.list.presenter.PlotterListPresenterMembersInjector;
import com.core.nautical.plotter.list.usecase.PlotterListUseCase;
import com.core.nautical.plotter.list.view.PlotterListView;
import com.core.nautical.util.TextMessage;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.auth.FirebaseAuth;
import com.google.maps.android.PolyUtil;
import com.selvimex.mobile.config.RemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

import rx.Scheduler;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class TrackListCloudTest {

    private final TaskExecutor executor = new TaskExecutor() {
        @Override
        public void execute(Runnable runnable) {
            runnable.run();
        }
    };
    private final SchedulerProvider schedulers = new SchedulerProvider() {
        @Override
        public Scheduler scheduler() {
            return Schedulers.immediate();
        }
    };

    private List<PlotterTraceItem> shown;

    private static PlotterTraceRealm track(String uuid, String name, long timestamp) {
        // a recorded track of several fixes, 3 km in 20 minutes
        List<LatLng> fixes = Arrays.asList(new LatLng(59.300, 18.100), new LatLng(59.310, 18.110),
                new LatLng(59.320, 18.120), new LatLng(59.325, 18.135));
        PlotterTraceRealm trace = new PlotterTraceRealm();
        trace.setUuid(uuid);
        trace.setName(name);
        trace.setCoords(PolyUtil.encode(fixes));
        trace.setSimplifiedCoords(PolyUtil.encode(fixes));
        trace.setTotalDistance(3000);
        trace.setTotalTime(20 * 60 * 1000L);
        trace.setAverageSpeed(5.6);
        trace.setStartTime(timestamp - 20 * 60 * 1000L);
        trace.setTimestamp(timestamp);
        return trace;
    }

    @Test
    public void tracksInTheCloudAreListedNewestFirstOnlyWithASubscriptionAndDeletedFromTheList() {
        String payload = Base64.encodeToString("{\"uid\":\"sailor-tracks\"}".getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        FirebaseAuth.getInstance().signInWithCustomToken("e30." + payload + ".sig");
        CloudLimits limits = new CloudLimits(new RemoteConfig.RemoteConfigBuilder(RuntimeEnvironment.getApplication()).build());
        final FirebasePlotterRepository repository = new FirebasePlotterRepository(limits, null);
        repository.addPlotter(track("t1", "Morning", 1588320000000L)).subscribe(new TestSubscriber<TextMessage>());
        repository.addPlotter(track("t2", "Evening", 1588360000000L)).subscribe(new TestSubscriber<TextMessage>());
        ShadowLooper.idleMainLooper();

        PlotterListPresenter presenter = new PlotterListPresenter();
        PlotterListPresenterMembersInjector.create(
                new Provider<PlotterListUseCase>() {
                    @Override
                    public PlotterListUseCase get() {
                        return new PlotterListUseCase(executor, schedulers, repository);
                    }
                },
                new Provider<PlotterTraceMapper>() {
                    @Override
                    public PlotterTraceMapper get() {
                        return new PlotterTraceMapper();
                    }
                },
                new Provider<DetailLoader>() {
                    @Override
                    public DetailLoader get() {
                        return new DetailLoader(executor, schedulers, repository);
                    }
                }).injectMembers(presenter);
        presenter.attachView(new PlotterListView() {
            @Override
            public void showPlotters(List<PlotterTraceItem> plotters) {
                shown = plotters;
            }

            @Override
            public void showDetail(String plotterId) {
            }
        });

        presenter.loadPlotters(false, true);
        ShadowLooper.idleMainLooper();
        assertNull(shown);

        presenter.loadPlotters(true, true);
        ShadowLooper.idleMainLooper();
        assertEquals(2, shown.size());
        assertEquals("Evening", shown.get(0).getName());
        assertEquals("1 nm, 20 mins, 6 kn", shown.get(0).getSummary());

        presenter.deletePlotter("t2");
        ShadowLooper.idleMainLooper();
        assertEquals(1, shown.size());
        assertEquals("t1", shown.get(0).getId());
    }
}
