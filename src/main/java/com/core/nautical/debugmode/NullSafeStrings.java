/*
 * Converts any object to its toString text, letting null pass through as null.
 */
package com.core.nautical.debugmode;

public class NullSafeStrings {

    public static String stringOrNull(Object object) {
        return (object == null ? null : object.toString());
    }

}
