/*
 * Keeps a result for a Realm.Transaction: subclasses record it with the protected setValue, and
 * callers read it through getValue.
 */
package com.core.nautical.realm;

import io.realm.Realm;

public abstract class ValueHolder<T> implements Realm.Transaction {

    private T value;

    protected void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

}
