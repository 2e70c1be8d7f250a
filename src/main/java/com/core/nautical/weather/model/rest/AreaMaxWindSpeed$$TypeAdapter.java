/*
 * Reads and writes AreaMaxWindSpeed objects with the TikXml reader and writer. On reading, each
 * attribute of the current element is looked up by name in a binder map that only knows mps;
 * unknown attributes are rejected or skipped depending on the config, and any child elements or
 * text content are rejected or skipped the same way. On writing, a non-null object becomes a
 * single element that carries its mps attribute.
 */
package com.core.nautical.weather.model.rest;

import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;
import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AreaMaxWindSpeed$$TypeAdapter implements TypeAdapter<AreaMaxWindSpeed> {

    /**
     * Maps attribute names to the code that stores their value; it is filled once in the
     * constructor and only read afterwards.
     */
    private Map<String, AttributeBinder<AreaMaxWindSpeed>> attributeBinders = new HashMap<String, AttributeBinder<AreaMaxWindSpeed>>();

    public AreaMaxWindSpeed$$TypeAdapter() {
        attributeBinders.put("mps",    new AttributeBinder<AreaMaxWindSpeed>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, AreaMaxWindSpeed object) throws IOException {
                // Reads the value as a double, so mps="12.5" stores 12.5.
                object.mps = reader.nextAttributeValueAsDouble();
            }
        });
    }

    @Override
    public AreaMaxWindSpeed fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        // A missing mps attribute leaves the field at its default of 0.0.
        AreaMaxWindSpeed object = new AreaMaxWindSpeed();

        while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            AttributeBinder<AreaMaxWindSpeed> attributeBinder = attributeBinders.get(attributeName);

            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, config, object);
                continue;
            }

            // When config.exceptionOnUnreadXml() is true an unknown attribute fails the parse, but names starting
            // with xmlns never do, so namespace declarations pass.
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw new IOException("Could not map the xml attribute with the name '"
                        + attributeName + "' at path " + reader.getPath() + " to java class. " +
                        "Have you annotated such a field in your java class to map this xml attribute? " +
                        "Otherwise you can turn this error message off with " +
                    "TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }

            // An unknown attribute that did not throw still has its value consumed, so the next
            // hasAttribute call moves on to the following attribute.
            reader.skipAttributeValue();
        }

        // This type maps no child elements or text, so anything left inside is unmapped: it throws
        // when config.exceptionOnUnreadXml() is true, otherwise it is read past.
        while(reader.hasElement()||reader.hasTextContent()) {
            if (reader.hasElement()) {
                if (config.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element with the tag name '"
                            + reader.nextElementName() + "' at path " + reader.getPath() + " to java class. " +
                            "Have you annotated such a field in your java class to map this xml attribute? " +
                            "Otherwise you can turn this error message off with " +
                            "TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    // Each remaining child is entered and skipped whole, including its own
                    // children, until none is left.
                    while(reader.hasElement()) {
                        reader.beginElement();
                        reader.skipRemainingElement();
                    }
                }
            }else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content " +
                        "at path '"+ reader.getPath() + " to java class. " +
                            "Have you annotated such a field in your java class to map the xml element's text content? " +
                            "Otherwise you can turn this error message off with " +
                            "TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.skipTextContent();
                }
            }
        }

        return object;
    }

    @Override
    public void toXml(XmlWriter writer, TikXmlConfig config, AreaMaxWindSpeed object, String elementName) throws IOException {

       // A null object writes nothing, not even an empty element.
       if (object != null) {
          // With no element name given, the tag defaults to areaMaxWindSpeed.
          if (elementName  == null) {
             writer.beginElement("areaMaxWindSpeed");
          }else{
             writer.beginElement(elementName );
          }
        // mps is always written, so 0.0 is written even when the source XML had no mps attribute.
        writer.attribute("mps", object.mps);
       writer.endElement();
      }
    }
}
