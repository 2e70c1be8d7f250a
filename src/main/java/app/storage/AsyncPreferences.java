/*
 * Opens a private SharedPreferences file on a background thread as soon as it is constructed, and
 * lets callers block until it is ready.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

class AsyncPreferences {

    private final AsyncTask<String, Void, SharedPreferences> prefsTask = new AsyncTask<String, Void, SharedPreferences>() {
        @Override
        protected SharedPreferences doInBackground(String... params) {
            return loadPreferences(params);
        }

        protected SharedPreferences loadPreferences(String... params) {
            return context.getSharedPreferences(params[0], Context.MODE_PRIVATE);
        }
    };

    private final Context context;

    public AsyncPreferences(Context context, String key) {
        this.context = context;
        // The context is assigned before execute, because the background task reads this field to
        // open the file.
        prefsTask.execute(key);
    }

    public SharedPreferences getPreferences() {
        try {
            // Blocks until the background load finishes; an interrupt or a failure in the task
            // yields null.
            return prefsTask.get();
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }
}
