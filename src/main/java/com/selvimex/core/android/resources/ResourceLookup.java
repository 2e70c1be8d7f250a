/*
 * Turns a drawable name into a resource id in the application's own package, throwing
 * StorageException when no drawable of that name exists.
 */
package com.selvimex.core.android.resources;

import android.content.Context;

import com.selvimex.core.android.helpers.errors.StorageException;

public class ResourceLookup {

    public static int getDrawableId(String name, Context context) throws StorageException {
        return findDrawableId(name, context);
    }

    private static int findDrawableId(String name, Context context) throws StorageException {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(name, "drawable", packageName);

        // getIdentifier returns 0 when no match exists, so 0 here means the name was not found.
        if(resId != 0) {
            return resId;
        } else {
            throw new StorageException("No resource found with name: " + name);
        }
    }
}
