/*
 * Loads named files from the application's bundled assets; AsyncDataLoader runs the read on its
 * executor and posts the result back to the caller's callback.
 */
package com.selvimex.core.android.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

/**
 * Loading data from the apk.
 *  
 *
 */
public class AssetDataLoader extends AsyncDataLoader {

    public AssetDataLoader(Context context, ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public InputStream openStream(String url) throws IOException {
        // The name is relative to the assets root and opened through the context's AssetManager.
        return context.getAssets().open(url);
    }

}
