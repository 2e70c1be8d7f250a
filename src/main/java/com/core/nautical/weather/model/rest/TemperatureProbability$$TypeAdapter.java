/*
 * Converts between a temperatureProbability element and a TemperatureProbability carrying unit and
 * value from the element's attributes. fromXml first walks the attributes, handing each known name
 * to its binder and skipping or rejecting the rest, then drains the element's content, which this
 * type never stores. toXml opens the element under the given or default tag, adds the non-null
 * fields as attributes and closes it, so nothing is written between start and end.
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
 * Reads and writes a TemperatureProbability. Only its attributes are mapped; child elements and text are never stored.
 */
public class TemperatureProbability$$TypeAdapter implements TypeAdapter<TemperatureProbability> {
  /**
   * Maps the exact names unit and value to binders that set the matching field.
   */
  private Map<String, AttributeBinder<TemperatureProbability>> attributeBinders = new HashMap<String, AttributeBinder<TemperatureProbability>>();

  public TemperatureProbability$$TypeAdapter() {
    attributeBinders.put("unit", new AttributeBinder<TemperatureProbability>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, TemperatureProbability instance) throws IOException {
        // Stored as the raw string, with no check on which unit it names.
        instance.unit = reader.nextAttributeValue();
      }
    });

    attributeBinders.put("value", new AttributeBinder<TemperatureProbability>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, TemperatureProbability instance) throws IOException {
        // Must parse as a number; an absent attribute leaves value null.
        instance.value = reader.nextAttributeValueAsDouble();
      }
    });
  }

  @Override
  public TemperatureProbability fromXml(XmlReader reader, TikXmlConfig context) throws IOException {
    TemperatureProbability instance = new TemperatureProbability();
    String nodeName;
    AttributeBinder<TemperatureProbability> attributeBinder;
    while (reader.hasAttribute()) {
      nodeName = reader.nextAttributeName();
      attributeBinder = attributeBinders.get(nodeName);

      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, context, instance);
      } else {
        if (context.exceptionOnUnreadXml()) {
          if (!nodeName.startsWith("xmlns")) {
            throw new IOException("Could not map the xml attribute with the name '" + nodeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your " + "java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
        }
        // Skipping consumes the unmapped value so the next hasAttribute test looks at the
        // following attribute.
        reader.skipAttributeValue();
      }
    }

    // Ends once the element has neither children nor text left, leaving the closing tag to the
    // caller.
    while (reader.hasElement() || reader.hasTextContent()) {
      if (reader.hasElement()) {
        if (context.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name '" + reader.nextElementName() + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your " + "java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          while (reader.hasElement()) {
            reader.beginElement();
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()) {
        if (context.exceptionOnUnreadXml()) {
          // Strict mode rejects any text content, since the type has no field for it.
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's " + "text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml" + "(false)" + ".build().");
        } else {
          reader.skipTextContent();
        }
      }
    }

    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig context, TemperatureProbability value, String elementName) throws IOException {
    // A null object produces no element at all, not an empty one.
    if (value == null) return;

    if (elementName == null) {
      writer.beginElement("temperatureProbability");
    } else {
      writer.beginElement(elementName);
    }

    if (value.unit != null) {
      writer.attribute("unit", value.unit);
    }
    if (value.value != null) {
      // Written after unit, so the output order is unit then value.
      writer.attribute("value", value.value);
    }

    writer.endElement();
  }
}
