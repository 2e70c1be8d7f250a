/*
 * Writes a LogstashMessage as a flat JSON object of its event type, message, os, resource and
 * timestamp, read through the getters, so any other fields are left out.
 */
package com.core.nautical.debugmode.serialization;

import com.core.nautical.debugmode.model.LogstashMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class LogstashMessageSerializer implements JsonSerializer<LogstashMessage> {

    @Override
    public JsonElement serialize(LogstashMessage src, Type type, JsonSerializationContext context) {
        JsonObject obj = new JsonObject();
        obj.addProperty("eventType", src.getEventType());
        obj.addProperty("message", src.getMessage());
        obj.addProperty("os", src.getOs());
        obj.addProperty("resource", src.getResource());
        obj.addProperty("timestamp", src.getTimestamp());
        return obj;
    }
}
