/*
 * Maps a gpx track segment to a Trkseg and back for TikXml. The only child it knows is trkpt: each
 * one is read by the Trkpt adapter from the config and appended in document order. The caller has
 * already opened the element and closes it after fromXml returns. Unknown attributes, tags and
 * text are skipped, or they raise an IOException when exceptionOnUnreadXml is set.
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
 * Reads and writes Trkseg for TikXml, in the form of the adapters TikXml generates.
 */
public class Trkseg$$TypeAdapter implements TypeAdapter<Trkseg> {
  /**
   * Holds one binder, for trkpt; built in the constructor and only read afterwards.
   */
  private Map<String, ChildElementBinder<Trkseg>> childElementBinders = new HashMap();

  public Trkseg$$TypeAdapter() {
    this.childElementBinders.put("trkpt", new ChildElementBinder<Trkseg>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Trkseg value) throws IOException {
        // A segment without points keeps a null list, which toXml later treats as no points.
        if (value.trkpt == null) {
          value.trkpt = new ArrayList<Trkpt>();
        }
        value.trkpt.add(context.getTypeAdapter(Trkpt.class).fromXml(reader, context));
      }
    });
  }

  @Override
  public Trkseg fromXml(XmlReader reader, TikXmlConfig context) throws IOException {
    Trkseg value = new Trkseg();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class.");
      } else {
        reader.skipAttributeValue();
      }
    }
    // Each pass handles one child or one run of text; when neither is left, the segment is
    // complete.
    do {
      if (reader.hasElement()) {
        reader.beginElement();
        String childElementName = reader.nextElementName();
        ChildElementBinder<Trkseg> childElementBinder = childElementBinders.get(childElementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, context, value);
          // Ends the trkpt element here, because the Trkpt adapter only reads its inside.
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
        // Returned with the reader still inside the segment element, for the caller to end.
        return value;
      }
    } while (true);
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig context, Trkseg value, String elementName) throws IOException {
    // A null segment writes nothing.
    if (value != null) {
      if (elementName == null) {
        writer.beginElement("trkseg");
      } else {
        writer.beginElement(elementName);
      }
      // Points are written in list order, each under the tag trkpt whatever name the Trkpt adapter
      // would use by default.
      if (value.trkpt != null) {
        for (int i = 0; i < value.trkpt.size(); i++) {
          context.getTypeAdapter(Trkpt.class).toXml(writer, context, value.trkpt.get(i), "trkpt");
        }
      }
      writer.endElement();
    }
  }
}
