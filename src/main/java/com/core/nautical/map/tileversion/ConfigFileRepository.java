/*
 * Wraps JSON config input and output in lazy RxJava Observables: readJsonAsset parses a bundled
 * asset into a Jackson tree, and writeJsonFile pretty-prints a tree into the app's private file
 * storage. Neither does any work until subscribed, and each new subscription repeats the read or
 * the write. Both reach assets and files through the NauticalCoreApplication singleton, so that
 * instance must exist before either is subscribed.
 */
package com.core.nautical.map.tileversion;

import android.content.Context;

import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.util.TextMessage;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import okio.BufferedSink;
import okio.Okio;

import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;

public class ConfigFileRepository {

    public Observable<JsonNode> readJsonAsset(final String name) {
        return Observable.create(new Observable.OnSubscribe<JsonNode>() {
            @Override
            public void call(Subscriber<? super JsonNode> subscriber) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // Comments inside the asset JSON are accepted instead of failing the parse.
                    mapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
                    InputStream is = NauticalCoreApplication.getInstance().getAssets().open(name);
                    JsonNode root = mapper.readTree(is);
                    // Emits the single parsed root; a failure to open or parse the asset arrives
                    // as an IOException and goes to onError instead.
                    subscriber.onNext(root);
                } catch (IOException ex) {
                    subscriber.onError(ex);
                }
            }
        });
    }

    public Observable<TextMessage> writeJsonFile(final String filename, final JsonNode config) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(Subscriber<? super TextMessage> subscriber) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    String data = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(config);
                    // MODE_PRIVATE replaces any existing file of that name rather than appending
                    // to it.
                    BufferedSink bf = Okio.buffer(Okio.sink(NauticalCoreApplication.getInstance().openFileOutput(
                            filename, Context.MODE_PRIVATE)));
                    bf.write(data.getBytes());
                    bf.close();
                    subscriber.onNext(new TextMessage("Writing new myVR config operation finished"));
                    subscriber.onCompleted();
                } catch (Throwable th) {
                    subscriber.onError(th);
                }
            }
        });
    }
}
