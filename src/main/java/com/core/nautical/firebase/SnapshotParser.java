/*
 * Maps a DataSnapshot onto the class given at construction and returns null if the mapping fails.
 * When a node without children fails to map, the node is also deleted from the database.
 */
package com.core.nautical.firebase;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseException;

public class SnapshotParser<T> {
    final Class<T> type;

    public SnapshotParser(Class<T> clazz) {
        this.type = clazz;
    }

    public T parse(DataSnapshot saveInSnapshot) {

        T entity = null;
        try {
            entity = saveInSnapshot.getValue(type);
        } catch (DatabaseException firebaseException) {
            // an unparsable node without children is cleared
            if (saveInSnapshot.getChildrenCount() == 0) {
                // Writing null removes the node. A node with children is left in place and still
                // yields null.
                saveInSnapshot.getRef().setValue(null);
            }
        }
        return entity;
    }

}
