/*
 * Maps a dewpointTemperature XML element to a DewpointTemperature and back through TikXml. The
 * constructor registers a binder for each of the id, unit and value attributes. fromXml looks up
 * each attribute name in that map, then consumes child elements and text content until neither is
 * left. toXml writes one element with only the fields that are set. The config flag
 * exceptionOnUnreadXml, read on each call, makes anything unmapped either an IOException or
 * silently skipped.
 */
package com.core.nautical.weather.model.rest;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes a DewpointTemperature. Only its attributes are mapped; child elements and text are never stored.
 */
public class DewpointTemperature$$TypeAdapter implements TypeAdapter<DewpointTemperature> {
  /**
   * Lookups use the exact attribute name, so Unit or VALUE find no binder and count as unknown.
   */
  private Map<String, AttributeBinder<DewpointTemperature>> attributeBinders = new HashMap<String, AttributeBinder<DewpointTemperature>>();

  public DewpointTemperature$$TypeAdapter() {
    attributeBinders.put("id", new AttributeBinder<DewpointTemperature>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, DewpointTemperature instance) throws IOException {
        instance.id = reader.nextAttributeValue();
      }
    });

    attributeBinders.put("unit", new AttributeBinder<DewpointTemperature>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, DewpointTemperature instance) throws IOException {
        // Unit is kept as the raw string, with no check against a fixed set of units.
        instance.unit = reader.nextAttributeValue();
      }
    });

    attributeBinders.put("value", new AttributeBinder<DewpointTemperature>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, DewpointTemperature instance) throws IOException {
        // Parsed into a boxed Double: value stays null when the attribute is missing and is set
        // once it is present and read.
        instance.value = reader.nextAttributeValueAsDouble();
      }
    });
  }

  @Override
  public DewpointTemperature fromXml(XmlReader reader, TikXmlConfig context) throws IOException {
    DewpointTemperature instance = new DewpointTemperature();
    String nodeName;
    AttributeBinder<DewpointTemperature> attributeBinder;
    while (reader.hasAttribute()) {
      nodeName = reader.nextAttributeName();
      attributeBinder = attributeBinders.get(nodeName);

      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, context, instance);
      } else {
        if (context.exceptionOnUnreadXml()) {
          // Attributes beginning with xmlns are namespace declarations and are skipped even in
          // strict mode. For id="d" unit="celsius" value="3.1" source="x", strict mode throws on
          // source; lenient mode skips source and fills all three fields.
          if (!nodeName.startsWith("xmlns")) {
            throw new IOException("Could not map the xml attribute with the name '" + nodeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your " + "java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
        }
        // Skipping the value moves the reader on to the next attribute, so the hasAttribute loop
        // ends instead of rereading this one.
        reader.skipAttributeValue();
      }
    }

    while (reader.hasElement() || reader.hasTextContent()) {
      if (reader.hasElement()) {
        if (context.exceptionOnUnreadXml()) {
          // The exception names the first unexpected child tag together with the reader's current
          // path.
          throw new IOException("Could not map the xml element with the tag name '" + reader.nextElementName() + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your " + "java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // Every child element in a row is entered and skipped whole; the outer loop then checks
          // again for text or further elements.
          while (reader.hasElement()) {
            reader.beginElement();
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()) {
        if (context.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's " + "text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml" + "(false)" + ".build().");
        } else {
          reader.skipTextContent();
        }
      }
    }

    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig context, DewpointTemperature value, String elementName) throws IOException {
    // Nothing is written for a null value, so no empty element appears.
    if (value == null) return;

    // Without a name from the caller the tag is dewpointTemperature.
    if (elementName == null) {
      writer.beginElement("dewpointTemperature");
    } else {
      writer.beginElement(elementName);
    }

    // Each attribute is written only when its field is non-null, so absent attributes stay absent
    // on a round trip.
    if (value.id != null) {
      writer.attribute("id", value.id);
    }
    if (value.unit != null) {
      writer.attribute("unit", value.unit);
    }
    if (value.value != null) {
      writer.attribute("value", value.value);
    }

    writer.endElement();
  }
}
