package com.core.nautical.gpx.parser.model;

import com.g.a.b.b_2;
import com.g.a.b.c_2;
import com.g.a.j;
import com.g.a.l;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps the extensions element to Extensions, with nautical:maxSpeed as the only known child.
 */
public class Extensions$$TypeAdapter implements c_2<Extensions> {

    private Map<String, b_2<Extensions>> childElementBinders;

    public Extensions$$TypeAdapter() {
        childElementBinders = new HashMap<>();
        // Lookup uses the exact prefixed name, so only elements written as nautical:maxSpeed reach
        // this binder.
        childElementBinders.put("nautical:maxSpeed", new b_2<Extensions>() {
            @Override
            public void fromXml(j reader, com.g.a.b_2 config, Extensions value) throws IOException {

                while (reader.e()) {
                    final String attribute = reader.f();
                    // xmlns declarations are always tolerated; other attributes throw only when
                    // config.a() is true.
                    if (config.a()
                        && !attribute.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attribute + "' " + "at path " + reader.o());
                    }
                    reader.j();
                }
                double xmlValue = reader.m();
                value.maxSpeed = xmlValue;
            }
        });
    }

    @Override
    public Extensions fromXml(j reader, com.g.a.b_2 config) throws IOException {
        Extensions model = new Extensions();

        while (reader.e()) {
            final String attribute = reader.f();
            if (config.a()
                && !attribute.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attribute + "' at path " + reader.o() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
            reader.j();
        }
        // Consumes child elements and text until neither comes next; unknown elements and stray
        // text throw or are dropped depending on config.a().
        while (true) {
            if (reader.d()) {
                reader.b();
                final String qualifiedName = reader.p();
                b_2<Extensions> elementConverter = childElementBinders.get(qualifiedName);
                if (elementConverter != null) {
                    elementConverter.fromXml(reader, config, model);
                    reader.c();
                } else {
                    if (config.a()) {
                        throw new IOException("Could not map the xml element with the tag name <" + qualifiedName + "> at path '" + reader.o() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    } else {
                        reader.q();
                    }
                }
            } else if (reader.k()) {
                if (config.a()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.o() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.n();
                }
            } else {
                break;
            }
        }
        return model;
    }

    @Override
    public void toXml(l writer, com.g.a.b_2 config, Extensions model, String elementName) throws IOException {
        // A null model writes nothing, not even an empty element.
        if (model == null) {
            return;
        }

        if (elementName == null) {
            writer.a("extensions");
        } else {
            writer.a(elementName);
        }
            writer.a("nautical:maxSpeed");
            // maxSpeed is always written, including the 0.0 default.
            writer.a(model.maxSpeed);
        writer.a();

        writer.a();
    }
}
