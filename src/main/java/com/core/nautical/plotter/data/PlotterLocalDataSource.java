/*
 * Keeps the plotter being recorded in a local Realm database. createPlotter stores a new plotter
 * with its id and start time, addCoordinate appends trace points to it, and loadPlotter returns a
 * copy detached from Realm. Each call opens a Realm from RealmProvider, does its work inside one
 * transaction and closes the instance. createPlotter must have stored an id before addCoordinate
 * is used with it.
 */
package com.core.nautical.plotter.data;

import com.core.nautical.plotter.create.model.ActualPlotter;
import com.core.nautical.plotter.create.model.PlotterTraceCoord;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.realm.ValueHolder;
import com.core.nautical.util.TextMessage;

import io.realm.Realm;

import rx.Observable;
import rx.Subscriber;

public class PlotterLocalDataSource {

  public Observable<TextMessage> addCoordinate(final String plotterId, final PlotterTraceCoord coord) {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {
      @Override
      public void call(Subscriber<? super TextMessage> subscriber) {
        Realm realm = RealmProvider.getRealm();
        realm.executeTransaction(new Realm.Transaction() {
          @Override
          public void execute(Realm realm) {
            // The plotter must already have been created by createPlotter; otherwise findFirst
            // gives null and the next line throws.
            ActualPlotter actualPlotter = realm.where(ActualPlotter.class).equalTo("id", plotterId).findFirst();
            actualPlotter.getPlotterTraceCoords().add(coord);
          }
        });
        // executeTransaction commits before it returns, so the message sent below only follows a
        // committed write.
        realm.close();
        subscriber.onNext(new TextMessage("Adding coordinate to plotter finished"));
      }
    });
  }

  public Observable<TextMessage> createPlotter(final String plotterId, final long startTime) {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {
      @Override
      public void call(Subscriber<? super TextMessage> subscriber) {
        Realm realm = RealmProvider.getRealm();
        realm.executeTransaction(new Realm.Transaction() {
          @Override
          public void execute(Realm realm) {
            ActualPlotter plotter = new ActualPlotter();
            plotter.setId(plotterId);
            plotter.setStartTime(startTime);
            // copyToRealm stores a managed copy; the unmanaged object built here is not used
            // afterwards.
            realm.copyToRealm(plotter);
          }
        });
        realm.close();
        subscriber.onNext(new TextMessage("Creating plotter finished"));
      }
    });
  }

  public Observable<ActualPlotter> loadPlotter(final String plotterId) {
    return Observable.create(new Observable.OnSubscribe<ActualPlotter>() {
      @Override
      public void call(Subscriber<? super ActualPlotter> subscriber) {
        Realm realm = RealmProvider.getRealm();
        // Copies the plotter out of Realm so it stays usable after the instance is closed.
        ValueHolder<ActualPlotter> holder = new ValueHolder<ActualPlotter>() {
          @Override
          public void execute(Realm realm) {
            ActualPlotter actualPlotter = realm.where(ActualPlotter.class).equalTo("id", plotterId).findFirst();
            setValue(realm.copyFromRealm(actualPlotter));
          }
        };
        // The finally block closes the Realm even when the lookup or the copy throws.
        try {
          realm.executeTransaction(holder);
          subscriber.onNext(holder.getValue());
        } finally {
          realm.close();
        }
      }
    });
  }
}
