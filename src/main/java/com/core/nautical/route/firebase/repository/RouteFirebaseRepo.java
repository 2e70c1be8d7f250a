/*
 * Stores a signed-in user's nautical routes in Firebase Realtime Database, in two sibling nodes
 * under the user's node: route summaries (name, timestamp, removed flag) and route details
 * (encoded coordinates), each keyed by route uuid. Each public method wraps one database read,
 * write or transaction in an RxJava Observable. The work starts on subscribe, and results go back
 * through the subscriber. The single-item updates first read the node and parse it, and write only
 * when it exists, stamping the given timestamp through the writer helper. Creation, copying and
 * bulk updates check the number of non-removed items against a remotely configured limit before
 * writing. The route list listener is kept in a field so that a later unregister call can detach
 * it.
 */
package com.core.nautical.route.firebase.repository;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.firebase.ConnectionState;
import com.core.nautical.firebase.DatabaseWriter;
import com.core.nautical.firebase.ItemNotFoundException;
import com.core.nautical.firebase.SnapshotParser;
import com.core.nautical.firebase.model.INauticalItem;
import com.core.nautical.location.GeoPosition;
import com.core.nautical.route.DateFormatter;
import com.core.nautical.route.PolylineEncoder;
import com.core.nautical.route.RouteCopyNamer;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.route.error.TooManyRoutesException;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.NauticalRoute;
import com.core.nautical.route.firebase.NauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;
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

import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds no route data itself. Every database reference resolves the user path from FirebaseAuth
 * when an Observable is subscribed, so one instance follows whichever user is signed in at that
 * moment.
 */
public class RouteFirebaseRepo implements RouteRepository {

  /**
   * The layout is users/<uid>/ holding routes and routeDetail side by side. createRouteWithDetails
   * reads the two children by literal names equal to these values, so renaming one here means
   * changing that method as well.
   */
  public static final String ROUTES_TABLE = "routes";
  public static final String ROUTE_DETAIL_TABLE = "routeDetail";
  public static final String USERS_TABLE = "users";
  /**
   * createPath appends this after every segment, so each built path ends with it.
   */
  public static final String PATH_SEPARATOR = "/";

  /**
   * Supplies the active-route limit, which is read again on each count check.
   */
  private CloudLimits mRemoteConfig;
  /**
   * Performs writes and result signalling for most methods. It is built from the connection state
   * passed to the constructor.
   */
  private DatabaseWriter mFirebaseRepositoryHelper;
  /**
   * Holds the listener of the current live route list subscription. getRouteList sets it only when
   * it keeps listening, and unregisterRouteDataListener clears it. It must be removed from a query
   * with the same timestamp ordering it was added to.
   */
  private ValueEventListener mRouteListChangeListener;
  private RouteCopyNamer mRouteCopyHelper;
  /**
   * Turn a snapshot into a model object. Callers treat a null result as a missing or unreadable
   * item.
   */
  private SnapshotParser<NauticalRoute> mRouteDataExtractor = new SnapshotParser<>(NauticalRoute.class);
  private SnapshotParser<NauticalRouteDetail> mRouteDetailDataExtractor = new SnapshotParser<>(NauticalRouteDetail.class);
  /**
   * Turns a timestamp into the default name of a newly created route.
   */
  DateFormatter mDefaultNameGenerator;
  /**
   * Encodes coordinate lists into the string stored in a detail's coords field.
   */
  PolylineEncoder mRouteCoordsToPolylineTransformer;

  /**
   * Creates its own helper instances. Only the limit source and the connection state come from
   * outside.
   */
  public RouteFirebaseRepo(CloudLimits remoteConfig, ConnectionState connectionState) {
    mRemoteConfig = remoteConfig;
    mDefaultNameGenerator = new DateFormatter();
    mRouteCoordsToPolylineTransformer = new PolylineEncoder();
    mFirebaseRepositoryHelper = new DatabaseWriter(connectionState);
    mRouteCopyHelper = new RouteCopyNamer();
  }


  /**
   * Emits a sorted list on every change while keepListeningForChanges is true, or once otherwise.
   * It never calls onCompleted, so a one-shot caller has to take the first item or unsubscribe
   * itself.
   */
  @Override
  public Observable<List<INauticalRoute>> getRouteList(final Sort sortType, final boolean keepListeningForChanges) {

    return Observable.create(new Observable.OnSubscribe<List<INauticalRoute>>() {
      @Override
      public void call(final Subscriber<? super List<INauticalRoute>> subscriber) {

        // The query is ordered by timestamp, but the list is sorted again below using the items'
        // natural order, and that sort decides the final order.
        final Query routesDbRef = getRoutesDbRef().orderByChild("timestamp");
        // Only one live list listener is kept. A new subscription detaches the previous one from
        // the same query before replacing it.
        if (mRouteListChangeListener != null) {
          routesDbRef.removeEventListener(mRouteListChangeListener);
        }

        mRouteListChangeListener = new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {
            List<INauticalRoute> routeList = new ArrayList<>();
            for (DataSnapshot itemSnapshot : dataSnapshot.getChildren()) {
              // Children that parse to null are dropped rather than failing the whole list.
              NauticalRoute item = mRouteDataExtractor.parse(itemSnapshot);
              if (item != null) {
                routeList.add(item);
              }
            }
            // Collections.sort without a comparator relies on NauticalRoute's natural ordering.
            // DESCENDING reverses that order, and any other Sort value sorts ascending.
            if (sortType.equals(Sort.DESCENDING)) {
              Collections.sort(routeList, Collections.reverseOrder());
            } else {
              Collections.sort(routeList);
            }
            subscriber.onNext(routeList);
          }

          @Override
          public void onCancelled(DatabaseError value) {
            // A cancelled listener, for example one denied by database rules, ends the stream with
            // an error.
            subscriber.onError(value.toException());
          }
        };
        if (keepListeningForChanges) {
          routesDbRef.addValueEventListener(mRouteListChangeListener);
        } else {
          // One-shot listeners are not stored. This keeps unregisterRouteDataListener from trying
          // to remove a listener that Firebase already dropped after its single event.
          routesDbRef.addListenerForSingleValueEvent(mRouteListChangeListener);
          mRouteListChangeListener = null;
        }
      }
    });
  }


  /**
   * References are rebuilt on each call from the current user's uid.
   */
  private DatabaseReference getUserDbRef() {
    return FirebaseDatabase.getInstance().getReference(getUserPath());
  }

  private DatabaseReference getRoutesDbRef() {
    return FirebaseDatabase.getInstance().getReference(getRoutePath());
  }

  private DatabaseReference getRoutesDetailDbRef() {
    return FirebaseDatabase.getInstance().getReference(getRouteDetailPath());
  }

  private String getUserPath() {
    return createPath(USERS_TABLE, getUserUid());
  }

  private String getRoutePath() {
    return createPath(getUserPath(), ROUTES_TABLE);
  }

  private String getRouteDetailPath() {
    return createPath(getUserPath(), ROUTE_DETAIL_TABLE);
  }

  /**
   * Joins the segments and appends the separator after each one. For example, createPath("routes",
   * "r1") gives "routes/r1/". Null or no arguments give an empty string.
   */
  private String createPath(String... items) {

    String path = "";

    if (items == null || items.length == 0) {
      return path;
    }

    for (String item : items) {
      path += item + PATH_SEPARATOR;
    }
    return path;
  }

  /**
   * Every database path has this precondition: a user must be signed in.
   * FirebaseAuth.getCurrentUser returns null when nobody is, and the uid call would then fail.
   */
  private String getUserUid() {
      return FirebaseAuth.getInstance().getCurrentUser().getUid();
  }

  /**
   * Soft delete: the route node stays and gets removed=true plus the stamped timestamp. From then
   * on validateItemCount no longer counts it toward the limit.
   */
  @Override
  public Observable<TextMessage> removeRoute(final String id, final long timestamp) {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {
      @Override
      public void call(final Subscriber<? super TextMessage> subscriber) {
        getRoutesDbRef().child(id).addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {
            NauticalRoute route = mRouteDataExtractor.parse(dataSnapshot);
            // A node that parses to null is reported as an already removed route with a normal
            // onNext, not an error, so repeating the call for the same id does not produce an
            // error.
            if (route != null) {
              // The helper's timestamp map is the base of the update, and the flag is added to it,
              // so both go out in the same map.
              Map<String, Object> dataToUpdate = mFirebaseRepositoryHelper.timestampMap(timestamp);
              dataToUpdate.put("removed", true);
              mFirebaseRepositoryHelper.writeWithCompletion(dataToUpdate, dataSnapshot, subscriber,
                  "Removed route main data successful");
            } else {
              subscriber.onNext(new TextMessage("Route already removed"));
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

  /**
   * Same soft-delete flow as removeRoute, applied to the detail node with the same id, including
   * the onNext instead of an error when the node parses to null.
   */
  @Override
  public Observable<TextMessage> removeRouteDetails(final String id, final long timestamp) {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {
      @Override
      public void call(final Subscriber<? super TextMessage> subscriber) {
        getRoutesDetailDbRef().child(id).addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {
            NauticalRouteDetail route = mRouteDetailDataExtractor.parse(dataSnapshot);
            if (route != null) {
              Map<String, Object> dataToUpdate = mFirebaseRepositoryHelper.timestampMap(timestamp);
              dataToUpdate.put("removed", true);
              mFirebaseRepositoryHelper.writeWithCompletion(dataToUpdate, dataSnapshot, subscriber,
                  "Removed route details successful");
            } else {
              subscriber.onNext(new TextMessage("Route detail already removed"));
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

  /**
   * Does a single read. A missing or unparsable node ends the stream with ItemNotFoundException
   * carrying the id. On success it emits the route without calling onCompleted.
   */
  @Override
  public Observable<INauticalRoute> getRoute(final String id) {
    return Observable.create(new Observable.OnSubscribe<INauticalRoute>() {
      @Override
      public void call(final Subscriber<? super INauticalRoute> subscriber) {
        getRoutesDbRef().child(id).addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {
            NauticalRoute route = mRouteDataExtractor.parse(dataSnapshot);
            if (route != null) {
              subscriber.onNext(route);
            } else {
              subscriber.onError(new ItemNotFoundException(id));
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

  /**
   * Reads the whole detail node once. Children that parse to null are skipped, and this code does
   * not filter on the removed flag.
   */
  @Override
  public Observable<List<INauticalRouteDetail>> getAllRouteDetails() {
    return Observable.create(new Observable.OnSubscribe<List<INauticalRouteDetail>>() {
      @Override
      public void call(final Subscriber<? super List<INauticalRouteDetail>> subscriber) {
        getRoutesDetailDbRef().addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {
            List<INauticalRouteDetail> routeList = new ArrayList<>();
            for (DataSnapshot itemSnapshot : dataSnapshot.getChildren()) {
              INauticalRouteDetail item = mRouteDetailDataExtractor.parse(itemSnapshot);
              if (item != null) {
                routeList.add(item);
              }
            }
            subscriber.onNext(routeList);
          }

          @Override
          public void onCancelled(DatabaseError value) {
            subscriber.onError(value.toException());
          }
        });
      }
    });
  }

  /**
   * Detail counterpart of getRoute, with the same not-found handling.
   */
  @Override
  public Observable<INauticalRouteDetail> getRouteDetailData(final String id) {
    return Observable.create(new Observable.OnSubscribe<INauticalRouteDetail>() {
      @Override
      public void call(final Subscriber<? super INauticalRouteDetail> subscriber) {
        getRoutesDetailDbRef().child(id).addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {
            NauticalRouteDetail route = mRouteDetailDataExtractor.parse(dataSnapshot);
            if (route != null) {
              subscriber.onNext(route);
            } else {
              subscriber.onError(new ItemNotFoundException(id));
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

  /**
   * Replaces the stored coordinates of an existing detail with the encoded form of the whole given
   * list. It does not append to earlier points.
   */
  @Override
  public Observable<TextMessage> setRouteCoordinates(final String id,
      final List<? extends GeoPosition> coords, final long timestamp) {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {
      @Override
      public void call(final Subscriber<? super TextMessage> subscriber) {
        getRoutesDetailDbRef().child(id).addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {
            NauticalRouteDetail route = mRouteDetailDataExtractor.parse(dataSnapshot);
            if (route != null) {
              Map<String, Object> dataToUpdate = mFirebaseRepositoryHelper.timestampMap(timestamp);
              dataToUpdate
                  .put("coords", mRouteCoordsToPolylineTransformer.encode(coords));
              mFirebaseRepositoryHelper.writeWithCompletion(dataToUpdate, dataSnapshot, subscriber,
                  "Setting coordinates operation finished");
            } else {
              // Unlike removal, writing to a missing detail is an error, because there is no node
              // to update.
              subscriber.onError(new ItemNotFoundException(id));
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

  /**
   * Writes only the timestamp entries the helper supplies, after checking that the route exists.
   */
  @Override
  public Observable<TextMessage> updateRouteTimestamp(final String id, final long timestamp) {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {
      @Override
      public void call(final Subscriber<? super TextMessage> subscriber) {
        getRoutesDbRef().child(id).addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {
            NauticalRoute route = mRouteDataExtractor.parse(dataSnapshot);
            if (route != null) {
              Map<String, Object> dataToUpdate = mFirebaseRepositoryHelper.timestampMap(timestamp);
              mFirebaseRepositoryHelper.writeWithCompletion(dataToUpdate, dataSnapshot, subscriber,
                  "Timestamp of route updated");
            } else {
              subscriber.onError(new ItemNotFoundException(id));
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

  /**
   * Renames an existing route. The name and the new timestamp go into the same update map.
   */
  @Override
  public Observable<TextMessage> updateRouteName(final String id, final String name,
      final long timestamp) {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {
      @Override
      public void call(final Subscriber<? super TextMessage> subscriber) {
        getRoutesDbRef().child(id).addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {
            NauticalRoute route = mRouteDataExtractor.parse(dataSnapshot);
            if (route != null) {
              Map<String, Object> dataToUpdate = mFirebaseRepositoryHelper.timestampMap(timestamp);
              dataToUpdate.put("name", name);
              mFirebaseRepositoryHelper.writeWithCompletion(dataToUpdate, dataSnapshot, subscriber,
                  "Route name changed");
            } else {
              subscriber.onError(new ItemNotFoundException(id));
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

  /**
   * Adds or overwrites each given route under its uuid inside one transaction on the routes node,
   * then checks the resulting data against the limit.
   */
  @Override
  public Observable<TextMessage> updateRoutes(final List<INauticalRoute> nauticalRoutes) {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {
      @Override
      public void call(final Subscriber<? super TextMessage> subscriber) {

        // An empty list completes at once without touching the database.
        if (nauticalRoutes.isEmpty()) {
          subscriber.onNext(new TextMessage("Finished updating route data - nothing to update"));
          subscriber.onCompleted();
          return;
        }

        // A transaction is used so that the count check sees the data the write will actually
        // replace. Firebase may run doTransaction more than once, possibly first on locally cached
        // data, so the body has to give the same result when repeated.
        getRoutesDbRef().runTransaction(new Transaction.Handler() {
          @Override
          public Transaction.Result doTransaction(MutableData mutableData) {
            for (INauticalRoute route : nauticalRoutes) {
              mutableData.child(route.getUuid()).setValue(route);
            }
            // The expected insert count is 0 because the new routes are already in mutableData,
            // and counting them again would double them. For example, with a limit of 5, three
            // existing active routes and two new ones reach 5 after the loop and pass.
            validateRouteCount(mutableData, 0);
            return Transaction.success(mutableData);
          }

          @Override
          public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
            if (databaseError == null) {
              subscriber.onNext(new TextMessage("Finished updating route data"));
              subscriber.onCompleted();
            } else {
              subscriber.onError(databaseError.toException());
            }
          }
        });
      }
    });
  }

  /**
   * Detail counterpart of updateRoutes, on the routeDetail node. It uses the same empty-list
   * shortcut, transaction and limit check.
   */
  @Override
  public Observable<TextMessage> updateRouteDetails(final List<? extends INauticalRouteDetail> nauticalRouteDetails) {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {
      @Override
      public void call(final Subscriber<? super TextMessage> subscriber) {

        if (nauticalRouteDetails.isEmpty()) {
          subscriber
              .onNext(new TextMessage("Finished updating route details data - nothing to do update"));
          subscriber.onCompleted();
          return;
        }

        getRoutesDetailDbRef().runTransaction(new Transaction.Handler() {
          @Override
          public Transaction.Result doTransaction(MutableData mutableData) {
            for (INauticalRouteDetail route : nauticalRouteDetails) {
              mutableData.child(route.getUuid()).setValue(route);
            }
            validateRouteDetailCount(mutableData, 0);
            return Transaction.success(mutableData);
          }

          @Override
          public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
            if (databaseError == null) {
              subscriber.onNext(new TextMessage("Finished updating route details data"));
              subscriber.onCompleted();
            } else {
              subscriber.onError(databaseError.toException());
            }
          }
        });
      }
    });
  }

  /**
   * Detaches the live list listener, if there is one, from the same timestamp-ordered query it was
   * added to. It reports success even when nothing was registered.
   */
  @Override
  public Observable<TextMessage> unregisterRouteDataListener() {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {
      @Override
      public void call(Subscriber<? super TextMessage> subscriber) {
        if (mRouteListChangeListener != null) {
          getRoutesDbRef().orderByChild("timestamp").removeEventListener(mRouteListChangeListener);
          mRouteListChangeListener = null;
        }
        subscriber.onNext(new TextMessage("Route data listener unregistered"));
        subscriber.onCompleted();
      }
    });
  }

  /**
   * Hard delete, unlike removeRoute. The ids are turned into an updateChildren map, and in such a
   * map a null value removes that child from the routes node.
   */
  public Observable<TextMessage> deleteRoutes(final List<String> routeIdsToDelete) {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {
      @Override
      public void call(final Subscriber<? super TextMessage> subscriber) {
        final Map<String, Object> itemsToRemove = mFirebaseRepositoryHelper
            .keysToNullMap(routeIdsToDelete, subscriber, "No routes to delete");
        // A null map leads to no database call here. Any reply to the subscriber in that case
        // comes from the helper, which receives the subscriber and the "nothing to delete" text.
        if (itemsToRemove != null) {
          getRoutesDbRef().updateChildren(itemsToRemove, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
              mFirebaseRepositoryHelper.notifyOnResult(databaseError, subscriber, "Routes deleted");
            }
          });
        }
      }
    });
  }

  /**
   * Detail counterpart of deleteRoutes. Routes and details are deleted by separate calls, so one
   * can succeed while the other fails.
   */
  public Observable<TextMessage> deleteRouteDetails(final List<String> routeIdsToDelete) {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {
      @Override
      public void call(final Subscriber<? super TextMessage> subscriber) {
        final Map<String, Object> itemsToRemove = mFirebaseRepositoryHelper
            .keysToNullMap(routeIdsToDelete, subscriber, "No route details to delete");
        if (itemsToRemove != null) {
          getRoutesDetailDbRef().updateChildren(itemsToRemove, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
              mFirebaseRepositoryHelper
                  .notifyOnResult(databaseError, subscriber, "Route details deleted");
            }
          });
        }
      }
    });
  }

  /**
   * Creates an empty route and its detail under the caller's id after checking the limit. Both
   * entries are passed to the writer in one map.
   */
  @Override
  public Observable<TextMessage> createRouteWithDetails(final String id) {
    return Observable.create(new Observable.OnSubscribe<TextMessage>() {
      @Override
      public void call(final Subscriber<? super TextMessage> subscriber) {

        // The whole user node is read so that both tables can be counted from one snapshot.
        getUserDbRef().addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {
            DataSnapshot routeListSnapshot = dataSnapshot.child("routes");
            DataSnapshot routeDetailListSnapshot = dataSnapshot.child("routeDetail");
            try {
              // The expected count is 1 because one item is about to be added to each table. Each
              // check throws TooManyRoutesException when the existing active items plus one exceed
              // the limit, and that exception ends the stream.
              validateItemCount(getRouteTypeIndicator(), routeListSnapshot, 1);
              validateItemCount(getRouteDetailTypeIndicator(), routeDetailListSnapshot, 1);
            } catch (Throwable e) {
              subscriber.onError(e);
              return;
            }

            // Both new items share one timestamp, which also produces the default name.
            long timestamp = System.currentTimeMillis();
            NauticalRoute newRoute = createNewRouteItem(id, timestamp);
            NauticalRouteDetail newRouteDetail = createNewRouteDetailItem(id, timestamp);
            Map<String, Object> newRouteData = new HashMap<>();
            // Keys are paths relative to the user node, for example "routes/r1/" and
            // "routeDetail/r1/". They are handed to the writer together with the user-node
            // snapshot.
            newRouteData.put(createPath(ROUTES_TABLE, id), newRoute);
            newRouteData.put(createPath(ROUTE_DETAIL_TABLE, id), newRouteDetail);

            mFirebaseRepositoryHelper
                .writeWithCompletion(newRouteData, dataSnapshot, subscriber, "Route data created in Firebase");
          }

          @Override
          public void onCancelled(DatabaseError value) {
            subscriber.onError(value.toException());
          }
        });
      }
    });
  }

  /**
   * Duplicates a route and its detail under a fresh random uuid, and emits that uuid once the
   * write callback runs.
   */
  @Override
  public Observable<String> createRouteCopy(final String id) {
    return Observable.create(new Observable.OnSubscribe<String>() {
      @Override
      public void call(final Subscriber<? super String> subscriber) {

        getUserDbRef().addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot dataSnapshot) {

            DataSnapshot routeListSnapshot = dataSnapshot.child(ROUTES_TABLE);
            DataSnapshot routeDetailListSnapshot = dataSnapshot
                .child(ROUTE_DETAIL_TABLE);

            try {
              validateItemCount(getRouteTypeIndicator(), routeListSnapshot, 1);
              validateItemCount(getRouteDetailTypeIndicator(), routeDetailListSnapshot, 1);
            } catch (Throwable e) {
              subscriber.onError(e);
              return;
            }

            final String newId = UUID.randomUUID().toString();
            long timestamp = System.currentTimeMillis();

            // The source is taken from the snapshot already read for the count check, so no second
            // read is needed. If either part is missing, the copy fails as not found.
            NauticalRoute route = mRouteDataExtractor
                .parse(routeListSnapshot.child(id));
            NauticalRouteDetail routeDetail = mRouteDetailDataExtractor
                .parse(routeDetailListSnapshot.child(id));
            if (route == null || routeDetail == null) {
              subscriber.onError(new ItemNotFoundException(id));
              return;
            }

            // The parsed source objects are handed to the copy namer with the new id and
            // timestamp. These same objects are then written under the new id.
            mRouteCopyHelper.applyToRoute(route, newId, timestamp);
            mRouteCopyHelper.applyToRouteDetail(routeDetail, newId, timestamp);

            Map<String, Object> dataToInsert = new HashMap<>();
            dataToInsert.put(createPath(ROUTES_TABLE, newId), route);
            dataToInsert.put(createPath(ROUTE_DETAIL_TABLE, newId), routeDetail);

            // writeValue takes a callback, and the onNext with the new id comes only from that
            // callback, after the helper reports the operation finished.
            mFirebaseRepositoryHelper
                .writeValue(dataToInsert, dataSnapshot, subscriber, "Route data duplicated in Firebase",
                    new DatabaseWriter.DbOperationCallback() {
                      @Override
                      public void onDbOperationFinished() {
                        subscriber.onNext(newId);
                      }
                    });
          }

          @Override
          public void onCancelled(DatabaseError value) {
            subscriber.onError(value.toException());
          }
        });
      }
    });
  }

  /**
   * Builds the initial summary from the given id and timestamp, plus a name derived from that
   * timestamp.
   */
  private NauticalRoute createNewRouteItem(String routeId, long timestamp) {

    NauticalRoute route = new NauticalRoute();
    route.setUuid(routeId);
    route.setTimestamp(timestamp);
    route.setName(mDefaultNameGenerator.format(timestamp));
    return route;
  }

  /**
   * A new detail starts with an empty coords string, meaning no encoded points yet.
   */
  private NauticalRouteDetail createNewRouteDetailItem(String routeId, long timestamp) {

    NauticalRouteDetail routeDetail = new NauticalRouteDetail();
    routeDetail.setUuid(routeId);
    routeDetail.setTimestamp(timestamp);
    routeDetail.setCoords("");
    return routeDetail;
  }

  /**
   * Used inside transactions, where the data to check is a MutableData rather than a snapshot.
   */
  private void validateRouteCount(MutableData data, int expectedItemsToInsertCount) {
    validateItemCount(getRouteTypeIndicator(), data, expectedItemsToInsertCount);
  }

  private void validateRouteDetailCount(MutableData data, int expectedItemsToInsertCount) {
    validateItemCount(getRouteDetailTypeIndicator(), data, expectedItemsToInsertCount);
  }

  /**
   * The anonymous subclasses keep the generic map type at runtime, so Firebase can deserialize a
   * node as a map from uuid to model.
   */
  private GenericTypeIndicator<Map<String, NauticalRoute>> getRouteTypeIndicator() {
    return new GenericTypeIndicator<Map<String, NauticalRoute>>() {
    };
  }

  private GenericTypeIndicator<Map<String, NauticalRouteDetail>> getRouteDetailTypeIndicator() {
    return new GenericTypeIndicator<Map<String, NauticalRouteDetail>>() {
    };
  }

  /**
   * The snapshot and MutableData overloads both read the node as a uuid-keyed map and share the
   * counting logic below.
   */
  private <T extends INauticalItem> void validateItemCount(GenericTypeIndicator<Map<String, T>> typeIndicator, DataSnapshot data, int expectedItemsToInsertCount) {
    validateItemCount(data.getValue(typeIndicator), expectedItemsToInsertCount);
  }

  private <T extends INauticalItem> void validateItemCount(GenericTypeIndicator<Map<String, T>> typeIndicator, MutableData data, int expectedItemsToInsertCount) {
    validateItemCount(data.getValue(typeIndicator), expectedItemsToInsertCount);
  }

  // Throws when the active (not removed) items plus the ones to insert exceed the configured limit.
  private <T extends INauticalItem> void validateItemCount(Map<String, T> existingItems,
      int expectedItemsToInsertCount) {

    // The limit is read on every check, so a change in CloudLimits takes effect without a new
    // repository.
    int maxRouteCount = mRemoteConfig.getRouteCountLimit();

    // A node with no data yields a null map and skips the check, whatever the insert count is.
    if (existingItems == null) {
      return;
    }

    // Counting starts from the number about to be inserted. For example, with a limit of 5,
    // inserting 1, and four active plus two removed existing items, the total is 1 + 4 = 5. That
    // is not above 5, so it passes, while a fifth active item would make 6 and throw.
    int totalActiveRouteCount = expectedItemsToInsertCount;

    for (T value : existingItems.values()) {
      if (!value.isRemoved()) {
        totalActiveRouteCount++;

        // Throws at the first active item that pushes the total past the limit, without looking at
        // the remaining items.
        if (totalActiveRouteCount > maxRouteCount) {
          throw new TooManyRoutesException(maxRouteCount);
        }
      }
    }
  }

}
