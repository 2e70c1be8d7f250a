/*
 * Runs the point-of-interest use cases (save, update, list, count, delete) against the Firebase
 * repository for one signed-in user. The executor runs each task on the calling thread and the
 * scheduler is immediate, so a use case's work happens within the call; idleMainLooper then
 * flushes anything posted to the main looper before a subscriber's events are read. Before each
 * test the user signs in with a custom token and a fresh repository is built with limits from the
 * remote config. list() takes the newest list emitted, count() the first count.
 */
package com.core.nautical.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.util.Base64;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.poi.model.UserPOIUI;
import com.core.nautical.poi.repository.UserPoiFirebaseRepository;
import com.core.nautical.poi.usecase.CountUserPOIs;
import com.core.nautical.poi.usecase.DeleteUserPOI;
import com.core.nautical.poi.usecase.ListUserPOIs;
import com.core.nautical.poi.usecase.SaveUserPOI;
import com.core.nautical.poi.usecase.UpdateUserPOI;
import com.core.nautical.util.TextMessage;
import com.google.firebase.auth.FirebaseAuth;
import com.selvimex.mobile.config.RemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import rx.Scheduler;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class UserPoiCloudTest {

    /**
     * Runs each task inline, so no background thread has to be waited for.
     */
    private final TaskExecutor executor = new TaskExecutor() {
        @Override
        public void execute(Runnable runnable) {
            runnable.run();
        }
    };
    /**
     * Schedulers.immediate runs work on the current thread at once, keeping every emission within
     * the test's own call.
     */
    private final SchedulerProvider schedulers = new SchedulerProvider() {
        @Override
        public Scheduler scheduler() {
            return Schedulers.immediate();
        }
    };
    private UserPoiFirebaseRepository repository;

    @Before
    public void signIn() {
        // The token's middle part is the URL-safe, unpadded, unwrapped Base64 of a JSON payload
        // carrying the uid, between a first part and a signature part.
        String payload = Base64.encodeToString("{\"uid\":\"sailor-poi\"}".getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        FirebaseAuth.getInstance().signInWithCustomToken("e30." + payload + ".sig");
        CloudLimits limits = new CloudLimits(new RemoteConfig.RemoteConfigBuilder(RuntimeEnvironment.getApplication()).build());
        repository = new UserPoiFirebaseRepository(limits, null);
    }

    private static Location at(double lat, double lon) {
        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    /**
     * Lists the user's points and returns the last list emitted, the one that reflects every
     * change made so far.
     */
    private List<UserPOIUI> list() {
        TestSubscriber<List<UserPOIUI>> pois = new TestSubscriber<>();
        new ListUserPOIs(repository, executor, schedulers).fetchAll(pois);
        ShadowLooper.idleMainLooper();
        return pois.getOnNextEvents().get(pois.getOnNextEvents().size() - 1);
    }

    private int count() {
        TestSubscriber<Integer> count = new TestSubscriber<>();
        new CountUserPOIs(repository, executor, schedulers).count(count);
        ShadowLooper.idleMainLooper();
        // Returns the first count emitted.
        return count.getOnNextEvents().get(0);
    }

    @Test
    public void pointIsCreatedRenamedAndRemovedInTheUsersCloudStore() {
        TestSubscriber<TextMessage> saved = new TestSubscriber<>();
        // Two points are saved, p1 and p2, so that deleting one later leaves one in both the list
        // and the count.
        new SaveUserPOI(repository, executor, schedulers).save("p1", at(59.32, 18.07), "Anchorage", saved);
        new SaveUserPOI(repository, executor, schedulers).save("p2", at(59.40, 18.30), "Fuel", new TestSubscriber<TextMessage>());
        ShadowLooper.idleMainLooper();
        saved.assertNoErrors();

        TestSubscriber<TextMessage> renamed = new TestSubscriber<>();
        new UpdateUserPOI(repository, executor, schedulers).update("p1", "Night anchorage", renamed);
        ShadowLooper.idleMainLooper();
        renamed.assertNoErrors();

        List<UserPOIUI> pois = list();
        assertEquals(2, pois.size());
        // The list's order is not checked, so p1 is picked out by its id.
        UserPOIUI first = "p1".equals(pois.get(0).getId()) ? pois.get(0) : pois.get(1);
        assertEquals("Night anchorage", first.getName());
        // The latitude keeps the saved value, compared to within 1e-9, after the rename.
        assertEquals(59.32, first.getLatitude(), 1e-9);

        // removal only marks the point: it leaves the list and the count that the limit uses
        new DeleteUserPOI(repository, executor, schedulers).delete("p2", new TestSubscriber<TextMessage>());
        ShadowLooper.idleMainLooper();
        assertEquals(1, list().size());
        // The count drops to 1 too, so a point only marked removed no longer counts toward the
        // limit.
        assertEquals(1, count());
    }

    @Test
    public void renamingAMissingPointFails() {
        TestSubscriber<TextMessage> renamed = new TestSubscriber<>();
        new UpdateUserPOI(repository, executor, schedulers).update("nowhere", "Name", renamed);
        ShadowLooper.idleMainLooper();
        // A missing id gives exactly one error and no value.
        assertEquals(1, renamed.getOnErrorEvents().size());
        assertTrue(renamed.getOnNextEvents().isEmpty());
    }
}
