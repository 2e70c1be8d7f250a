// Stand-in for Firebase Database's GenericTypeIndicator: a subclass names the generic type to read.
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GenericTypeIndicator<T> {

    Type type() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new DatabaseException("Not a direct subclass of GenericTypeIndicator: " + superclass);
        }
        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }
}
