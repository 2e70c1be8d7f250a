package com.core.nautical.realm;

import io.realm.am;
import io.realm.bi;
import io.realm.p;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class DuplicateRealmRemover {

    public DuplicateRealmRemover() {
    }

    // Within each uuid group only the entry with the latest timestamp is kept.
    public void removeDuplicates(final bi<p> iresults) {
        ArrayList<ArrayList<p>> groupedDuplicates = this.groupByUuid(iresults);
        Iterator groupIterator = groupedDuplicates.iterator();

        while(true) {
            ArrayList group;
            do {
                if(!groupIterator.hasNext()) {
                    return;
                }

                group = (ArrayList)groupIterator.next();
            } while(group.size() <= 1);

            // Ascending by timestamp, so the newest is last and kept; e.g. 5, 9, 7 sorts to 5, 7,
            // 9, keeping 9. The stable sort keeps the later of equal timestamps.
            Collections.sort(group, this.timestampComparator);
            group.remove(group.size() - 1);
            Iterator objectIterator = group.iterator();

            while(objectIterator.hasNext()) {
                p obj = (p)objectIterator.next();
                obj.deleteFromRealm();
            }
        }
    }

    // Groups consecutive results that share the same uuid.
    private ArrayList<ArrayList<p>> groupByUuid(final bi<p> iresults) {
        ArrayList<ArrayList<p>> groupedDuplicates = new ArrayList();
        // The first element is read without a size check, so callers must pass a non-empty result.
        p result = (p)iresults.a();
        ArrayList<p> duplicatesGroup = new ArrayList();
        duplicatesGroup.add(result);
        groupedDuplicates.add(duplicatesGroup);
        if(iresults.size() > 1) {
            for(int i = 1; i < iresults.size(); ++i) {
                p nextResult = (p)((am) iresults).a(i);
                // Only compares with the previous entry, so A, B, A gives three groups and nothing
                // is deleted.
                if(nextResult.a("uuid").equals(result.a("uuid"))) {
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

    private Comparator<p> timestampComparator = new Comparator<p>() {
        public int compare(p firstRealm, p secondRealm) {
            return this.compareTimestamps(firstRealm, secondRealm);
        }

        public int compareTimestamps(p firstRealm, p secondRealm) {
            // Every entry needs a non-null long timestamp.
            long firstTimestamp = (Long)firstRealm.a("timestamp");
            long secondTimestamp = (Long)secondRealm.a("timestamp");
            return firstTimestamp > secondTimestamp?1:(firstTimestamp < secondTimestamp?-1:0);
        }
    };
}
