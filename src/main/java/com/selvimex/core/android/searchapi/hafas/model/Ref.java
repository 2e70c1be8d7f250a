package com.selvimex.core.android.searchapi.hafas.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * Base of the HAFAS references (journey detail, geometry): the reference text the API gives.
 */
public abstract class Ref {

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private String ref;

    public long getId() {
        return id;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }
}
