/*
 * Merges JSON settings documents and turns them into Settings objects with the shared Jackson
 * mapper. merge parses both byte arrays into trees, overlays the second onto the first and
 * serializes the result; internalize runs Jackson data binding on an AsyncTask and reports the
 * Settings or the error to a callback on the main thread.
 */
package com.selvimex.core.android.emma;

import android.os.AsyncTask;

import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.JsonMapperProvider;
import com.selvimex.core.android.util.log.DebugLog;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Iterator;

/**
 * Merges two json documents together and internalizes settings
 * documents into {@link Settings} objects.
 */
public class SettingsMarshaller implements SettingsMerger {
    public SettingsMarshaller() {
    }

    @Override
    public byte[] merge(byte[] into, byte[] from) throws SettingsMergeException {
        // Parse failures in either document surface as SettingsMergeException before anything is
        // written.
        JsonNode mergedNode = mergeNodes(parseTree(into), parseTree(from));
        try {
            // JsonGenerationException and JsonMappingException are IOException subclasses; all
            // three give the same exception message.
            return JsonMapperProvider.getMapper().writeValueAsBytes(mergedNode);
        } catch (JsonGenerationException e) {
            throw new SettingsMergeException("Could not merge update json");
        } catch (JsonMappingException e) {
            throw new SettingsMergeException("Could not merge update json");
        } catch (IOException e) {
            throw new SettingsMergeException("Could not merge update json");
        }
    }

    /**
     * Walks the update's fields: where mainNode already holds an object under that name it
     * recurses, otherwise the update value replaces or adds the field. Example: main
     * {"a":{"x":1,"y":2},"b":1} and update {"a":{"y":3},"c":true} give
     * {"a":{"x":1,"y":3},"b":1,"c":true}. Arrays are replaced whole, and mainNode is changed in
     * place.
     */
    private JsonNode mergeNodes(JsonNode mainNode, JsonNode updateNode) {
        Iterator<String> fieldNames = updateNode.fieldNames();
        while(fieldNames.hasNext()){
            String fieldName = fieldNames.next();
            JsonNode jsonNode = mainNode.get(fieldName);
            // if field exists and is an embedded object
            if (jsonNode!=null && jsonNode.isObject()) {
                // If the update holds a non-object there, its fieldNames are empty and the main
                // object is kept unchanged.
                mergeNodes(jsonNode, updateNode.get(fieldName));
            } else {
                // When mainNode is not an object, such as an array root, the update value is
                // dropped.
                if (mainNode instanceof ObjectNode) {
                    // Overwrite field
                    JsonNode value = updateNode.get(fieldName);
                    ((ObjectNode) mainNode).put(fieldName, value);
                }
            }

        }
        return mainNode;
    }

    @Override
    public void internalize(byte[] jsonDoc, InternalizeCallback callback) {
        new InternalizeTask(jsonDoc, callback).execute();
    }

    private static JsonNode parseTree(byte[] data) throws SettingsMergeException {
        try {
            return JsonMapperProvider.getMapper().readTree(data);
        } catch (JsonProcessingException jpe) {
            throw new SettingsMergeException("EmmaMarshaller: could not get root node of emma document: " + jpe.getMessage());
        } catch (IOException e) {
            throw new SettingsMergeException("EmmaMarshaller: could not get root node of emma document: " + e.getMessage());
        } catch (NullPointerException nfe) {
            // A NullPointerException during parsing is reported with the document text, or the
            // word null, in the message.
            throw new SettingsMergeException("Could not get Root node of emm a document: emma document was: " + (data == null ? "null" : new String(data)));

        }
    }

    public class InternalizeTask extends AsyncTask<Void, Void, Settings> {
        private byte[] data;
        private InternalizeCallback callback;
        private Exception error;

        public InternalizeTask(byte[] data, InternalizeCallback callback) {
            this.data = data;
            this.callback = callback;
        }

        @Override
        protected Settings doInBackground(Void... params) {
            // Runs on an AsyncTask worker thread; onPostExecute then delivers on the main thread.
            return parseSettings(params);
        }

        @Override
        protected void onPostExecute(Settings settings) {
            deliver(settings);
        }

        protected void deliver(Settings settings) {
            // On failure settings is null and error holds the exception; on success error stays
            // null.
            callback.onInternalized(settings, error);
        }

        protected Settings parseSettings(Void[] params) {
            Thread.currentThread().setName("settings_internalizer_thread");
            Settings settings = null;
            try {
                DebugLog.logDebug("CORE_EMMA_MARSHALLER_IMPLEMENTATION", "SettingsInternalizer doInBackground() called");
                long now = System.currentTimeMillis();
                settings = JsonMapperProvider.getMapper().readValue(data, Settings.class);
                DebugLog.logDebug("CORE_EMMA_MARSHALLER_IMPLEMENTATION", "SettingsInternalizer doInBackground() completed in " + (System.currentTimeMillis() - now) + " ms");
            } catch (JsonParseException e) {
                error = e;
            } catch (JsonMappingException e) {
                error = e;
            } catch (IOException e) {
                error = e;
            }
            return settings;
        }
    }


    public interface InternalizeCallback {
        void onInternalized(Settings settings, Exception error);
    }


}
