/*
 * Binds a GPX extensions element to the Extensions model using TikXml's reader and writer. Reading
 * first consumes the element's own attributes. It then loops over the child content and hands each
 * child element to a binder looked up by tag name in a map filled once in the constructor. Only
 * nautical:maxSpeed is known, and its text is parsed as a double into the model. Writing emits the
 * wrapper element with a single maxSpeed child. At each point, config.exceptionOnUnreadXml()
 * decides whether unknown attributes, elements and text raise IOException or are skipped.
 */
package com.core.nautical.gpx.parser.model;

import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Extensions$$TypeAdapter implements TypeAdapter<Extensions> {

    /**
     * Lookups use the exact string from nextElementName. Only a name equal to "nautical:maxSpeed",
     * prefix included, reaches a binder.
     */
    private Map<String, ChildElementBinder<Extensions>> childElementBinders;

    public Extensions$$TypeAdapter() {
        childElementBinders = new HashMap<>();
        // The child's attributes must be consumed before its text content can be read.
        childElementBinders.put("nautical:maxSpeed", new ChildElementBinder<Extensions>() {
            @Override
            public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig config, Extensions value) throws IOException {

                while (reader.hasAttribute()) {
                    final String attribute = reader.nextAttributeName();
                    // xmlns declarations are always tolerated; other attributes throw only when
                    // config.exceptionOnUnreadXml() is true.
                    if (config.exceptionOnUnreadXml()
                        && !attribute.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attribute + "' " + "at path " + reader.getPath());
                    }
                    reader.skipAttributeValue();
                }
                // The whole text content is read as a double. If the element is absent, maxSpeed
                // keeps its default of 0.0.
                double xmlValue = reader.nextTextContentAsDouble();
                value.maxSpeed = xmlValue;
            }
        });
    }

    @Override
    public Extensions fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig config) throws IOException {
        // The model is created before any XML is read, so fields with no matching XML keep their
        // Java defaults.
        Extensions model = new Extensions();

        // No attribute of the extensions element itself has a mapping, so each one is either
        // skipped or rejected.
        while (reader.hasAttribute()) {
            final String attribute = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml()
                && !attribute.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attribute + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
            reader.skipAttributeValue();
        }
        // Consumes child elements and text until neither comes next; unknown elements and stray
        // text throw or are dropped depending on config.exceptionOnUnreadXml().
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement();
                final String qualifiedName = reader.nextElementName();
                ChildElementBinder<Extensions> elementConverter = childElementBinders.get(qualifiedName);
                // On the matched path, the binder reads the content and endElement then closes the
                // child opened by beginElement. The unmatched path uses skipRemainingElement
                // instead.
                if (elementConverter != null) {
                    elementConverter.fromXml(reader, config, model);
                    reader.endElement();
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw new IOException("Could not map the xml element with the tag name <" + qualifiedName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    } else {
                        reader.skipRemainingElement();
                    }
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.skipTextContent();
                }
            } else {
                // When neither a child element nor text comes next, the content is exhausted. The
                // enclosing element is neither opened nor closed by this method.
                break;
            }
        }
        return model;
    }

    @Override
    public void toXml(XmlWriter writer, com.tickaroo.tikxml.TikXmlConfig config, Extensions model, String elementName) throws IOException {
        // A null model writes nothing, not even an empty element.
        if (model == null) {
            return;
        }

        // When no element name is given, the wrapper tag defaults to extensions.
        if (elementName == null) {
            writer.beginElement("extensions");
        } else {
            writer.beginElement(elementName);
        }
            // maxSpeed is written unconditionally, so a model that was never set still produces
            // the child with value 0.0.
            writer.beginElement("nautical:maxSpeed");
            writer.textContent(model.maxSpeed);
        // This closes the maxSpeed child, and the following endElement closes the wrapper.
        writer.endElement();

        writer.endElement();
    }
}
