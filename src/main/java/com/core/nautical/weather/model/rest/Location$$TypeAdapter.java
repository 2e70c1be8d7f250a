/*
 * Converts a Location to and from XML with the TikXml reader and writer. Reading builds an empty
 * Location. It maps the element's attributes through one name-keyed binder table and its child
 * elements through another, and hands each known child to the adapter the config holds for that
 * child's type. Writing goes the other way: it opens one element, writes the attributes, then asks
 * the config's adapter for each non-null child field to write it under a fixed tag name. Both
 * binder tables are filled once in the constructor and afterwards only read by fromXml.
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

public class Location$$TypeAdapter implements TypeAdapter<Location> {
  /**
   * Keyed by exact, case-sensitive attribute name; fromXml looks each attribute up here, and any
   * name missing from it counts as unread.
   */
  private Map<String, AttributeBinder<Location>> attributeBinders = new HashMap<String, AttributeBinder<Location>>();

  /**
   * Keyed by exact child tag name; a tag such as <Symbol> would not match the "symbol" entry and
   * would be treated as unread.
   */
  private Map<String, ChildElementBinder<Location>> childElementBinders = new HashMap<String, ChildElementBinder<Location>>();

  public Location$$TypeAdapter() {
    // The altitude text is stored as is, with no parsing, so any string, including one that is not
    // a number, is accepted.
    attributeBinders.put("altitude", new AttributeBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.altitude = reader.nextAttributeValue();
      }
    });

    // Latitude and longitude are parsed as doubles into primitive fields; if the attribute is
    // absent the field keeps its default of 0.0.
    attributeBinders.put("latitude", new AttributeBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.latitude = reader.nextAttributeValueAsDouble();
      }
    });

    attributeBinders.put("longitude", new AttributeBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.longitude = reader.nextAttributeValueAsDouble();
      }
    });

    // Each child binder fetches the child type's adapter from the config on every call, so it
    // relies on the config holding an adapter for that type. The binder only assigns the result,
    // so a repeated tag, for example two <symbol> children, leaves the last one in the field.
    childElementBinders.put("maxTemperature", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.maxTemperature = context.getTypeAdapter(MaxTemperature.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("symbol", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.symbol = context.getTypeAdapter(Symbol.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("highClouds", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.highClouds = context.getTypeAdapter(HighClouds.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("windGust", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.windGust = context.getTypeAdapter(WindGust.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("windProbability", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.windProbability = context.getTypeAdapter(WindProbability.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("pressure", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.pressure = context.getTypeAdapter(Pressure.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("cloudiness", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.cloudiness = context.getTypeAdapter(Cloudiness.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("symbolProbability", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.symbolProbability = context.getTypeAdapter(SymbolProbability.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("areaMaxWindSpeed", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.areaMaxWindSpeed = context.getTypeAdapter(AreaMaxWindSpeed.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("precipitation", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.precipitation = context.getTypeAdapter(Precipitation.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("lowClouds", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.lowClouds = context.getTypeAdapter(LowClouds.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("temperatureProbability", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.temperatureProbability = context.getTypeAdapter(TemperatureProbability.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("minTemperature", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.minTemperature = context.getTypeAdapter(MinTemperature.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("temperature", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.temperature = context.getTypeAdapter(Temperature.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("mediumClouds", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.mediumClouds = context.getTypeAdapter(MediumClouds.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("humidity", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.humidity = context.getTypeAdapter(Humidity.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("dewpointTemperature", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.dewpointTemperature = context.getTypeAdapter(DewpointTemperature.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("windDirection", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.windDirection = context.getTypeAdapter(WindDirection.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("windSpeed", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.windSpeed = context.getTypeAdapter(WindSpeed.class).fromXml(reader, context);
      }
    });

    childElementBinders.put("fog", new ChildElementBinder<Location>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig context, Location instance) throws IOException {
        instance.fog = context.getTypeAdapter(Fog.class).fromXml(reader, context);
      }
    });
  }

  @Override
  public Location fromXml(XmlReader reader, TikXmlConfig context) throws IOException {
    // Fields for any attribute or child that is not present stay at their defaults: null for
    // objects, 0.0 for latitude and longitude.
    Location instance = new Location();
    String nodeName;
    AttributeBinder<Location> attributeBinder;
    ChildElementBinder<Location> childElementBinder;
    // Attributes are handled first; the element loop below starts only once hasAttribute reports
    // none left.
    while (reader.hasAttribute()) {
      nodeName = reader.nextAttributeName();
      attributeBinder = attributeBinders.get(nodeName);

      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, context, instance);
      } else {
        // Unknown attributes fail only in strict mode, and even then names starting with xmlns,
        // such as namespace declarations, are let through and skipped.
        if (context.exceptionOnUnreadXml()) {
          if (!nodeName.startsWith("xmlns")) {
            throw new IOException("Could not map the xml attribute with the name '" + nodeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your " + "java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
        }
        // Consumes the unmatched value so the loop moves on to the next attribute instead of
        // stopping on this one.
        reader.skipAttributeValue();
      }
    }

    // Walks the element's content in document order until neither a child element nor text is
    // next; child order does not matter because each tag is dispatched through the map.
    while (true) {
      if (reader.hasElement()) {
        // The child is entered before its name is read; the matched branch closes it with
        // endElement after the child adapter has read its content.
        reader.beginElement();
        nodeName = reader.nextElementName();
        childElementBinder = childElementBinders.get(nodeName);

        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, context, instance);
          reader.endElement();
        } else {
          if (context.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + nodeName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // An unknown child is left through skipRemainingElement rather than endElement, since
            // none of its content was read.
            reader.skipRemainingElement();
          }
        }

      } else if (reader.hasTextContent()) {
        // Location maps no text content of its own, so any text between children aborts the read
        // in strict mode and is dropped otherwise.
        if (context.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's " + "text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml" + "(false)" + ".build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        // Neither an element nor text is next, so this element's content is finished and the built
        // instance is returned.
        break;
      }
    }

    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig context, Location value, String elementName) throws IOException {
    // A null Location writes nothing at all, not even an empty element.
    if (value == null) return;

    // Without a caller-given name the element is written as <location>; a parent can pass its own
    // tag instead.
    if (elementName == null) {
      writer.beginElement("location");
    } else {
      writer.beginElement(elementName);
    }

    // Attributes are written directly after beginElement and before any child, so they belong to
    // the element just opened; altitude is left out when null.
    if (value.altitude != null) {
      writer.attribute("altitude", value.altitude);
    }
    // Latitude and longitude are primitives and are written unconditionally, so a Location whose
    // coordinates were never set still writes both with the value 0.0.
    writer.attribute("latitude", value.latitude);
    writer.attribute("longitude", value.longitude);

    // Children are written in this fixed sequence, not in field order. Each goes under a tag name
    // that matches its key in childElementBinders, so fromXml can dispatch it again; a null child
    // is simply left out.
    if (value.maxTemperature != null) {
      context.getTypeAdapter(MaxTemperature.class).toXml(writer, context, value.maxTemperature, "maxTemperature");
    }

    if (value.symbol != null) {
      context.getTypeAdapter(Symbol.class).toXml(writer, context, value.symbol, "symbol");
    }

    if (value.highClouds != null) {
      context.getTypeAdapter(HighClouds.class).toXml(writer, context, value.highClouds, "highClouds");
    }

    if (value.windGust != null) {
      context.getTypeAdapter(WindGust.class).toXml(writer, context, value.windGust, "windGust");
    }

    if (value.windProbability != null) {
      context.getTypeAdapter(WindProbability.class).toXml(writer, context, value.windProbability, "windProbability");
    }

    if (value.pressure != null) {
      context.getTypeAdapter(Pressure.class).toXml(writer, context, value.pressure, "pressure");
    }

    if (value.cloudiness != null) {
      context.getTypeAdapter(Cloudiness.class).toXml(writer, context, value.cloudiness, "cloudiness");
    }

    if (value.symbolProbability != null) {
      context.getTypeAdapter(SymbolProbability.class).toXml(writer, context, value.symbolProbability, "symbolProbability");
    }

    if (value.areaMaxWindSpeed != null) {
      context.getTypeAdapter(AreaMaxWindSpeed.class).toXml(writer, context, value.areaMaxWindSpeed, "areaMaxWindSpeed");
    }

    if (value.precipitation != null) {
      context.getTypeAdapter(Precipitation.class).toXml(writer, context, value.precipitation, "precipitation");
    }

    if (value.lowClouds != null) {
      context.getTypeAdapter(LowClouds.class).toXml(writer, context, value.lowClouds, "lowClouds");
    }

    if (value.temperatureProbability != null) {
      context.getTypeAdapter(TemperatureProbability.class).toXml(writer, context, value.temperatureProbability, "temperatureProbability");
    }

    if (value.minTemperature != null) {
      context.getTypeAdapter(MinTemperature.class).toXml(writer, context, value.minTemperature, "minTemperature");
    }

    if (value.temperature != null) {
      context.getTypeAdapter(Temperature.class).toXml(writer, context, value.temperature, "temperature");
    }

    if (value.mediumClouds != null) {
      context.getTypeAdapter(MediumClouds.class).toXml(writer, context, value.mediumClouds, "mediumClouds");
    }

    if (value.humidity != null) {
      context.getTypeAdapter(Humidity.class).toXml(writer, context, value.humidity, "humidity");
    }

    if (value.dewpointTemperature != null) {
      context.getTypeAdapter(DewpointTemperature.class).toXml(writer, context, value.dewpointTemperature, "dewpointTemperature");
    }

    if (value.windDirection != null) {
      context.getTypeAdapter(WindDirection.class).toXml(writer, context, value.windDirection, "windDirection");
    }

    if (value.windSpeed != null) {
      context.getTypeAdapter(WindSpeed.class).toXml(writer, context, value.windSpeed, "windSpeed");
    }

    if (value.fog != null) {
      context.getTypeAdapter(Fog.class).toXml(writer, context, value.fog, "fog");
    }


    // Closes the element opened above, after every attribute and child has been written.
    writer.endElement();
  }
}
