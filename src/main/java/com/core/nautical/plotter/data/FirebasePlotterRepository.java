/*
 * Stores and reads the signed-in user's plotters in Firebase Realtime Database, wrapping each read
 * or write in an RxJava Observable whose database call starts when it is subscribed. Every
 * operation finds its path through plotterReference. The operations that care about the limit use
 * activePlotterQuery, which counts only plotters whose removed flag is false, and compare that
 * count with the plan's plotter limit. removePlotter only sets a flag, so removed plotters stay
 * readable but no longer count. The plotterListener field is shared by observePlotters and
 * stopObservingPlotters, which register and later detach the one long-lived listener.
 */
package com.core.nautical.plotter.data;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.firebase.ConnectionState;
import com.core.nautical.firebase.DatabaseWriter;
import com.core.nautical.firebase.ItemNotFoundException;
import com.core.nautical.firebase.SnapshotParser;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.route.error.TooManyPlottersException;
import com.core.nautical.util.TextMessage;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class FirebasePlotterRepository implements PlotterRepository {

  /**
   * Converts one child snapshot into a PlotterTraceRealm; callers treat a null result as a missing
   * or unreadable plotter.
   */
  private SnapshotParser<PlotterTraceRealm> plotterMapper = new SnapshotParser<>(PlotterTraceRealm.class);
  /**
   * The persistent listener registered by observePlotters(true); it is kept so that a later
   * observe call or stopObservingPlotters can detach it from the plotters reference.
   */
  private ValueEventListener plotterListener;
  /**
   * Supplies the plotter count limit checked by addPlotter and enforcePlotterLimit.
   */
  private CloudLimits plan;
  /**
   * Carries out the writes that report completion to a subscriber; it is built from the connection
   * state given to the constructor.
   */
  private DatabaseWriter writer;

  public FirebasePlotterRepository(CloudLimits plan, ConnectionState connectionState) {
    this.plan = plan;
    this.writer = new DatabaseWriter(connectionState);
  }

  @Override
  public Observable<List<PlotterTraceRealm>> observePlotters(final boolean observe) {
    return Observable.create(new Observable.OnSubscribe<List<PlotterTraceRealm>>() {

      @Override
      public void call(final Subscriber<? super List<PlotterTraceRealm>> subscriber) {

        // Detaching the earlier listener first means a repeated observing subscription replaces it
        // instead of adding a second listener that would deliver duplicate lists.
        if (observe && plotterListener != null) {
          plotterReference().removeEventListener(plotterListener);
        }

        final ValueEventListener listener = new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot snapshot) {

            // The full list is rebuilt on every change, skipping children the mapper cannot parse,
            // so each emission is a complete picture of the node rather than a diff.
            List<PlotterTraceRealm> result = new ArrayList<>();
            for (DataSnapshot plotterSnapshot : snapshot.getChildren()) {
              PlotterTraceRealm child = plotterMapper.parse(plotterSnapshot);
              if (child != null) {
                result.add(child);
              }
            }
            subscriber.onNext(result);
          }

          @Override
          public void onCancelled(DatabaseError error) {
            subscriber.onError(error.toException());
          }
        };
        // Keep the listener registered while observing; otherwise read once and drop it.
        if (observe) {
          plotterListener = listener;
          plotterReference().addValueEventListener(listener);
        } else {
          plotterReference().addListenerForSingleValueEvent(listener);
          // With observe false, the field is left as it was, so a listener that is already
          // observing stays registered.
        }
      }
    });
  }

  @Override
  public Observable<List<PlotterTraceRealm>> getPlotters() {
    return Observable.create(new Observable.OnSubscribe<List<PlotterTraceRealm>>() {

      @Override
      public void call(final Subscriber<? super List<PlotterTraceRealm>> subscriber) {
        // Reads the node once and emits one list; each child goes through the database's own class
        // mapping instead of plotterMapper, and every child adds one entry.
        plotterReference().addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot snapshot) {
            List<PlotterTraceRealm> result = new ArrayList<>();
            for (DataSnapshot plotterSnapshot : snapshot.getChildren()) {
              result.add(plotterSnapshot.getValue(PlotterTraceRealm.class));
            }
            subscriber.onNext(result);
          }

          @Override
          public void onCancelled(DatabaseError error) {
            subscriber.onError(error.toException());
          }
        });
      }
    });
  }

  @Override
  public Observable<Integer> countPlotters() {
    return Observable.create(new Observable.OnSubscribe<Integer>() {

      @Override
      public void call(final Subscriber<? super Integer> subscriber) {
        // Counts only non-removed plotters; getChildrenCount returns a long, which is narrowed to
        // int for the emission.
        activePlotterQuery().addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot snapshot) {
            long count = snapshot.getChildrenCount();
            subscriber.onNext((int) count);
          }

          @Override
          public void onCancelled(DatabaseError error) {
            subscriber.onError(error.toException());
          }
        });
      }
    });
  }

  @Override
  public Observable<PlotterTraceRealm> getPlotter(final String uuid) {
    return Observable.create(new Observable.OnSubscribe<PlotterTraceRealm>() {

      @Override
      public void call(final Subscriber<? super PlotterTraceRealm> subscriber) {
        plotterReference().child(uuid).addListenerForSingleValueEvent(new ValueEventListener() {

          @Override
          public void onDataChange(DataSnapshot snapshot) {
            PlotterTraceRealm plotterTraceRealm = plotterMapper.parse(snapshot);
            if (plotterTraceRealm != null) {
              subscriber.onNext(plotterTraceRealm);
            } else {
              // A child that is absent or cannot be parsed ends in ItemNotFoundException carrying
              // the uuid, rather than in an empty emission.
              subscriber.onError(new ItemNotFoundException(uuid));
            }
          }

          @Override
          public void onCancelled(DatabaseError error) {
            subscriber.onError(error.toException());
          }
        });
      }
    });
  }

  @Override
  public Observable<TextMessage> addPlotter(final PlotterTraceRealm plotter) {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {

      @Override
      public void call(final Subscriber<? super TextMessage> subscriber) {
        // The active plotters are read first so the limit check sees the current count, with
        // removed plotters left out.
        activePlotterQuery().addListenerForSingleValueEvent(new ValueEventListener() {

          @Override
          public void onDataChange(DataSnapshot snapshot) {
            int limit = plan.getPlotterCountLimit();
            // Example: with a limit of 3, three active plotters give TooManyPlottersException(3),
            // while two let the write go ahead and bring the count to three.
            if (snapshot.getChildrenCount() >= limit) {
              subscriber.onError(new TooManyPlottersException(limit));
            } else {
              Map<String, Object> update = new HashMap<>();
              // The plotter is keyed by its uuid; this map goes to the writer together with the
              // query snapshot, the subscriber and the success message.
              update.put(plotter.getUuid(), plotter);
              writer.writeWithCompletion(update, snapshot, subscriber, "Adding plotter finished");
            }
          }

          @Override
          public void onCancelled(DatabaseError databaseError) {
            subscriber.onError(databaseError.toException());
          }
        });
      }
    });
  }

  @Override
  public Observable<TextMessage> renamePlotter(final String uuid, final String newName) {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {

      @Override
      public void call(final Subscriber<? super TextMessage> subscriber) {
        plotterReference()
            .child(uuid).addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot snapshot) {
            PlotterTraceRealm plotterTraceRealm = plotterMapper.parse(snapshot);
            // A plotter that does not exist is not renamed: the call ends in ItemNotFoundException
            // and nothing is written.
            if (plotterTraceRealm != null) {
              // The update starts from the writer's timestamp map for the current time, and the
              // new name is added to it, so name and timestamp go out in one write.
              Map<String, Object> update = writer.timestampMap(System.currentTimeMillis());
              update.put("name", newName);
              writer.writeWithCompletion(update, snapshot, subscriber, "Plotter name changed succesfully");
            } else {
              subscriber.onError(new ItemNotFoundException(uuid));
            }
          }

          @Override
          public void onCancelled(DatabaseError error) {
            subscriber.onError(error.toException());
          }
        });
      }
    });
  }

  @Override
  public Observable<TextMessage> updatePlotters(final List<PlotterTraceRealm> plotters) {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {

      @Override
      public void call(final Subscriber<? super TextMessage> subscriber) {

        // An empty list emits a message and completes without opening a transaction.
        if (plotters.isEmpty()) {
            subscriber.onNext(new TextMessage("Finished updating plotters - nothing to update"));
            subscriber.onCompleted();
        } else {
          // The transaction covers the whole plotters node, so the updates and the limit check see
          // the same data; Firebase may call doTransaction more than once if the node changes
          // meanwhile, and every plotter is reapplied on each call.
          plotterReference().runTransaction(new Transaction.Handler() {

            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
              for (PlotterTraceRealm updatedPlotter : plotters) {
                // Setting the child by uuid replaces any plotter with that key, or adds it if none
                // exists.
                mutableData.child(updatedPlotter.getUuid()).setValue(updatedPlotter);
              }
              // The limit is checked after the updates are applied, so a batch that adds or
              // reactivates plotters beyond the limit is caught.
              enforcePlotterLimit(mutableData);
              return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError database, boolean result, DataSnapshot snapshot) {
              // A null error means the transaction finished; any error is passed to the subscriber
              // as an exception.
              if (database == null) {
                subscriber.onNext(new TextMessage("Updating plotters finished"));
              } else {
                subscriber.onError(database.toException());
              }
            }
          });
        }
      }
    });
  }

  // Aborts the transaction when more non-removed plotters exist than the plan allows.
  private void enforcePlotterLimit(MutableData mutableData) {
    int activePlotterCount = 0;
    // The whole node is read as a uuid-to-plotter map through GenericTypeIndicator so that each
    // entry's removed flag can be checked.
    Map<String, PlotterTraceRealm> map = mutableData.getValue(new GenericTypeIndicator<Map<String, PlotterTraceRealm>>() {
    });
    for (Map.Entry<String, PlotterTraceRealm> child : map.entrySet()) {
      if (!child.getValue().isRemoved()) {
        activePlotterCount++;
        // It throws as soon as the count passes the limit: with a limit of 2 and entries active,
        // removed, active, active, the third active entry raises TooManyPlottersException(2).
        if (activePlotterCount > plan.getPlotterCountLimit()) {
          throw new TooManyPlottersException(plan.getPlotterCountLimit());
        }
      }
    }
  }

  private DatabaseReference plotterReference() {
    // A user must be signed in: getCurrentUser returns null when nobody is, and this line then
    // throws. Otherwise the path becomes users/<uid>/plotters, so each call touches only that
    // user's data.
    String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
    return FirebaseDatabase.getInstance().getReference("users/" + userId + "/plotters");
  }

  private Query activePlotterQuery() {
    // Matches only children whose removed field equals false; countPlotters and addPlotter count
    // this set against the limit.
    return plotterReference().orderByChild("removed").equalTo(false);
  }

  @Override
  public Observable<TextMessage> stopObservingPlotters() {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {
      @Override
      public void call(Subscriber<? super TextMessage> subscriber) {
        // Works when no listener is registered as well: the message is still emitted and the
        // Observable completes.
        if (plotterListener != null) {
          plotterReference().removeEventListener(plotterListener);
          // Clearing the field records that no persistent listener is registered any longer.
          plotterListener = null;
        }
        subscriber.onNext(new TextMessage("Plotter data listener unregistered"));
        subscriber.onCompleted();
      }
    });
  }

  @Override
  public Observable<TextMessage> removePlotter(final String uuid) {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {

      @Override
      public void call(final Subscriber<? super TextMessage> subscriber) {
        plotterReference()
            .child(uuid).addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot snapshot) {
            PlotterTraceRealm plotterTraceRealm = plotterMapper.parse(snapshot);
            // Removal only sets removed to true along with a fresh timestamp and leaves the
            // plotter data in place; the active query then leaves it out of counts and limit
            // checks.
            if (plotterTraceRealm != null) {
              Map<String, Object> update = writer.timestampMap(System.currentTimeMillis());
              update.put("removed", true);
              writer.writeWithCompletion(update, snapshot, subscriber, "Removing plotter finished");
            } else {
              // A missing or unparsable plotter is reported as already removed rather than as an
              // error, so removing the same plotter twice does not fail.
              subscriber.onNext(new TextMessage("Plotter already removed"));
            }
          }

          @Override
          public void onCancelled(DatabaseError error) {
            subscriber.onError(error.toException());
          }
        });
      }
    });
  }

  public Observable<TextMessage> removePlotters(final List<String> plotterKeys) {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {

      @Override
      public void call(final Subscriber<? super TextMessage> subscriber) {
        // The writer builds the update map from the keys, and it is sent in one updateChildren
        // call so all listed children change together.
        Map<String, Object> delete = writer.keysToNullMap(plotterKeys, subscriber, "No plotters to delete");
        // A null map ends the call before any database write.
        if (delete == null) {
          return;
        }
        plotterReference().updateChildren(delete, new DatabaseReference.CompletionListener() {

          @Override
          public void onComplete(DatabaseError database, DatabaseReference databaseReference) {
            // The writer turns the completion result into the subscriber's outcome, using this
            // message.
            writer.notifyOnResult(database, subscriber, "Plotters deleted from Firebase");
          }
        });
      }
    });
  }
}
