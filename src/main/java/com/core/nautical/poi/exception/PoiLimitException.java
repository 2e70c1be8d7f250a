/*
 * Signals that saving failed because the user's POI count limit was reached. isLimitException
 * recognises this failure either as the exception itself or as a DatabaseException whose message
 * contains this class's canonical name. Any other object, including null, gives false.
 */
package com.core.nautical.poi.exception;

import com.google.firebase.database.DatabaseException;

public class PoiLimitException extends RuntimeException {
    public PoiLimitException() {
        super("Too many POIs exception");
    }

    public static boolean isLimitException(Object error) {
        if (error instanceof  PoiLimitException) {
            return true;
        } else if (error instanceof DatabaseException) {
            return ((DatabaseException) error).getMessage()
                    .contains(PoiLimitException.class.getCanonicalName());
        } else {
            return false;
        }
    }
}
