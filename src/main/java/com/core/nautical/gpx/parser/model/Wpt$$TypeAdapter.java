package com.core.nautical.gpx.parser.model;

import com.g.a.b.a_2;
import com.g.a.b.b_2;
import com.g.a.b.c_2;
import com.g.a.j;
import com.g.a.l;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps a wpt element to Wpt and back by reading and writing Wpt's package-private fields directly.
 */
public class Wpt$$TypeAdapter implements c_2<com.core.nautical.gpx.parser.model.Wpt> {
  /**
   * Keys are matched exactly, case included, against the names taken from the reader. A new field
   * needs an entry under its exact XML name, or it falls into the unmapped branch of fromXml.
   */
  private Map<String, com.g.a.b.a_2<com.core.nautical.gpx.parser.model.Wpt>> attributeBinders = new HashMap<>();
  private Map<String, com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>> childElementBinders = new HashMap<>();

  public Wpt$$TypeAdapter() {
    // Only lon and lat are bound as attributes, both stored as doubles from reader.i(). Any other
    // attribute on the element goes through the unmatched branch.
    this.attributeBinders.put("lon", new com.g.a.b.a_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        value.lon = reader.i();
      }
    });
    this.attributeBinders.put("lat", new com.g.a.b.a_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        value.lat = reader.i();
      }
    });
    // Every text child follows this shape. Attributes on the child itself have no field, so each
    // one not starting with xmlns fails when context.a() is true and otherwise goes to reader.j().
    // Only after that loop is the text read into the field.
    this.childElementBinders.put("pdop", new com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.e()) {
          String attributeName = reader.f();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.o());
          } else {
            reader.j();
          }
        }
        value.pdop = reader.l();
      }
    });
    this.childElementBinders.put("src", new com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.e()) {
          String attributeName = reader.f();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.o());
          } else {
            reader.j();
          }
        }
        value.src = reader.l();
      }
    });
    this.childElementBinders.put("dgpsid", new com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.e()) {
          String attributeName = reader.f();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.o());
          } else {
            reader.j();
          }
        }
        value.dgpsid = reader.l();
      }
    });
    this.childElementBinders.put("sym", new com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.e()) {
          String attributeName = reader.f();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.o());
          } else {
            reader.j();
          }
        }
        value.sym = reader.l();
      }
    });
    this.childElementBinders.put("sat", new com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.e()) {
          String attributeName = reader.f();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.o());
          } else {
            reader.j();
          }
        }
        value.sat = reader.l();
      }
    });
    this.childElementBinders.put("link", new com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        // The link child is handed whole to the adapter context.a returns for Link. There is no
        // attribute loop here, so attributes on link are left to that adapter.
        value.link = context.a(com.core.nautical.gpx.parser.model.Link.class).fromXml(reader, context);
      }
    });
    this.childElementBinders.put("ageofdgpsdata", new com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.e()) {
          String attributeName = reader.f();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.o());
          } else {
            reader.j();
          }
        }
        value.ageofdgpsdata = reader.l();
      }
    });
    this.childElementBinders.put("cmt", new com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.e()) {
          String attributeName = reader.f();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.o());
          } else {
            reader.j();
          }
        }
        value.cmt = reader.l();
      }
    });
    this.childElementBinders.put("type", new com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.e()) {
          String attributeName = reader.f();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.o());
          } else {
            reader.j();
          }
        }
        value.type = reader.l();
      }
    });
    this.childElementBinders.put("hdop", new com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.e()) {
          String attributeName = reader.f();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.o());
          } else {
            reader.j();
          }
        }
        value.hdop = reader.l();
      }
    });
    this.childElementBinders.put("magvar", new com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.e()) {
          String attributeName = reader.f();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.o());
          } else {
            reader.j();
          }
        }
        value.magvar = reader.l();
      }
    });
    this.childElementBinders.put("fix", new com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.e()) {
          String attributeName = reader.f();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.o());
          } else {
            reader.j();
          }
        }
        value.fix = reader.l();
      }
    });
    this.childElementBinders.put("name", new com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.e()) {
          String attributeName = reader.f();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.o());
          } else {
            reader.j();
          }
        }
        value.name = reader.l();
      }
    });
    this.childElementBinders.put("vdop", new com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.e()) {
          String attributeName = reader.f();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.o());
          } else {
            reader.j();
          }
        }
        value.vdop = reader.l();
      }
    });
    this.childElementBinders.put("time", new com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.e()) {
          String attributeName = reader.f();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.o());
          } else {
            reader.j();
          }
        }
        value.time = reader.l();
      }
    });
    this.childElementBinders.put("ele", new com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.e()) {
          String attributeName = reader.f();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.o());
          } else {
            reader.j();
          }
        }
        value.ele = reader.l();
      }
    });
    this.childElementBinders.put("geoidheight", new com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.e()) {
          String attributeName = reader.f();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.o());
          } else {
            reader.j();
          }
        }
        value.geoidheight = reader.l();
      }
    });
    this.childElementBinders.put("desc", new com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt>() {
      @Override public void fromXml(j reader, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value) throws IOException {
        while (reader.e()) {
          String attributeName = reader.f();
          if (context.a() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.o());
          } else {
            reader.j();
          }
        }
        value.desc = reader.l();
      }
    });
  }

  /**
   * Builds a fresh Wpt on every call. Attributes are handled before the child loop. An attribute
   * or element that never appears leaves its field null, or 0.0 for lon and lat. A child that
   * appears twice is bound twice, so the last occurrence wins.
   */
  @Override public com.core.nautical.gpx.parser.model.Wpt fromXml(j reader, com.g.a.b_2 context) throws IOException {
    com.core.nautical.gpx.parser.model.Wpt value = new com.core.nautical.gpx.parser.model.Wpt();
    while (reader.e()) {
      String attributeName = reader.f();
      com.g.a.b.a_2<com.core.nautical.gpx.parser.model.Wpt> attributeBinder = this.attributeBinders.get(attributeName);
      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, context, value);
      } else {
        // Names starting with xmlns never raise, so namespace declarations on the element pass
        // even when context.a() is true. The message names exceptionOnUnreadXml(false) as the way
        // to turn the failure off.
        if (context.a() && !attributeName.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.o() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.j();
        }
      }
    }
    while (true) {
      if (reader.d()) {
        reader.b();
        String childElement = reader.p();
        com.g.a.b.b_2<com.core.nautical.gpx.parser.model.Wpt> childElementBinder = this.childElementBinders.get(childElement);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, context, value);
          // Each matched child is followed by reader.c(), pairing with the reader.b() call made
          // before its name was taken.
          reader.c();
          continue;
        } else {
          // Unknown child elements get no xmlns exemption, unlike unknown attributes. When
          // context.a() is true, any tag missing from childElementBinders fails here.
          if (context.a()) {
            throw new IOException("Could not map the xml element with the tag name <" + childElement + "> at path '" + reader.o() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // On this path the unknown element is passed to reader.q() and the loop continues.
            // reader.c() is not called here, unlike the matched path.
            reader.q();
            continue;
          }
        }
      } else if (reader.k()) {
        // Loose text directly inside the waypoint has no field to receive it. It fails when
        // context.a() is true; otherwise reader.n() is called and reading continues.
        if (context.a()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.o() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.n();
      } else {
        // Reached only when neither reader.d() nor reader.k() holds. Apart from an exception, this
        // is the only way out of the loop.
        return value;
      }
    }
  }

  /**
   * Children are written in this method's fixed order, whatever order they were read in, so
   * reading and then writing can reorder them. A null value writes nothing at all, not even an
   * empty tag.
   */
  @Override public void toXml(l writer, com.g.a.b_2 context, com.core.nautical.gpx.parser.model.Wpt value, String overrideTagName) throws IOException {
    if (value == null) {
      return;
    }
    if (overrideTagName == null) {
      writer.a("wpt");
    } else {
      writer.a(overrideTagName);
    }
    // lon and lat are always written, so a Wpt whose coordinates were never set still serialises
    // 0.0 for both.
    writer.a("lon", value.lon);
    writer.a("lat", value.lat);

    // A null field is skipped entirely, so it reads back as null. An empty string is not skipped.
    if (value.pdop != null) {
      writer.a("pdop");
      if (value.pdop != null) {
        String pdop = value.pdop;
        writer.b(pdop);
      }
      writer.a();
    }

    if (value.src != null) {
      writer.a("src");
      if (value.src != null) {
        String src = value.src;
        writer.b(src);
      }
      writer.a();
    }

    if (value.dgpsid != null) {
      writer.a("dgpsid");
      if (value.dgpsid != null) {
        String dgpsid = value.dgpsid;
        writer.b(dgpsid);
      }
      writer.a();
    }

    if (value.sym != null) {
      writer.a("sym");
      if (value.sym != null) {
        String sym = value.sym;
        writer.b(sym);
      }
      writer.a();
    }

    if (value.sat != null) {
      writer.a("sat");
      if (value.sat != null) {
        String sat = value.sat;
        writer.b(sat);
      }
      writer.a();
    }

    if (value.link != null) {
      // A null link is omitted. Otherwise the Link adapter writes it under the fixed tag name
      // "link".
      context.a(com.core.nautical.gpx.parser.model.Link.class).toXml(writer, context, value.link, "link");
    }

    if (value.ageofdgpsdata != null) {
      writer.a("ageofdgpsdata");
      if (value.ageofdgpsdata != null) {
        String ageofdgpsdata = value.ageofdgpsdata;
        writer.b(ageofdgpsdata);
      }
      writer.a();
    }

    if (value.cmt != null) {
      writer.a("cmt");
      if (value.cmt != null) {
        String cmt = value.cmt;
        writer.b(cmt);
      }
      writer.a();
    }

    if (value.type != null) {
      writer.a("type");
      if (value.type != null) {
        String type = value.type;
        writer.b(type);
      }
      writer.a();
    }

    if (value.hdop != null) {
      writer.a("hdop");
      if (value.hdop != null) {
        String hdop = value.hdop;
        writer.b(hdop);
      }
      writer.a();
    }

    if (value.magvar != null) {
      writer.a("magvar");
      if (value.magvar != null) {
        String magvar = value.magvar;
        writer.b(magvar);
      }
      writer.a();
    }

    if (value.fix != null) {
      writer.a("fix");
      if (value.fix != null) {
        String fix = value.fix;
        writer.b(fix);
      }
      writer.a();
    }

    if (value.name != null) {
      writer.a("name");
      if (value.name != null) {
        String name = value.name;
        writer.b(name);
      }
      writer.a();
    }

    if (value.vdop != null) {
      writer.a("vdop");
      if (value.vdop != null) {
        String vdop = value.vdop;
        writer.b(vdop);
      }
      writer.a();
    }

    if (value.time != null) {
      writer.a("time");
      if (value.time != null) {
        String time = value.time;
        writer.b(time);
      }
      writer.a();
    }

    if (value.ele != null) {
      writer.a("ele");
      if (value.ele != null) {
        String ele = value.ele;
        writer.b(ele);
      }
      writer.a();
    }

    if (value.geoidheight != null) {
      writer.a("geoidheight");
      if (value.geoidheight != null) {
        String geoidheight = value.geoidheight;
        writer.b(geoidheight);
      }
      writer.a();
    }

    if (value.desc != null) {
      writer.a("desc");
      if (value.desc != null) {
        String desc = value.desc;
        writer.b(desc);
      }
      writer.a();
    }
    // Matches the opening writer.a call for "wpt" or overrideTagName, just as each child block
    // above ends with its own no-argument writer.a().
    writer.a();
  }
}
