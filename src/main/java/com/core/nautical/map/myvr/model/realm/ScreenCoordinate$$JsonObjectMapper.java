/*
 * Converts ScreenCoordinate to and from an object with x and y for LoganSquare on a Jackson
 * parser. parse reads field after field through parseField until the closing brace; serialize
 * emits both values, optionally inside its own braces.
 */
package com.core.nautical.map.myvr.model.realm;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ScreenCoordinate$$JsonObjectMapper extends JsonMapper<ScreenCoordinate> {
  @Override
  @SuppressWarnings("unchecked")
  public ScreenCoordinate parse(JsonParser jp) throws IOException {
    ScreenCoordinate object = new ScreenCoordinate();
    // Only a parser that has not yet read a token is advanced here; one already placed on a value
    // is used as it stands.
    if (jp.getCurrentToken() == null)
      jp.nextToken();
    // Anything but an object start gives null, after skipping that value.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      // Unknown keys reach parseField but set nothing, and any nested value under them is skipped
      // here.
      parseField(object, fieldName, jp);
      jp.skipChildren();
    }
    return object;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void parseField(ScreenCoordinate object, String fieldName, JsonParser jp) throws IOException {
    // Type:double, Name:x, JsonName:x
    if ("x".equals(fieldName)) {
      // A non-numeric value becomes 0.0 through getValueAsDouble, and an absent key leaves the
      // default 0.0.
      object.setX(jp.getValueAsDouble());
    // Type:double, Name:y, JsonName:y
    } else if ("y".equals(fieldName)) {
      object.setY(jp.getValueAsDouble());
    }
  }

  @Override
  public void serialize(ScreenCoordinate object, JsonGenerator jGen, boolean writeWrapperObject) throws IOException {
    // With writeWrapperObject false, the caller has to open and close the object around x and y.
    if (writeWrapperObject) {
      jGen.writeStartObject();
    }
    jGen.writeNumberField("x", object.getX());
    jGen.writeNumberField("y", object.getY());
    if (writeWrapperObject) {
      jGen.writeEndObject();
    }
  }
}
