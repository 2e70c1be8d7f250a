/*
 * Maps the gpx root element to a Gpx object and back. The constructor fills two lookup tables
 * keyed by XML name, one for attributes and one for child elements. fromXml walks the element's
 * attributes, then its children, and hands each known name to its binder. For wpt, rte and trk,
 * the binder delegates to the type adapter that TikXml's config returns for that class. toXml
 * writes the same fields in a fixed order: attributes, namespaces, then waypoints, routes and
 * tracks.
 */
package com.core.nautical.gpx.parser.model;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes Gpx for TikXml, in the form of the adapters TikXml generates.
 */
public class Gpx$$TypeAdapter implements TypeAdapter<Gpx> {
  /**
   * Keyed by attribute name. A name missing here counts as unread in fromXml.
   */
  private Map<String, AttributeBinder<Gpx>> attributeBinders = new HashMap();

  private Map<String, ChildElementBinder<Gpx>> childElementBinders = new HashMap();

  public Gpx$$TypeAdapter() {
    this.attributeBinders.put("version", new AttributeBinder<Gpx>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Gpx value) throws IOException {
        value.version = reader.nextAttributeValue();
      }
    });
    this.attributeBinders.put("creator", new AttributeBinder<Gpx>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Gpx value) throws IOException {
        value.creator = reader.nextAttributeValue();
      }
    });
    // The list is created on first use, so a gpx with no wpt children leaves value.wpt null rather
    // than empty. Repeated wpt elements append in document order.
    this.childElementBinders.put("wpt", new ChildElementBinder<Gpx>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Gpx value) throws IOException {
        if (value.wpt == null) {
          value.wpt = new ArrayList<Wpt>();
        }
        value.wpt.add(context.getTypeAdapter(Wpt.class).fromXml(reader, context));
      }
    });
    this.childElementBinders.put("rte", new ChildElementBinder<Gpx>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Gpx value) throws IOException {
        if (value.rte == null) {
          value.rte = new ArrayList<Rte>();
        }
        value.rte.add(context.getTypeAdapter(Rte.class).fromXml(reader, context));
      }
    });
    this.childElementBinders.put("trk", new ChildElementBinder<Gpx>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Gpx value) throws IOException {
        if (value.trk == null) {
          value.trk = new ArrayList<Trk>();
        }
        value.trk.add(context.getTypeAdapter(Trk.class).fromXml(reader, context));
      }
    });
  }

  @Override
  public Gpx fromXml(XmlReader reader, TikXmlConfig context) throws IOException {
    Gpx value = new Gpx();
    // All attributes of the gpx element are read before the first child element is looked at.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      AttributeBinder<Gpx> attributeBinder = attributeBinders.get(attributeName);
      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, context, value);
      } else if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class.");
      } else {
        reader.skipAttributeValue();
      }
    }
    // Loops until neither a child element nor text remains, then returns the filled value. For
    // example, a gpx with two trk children and one unknown child, read with exceptionOnUnreadXml
    // false, yields trk of size 2 and skips the unknown child.
    do {
      if (reader.hasElement()) {
        reader.beginElement();
        String childElementName = reader.nextElementName();
        ChildElementBinder<Gpx> childElementBinder = childElementBinders.get(childElementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, context, value);
          // endElement closes the child once its binder has read its content.
          reader.endElement();
        } else if (context.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + childElementName + "> at path '" + reader.getPath() + "' to java class.");
        } else {
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        // Loose text directly inside gpx has no field, so it is either an error or skipped.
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
  public void toXml(XmlWriter writer, TikXmlConfig context, Gpx value, String elementName) throws IOException {
    // A null value writes nothing, not even an empty element.
    if (value != null) {
      // A null elementName writes the root under the tag gpx; callers that nest this adapter pass
      // their own tag.
      if (elementName == null) {
        writer.beginElement("gpx");
      } else {
        writer.beginElement(elementName);
      }
      // Null fields are left out, so a Gpx read from a file without version writes no version
      // attribute.
      if (value.version != null) {
        writer.attribute("version", value.version);
      }
      if (value.creator != null) {
        writer.attribute("creator", value.creator);
      }
      // the namespaces the file's elements use: GPX 1.1 and the prefix of the app's extension (nautical:maxSpeed)
      writer.namespace("http://www.topografix.com/GPX/1/1");
      writer.namespace("nautical", "http://nautical-charts.example/GPX/extensions/1");
      // Children are written grouped by kind: all wpt, then all rte, then all trk, whatever their
      // order in the source file.
      if (value.wpt != null) {
        for (int i = 0; i < value.wpt.size(); i++) {
          context.getTypeAdapter(Wpt.class).toXml(writer, context, value.wpt.get(i), "wpt");
        }
      }
      if (value.rte != null) {
        for (int i = 0; i < value.rte.size(); i++) {
          context.getTypeAdapter(Rte.class).toXml(writer, context, value.rte.get(i), "rte");
        }
      }
      if (value.trk != null) {
        for (int i = 0; i < value.trk.size(); i++) {
          context.getTypeAdapter(Trk.class).toXml(writer, context, value.trk.get(i), "trk");
        }
      }
      writer.endElement();
    }
  }
}
