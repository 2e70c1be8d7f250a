/*
 * Maps a gpx rte element to an Rte and back. It keeps only a child-element table: name is read as
 * text, and each rtept is handed to the Rtept adapter from TikXml's config and appended to a list.
 * fromXml and toXml follow the same pattern as the other gpx adapters, but with no attribute
 * binders.
 */
package com.core.nautical.gpx.parser.model;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes Rte for TikXml, in the form of the adapters TikXml generates.
 */
public class Rte$$TypeAdapter implements TypeAdapter<Rte> {
  /**
   * There is no attribute table, since an rte has no mapped attributes.
   */
  private Map<String, ChildElementBinder<Rte>> childElementBinders = new HashMap();

  public Rte$$TypeAdapter() {
    this.childElementBinders.put("name", new ChildElementBinder<Rte>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rte value) throws IOException {
        // Attributes on the name element are drained before its text is read; in strict mode only
        // xmlns ones pass.
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.name = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("rtept", new ChildElementBinder<Rte>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rte value) throws IOException {
        // The list exists only once an rtept has been read, so an rte without points keeps rtept
        // null. Points keep their document order.
        if (value.rtept == null) {
          value.rtept = new ArrayList<Rtept>();
        }
        value.rtept.add(context.getTypeAdapter(Rtept.class).fromXml(reader, context));
      }
    });
  }

  @Override
  public Rte fromXml(XmlReader reader, TikXmlConfig context) throws IOException {
    Rte value = new Rte();
    // Every attribute on rte is unread. It throws in strict mode unless its name starts with
    // xmlns, and is skipped otherwise.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class.");
      } else {
        reader.skipAttributeValue();
      }
    }
    // For example, an rte with a name and three rtept children yields name set and rtept of size
    // 3, then returns once no child is left.
    do {
      if (reader.hasElement()) {
        reader.beginElement();
        String childElementName = reader.nextElementName();
        ChildElementBinder<Rte> childElementBinder = childElementBinders.get(childElementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, context, value);
          reader.endElement();
        } else if (context.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + childElementName + "> at path '" + reader.getPath() + "' to java class.");
        } else {
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (context.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class.");
        } else {
          reader.skipTextContent();
        }
      } else {
        return value;
      }
    } while (true);
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig context, Rte value, String elementName) throws IOException {
    if (value != null) {
      if (elementName == null) {
        writer.beginElement("rte");
      } else {
        writer.beginElement(elementName);
      }
      if (value.name != null) {
        writer.beginElement("name");
        writer.textContent(value.name);
        writer.endElement();
      }
      // Points are written in list order under the tag rtept, after name, so reading and then
      // writing keeps their order.
      if (value.rtept != null) {
        for (int i = 0; i < value.rtept.size(); i++) {
          context.getTypeAdapter(Rtept.class).toXml(writer, context, value.rtept.get(i), "rtept");
        }
      }
      writer.endElement();
    }
  }
}
