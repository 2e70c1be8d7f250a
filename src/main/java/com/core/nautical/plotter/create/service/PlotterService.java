/*
 * Runs a foreground service that records a plotter track from location fixes. onCreate registers
 * the event-bus listener and shows the notification. onStartCommand reads the plotter id, gets the
 * presenter injected, starts location updates and asks the presenter to create the plotter. Each
 * non-null fix goes to presenter.addCoord with the current id. A PlotterMarker event, or
 * destruction while an id is still set, makes the presenter build the plotter from the route.
 * Presenter state changes are reposted on the event bus as PlotterLimit objects.
 */
package com.core.nautical.plotter.create.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.IBinder;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.app.NotificationCompat;

import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.R;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.plotter.create.callback.PlotStateListener;
import com.core.nautical.plotter.create.inject.PlotterCreatePresenter;
import com.core.nautical.plotter.create.limit.PlotterLimit;
import com.core.nautical.plotter.create.limit.PlotterMarker;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.EventSubscriber;
import com.selvimex.core.android.location.FusedLocationProvider;
import com.selvimex.core.android.location.LocationCallback;
import com.selvimex.core.android.location.LocationManagerProvider;
import com.selvimex.core.android.location.LocationProvider;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlotterService extends Service implements PlotStateListener {

    /**
     * Set by PlotterServiceMembersInjector in onStartCommand; it is null until then.
     */
    PlotterCreatePresenter presenter;
    private String plotterId;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no service is
     * alive.
     */
    private static PlotterService instance;
    private LocationProvider locationProvider;

    private EventSubscriber busListener = new EventSubscriber() {
        @Subscribe(
                threadMode = ThreadMode.MAIN
        )
        public void onEventMainThread(PlotterMarker event) {
            // Stops the fixes before building the plotter from the route, so no coord arrives
            // after the build.
            locationProvider.stopUpdates();
            presenter.createPlotterFromRoute(plotterId);
            // Clearing the id before stopSelf makes onDestroy skip a second createPlotterFromRoute
            // for the same plotter.
            plotterId = null;
            stopSelf();
        }
    };

    private LocationCallback locationListener = new LocationCallback() {
        @Override
        public void onLocationReceived(Location location) {
            if (location != null) {
                presenter.addCoord(plotterId, location);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_REDELIVER_INTENT, a restarted service receives the same intent again, so the
        // same plotter id is read back.
        plotterId = intent.getStringExtra("com.core.nautical.plotter.create.service.PlotterService.PLOTTER_ID_KEY");
        NauticalCoreApplication application = (NauticalCoreApplication) getApplication();
        // Injection must happen before startLocationUpdates(), because the location callback uses
        // presenter.
        application.getPlotterComponent().injectService(this);
        // Fixes may start arriving from here on, and each is sent to the presenter with plotterId.
        startLocationUpdates();
        presenter.setView(this);
        presenter.createPlotter(plotterId);
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the service being stopped other than by a PlotterMarker event: the route recorded
        // so far is still turned into a plotter.
        if(StringUtils.isNotEmpty(plotterId)) {
            presenter.createPlotterFromRoute(plotterId);
        }
        plotterId = null;
        // Unregisters the listener that onCreate registered, so events stop reaching a destroyed
        // service.
        CoreApplication.getEventBus().unregister(busListener);
        if (locationProvider != null) {
            locationProvider.stopUpdates();
        }
        instance = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CoreApplication.getEventBus().register(busListener);
        // Starts foreground mode with a high-priority notification; tapping it opens MapActivity
        // as a launcher entry in a new task.
        startForegroundNotification();
    }

    private void startForegroundNotification() {
        Intent notificationIntent = new Intent(getApplicationContext(), MapActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(getApplicationContext())
            .setContentTitle(getString(R.string.plotter_notification_title))
            .setSmallIcon(R.drawable.ic_plotter_notification)
            .setColor(ResourcesCompat.getColor(getResources(), R.color.primary_brand_color, getTheme()))
            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_launcher_icon))
            .setPriority(Notification.PRIORITY_HIGH)
            .setWhen(System.currentTimeMillis())
            .setContentIntent(pendingIntent).build();
        // The notification id passed to startForeground must be non-zero.
        startForeground(1, notification);
    }

    /**
     * Stops any earlier provider first, so a repeated onStartCommand does not leave two providers
     * feeding locationListener. The fused provider is used when hasPermissionAndPlayServices is
     * true; otherwise LocationManagerProvider is used.
     */
    private void startLocationUpdates() {
        if (locationProvider != null) {
            locationProvider.stopUpdates();
        }
        FusedLocationProvider fusedLocationProvider = new FusedLocationProvider(getApplicationContext(), locationListener);
        if (fusedLocationProvider.hasPermissionAndPlayServices()) {
            locationProvider = fusedLocationProvider;
        } else {
            locationProvider = new LocationManagerProvider(getApplicationContext(), locationListener);
        }
        locationProvider.requestLocationUpdates(2000L, 5f);
    }

    @Override
    public void onStateChanged(boolean unlimited, int limit) {
        // In the unlimited case the limit value is ignored.
        PlotterLimit plotterLimit = unlimited ? PlotterLimit.unlimited() : PlotterLimit.withLimit(limit);
        CoreApplication.getEventBus().post(plotterLimit);
    }


    public static PlotterService getInstance() {
        return instance;
    }

    public String getPlotterId() {
        return plotterId;
    }
}
