package com.core.nautical.realm;

import io.realm.au;

/**
 * Subclasses store a result with setValue for callers to read with getValue.
 */
public abstract class ValueHolder<T> implements au.a_2 {

    private T value;

    protected void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

}
