/*
 * Deletes rows that share a uuid, leaving one per uuid. groupByUuid splits a result sorted by uuid
 * into runs of equal uuid. removeDuplicates then sorts each run of two or more rows by timestamp
 * with timestampComparator and deletes all but the newest from the realm.
 */
package com.core.nautical.realm;

import io.realm.OrderedRealmCollectionImpl;
import io.realm.RealmResults;
import io.realm.DynamicRealmObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class DuplicateRealmRemover {

    public DuplicateRealmRemover() {
    }

    // Within each uuid group only the entry with the latest timestamp is kept.
    public void removeDuplicates(final RealmResults<DynamicRealmObject> iresults) {
        ArrayList<ArrayList<DynamicRealmObject>> groupedDuplicates = this.groupByUuid(iresults);
        Iterator groupIterator = groupedDuplicates.iterator();

        while(true) {
            ArrayList group;
            do {
                if(!groupIterator.hasNext()) {
                    return;
                }

                group = (ArrayList)groupIterator.next();
            } while(group.size() <= 1);

            // Ascending order puts the newest row last; it is dropped from the list rather than
            // deleted, and the rest are deleted. Timestamps 5, 9, 7 sort to 5, 7, 9, so 5 and 7
            // are deleted and 9 is kept. When the newest timestamps are equal, the stable sort
            // keeps the row that came later in the group.
            Collections.sort(group, this.timestampComparator);
            group.remove(group.size() - 1);
            Iterator objectIterator = group.iterator();

            while(objectIterator.hasNext()) {
                DynamicRealmObject obj = (DynamicRealmObject)objectIterator.next();
                obj.deleteFromRealm();
            }
        }
    }

    // Groups consecutive results that share the same uuid.
    private ArrayList<ArrayList<DynamicRealmObject>> groupByUuid(final RealmResults<DynamicRealmObject> iresults) {
        ArrayList<ArrayList<DynamicRealmObject>> groupedDuplicates = new ArrayList();
        // first() needs at least one row, so an empty result must not be passed in.
        DynamicRealmObject result = (DynamicRealmObject)iresults.first();
        ArrayList<DynamicRealmObject> duplicatesGroup = new ArrayList();
        duplicatesGroup.add(result);
        groupedDuplicates.add(duplicatesGroup);
        if(iresults.size() > 1) {
            for(int i = 1; i < iresults.size(); ++i) {
                DynamicRealmObject nextResult = (DynamicRealmObject)((OrderedRealmCollectionImpl) iresults).get(i);
                // Only neighbours are compared, so the input must be sorted by uuid. Uuids a, a, b
                // give groups [a, a] and [b], while a, b, a give three groups. A null uuid in any
                // row after the first throws NullPointerException here.
                if(nextResult.get("uuid").equals(result.get("uuid"))) {
                    duplicatesGroup.add(nextResult);
                } else {
                    duplicatesGroup = new ArrayList();
                    duplicatesGroup.add(nextResult);
                    groupedDuplicates.add(duplicatesGroup);
                }

                result = nextResult;
            }
        }

        return groupedDuplicates;
    }

    private Comparator<DynamicRealmObject> timestampComparator = new Comparator<DynamicRealmObject>() {
        public int compare(DynamicRealmObject firstRealm, DynamicRealmObject secondRealm) {
            return this.compareTimestamps(firstRealm, secondRealm);
        }

        public int compareTimestamps(DynamicRealmObject firstRealm, DynamicRealmObject secondRealm) {
            // Unboxing throws NullPointerException when a row's timestamp is null.
            long firstTimestamp = (Long)firstRealm.get("timestamp");
            long secondTimestamp = (Long)secondRealm.get("timestamp");
            return firstTimestamp > secondTimestamp?1:(firstTimestamp < secondTimestamp?-1:0);
        }
    };
}
