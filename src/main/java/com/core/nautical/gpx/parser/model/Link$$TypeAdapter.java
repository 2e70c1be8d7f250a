/*
 * Maps a gpx link element to a Link and back. The href attribute goes through the attribute table,
 * while text and type are child elements whose text content is read into a String each. fromXml
 * reads attributes, then children, until none remain. toXml writes href as an attribute and text
 * and type as nested elements, leaving out any that are null.
 */
package com.core.nautical.gpx.parser.model;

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
 * Reads and writes Link for TikXml, in the form of the adapters TikXml generates.
 */
public class Link$$TypeAdapter implements TypeAdapter<Link> {
  private Map<String, AttributeBinder<Link>> attributeBinders = new HashMap();

  private Map<String, ChildElementBinder<Link>> childElementBinders = new HashMap();

  public Link$$TypeAdapter() {
    // Only href is known as an attribute. Any other one is skipped, or throws when
    // exceptionOnUnreadXml is set, unless its name starts with xmlns.
    this.attributeBinders.put("href", new AttributeBinder<Link>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Link value) throws IOException {
        value.href = reader.nextAttributeValue();
      }
    });
    this.childElementBinders.put("text", new ChildElementBinder<Link>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Link value) throws IOException {
        // The text element may carry attributes of its own. They are drained first so that
        // nextTextContent reads the content, and in strict mode any attribute other than an xmlns
        // one throws.
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        // A repeated text child overwrites the earlier value, so the last one wins.
        value.text = reader.nextTextContent();
      }
    });
    this.childElementBinders.put("type", new ChildElementBinder<Link>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Link value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        // Like text, type keeps only its last occurrence.
        value.type = reader.nextTextContent();
      }
    });
  }

  @Override
  public Link fromXml(XmlReader reader, TikXmlConfig context) throws IOException {
    Link value = new Link();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      AttributeBinder<Link> attributeBinder = attributeBinders.get(attributeName);
      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, context, value);
      } else if (context.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class.");
      } else {
        reader.skipAttributeValue();
      }
    }
    // For example, a link with href a and one text child holding Chart sets href to a and text to
    // Chart, and leaves type null. The loop returns when no child or text is left.
    do {
      if (reader.hasElement()) {
        reader.beginElement();
        String childElementName = reader.nextElementName();
        ChildElementBinder<Link> childElementBinder = childElementBinders.get(childElementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, context, value);
          reader.endElement();
        } else if (context.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + childElementName + "> at path '" + reader.getPath() + "' to java class.");
        } else {
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        // Text placed directly in link, outside text and type, has no field.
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
  public void toXml(XmlWriter writer, TikXmlConfig context, Link value, String elementName) throws IOException {
    if (value != null) {
      if (elementName == null) {
        writer.beginElement("link");
      } else {
        writer.beginElement(elementName);
      }
      if (value.href != null) {
        writer.attribute("href", value.href);
      }
      // Each of text and type becomes its own child element, so a Link with only href set writes
      // an element carrying just the attribute.
      if (value.text != null) {
        writer.beginElement("text");
        writer.textContent(value.text);
        writer.endElement();
      }
      if (value.type != null) {
        writer.beginElement("type");
        writer.textContent(value.type);
        writer.endElement();
      }
      writer.endElement();
    }
  }
}
