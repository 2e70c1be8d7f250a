/*
 * Shows the user's own points of interest on the map and keeps them in step with preferences,
 * login and bus events. Its lifecycle drives the wiring: onStart registers the event subscriber,
 * the login priority listener and the preference listener, and onStop removes all three and drops
 * the list use case's listener. attachMapViews must run before registerComponents, setBusy or
 * clearPoiLayers, because userPoiLayer and poiMapPresenter are only created there. User POIs are
 * fetched only while both the POI preference and the subscription flag are true, and the results
 * are turned into markers and posted on the event bus.
 */
package com.core.nautical.poi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.login.LoginController;
import com.core.nautical.login.PriorityListener;
import com.core.nautical.map.NamedIndex;
import com.core.nautical.map.bounds.TaggedArray;
import com.core.nautical.map.bounds.TaggedArrayList;
import com.core.nautical.map.mapper.MapPoiMapper;
import com.core.nautical.plotter.PlotterToast;
import com.core.nautical.poi.event.PoiBaseEvent;
import com.core.nautical.poi.event.PoiNameEvent;
import com.core.nautical.poi.event.PoiRemovedEvent;
import com.core.nautical.poi.model.UserPOIUI;
import com.core.nautical.poi.map.PoiMapPresenter;
import com.core.nautical.poi.event.PoiSelectedEvent;
import com.core.nautical.poi.selection.PoiSelection;
import com.core.nautical.poi.usecase.CountUserPOIs;
import com.core.nautical.poi.usecase.GetUserPOIUI;
import com.core.nautical.poi.usecase.ListUserPOIs;
import com.core.nautical.poi.usecase.SaveUserPOI;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.tour.PoiTourHelper;
import com.core.nautical.util.EventBusFacade;
import com.core.nautical.util.TextMessage;
import com.selvimex.core.android.controller.FragmentController;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.result.EventSubscriber;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PoiController extends FragmentController implements PriorityListener  {

    /**
     * These fields have no writer in this class; PoiControllerMembersInjector assigns them
     * directly, which is why they are package-private and not private.
     */
    ListUserPOIs poiListUseCase;
    GetUserPOIUI userPoiUseCase;
    EventBusFacade eventBus;
    CountUserPOIs poiCountUseCase;
    SaveUserPOI createPoiUseCase;
    LoginController loginManager;

    private UserPoiOverlay userPoiLayer;
    private PoiMapPresenter poiMapPresenter;

    private PoiComponentProvider parentComponent;
    private NauticalPreferences preferences;
    /**
     * Set by PoiSelectedEvent and read by PoiNameEvent; while it is null a name event saves
     * nothing.
     */
    private PoiSelection currentPoiSelection;

    /**
     * Reacts only to the user-POI enable key: markers are shown when the flag and the subscription
     * are both on, otherwise the default markers are posted, and a flag switched off also drops
     * the list use case's listener.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
            if ("NauticalApplicationPreferences.USER_POI_ENABLE_KEY".equals(s)) {
                boolean isUserPoiEnabled = preferences.isUserPoiEnabled();
                setUserPoiVisible(isUserPoiEnabled && preferences.isSubscriptionBought());
                checkPoiCount();
                if (!isUserPoiEnabled) {
                    unregisterPoiListener();
                }
            }
        }
    };

    /**
     * ThreadMode.MAIN delivers each of these events on the main thread, whatever thread posted it.
     */
    private EventSubscriber eventSubscriber = new EventSubscriber() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(NamedIndex event) {
            // A POI is looked up by the event's name and placed on the user overlay; a failed
            // lookup is logged by LoggingSubscriber and then shown as the generic error toast.
            userPoiUseCase.fetch(event.name, new LoggingSubscriber<UserPOIUI>("Get user POI") {
                @Override
                public void onNext(UserPOIUI userPOI) {
                    handlePoi(userPOI);
                }

                public void handlePoi(UserPOIUI userPOI) {
                    userPoiLayer.setPoint(userPOI);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    showPlotterError();
                }
            });
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(PoiSelectedEvent event) {
            // Kept so that a later PoiNameEvent can create a POI at this location.
            currentPoiSelection = new PoiSelection(event.getPoiId(), event.getName(),
                    event.getLocation());
            poiMapPresenter.selectPoi(currentPoiSelection);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(PoiRemovedEvent event) {
            // A removal reloads the whole list rather than dropping one marker, so the posted
            // markers are rebuilt from the repository.
            loadUserPois();
        }


        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(PoiBaseEvent event) {
            // Reposts the mapper's full marker list so that listeners redraw from it.
            eventBus.post(new TaggedArrayList(mapMarkerMapper.getAllMarkers()));
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(PoiNameEvent event) {
            eventBus.post(new TaggedArrayList(mapMarkerMapper.getAllMarkers()));
            if (currentPoiSelection != null) {
                // A fresh random UUID is the new POI's id, so each name event creates a separate
                // POI even for the same location and label.
                String id = UUID.randomUUID().toString();
                createPoiUseCase.save(id, currentPoiSelection.getLocation(), event.label,
                        new LoggingSubscriber<TextMessage>("Create user POI") {
                            @Override
                            public void onNext(TextMessage textMessage) {
                                onCreated(textMessage);
                            }

                            public void onCreated(TextMessage textMessage) {
                                // Reloading after the save puts the new POI on the map, still
                                // subject to the flag and subscription check in loadUserPois.
                                loadUserPois();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                showPlotterError();
                            }
                        });
            }
        }
    };

    /**
     * Converts POI models into markers and supplies the full and default marker lists posted on
     * the bus.
     */
    private MapPoiMapper mapMarkerMapper = new MapPoiMapper();

    public PoiController(Context context, PoiComponentProvider parent,
                         NauticalPreferences preferences) {
        super(context);
        parentComponent = parent;
        // The controller is handed to the parent's visitor immediately; registerComponents repeats
        // the call once the map views exist.
        parentComponent.getPoiVisitor().visitPoiController(this);
        this.preferences = preferences;
    }

    private void setPoiListening(boolean listen) {
        if (listen) {
            // The isRegistered checks keep repeated onStart or onStop calls from registering or
            // unregistering the subscriber twice.
            if (!eventBus.isRegistered(eventSubscriber)) {
                eventBus.register(eventSubscriber);
            }
            loginManager.addPriorityListener(this);
            preferences.registerPreferenceChangeListener(preferenceListener);
        } else {
            if (eventBus.isRegistered(eventSubscriber)) {
                eventBus.unregister(eventSubscriber);
            }
            loginManager.removePriorityListener(this);
            preferences.unregisterPreferenceChangeListener(preferenceListener);
        }
    }

    public void clearPoiLayers() {
        userPoiLayer.hide();
        poiMapPresenter.hide();
    }

    public void registerComponents() {
        parentComponent.getPoiVisitor().visitPoiController(this);
        // Needs attachMapViews to have run first, since userPoiLayer is null until then.
        userPoiLayer.inject(parentComponent);
    }

    public void attachMapViews(MyvrMapView mapView, View bottomSheet) {
        // Each call builds a new overlay and presenter for the given map view and bottom sheet,
        // replacing any earlier pair.
        userPoiLayer = new UserPoiOverlay(parentComponent, mapView, bottomSheet);
        poiMapPresenter = new PoiMapPresenter(parentComponent, mapView, bottomSheet, mContext,
                preferences);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No view of its own: this controller works only through the map views passed to
        // attachMapViews.
        return null;
    }

    @Override
    public void setBusy(boolean busy) {
        // Whatever the busy value, this re-runs the visitor, re-injects the overlay and reloads
        // the POIs.
        registerComponents();
        loadUserPois();
    }

    @Override
    public void onStart() {
        super.onStart();
        setPoiListening(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: subscription off with the flag on leads to setUserPoiEnabled(false);
        // subscription on with the flag off does nothing; both on shows the POIs.
        if (!preferences.isSubscriptionBought()) {
            if (preferences.isUserPoiEnabled()) {
                preferences.setUserPoiEnabled(false);
            }
        } else if (preferences.isUserPoiEnabled()) {
            setUserPoiVisible(true);
        }
    }

    private void checkPoiCount() {
        // The count is only requested while the tour has not been shown. Example: a count of 0
        // shows the tour and ends the count subscription, while a count of 3 changes nothing.
        if (!PoiTourHelper.hasShownPoiTour()){
            poiCountUseCase.count(new LoggingSubscriber<Integer>("Get POI count") {
                @Override
                public void onNext(Integer count) {
                    handleCount(count);
                }

                public void handleCount(Integer count) {
                    if (count <= 0) {
                        // mContext must be a FragmentActivity here, or this cast throws
                        // ClassCastException.
                        PoiTourHelper.showPoiTour((((FragmentActivity) mContext)
                                .getSupportFragmentManager()));
                        poiCountUseCase.unsubscribe();
                    }
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        setPoiListening(false);
        // Runs on every stop, whatever the POI flag is.
        unregisterPoiListener();
    }

    public void setUserPoiVisible(boolean isVisible) {
        // true triggers a fresh fetch, still gated on flag and subscription inside loadUserPois;
        // false posts the default markers instead.
        if (isVisible) {
            loadUserPois();
        } else {
            showDefaultMap();
        }
    }

    private void showDefaultMap() {
        eventBus.post(new TaggedArrayList(mapMarkerMapper.getDefaultMarkers()));
    }

    private void unregisterPoiListener() {
        // The list use case is unsubscribed before its listener is unregistered.
        poiListUseCase.unsubscribe();
        poiListUseCase.unregisterListener(new LoggingSubscriber<TextMessage>("UnregisterPoiListener") {
            @Override
            public void onNext(TextMessage textMessage) {
                handleResult(textMessage);
            }

            public void handleResult(TextMessage textMessage) {
                // The returned message text is only logged.
                logInfo(textMessage.getText());
            }
        });
    }

    private void loadUserPois() {
        // Example: with the flag on but the subscription off nothing is fetched, and any markers
        // posted earlier are not replaced.
        if (preferences.isUserPoiEnabled() && preferences.isSubscriptionBought()) {
            poiListUseCase.fetchAll(new LoggingSubscriber<List<UserPOIUI>>("Get user POIs") {
                @Override
                public void onNext(List<UserPOIUI> userPois) {
                    handleUserPois(userPois);
                }

                public void handleUserPois(List<UserPOIUI> userPois) {
                    // Raw List because the mapper's result is only copied into an Object array for
                    // TaggedArray.
                    List markers = mapMarkerMapper.toMarkers(userPois);
                    eventBus.post(new TaggedArray(markers.toArray(), 13));
                }
            });
        }
    }

    private void showPlotterError() {
        // Shared error path for the lookup and save callbacks.
        PlotterToast.showUnexpectedError(mContext);
    }

    @Override
    public int getPriority() {
        // Fixed priority this controller reports to the login controller as a priority listener.
        return 1;
    }

    /**
     * Implemented by the host to hand out the PoiVisitor; the same provider is also passed to the
     * overlay and the map presenter.
     */
    public interface PoiComponentProvider {
        PoiVisitor getPoiVisitor();
    }
}
