/*
 * Turns a product element into a Product whose time list gains one Time per time child, in
 * document order, and writes that list back out as time children. Reading follows the reader's
 * cursor in two phases: first the attributes of the opening tag, then children and text until the
 * element has no content left. Each time child goes to the Time adapter fetched from the shared
 * config, so parsing nests down through Time and Location.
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
 * Reads and writes a Product as XML. Names are looked up by exact, case-sensitive match in the maps below.
 */
public class Product$$TypeAdapter implements TypeAdapter<Product> {
  /**
   * Holds no entries, so every attribute on product falls to the unmapped branch in fromXml.
   */
  private Map<String, AttributeBinder<Product>> attributeBinders = new HashMap<String, AttributeBinder<Product>>();

  private Map<String, ChildElementBinder<Product>> childElementBinders = new HashMap<String, ChildElementBinder<Product>>();

  public Product$$TypeAdapter() {
    childElementBinders.put("time", new ChildElementBinder<Product>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Product instance) throws IOException {
        // Appends rather than assigns, so two time children give two entries; the closing tag of
        // the child is consumed by endElement in fromXml after this returns.
        instance.time.add(context.getTypeAdapter(Time.class).fromXml(reader, context));
      }
    });
  }

  @Override
  public Product fromXml(XmlReader reader, TikXmlConfig context) throws IOException {
    Product instance = new Product();
    String nodeName;
    AttributeBinder<Product> attributeBinder;
    ChildElementBinder<Product> childElementBinder;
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
        // Skipping consumes the unmapped value so the next hasAttribute test sees the following
        // attribute; names starting with xmlns reach this skip even in strict mode, so namespace
        // declarations never fail a read.
        reader.skipAttributeValue();
      }
    }

    while (true) {
      if (reader.hasElement()) {
        // The child is opened and named before lookup, so a matched binder starts inside it and an
        // unmatched one is consumed whole by skipRemainingElement.
        reader.beginElement();
        nodeName = reader.nextElementName();
        childElementBinder = childElementBinders.get(nodeName);

        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, context, instance);
          reader.endElement();
        } else {
          if (context.exceptionOnUnreadXml()) {
            // In strict mode the first unknown child aborts the whole parse and the partly filled
            // Product is lost.
            throw new IOException("Could not map the xml element with the tag name <" + nodeName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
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
        // Neither a child nor text remains; the caller closes the product element.
        break;
      }
    }

    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig context, Product value, String elementName) throws IOException {
    if (value == null) return;

    if (elementName == null) {
      // Default tag when the caller passes no name; Weatherdata's adapter passes product
      // explicitly.
      writer.beginElement("product");
    } else {
      writer.beginElement(elementName);
    }

    // An empty list still writes an empty product element, which reads back as an empty list
    // rather than null.
    for (Time time : value.time) {
      context.getTypeAdapter(Time.class).toXml(writer, context, time, "time");
    }

    writer.endElement();
  }
}
