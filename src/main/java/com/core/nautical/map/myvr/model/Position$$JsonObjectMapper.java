/*
 * Reads and writes the map's Position answer as an object with latitude and longitude for
 * LoganSquare over a Jackson parser. parse checks that an object starts, then passes each field
 * name and its value to parseField until the object ends. serialize writes the two numbers back
 * under the same keys.
 */
package com.core.nautical.map.myvr.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Position$$JsonObjectMapper extends JsonMapper<Position> {
  @Override
  @SuppressWarnings("unchecked")
  public Position parse(JsonParser jp) throws IOException {
    Position object = new Position();
    if (jp.getCurrentToken() == null)
      jp.nextToken();
    // Input that is not an object, such as a JSON null, yields null instead of a Position.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(object, fieldName, jp);
      // Leaves the parser at the end of the current value, so unknown nested objects or arrays do
      // not break the loop.
      jp.skipChildren();
    }
    return object;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void parseField(Position object, String fieldName, JsonParser jp) throws IOException {
    // Type:double, Name:latitude, JsonName:latitude
    if ("latitude".equals(fieldName)) {
      // Keys other than latitude and longitude are ignored; a key that is absent keeps the default
      // 0.0.
      object.setLatitude(jp.getValueAsDouble());
    // Type:double, Name:longitude, JsonName:longitude
    } else if ("longitude".equals(fieldName)) {
      object.setLongitude(jp.getValueAsDouble());
    }
  }

  @Override
  public void serialize(Position object, JsonGenerator jGen, boolean writeWrapperObject) throws IOException {
    if (writeWrapperObject) {
      jGen.writeStartObject();
    }
    jGen.writeNumberField("latitude", object.getLatitude());
    jGen.writeNumberField("longitude", object.getLongitude());
    // The end is written only if this call wrote the start, which keeps the braces balanced.
    if (writeWrapperObject) {
      jGen.writeEndObject();
    }
  }
}
