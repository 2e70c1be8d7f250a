/*
 * Maps a route-point XML element to and from an Rtept object using the TikXml reader and writer.
 * The constructor fills two lookup tables once: attribute binders for lon and lat, and
 * child-element binders keyed by tag name. fromXml creates an empty Rtept and sends each attribute
 * and each child element through those tables. It hands the link child to the adapter that the
 * config returns for Link. toXml walks the fields in a fixed order and writes only those that are
 * set, and both directions share one DateTimeConverter for the time element.
 */
package com.core.nautical.gpx.parser.model;

import com.core.nautical.gpx.parser.DateTimeConverter;
import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Rtept$$TypeAdapter implements TypeAdapter<Rtept> {
  /**
   * Maps an attribute name to its binder; fromXml looks names up by exact string match, so an
   * attribute spelled Lat does not reach the lat binder.
   */
  private Map<String, AttributeBinder<Rtept>> attributeBinders = new HashMap();
  /**
   * Maps a child tag name to its binder; the constructor fills it and fromXml only reads it
   * afterwards, so one adapter instance serves every parse without these maps changing.
   */
  private Map<String, ChildElementBinder<Rtept>> childElementBinders = new HashMap();
  /**
   * Shared by the time binder and by toXml, so reading and writing the time element go through one
   * converter object.
   */
  private DateTimeConverter dateTimeConverter = new DateTimeConverter();

  public Rtept$$TypeAdapter() {
    // The attribute binders only consume the value, because fromXml has already read the attribute
    // name to choose the binder.
    this.attributeBinders.put("lon", new AttributeBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        value.lon = reader.nextAttributeValueAsDouble();
      }
    });
    this.attributeBinders.put("lat", new AttributeBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        value.lat = reader.nextAttributeValueAsDouble();
      }
    });
    // Each plain text child binder has this shape: first drain the child's own attributes, then
    // read its text. The attributes must be consumed before nextTextContent because fromXml has
    // already opened the child, and its attributes come before its content.
    this.childElementBinders.put("pdop", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          // In strict mode any attribute on a child fails the parse except namespace declarations:
          // an attribute named xmlns:g is skipped, one named unit throws with the reader path. In
          // lenient mode both are skipped.
          if (context.exceptionOnUnreadXml()) {
            if (!attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          reader.skipAttributeValue();
        }
        // The text is stored unparsed, so a value such as 1.5 stays the string "1.5" and any
        // number check is left to whoever reads the field.
        value.pdop = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("src", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml()) {
            if (!attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          reader.skipAttributeValue();
        }
        value.src = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("dgpsid", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml()) {
            if (!attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          reader.skipAttributeValue();
        }
        value.dgpsid = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("sym", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml()) {
            if (!attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          reader.skipAttributeValue();
        }
        value.sym = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("sat", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml()) {
            if (!attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          reader.skipAttributeValue();
        }
        value.sat = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("link", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        // There is no attribute loop here: the Link adapter from the config reads the link
        // element's attributes and children itself and returns a Link, which replaces any link set
        // earlier.
        value.link = context.getTypeAdapter(Link.class).fromXml(reader, context);
      }
    });
    this.childElementBinders.put("ageofdgpsdata", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml()) {
            if (!attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          reader.skipAttributeValue();
        }
        value.ageofdgpsdata = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("cmt", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml()) {
            if (!attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          reader.skipAttributeValue();
        }
        value.cmt = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("type", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml()) {
            if (!attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          reader.skipAttributeValue();
        }
        value.type = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("hdop", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml()) {
            if (!attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          reader.skipAttributeValue();
        }
        value.hdop = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("extensions", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml()) {
            if (!attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          reader.skipAttributeValue();
        }
        // extensions uses the same text read as the other children, so it ends up as a single
        // String rather than a structured object.
        value.extensions = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("magvar", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml()) {
            if (!attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          reader.skipAttributeValue();
        }
        value.magvar = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("fix", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml()) {
            if (!attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          reader.skipAttributeValue();
        }
        value.fix = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("name", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml()) {
            if (!attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          reader.skipAttributeValue();
        }
        value.name = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("vdop", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml()) {
            if (!attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          reader.skipAttributeValue();
        }
        value.vdop = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("time", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml()) {
            if (!attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          reader.skipAttributeValue();
        }
        try {
          // time is the only text child converted on read: the element text goes to the shared
          // DateTimeConverter, and the result is stored in the time field.
          value.time = Rtept$$TypeAdapter.this.dateTimeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // ele stays text like pdop, so arithmetic on elevation needs the caller to parse it first.
    this.childElementBinders.put("ele", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml()) {
            if (!attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          reader.skipAttributeValue();
        }
        value.ele = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("geoidheight", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml()) {
            if (!attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          reader.skipAttributeValue();
        }
        value.geoidheight = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("desc", new ChildElementBinder<Rtept>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Rtept value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml()) {
            if (!attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          reader.skipAttributeValue();
        }
        value.desc = reader.nextTextContent();
      }
    });
  }

  @Override
  public Rtept fromXml(XmlReader reader, TikXmlConfig context) throws IOException {
    Rtept value = new Rtept();
    // Attributes are handled first: each one is dispatched by name, and an unknown one either
    // fails the parse in strict mode or has its value skipped so the reader moves on to the next
    // attribute.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      AttributeBinder<Rtept> attributeBinder = attributeBinders.get(attributeName);
      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, context, value);
      } else if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.skipAttributeValue();
      }
    }
    // Children are handled one at a time until the reader reports neither an element nor text,
    // which marks the end of this element's content. A rtept with no children returns at once,
    // holding only what its attributes set.
    do {
      if (reader.hasElement()) {
        // beginElement must come before nextElementName so that the name read belongs to the child
        // just entered.
        reader.beginElement();
        String childElementName = reader.nextElementName();
        ChildElementBinder<Rtept> childElementBinder = childElementBinders.get(childElementName);
        if (childElementBinder != null) {
          // The binder reads the child's content, then endElement closes that child. A second name
          // child runs the same binder again and overwrites the first value.
          childElementBinder.fromXml(reader, context, value);
          reader.endElement();
        } else if (context.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + childElementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // skipRemainingElement consumes the rest of the unknown child, so no endElement call
          // follows on this branch.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (context.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        // Nothing is left inside this element, so the filled object is returned.
        return value;
      }
    } while (true);
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig context, Rtept value, String elementName) throws IOException {
    if (value != null) {
      // Without a caller-supplied name the element is written as rtept; a non-null elementName
      // replaces that tag.
      if (elementName == null) {
        writer.beginElement("rtept");
      } else {
        writer.beginElement(elementName);
      }
      // lon and lat are primitives, so both attributes are always written, as 0.0 when never set.
      writer.attribute("lon", value.lon);
      writer.attribute("lat", value.lat);
      // Each String child is written only when non-null, so an unset field is left out rather than
      // written empty; an empty string still yields an empty element.
      if (value.pdop != null) {
        writer.beginElement("pdop");
        if (value.pdop != null) writer.textContent(value.pdop);
        writer.endElement();
      }
      if (value.src != null) {
        writer.beginElement("src");
        if (value.src != null) writer.textContent(value.src);
        writer.endElement();
      }
      if (value.dgpsid != null) {
        writer.beginElement("dgpsid");
        if (value.dgpsid != null) writer.textContent(value.dgpsid);
        writer.endElement();
      }
      if (value.sym != null) {
        writer.beginElement("sym");
        if (value.sym != null) writer.textContent(value.sym);
        writer.endElement();
      }
      if (value.sat != null) {
        writer.beginElement("sat");
        if (value.sat != null) writer.textContent(value.sat);
        writer.endElement();
      }
      if (value.link != null) {
        // The link element goes to the Link adapter with the tag name link, and that adapter
        // writes the element itself.
        context.getTypeAdapter(Link.class).toXml(writer, context, value.link, "link");
      }
      if (value.ageofdgpsdata != null) {
        writer.beginElement("ageofdgpsdata");
        if (value.ageofdgpsdata != null) writer.textContent(value.ageofdgpsdata);
        writer.endElement();
      }
      if (value.cmt != null) {
        writer.beginElement("cmt");
        if (value.cmt != null) writer.textContent(value.cmt);
        writer.endElement();
      }
      if (value.type != null) {
        writer.beginElement("type");
        if (value.type != null) writer.textContent(value.type);
        writer.endElement();
      }
      if (value.hdop != null) {
        writer.beginElement("hdop");
        if (value.hdop != null) writer.textContent(value.hdop);
        writer.endElement();
      }
      if (value.extensions != null) {
        writer.beginElement("extensions");
        if (value.extensions != null) writer.textContent(value.extensions);
        writer.endElement();
      }
      if (value.magvar != null) {
        writer.beginElement("magvar");
        if (value.magvar != null) writer.textContent(value.magvar);
        writer.endElement();
      }
      if (value.fix != null) {
        writer.beginElement("fix");
        if (value.fix != null) writer.textContent(value.fix);
        writer.endElement();
      }
      if (value.name != null) {
        writer.beginElement("name");
        if (value.name != null) writer.textContent(value.name);
        writer.endElement();
      }
      if (value.vdop != null) {
        writer.beginElement("vdop");
        if (value.vdop != null) writer.textContent(value.vdop);
        writer.endElement();
      }
      // The time text comes from the shared converter; its exceptions are handled the same way as
      // in the time binder.
      if (value.time != null) {
        writer.beginElement("time");
        if (value.time != null) {
          try {
            writer.textContent(this.dateTimeConverter.write(value.time));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      if (value.ele != null) {
        writer.beginElement("ele");
        if (value.ele != null) writer.textContent(value.ele);
        writer.endElement();
      }
      if (value.geoidheight != null) {
        writer.beginElement("geoidheight");
        if (value.geoidheight != null) writer.textContent(value.geoidheight);
        writer.endElement();
      }
      if (value.desc != null) {
        writer.beginElement("desc");
        if (value.desc != null) writer.textContent(value.desc);
        writer.endElement();
      }
      // Closes the rtept element opened at the start, after all children, so every child nests
      // inside it.
      writer.endElement();
    }
  }
}
