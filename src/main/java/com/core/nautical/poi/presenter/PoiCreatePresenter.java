/*
 * Creates a new user POI at a set location with a locally generated id and a time-stamped default
 * name, then hands it to the panel view. setView and setLocation must be called before createPoi.
 * Without a bought subscription the view is simply closed and nothing is saved. A limit error
 * disables adding, other failures are logged and shown, and cancel unsubscribes through the save
 * use case.
 */
package com.core.nautical.poi.presenter;

import android.location.Location;

import com.core.nautical.R;
import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.poi.exception.PoiLimitException;
import com.core.nautical.poi.model.UserPOIUI;
import com.core.nautical.poi.ui.PoiPanelContract;
import com.core.nautical.poi.usecase.SaveUserPOI;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.route.DateFormatter;
import com.core.nautical.util.TextMessage;
import com.core.nautical.util.ResourceHelper;

import java.util.UUID;

public class PoiCreatePresenter {

    SaveUserPOI poiService;
    NauticalPreferences preferences;

    private PoiPanelContract view;
    private Location location;
    private DateFormatter timeFormatter = new DateFormatter();

    public void setView(PoiPanelContract view) {
        this.view = view;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void createPoi() {
        if (preferences.isSubscriptionBought()) {
            final String name = buildDefaultName();
            // The id is made here, so the UserPOIUI given to the view matches the saved record
            // without reading it back.
            final String id = UUID.randomUUID().toString();
            poiService.save(id, location, name,
                    new LoggingSubscriber("Create user POI") {
                        @Override
                        public void onNext(Object o) {
                            onResult((TextMessage) o);
                        }

                        public void onResult(TextMessage textMessage) {
                            view.onPoiSelected(new UserPOIUI(id, name, location));
                        }

                        // The limit error is reported and adding is disabled. Other errors are
                        // logged and shown as an error.
                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof PoiLimitException) {
                                view.showLimitExceeded();
                                view.setAddEnabled(false);
                            } else {
                                super.onError(e);
                                view.showError();
                            }
                        }
                    });
        } else {
            view.onClose();
        }
    }

    private String buildDefaultName() {
        String timeString = timeFormatter.format(System.currentTimeMillis());
        // Example: a default name resource of "POI" and a formatted time of "14:05" give "POI -
        // 14:05".
        return String.format("%s - %s", ResourceHelper.getStringRes(R.string.poi_default_name), timeString);
    }

    public void cancel() {
        poiService.unsubscribe();
    }

}
