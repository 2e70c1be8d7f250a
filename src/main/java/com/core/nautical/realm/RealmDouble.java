/*
 * Wraps one nullable Double as a Realm object so numbers can be kept in a RealmList, as
 * RealmDoubleListAdapter does.
 */
package com.core.nautical.realm;

import io.realm.RealmObject;

public class RealmDouble extends RealmObject {

    private Double value;

    public RealmDouble() {
    }

    public RealmDouble(Double value) {
        setValue(value);
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
