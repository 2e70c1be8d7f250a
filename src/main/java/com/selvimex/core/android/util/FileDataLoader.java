/*
 * Loads files by name from the application's private files directory; AsyncDataLoader runs the
 * read on its executor and posts the result back to the callback.
 */
package com.selvimex.core.android.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

/**
 * Loads data from the application's private files.
 */
public class FileDataLoader extends AsyncDataLoader {

    public FileDataLoader(Context context, ExecutorService executor) {
        super(context, executor);
    }

    @Override
    public InputStream openStream(String url) throws IOException {
        // The name is a file name inside the private files directory; a missing file throws
        // FileNotFoundException.
        return context.openFileInput(url);
    }

}
