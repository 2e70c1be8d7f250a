/*
 * Builds the POI repository and the six POI use cases: save, list, get, update, delete and count.
 * Every use case takes the same three inputs, and its constructor receives them as repository,
 * executor and scheduler, an order that differs from the method parameters. The kind of repository
 * depends on the sign-in state at the moment createPoiRepository runs. Each method builds a new
 * object on every call.
 */
package com.core.nautical.poi;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.firebase.ConnectionState;
import com.core.nautical.poi.repository.PoiLocalRepository;
import com.core.nautical.poi.repository.UserPoiFirebaseRepository;
import com.core.nautical.poi.repository.UserPoiRepository;
import com.core.nautical.poi.usecase.CountUserPOIs;
import com.core.nautical.poi.usecase.DeleteUserPOI;
import com.core.nautical.poi.usecase.GetUserPOIUI;
import com.core.nautical.poi.usecase.ListUserPOIs;
import com.core.nautical.poi.usecase.SaveUserPOI;
import com.core.nautical.poi.usecase.UpdateUserPOI;
import com.google.firebase.auth.FirebaseAuth;

public class PoiModule {

    /**
     * cloudLimits reaches both kinds of repository, while connectionState is used only by the
     * Firebase-backed one.
     */
    public UserPoiRepository createPoiRepository(CloudLimits cloudLimits, ConnectionState connectionState) {

        // The backing store is chosen when the repository is created: Firebase-backed when
        // FirebaseAuth.getInstance().getCurrentUser() is non-null, local otherwise. A repository already handed
        // out keeps its type.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            return new UserPoiFirebaseRepository(cloudLimits, connectionState);
        } else {
            return new PoiLocalRepository(cloudLimits);
        }
    }

    public SaveUserPOI createSaveUserPoi(TaskExecutor executor, SchedulerProvider threadScheduler,
                                         UserPoiRepository repository) {
        // The arguments are reordered here because the use case constructor takes the repository
        // first; the other create methods below do the same.
        return new SaveUserPOI(repository, executor, threadScheduler);
    }

    public ListUserPOIs createListUserPois(TaskExecutor executor, SchedulerProvider threadScheduler,
                                          UserPoiRepository repository) {
        return new ListUserPOIs(repository, executor, threadScheduler);
    }

    public GetUserPOIUI createGetUserPoi(TaskExecutor executor, SchedulerProvider threadScheduler,
                                          UserPoiRepository repository) {
        return new GetUserPOIUI(repository, executor, threadScheduler);
    }

    public UpdateUserPOI createUpdateUserPoi(TaskExecutor executor, SchedulerProvider threadScheduler,
                                           UserPoiRepository repository) {
        return new UpdateUserPOI(repository, executor, threadScheduler);
    }

    public DeleteUserPOI createDeleteUserPoi(TaskExecutor executor, SchedulerProvider threadScheduler,
                                           UserPoiRepository repository) {
        return new DeleteUserPOI(repository, executor, threadScheduler);
    }

    /**
     * Like the other use cases, the count shares whatever repository the caller passes in, so it
     * sees the same store as list, save and delete when they are given the same repository.
     */
    public CountUserPOIs createCountUserPois(TaskExecutor executor, SchedulerProvider threadScheduler,
                                           UserPoiRepository repository) {
        return new CountUserPOIs(repository, executor, threadScheduler);
    }
}
