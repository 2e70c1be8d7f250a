/*
 * Reads a time element into a Time: its datatype, from and to attributes are kept as strings, and
 * a location child is parsed by the Location adapter obtained from the config. Unknown attributes,
 * unknown children and text are skipped when the config allows unread XML and otherwise abort the
 * read with an IOException. Writing reverses this, emitting the three attributes in the start tag
 * before the location child. Product's adapter calls this one once per time child and appends each
 * result to its list.
 */
package com.core.nautical.weather.model.rest;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes a Time as XML. Names are looked up by exact, case-sensitive match in the maps below.
 */
public class Time$$TypeAdapter implements TypeAdapter<Time> {
  /**
   * Three entries, datatype, from and to; each binder fills one String field.
   */
  private Map<String, AttributeBinder<Time>> attributeBinders = new HashMap<String, AttributeBinder<Time>>();

  /**
   * Only location is mapped here; any other child counts as unread.
   */
  private Map<String, ChildElementBinder<Time>> childElementBinders = new HashMap<String, ChildElementBinder<Time>>();

  public Time$$TypeAdapter() {
    attributeBinders.put("datatype", new AttributeBinder<Time>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Time instance) throws IOException {
        instance.datatype = reader.nextAttributeValue();
      }
    });

    attributeBinders.put("from", new AttributeBinder<Time>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Time instance) throws IOException {
        // from and to stay unparsed strings; nothing here checks their format or that from
        // precedes to.
        instance.from = reader.nextAttributeValue();
      }
    });

    attributeBinders.put("to", new AttributeBinder<Time>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Time instance) throws IOException {
        instance.to = reader.nextAttributeValue();
      }
    });

    childElementBinders.put("location", new ChildElementBinder<Time>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Time instance) throws IOException {
        // Assigns, so a second location child replaces the first; the child's closing tag is
        // consumed by endElement in fromXml after this returns.
        instance.location = context.getTypeAdapter(Location.class).fromXml(reader, context);
      }
    });
  }

  @Override
  public Time fromXml(XmlReader reader, TikXmlConfig context) throws IOException {
    Time instance = new Time();
    String nodeName;
    AttributeBinder<Time> attributeBinder;
    ChildElementBinder<Time> childElementBinder;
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
        reader.skipAttributeValue();
      }
    }

    while (true) {
      if (reader.hasElement()) {
        // The child is opened and named before lookup, so both the binder and skipRemainingElement
        // start inside it.
        reader.beginElement();
        nodeName = reader.nextElementName();
        childElementBinder = childElementBinders.get(nodeName);

        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, context, instance);
          reader.endElement();
        } else {
          if (context.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + nodeName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // Drops an unknown child with everything inside it, then the loop looks for the next
            // child or text.
            reader.skipRemainingElement();
          }
        }

      } else if (reader.hasTextContent()) {
        if (context.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's " + "text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml" + "(false)" + ".build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        // Reached once no child or text remains; the caller, not this method, consumes the end of
        // the time element.
        break;
      }
    }

    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig context, Time value, String elementName) throws IOException {
    if (value == null) return;

    if (elementName == null) {
      writer.beginElement("time");
    } else {
      writer.beginElement(elementName);
    }

    // Each attribute is written only when set, so a Time holding only from and to gives a time
    // element without datatype.
    if (value.datatype != null) {
      writer.attribute("datatype", value.datatype);
    }
    if (value.from != null) {
      writer.attribute("from", value.from);
    }
    if (value.to != null) {
      writer.attribute("to", value.to);
    }
    if (value.location != null) {
      // The child is always named location, whatever name this Time itself was written under.
      context.getTypeAdapter(Location.class).toXml(writer, context, value.location, "location");
    }

    writer.endElement();
  }
}
