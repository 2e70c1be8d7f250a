/*
 * Builds the Gson used to turn LogstashMessage objects into logstash JSON. It skips fields
 * declared on RealmObject and binds LogstashMessageSerializer to the Realm proxy class, which is
 * looked up by name at runtime.
 */
package com.core.nautical.debugmode.serialization;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.selvimex.core.android.util.log.DebugLog;

import io.realm.RealmObject;

public class GsonProvider {

    private static final String TAG = "b";

    /**
     * Throws IllegalStateException if the class named below cannot be loaded. Both logstash Retrofit builders pass
     * this result straight to GsonConverterFactory.
     */
    public static Gson createGson() {
        Gson gson = null;
        // Class.forName is the only step that throws the caught exception. The adapter is
        // registered for that exact proxy class, not for LogstashMessage itself.
        try {
            // Exclude Realm internal fields from serialization
            gson = new GsonBuilder()
                    .setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            // Matches only fields declared on RealmObject itself, so fields of
                            // LogstashMessage and other subclasses are still serialized.
                            return f.getDeclaringClass().equals(RealmObject.class);
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    })
                    .registerTypeAdapter(Class.forName("io.realm.LogstashMessageRealmProxy"), new LogstashMessageSerializer())
                    .create();
        } catch (ClassNotFoundException e) {
            DebugLog.logError(TAG, "Realm proxy class not found for GSON serializer. " + e.getMessage());
            throw new IllegalStateException("Realm proxy class not found for GSON serializer.", e);
        }
        return gson;
    }
}
