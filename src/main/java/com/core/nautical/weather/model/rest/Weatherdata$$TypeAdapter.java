/*
 * Parses the weatherdata root element into a Weatherdata whose product field is filled from the
 * product child by the Product adapter, which in turn reads the time entries. The root has no
 * mapped attributes, so each attribute is skipped, or in strict mode throws unless its name starts
 * with xmlns. Writing opens the root, hands a non-null product to the same adapter under the name
 * product, and closes the root.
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
 * Reads and writes a Weatherdata as XML. Names are looked up by exact, case-sensitive match in the maps below.
 */
public class Weatherdata$$TypeAdapter implements TypeAdapter<Weatherdata> {
  /**
   * Empty, so every attribute of the root goes to the unmapped branch.
   */
  private Map<String, AttributeBinder<Weatherdata>> attributeBinders = new HashMap<String, AttributeBinder<Weatherdata>>();

  private Map<String, ChildElementBinder<Weatherdata>> childElementBinders = new HashMap<String, ChildElementBinder<Weatherdata>>();

  public Weatherdata$$TypeAdapter() {
    childElementBinders.put("product", new ChildElementBinder<Weatherdata>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Weatherdata instance) throws IOException {
        // Assigns the parsed product; with several product children only the last is kept.
        instance.product = context.getTypeAdapter(Product.class).fromXml(reader, context);
      }
    });
  }

  @Override
  public Weatherdata fromXml(XmlReader reader, TikXmlConfig context) throws IOException {
    Weatherdata instance = new Weatherdata();
    String nodeName;
    AttributeBinder<Weatherdata> attributeBinder;
    ChildElementBinder<Weatherdata> childElementBinder;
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
        // Opening the child before its name is read lets the Product adapter start at the child's
        // attributes.
        reader.beginElement();
        nodeName = reader.nextElementName();
        childElementBinder = childElementBinders.get(nodeName);

        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, context, instance);
          // Closes the child the binder has read through, so the loop resumes at the root's next
          // child.
          reader.endElement();
        } else {
          if (context.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + nodeName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // Unknown children are dropped whole in lenient mode, so a root holding only unknown
            // children yields a Weatherdata whose product stays null.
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
        break;
      }
    }

    // product is null if the root had no product child; the copy constructor of Weatherdata turns
    // that into an empty Product.
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig context, Weatherdata value, String elementName) throws IOException {
    if (value == null) return;

    if (elementName == null) {
      // Default root tag when the caller passes no name.
      writer.beginElement("weatherdata");
    } else {
      writer.beginElement(elementName);
    }

    // A null product writes an empty weatherdata element, which reads back with product still
    // null.
    if (value.product != null) {
      context.getTypeAdapter(Product.class).toXml(writer, context, value.product, "product");
    }

    writer.endElement();
  }
}
