/*
 * Reads and writes Rotation as JSON through LoganSquare's JsonMapper over Jackson's streaming
 * parser, using the key "value" for the rotation. parse walks the fields of one object and hands
 * each one to parseField, which sets only "value" and ignores every other key.
 */
package com.core.nautical.map.myvr.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Rotation$$JsonObjectMapper extends JsonMapper<Rotation> {
  @Override
  @SuppressWarnings("unchecked")
  public Rotation parse(JsonParser jp) throws IOException {
    Rotation object = new Rotation();
    // Moves to the first token when the parser has not started yet.
    if (jp.getCurrentToken() == null)
      jp.nextToken();
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      // Any input other than an object, such as a bare number or null, is skipped and yields null.
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(object, fieldName, jp);
      // Skips any nested array or object left under an unknown key, so the loop resumes at the
      // next field name.
      jp.skipChildren();
    }
    return object;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void parseField(Rotation object, String fieldName, JsonParser jp) throws IOException {
    // Type:double, Name:rotation, JsonName:value
    if ("value".equals(fieldName)) {
      object.setRotation((double) jp.getValueAsDouble());
    }
  }

  @Override
  public void serialize(Rotation object, JsonGenerator jGen, boolean writeWrapperObject) throws IOException {
    // With false, only the "value" field is written, for use inside an object the caller has
    // already opened.
    if (writeWrapperObject) {
      jGen.writeStartObject();
    }
    // Type:double, Name:rotation, JsonName:value
    jGen.writeNumberField("value", object.getRotation());
    if (writeWrapperObject) {
      jGen.writeEndObject();
    }
  }
}
