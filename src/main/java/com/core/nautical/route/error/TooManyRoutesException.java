package com.core.nautical.route.error;

import com.google.firebase.database.DatabaseException;

public class TooManyRoutesException extends RuntimeException
{
    public TooManyRoutesException(int limit)
    {
        // The limit goes only into the message text and is not kept as a field.
        super("Too many routes exception! Only " + limit + " allowed");
    }

    /**
     * Any object other than this exception or a DatabaseException, including null, gives false.
     */
    public static boolean isTooManyRoutes(Object obj)
    {
        if (obj instanceof TooManyRoutesException)
        {
            return true;
        }
        // A database error carrying this exception is recognised by its class name in the message
        else if (obj instanceof DatabaseException)
        {
            return ((DatabaseException) obj).getMessage().contains(TooManyRoutesException.class.getCanonicalName());
        }
        return false;
    }
}
