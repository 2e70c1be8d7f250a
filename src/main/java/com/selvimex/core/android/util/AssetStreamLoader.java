/*
 * Supplies FileSource with input streams opened from the application's assets by name.
 */
package com.selvimex.core.android.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamLoader extends FileSource {
    
    public AssetStreamLoader(Context context) {
        super(context);
    }

    @Override
    public InputStream openStream(String url) throws IOException {
        // An asset that does not exist causes an IOException.
        return context.getAssets().open(url);
    }
}
