/*
 * Converts a WindGust to and from an XML element that carries only attributes. Reading creates an
 * empty WindGust and fills mps and id from a name-keyed binder table built in the constructor. It
 * treats any child element or text as unread content. Writing emits one element with whichever of
 * the two attributes is non-null, and no children.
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

public class WindGust$$TypeAdapter implements TypeAdapter<WindGust> {
  /**
   * Keyed by exact attribute name; only mps and id are recognized.
   */
  private Map<String, AttributeBinder<WindGust>> attributeBinders = new HashMap<String, AttributeBinder<WindGust>>();

  public WindGust$$TypeAdapter() {
    attributeBinders.put("mps", new AttributeBinder<WindGust>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, WindGust instance) throws IOException {
        // Parsed as a double and boxed into the Double field; when the attribute is absent, mps
        // stays null.
        instance.mps = reader.nextAttributeValueAsDouble();
      }
    });

    attributeBinders.put("id", new AttributeBinder<WindGust>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, WindGust instance) throws IOException {
        instance.id = reader.nextAttributeValue();
      }
    });
  }

  @Override
  public WindGust fromXml(XmlReader reader, TikXmlConfig context) throws IOException {
    WindGust instance = new WindGust();
    String nodeName;
    AttributeBinder<WindGust> attributeBinder;
    while (reader.hasAttribute()) {
      nodeName = reader.nextAttributeName();
      attributeBinder = attributeBinders.get(nodeName);

      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, context, instance);
      } else {
        // As in Location, unknown names fail only in strict mode, and names starting with xmlns
        // are skipped even then.
        if (context.exceptionOnUnreadXml()) {
          if (!nodeName.startsWith("xmlns")) {
            throw new IOException("Could not map the xml attribute with the name '" + nodeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your " + "java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
        }
        reader.skipAttributeValue();
      }
    }

    // WindGust maps no children or text, so this loop only consumes or rejects them, and it ends
    // once neither is next.
    while (reader.hasElement() || reader.hasTextContent()) {
      if (reader.hasElement()) {
        if (context.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name '" + reader.nextElementName() + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your " + "java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // In lenient mode each consecutive child is entered and skipped whole before the outer
          // loop checks for text again.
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
  public void toXml(XmlWriter writer, TikXmlConfig context, WindGust value, String elementName) throws IOException {
    if (value == null) return;

    if (elementName == null) {
      writer.beginElement("windGust");
    } else {
      writer.beginElement(elementName);
    }

    // Both attributes are optional; a WindGust with neither set writes an element with no
    // attributes at all.
    if (value.mps != null) {
      writer.attribute("mps", value.mps);
    }
    if (value.id != null) {
      writer.attribute("id", value.id);
    }

    // No children are written, so the element is closed right after its attributes.
    writer.endElement();
  }
}
