package com.core.nautical.route.error;

import com.google.firebase.database.DatabaseException;

public class TooManyPlottersException extends RuntimeException
{
    public TooManyPlottersException(int limit)
    {
        // The limit goes only into the message text and is not kept as a field.
        super("Too many plotters exception! Only " + limit + " allowed");
    }

    /**
     * Any object other than this exception or a DatabaseException, including null, gives false.
     */
    public static boolean isTooManyPlotters(Object obj)
    {
        if (obj instanceof TooManyPlottersException)
        {
            return true;
        }
        // A database error carrying this exception is recognised by its class name in the message
        else if (obj instanceof DatabaseException)
        {
            return ((DatabaseException) obj).getMessage().contains(TooManyPlottersException.class.getCanonicalName());
        }
        return false;
    }
}
