package com.core.nautical.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class OfflineMapProvider extends ContentProvider {
    private static Uri baseUri;
    
    public static Uri getContentUri(Context context){
        // The URI is cached in a static field on the first call, so a later call with a different
        // context still gets the first package's URI.
        if(baseUri ==null){
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("sqlite");
            builder.authority(context.getPackageName());
            builder.appendPath("offline_map_region");
            baseUri = builder.build();
        }
       
        return baseUri;
    }
    
    @Override
    public boolean onCreate() {
        return true;
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
       return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
