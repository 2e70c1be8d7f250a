/*
 * Converts between a windSpeed XML element and WindSpeed using TikXml. The constructor maps the
 * four attribute names id, mps, beaufort and name to binders. fromXml creates an empty instance,
 * routes each attribute to its binder by name, and then consumes any child elements or text. toXml
 * emits only the fields that are non-null. The binder map is shared by every call on the adapter
 * and is never changed after construction. Strict or lenient handling of unmapped input is chosen
 * by the config's exceptionOnUnreadXml.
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
 * Reads and writes a WindSpeed. Only its attributes are mapped; child elements and text are never stored.
 */
public class WindSpeed$$TypeAdapter implements TypeAdapter<WindSpeed> {
  private Map<String, AttributeBinder<WindSpeed>> attributeBinders = new HashMap<String, AttributeBinder<WindSpeed>>();

  public WindSpeed$$TypeAdapter() {
    attributeBinders.put("id", new AttributeBinder<WindSpeed>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, WindSpeed instance) throws IOException {
        instance.id = reader.nextAttributeValue();
      }
    });

    attributeBinders.put("mps", new AttributeBinder<WindSpeed>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, WindSpeed instance) throws IOException {
        // Parsed as a double and boxed, so mps stays null unless the attribute is present.
        instance.mps = reader.nextAttributeValueAsDouble();
      }
    });

    attributeBinders.put("beaufort", new AttributeBinder<WindSpeed>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, WindSpeed instance) throws IOException {
        // Parsed with the int reader, so beaufort expects a whole number such as 4. When the
        // attribute is absent it stays null.
        instance.beaufort = reader.nextAttributeValueAsInt();
      }
    });

    attributeBinders.put("name", new AttributeBinder<WindSpeed>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, WindSpeed instance) throws IOException {
        instance.name = reader.nextAttributeValue();
      }
    });
  }

  @Override
  public WindSpeed fromXml(XmlReader reader, TikXmlConfig context) throws IOException {
    WindSpeed instance = new WindSpeed();
    String nodeName;
    AttributeBinder<WindSpeed> attributeBinder;
    // Each pass reads one attribute name and then either binds or skips its value, keeping the
    // reader aligned.
    while (reader.hasAttribute()) {
      nodeName = reader.nextAttributeName();
      attributeBinder = attributeBinders.get(nodeName);

      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, context, instance);
      } else {
        if (context.exceptionOnUnreadXml()) {
          // Names beginning with xmlns are namespace declarations and pass even in strict mode.
          // Any other unknown attribute, such as knots, throws.
          if (!nodeName.startsWith("xmlns")) {
            throw new IOException("Could not map the xml attribute with the name '" + nodeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your " + "java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
        }
        reader.skipAttributeValue();
      }
    }

    // Runs until neither a child element nor text remains inside the element.
    while (reader.hasElement() || reader.hasTextContent()) {
      if (reader.hasElement()) {
        if (context.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name '" + reader.nextElementName() + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your " + "java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // Skips every consecutive child together with its subtree before checking for text
          // again.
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
  public void toXml(XmlWriter writer, TikXmlConfig context, WindSpeed value, String elementName) throws IOException {
    // A null value writes nothing.
    if (value == null) return;

    // The tag defaults to windSpeed when the caller gives no name.
    if (elementName == null) {
      writer.beginElement("windSpeed");
    } else {
      writer.beginElement(elementName);
    }

    if (value.id != null) {
      writer.attribute("id", value.id);
    }
    // All four fields are boxed or strings, so an attribute missing on input is also missing on
    // output.
    if (value.mps != null) {
      writer.attribute("mps", value.mps);
    }
    if (value.beaufort != null) {
      writer.attribute("beaufort", value.beaufort);
    }
    if (value.name != null) {
      writer.attribute("name", value.name);
    }

    writer.endElement();
  }
}
