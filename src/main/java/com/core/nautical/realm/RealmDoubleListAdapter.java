/*
 * Converts between JSON arrays and RealmList<RealmDouble> for Gson. Serializing writes each
 * element through the Gson context, and reading accepts both plain numbers and objects.
 */
package com.core.nautical.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.realm.RealmList;

import java.lang.reflect.Type;

public class RealmDoubleListAdapter implements JsonDeserializer, JsonSerializer<RealmList<RealmDouble>> {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return fromJson(json, typeOfT, context);
    }

    public JsonElement serialize(RealmList<RealmDouble> src, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray list = new JsonArray();

        for (RealmDouble obj : src) {
            JsonElement elem = context.serialize(obj);
            list.add(elem);
        }
        return list;
    }

    /**
     * Input that is not an array makes getAsJsonArray throw. Object elements are read as
     * RealmDouble, and the others are read as Double and wrapped. So [1.5, {"value": 2}] gives two
     * entries holding 1.5 and 2.0.
     */
    public RealmList<RealmDouble> fromJson(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        RealmList<RealmDouble> list = new RealmList<>();
        for (JsonElement element : json.getAsJsonArray()) {
            if (element.isJsonObject()) {
                RealmDouble obj = context.deserialize(element, RealmDouble.class);
                list.add(obj);
                continue;
            }
            Double val = context.deserialize(element, Double.class);
            list.add(new RealmDouble(val));
        }
        return list;
    }
}
