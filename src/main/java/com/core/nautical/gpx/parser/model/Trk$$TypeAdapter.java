/*
 * Maps a gpx track element to a Trk and back through TikXml. The constructor fills a table from
 * child tag name to a binder that stores that child in the Trk, and fromXml routes each child
 * element through that table until the element has no content left. The adapters the config
 * returns for Trkseg and Extensions read and write the nested values. For those calls the reader
 * must sit just past the child's name, and this adapter closes the element afterwards. With
 * exceptionOnUnreadXml set, fromXml throws an IOException on any attribute not starting with
 * xmlns, on an unknown tag and on stray text; otherwise it skips them.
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
 * Reads and writes Trk for TikXml, in the form of the adapters TikXml generates.
 */
public class Trk$$TypeAdapter implements TypeAdapter<Trk> {
  /**
   * Keyed by child tag name; filled once in the constructor and only read after that, by fromXml.
   */
  private Map<String, ChildElementBinder<Trk>> childElementBinders = new HashMap();

  public Trk$$TypeAdapter() {
    this.childElementBinders.put("name", new ChildElementBinder<Trk>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Trk value) throws IOException {
        // Attributes on name are not mapped, but they must be consumed before its text content can
        // be read.
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        // A repeated name element overwrites the earlier value.
        value.name = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("trkseg", new ChildElementBinder<Trk>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Trk value) throws IOException {
        // The list is created at the first trkseg, so a track without segments keeps a null list
        // rather than an empty one; later segments are appended in document order.
        if (value.trkseg == null) {
          value.trkseg = new ArrayList<Trkseg>();
        }
        value.trkseg.add(context.getTypeAdapter(Trkseg.class).fromXml(reader, context));
      }
    });
    this.childElementBinders.put("extensions", new ChildElementBinder<Trk>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Trk value) throws IOException {
        // A repeated extensions element replaces the earlier one.
        value.extensions = context.getTypeAdapter(Extensions.class).fromXml(reader, context);
      }
    });
  }

  @Override
  public Trk fromXml(XmlReader reader, TikXmlConfig context) throws IOException {
    Trk value = new Trk();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class.");
      } else {
        reader.skipAttributeValue();
      }
    }
    // The loop ends when the reader reports neither a child element nor text, at the close of this
    // element's content; the caller then ends the element.
    do {
      if (reader.hasElement()) {
        reader.beginElement();
        String childElementName = reader.nextElementName();
        ChildElementBinder<Trk> childElementBinder = childElementBinders.get(childElementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, context, value);
          // Closes the child the binder read, so the next pass starts at its next sibling.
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
  public void toXml(XmlWriter writer, TikXmlConfig context, Trk value, String elementName) throws IOException {
    // A null Trk writes nothing, not even an empty element.
    if (value != null) {
      if (elementName == null) {
        writer.beginElement("trk");
      } else {
        writer.beginElement(elementName);
      }
      if (value.name != null) {
        writer.beginElement("name");
        writer.textContent(value.name);
        writer.endElement();
      }
      if (value.extensions != null) {
        context.getTypeAdapter(Extensions.class).toXml(writer, context, value.extensions, "extensions");
      }
      // Segments are written after name and extensions, whatever order they had in the document
      // that was read.
      if (value.trkseg != null) {
        for (int i = 0; i < value.trkseg.size(); i++) {
          context.getTypeAdapter(Trkseg.class).toXml(writer, context, value.trkseg.get(i), "trkseg");
        }
      }
      writer.endElement();
    }
  }
}
