/*
 * Builds a Retrofit 1 RestAdapter builder for the endpoint that a subclass sets. Its Gson
 * converter skips fields declared on RealmObject and sends RealmList<RealmDouble> through a
 * dedicated adapter. The builder is cached and is recreated whenever the stale flag is set or no
 * builder exists yet.
 */
package com.core.nautical.network;

import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.realm.RealmDouble;
import com.core.nautical.realm.RealmDoubleListAdapter;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.lang.reflect.Type;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public abstract class RestAdapterService extends RemoteServiceBase{
    protected String endpoint;
    private RestAdapter.Builder builder;
    protected RestAdapter.Builder getBuilder() {
        // A new builder reads the endpoint as it is at that moment; a cached builder keeps the
        // endpoint it was created with.
        if (stale || builder == null) {
            builder = createBuilder();
        }
        return builder;
    }
    protected RestAdapter.Builder createBuilder() {
        Type t = new TypeToken<RealmList<RealmDouble>>() {}.getType();

        // Leave out fields tied to be; lists of RealmDouble go through their own adapter
        final Gson gson = new GsonBuilder()
        .setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                // This matches only fields declared by RealmObject itself, so Realm's base-class
                // fields stay out of the JSON while fields declared in model subclasses are kept.
                return field.getDeclaringClass().equals(RealmObject.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                return false;
            }
        })
        .registerTypeAdapter(t, new RealmDoubleListAdapter())
        .create();

        GsonConverter converter = new GsonConverter(gson);
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setConverter(converter)
                .setClient(new OkClient(new OkHttpClient()));
        // Debug builds log each request line, status and timing at BASIC level; release builds
        // leave the default level in place.
        if (NauticalCoreApplication.isDebug()) {
            builder.setLogLevel(RestAdapter.LogLevel.BASIC);
        }
        return builder;
    }
}
