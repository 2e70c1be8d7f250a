/*
 * Reads data in the background and hands the outcome to a DataLoader callback. load queues a
 * LoadTask on the supplied executor; the task calls the inherited readBytes, stores the bytes or
 * the IOException in a LoadResult, and posts the callback through the MainThreadPoster. Subclasses
 * only provide openStream.
 */
package com.selvimex.core.android.util;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * Reads the data on the executor and delivers the result through the poster.
 */
public abstract class AsyncDataLoader extends FileSource implements DataLoader {

    public AsyncDataLoader(Context context, ExecutorService executor) {
        super(context);
        this.executor = executor;
        // Every loader creates its own MainThreadDispatcher, so results are delivered through that
        // poster.
        this.poster = new MainThreadDispatcher();
    }

    @Override
    public void load(String url, final Callback callback) {
    
        executor.execute(new LoadTask(url, callback));
        
    }

    private class LoadTask implements Runnable {

        public LoadTask(String url, Callback callback) {
            this.url = url;
            this.callback = callback;
        }
        
        @Override
        public void run() {
            
            // A fresh result per task holds either the data or the error, because setData runs
            // only when readBytes returns.
            final LoadResult result = new LoadResult();
            try {
                result.setData(readBytes(url));
            } catch (IOException e) {
                // Only IOException is recorded; any other exception ends the task before the
                // callback is posted.
                result.setError(e);
            }
     
            poster.post(new Runnable() {
                
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
            
        }
        
        private final String url;
        private final Callback callback;
    }
    
    private ExecutorService executor;
    private MainThreadPoster poster;
}
