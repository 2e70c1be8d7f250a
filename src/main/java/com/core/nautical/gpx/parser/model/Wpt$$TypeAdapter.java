/*
 * Maps waypoint XML to a Wpt object and back through the tikxml XmlReader and XmlWriter. The
 * constructor fills two lookup maps, one for attributes and one for child elements, each keyed by
 * exact XML name. fromXml creates an empty Wpt, reads every attribute of the element first, then
 * loops over child content and hands each known child to its binder. toXml writes lon and lat as
 * attributes, then each non-null field as a text child. The link field is read and written by
 * whatever adapter the context returns for Link, so nested elements inside a link never pass
 * through this class.
 */
package com.core.nautical.gpx.parser.model;

import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance holds its own binder maps. After the constructor returns, only fromXml reads them,
 * and it never changes them, so one adapter can be reused for any number of waypoints.
 */
public class Wpt$$TypeAdapter implements TypeAdapter<com.core.nautical.gpx.parser.model.Wpt> {
  /**
   * Filled with two entries, lon and lat, and looked up by fromXml for each attribute name it
   * reads. Lookup is an exact, case-sensitive HashMap match, so an attribute named "LAT" finds no
   * binder and is treated as unread.
   */
  private Map<String, com.tickaroo.tikxml.typeadapter.AttributeBinder<com.core.nautical.gpx.parser.model.Wpt>> attributeBinders = new HashMap<>();
  /**
   * Holds 18 entries: 17 text children plus link. Any tag not listed here is unknown to fromXml,
   * whatever its meaning. Because the map is keyed by name, input children may come in any order.
   */
  private Map<String, com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>> childElementBinders = new HashMap<>();

  /**
   * Each map entry is a small anonymous binder that writes one field of the Wpt passed to it.
   * Adding a new XML name means adding a binder here and a matching block in toXml, because the
   * two directions share no table.
   */
  public Wpt$$TypeAdapter() {
    // Only lon and lat are bound as attributes, both stored as doubles from reader.nextAttributeValueAsDouble(). Any other
    // attribute on the element goes through the unmatched branch.
    this.attributeBinders.put("lon", new com.tickaroo.tikxml.typeadapter.AttributeBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        // The reader parses the attribute text straight into a double. If the element repeats lon,
        // the binder runs again and the later value replaces the earlier one.
        value.lon = reader.nextAttributeValueAsDouble();
      }
    });
    this.attributeBinders.put("lat", new com.tickaroo.tikxml.typeadapter.AttributeBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        value.lat = reader.nextAttributeValueAsDouble();
      }
    });
    // Every text child follows this shape. Attributes on the child itself have no field, so each
    // one not starting with xmlns fails when context.exceptionOnUnreadXml() is true and otherwise goes to reader.skipAttributeValue().
    // Only after that loop is the text read into the field.
    this.childElementBinders.put("pdop", new com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        // The text is kept as a String with no numeric parsing, so "1.5" stays "1.5". If pdop
        // appears twice, the second occurrence overwrites the first, and the same holds for every
        // text child below.
        value.pdop = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("src", new com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        value.src = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("dgpsid", new com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        value.dgpsid = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("sym", new com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        value.sym = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("sat", new com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        value.sat = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("link", new com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        // No attribute loop runs here. The reader is handed over just after the element name, so
        // the Link adapter sees the link element's own attributes and children. The outer loop
        // still calls reader.endElement() once this returns.
        value.link = context.getTypeAdapter(com.core.nautical.gpx.parser.model.Link.class).fromXml(reader, context);
      }
    });
    this.childElementBinders.put("ageofdgpsdata", new com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        // Stored as raw text like every other child; any conversion to a number is left to whoever
        // reads the field.
        value.ageofdgpsdata = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("cmt", new com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        value.cmt = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("type", new com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        value.type = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("hdop", new com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        value.hdop = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("magvar", new com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        value.magvar = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("fix", new com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        // Stored exactly as read; fromXml applies no check against a fixed set of values.
        value.fix = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("name", new com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        value.name = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("vdop", new com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        value.vdop = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("time", new com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        // Kept as text, so no date parsing happens and no format is enforced when reading.
        value.time = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("ele", new com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        value.ele = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("geoidheight", new com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        value.geoidheight = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("desc", new com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          } else {
            reader.skipAttributeValue();
          }
        }
        value.desc = reader.nextTextContent();
      }
    });
  }

  /**
   * Returns a new Wpt on every call, even for an element with no attributes or children. In that
   * case lon and lat are 0.0 and every other field is null.
   */
  @Override public com.core.nautical.gpx.parser.model.Wpt fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context) throws IOException {
    // Fields not present in the XML keep their Java defaults. A missing lat or lon therefore reads
    // as 0.0, which cannot be told apart from a real coordinate of zero.
    com.core.nautical.gpx.parser.model.Wpt value = new com.core.nautical.gpx.parser.model.Wpt();
    // All attributes must be consumed before the child loop starts, because the reader moves
    // forward only. Attributes are taken in document order, each either bound or skipped.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      com.tickaroo.tikxml.typeadapter.AttributeBinder<com.core.nautical.gpx.parser.model.Wpt> attributeBinder = this.attributeBinders.get(attributeName);
      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, context, value);
      } else {
        // Names starting with xmlns never raise, so namespace declarations on the element pass
        // even when context.exceptionOnUnreadXml() is true. The message names exceptionOnUnreadXml(false) as the way
        // to turn the failure off.
        if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipAttributeValue();
        }
      }
    }
    // Repeats until the reader reports neither a child element nor text content. Each pass handles
    // exactly one child element or one run of text.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        // The name is taken only after reader.beginElement(), so the binder that follows starts
        // positioned on that child's attributes.
        String childElement = reader.nextElementName();
        com.tickaroo.tikxml.typeadapter.ChildElementBinder<com.core.nautical.gpx.parser.model.Wpt> childElementBinder = this.childElementBinders.get(childElement);
        if (childElementBinder != null) {
          // The binder reads the child's attributes and its content but does not close the child.
          // Closing is left to the next line, so every binder must leave the reader inside the
          // element.
          childElementBinder.fromXml(reader, context, value);
          // Each matched child is followed by reader.endElement(), pairing with the reader.beginElement() call made
          // before its name was taken.
          reader.endElement();
          continue;
        } else {
          // Unknown child elements get no xmlns exemption, unlike unknown attributes. When
          // context.exceptionOnUnreadXml() is true, any tag missing from childElementBinders fails here.
          if (context.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + childElement + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // On this path the unknown element is passed to reader.skipRemainingElement() and the loop continues.
            // reader.endElement() is not called here, unlike the matched path.
            reader.skipRemainingElement();
            continue;
          }
        }
      } else if (reader.hasTextContent()) {
        // Loose text directly inside the waypoint has no field to receive it. It fails when
        // context.exceptionOnUnreadXml() is true; otherwise reader.skipTextContent() is called and reading continues.
        if (context.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        // Reached only when exceptionOnUnreadXml() is false, since otherwise the throw above has
        // already left the method.
        reader.skipTextContent();
      } else {
        // Reached only when neither reader.hasElement() nor reader.hasTextContent() holds. Apart from an exception, this
        // is the only way out of the loop.
        return value;
      }
    }
  }

  /**
   * Writes the waypoint together with its enclosing element. The caller opens and closes nothing
   * for it, and the writer must already be positioned where a child element may start.
   */
  @Override public void toXml(XmlWriter writer, com.tickaroo.tikxml.TikXmlConfig context, com.core.nautical.gpx.parser.model.Wpt value, String overrideTagName) throws IOException {
    if (value == null) {
      // A null waypoint produces no output at all, not even an empty tag.
      return;
    }
    // A parent can place the waypoint under a different tag name by passing overrideTagName; with
    // null the tag is "wpt". The Link call further down uses the same mechanism, passing "link".
    if (overrideTagName == null) {
      writer.beginElement("wpt");
    } else {
      writer.beginElement(overrideTagName);
    }
    // Both coordinates are written whether or not they were ever set, so an unset pair appears as
    // 0.0 values. Attributes must be written before any child element begins.
    writer.attribute("lon", value.lon);
    writer.attribute("lat", value.lat);

    // A null field is left out entirely, while an empty string still produces an empty element.
    // Children come out in the order of these blocks, not in the order they were read, so a
    // read-then-write round trip can reorder them.
    if (value.pdop != null) {
      writer.beginElement("pdop");
      if (value.pdop != null) {
        String pdop = value.pdop;
        writer.textContent(pdop);
      }
      writer.endElement();
    }

    if (value.src != null) {
      writer.beginElement("src");
      if (value.src != null) {
        String src = value.src;
        writer.textContent(src);
      }
      writer.endElement();
    }

    if (value.dgpsid != null) {
      writer.beginElement("dgpsid");
      if (value.dgpsid != null) {
        String dgpsid = value.dgpsid;
        writer.textContent(dgpsid);
      }
      writer.endElement();
    }

    if (value.sym != null) {
      writer.beginElement("sym");
      if (value.sym != null) {
        String sym = value.sym;
        writer.textContent(sym);
      }
      writer.endElement();
    }

    if (value.sat != null) {
      writer.beginElement("sat");
      if (value.sat != null) {
        String sat = value.sat;
        writer.textContent(sat);
      }
      writer.endElement();
    }

    if (value.link != null) {
      // The Link adapter opens and closes its own element under the name "link", so no
      // writer.endElement() is needed here for it.
      context.getTypeAdapter(com.core.nautical.gpx.parser.model.Link.class).toXml(writer, context, value.link, "link");
    }

    if (value.ageofdgpsdata != null) {
      writer.beginElement("ageofdgpsdata");
      if (value.ageofdgpsdata != null) {
        String ageofdgpsdata = value.ageofdgpsdata;
        writer.textContent(ageofdgpsdata);
      }
      writer.endElement();
    }

    if (value.cmt != null) {
      writer.beginElement("cmt");
      if (value.cmt != null) {
        String cmt = value.cmt;
        writer.textContent(cmt);
      }
      writer.endElement();
    }

    if (value.type != null) {
      writer.beginElement("type");
      if (value.type != null) {
        String type = value.type;
        writer.textContent(type);
      }
      writer.endElement();
    }

    if (value.hdop != null) {
      writer.beginElement("hdop");
      if (value.hdop != null) {
        String hdop = value.hdop;
        writer.textContent(hdop);
      }
      writer.endElement();
    }

    if (value.magvar != null) {
      writer.beginElement("magvar");
      if (value.magvar != null) {
        String magvar = value.magvar;
        writer.textContent(magvar);
      }
      writer.endElement();
    }

    if (value.fix != null) {
      writer.beginElement("fix");
      if (value.fix != null) {
        String fix = value.fix;
        writer.textContent(fix);
      }
      writer.endElement();
    }

    if (value.name != null) {
      writer.beginElement("name");
      if (value.name != null) {
        String name = value.name;
        writer.textContent(name);
      }
      writer.endElement();
    }

    if (value.vdop != null) {
      writer.beginElement("vdop");
      if (value.vdop != null) {
        String vdop = value.vdop;
        writer.textContent(vdop);
      }
      writer.endElement();
    }

    if (value.time != null) {
      writer.beginElement("time");
      if (value.time != null) {
        String time = value.time;
        writer.textContent(time);
      }
      writer.endElement();
    }

    if (value.ele != null) {
      writer.beginElement("ele");
      if (value.ele != null) {
        String ele = value.ele;
        writer.textContent(ele);
      }
      writer.endElement();
    }

    if (value.geoidheight != null) {
      writer.beginElement("geoidheight");
      if (value.geoidheight != null) {
        String geoidheight = value.geoidheight;
        writer.textContent(geoidheight);
      }
      writer.endElement();
    }

    // Last field block. The writer.endElement() after it closes the waypoint element opened at the
    // start of this method.
    if (value.desc != null) {
      writer.beginElement("desc");
      if (value.desc != null) {
        String desc = value.desc;
        writer.textContent(desc);
      }
      writer.endElement();
    }
    // Matches the opening writer.a call for "wpt" or overrideTagName, just as each child block
    // above ends with its own no-argument writer.endElement().
    writer.endElement();
  }
}
