/*
 * Turns Firebase database outcomes into Rx events that carry a TextMessage. writeValue sends a
 * multi-path updateChildren to the snapshot's reference. When ConnectionState reports online, it
 * waits for the server's completion and passes any error through notifyResult. Otherwise it fires
 * the update without a listener and reports success at once. keysToNullMap builds deletion maps,
 * or on an empty list finishes the subscriber itself, and notifyOnResult and writeWithCompletion
 * emit onNext on success without completing the stream.
 */
package com.core.nautical.firebase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.core.nautical.util.CollectionUtils;
import com.core.nautical.util.TextMessage;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import rx.Subscriber;

public class DatabaseWriter {

    /**
     * May be null; writeValue then takes the offline path.
     */
    private final ConnectionState connectionState;

    public DatabaseWriter(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    /**
     * A null value in an updateChildren map deletes that child, so ["a","b"] gives {a=null,
     * b=null} and removes both; HashMap is used because it accepts null values.
     */
    public Map<String, Object> keysToNullMap(final List<String> subItems, Subscriber<? super TextMessage> subscriber, String nullMessage) {
        final Map<String, Object> itemsMap;
        if (!CollectionUtils.isEmpty(subItems)) {
            itemsMap = new HashMap<>();
            for (String subItem : subItems) {
                itemsMap.put(subItem, null);
            }
        } else {
            // The subscriber has already received nullMessage and onCompleted here, so callers
            // must check for null before writing.
            itemsMap = null;
            subscriber.onNext(new TextMessage(nullMessage));
            subscriber.onCompleted();
        }
        return itemsMap;
    }

    public void notifyOnResult(DatabaseError error, final Subscriber<? super TextMessage> subscriber, final String completionMessage) {
        notifyResult(error, subscriber, new DbOperationCallback() {
            @Override
            public void onDbOperationFinished() {
                subscriber.onNext(new TextMessage(completionMessage));
            }
        });
    }

    /**
     * An error always goes to subscriber.onError, whether or not a callback is given; a success
     * with a null callback emits nothing.
     */
    public void notifyResult(DatabaseError error, Subscriber<?> subscriber, DbOperationCallback callback) {
        if (error == null) {
            if (callback != null) {
                callback.onDbOperationFinished();
            }
        } else {
            subscriber.onError(error.toException());
        }
    }

    /**
     * Builds a single-entry map whose key is "timestamp", with the long boxed to a Long.
     */
    public Map<String, Object> timestampMap(long timestamp) {
        Map<String, Object> map = new HashMap<>();
        map.put("timestamp", timestamp);
        return map;
    }

    public void writeWithCompletion(Map<String, Object> valueMap, DataSnapshot dbRef, final Subscriber<? super TextMessage> subscriber, final String completionMessage) {
        writeValue(valueMap, dbRef, subscriber, completionMessage, new DbOperationCallback() {
            @Override
            public void onDbOperationFinished() {
                subscriber.onNext(new TextMessage(completionMessage));
            }
        });
    }

    public void writeValue(Map<String, Object> valueMap, DataSnapshot dbRef, final Subscriber<?> subscriber, String completionMessage, final DbOperationCallback callback) {
        // A null connectionState counts as offline.
        if (connectionState != null && connectionState.isConnected()) {
            dbRef.getRef().updateChildren(valueMap, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError error, DatabaseReference databaseReference) {
                    notifyResult(error, subscriber, callback);
                }
            });
        } else {
            // offline: the write is queued locally and reported as done
            dbRef.getRef().updateChildren(valueMap);
            // A null error sends control to the callback, so on this path the subscriber never
            // gets onError, even if the queued write is later rejected.
            notifyResult(null, subscriber, callback);
        }
    }

    /**
     * Called only when the operation finished without a DatabaseError.
     */
    public interface DbOperationCallback {
        void onDbOperationFinished();
    }
}
