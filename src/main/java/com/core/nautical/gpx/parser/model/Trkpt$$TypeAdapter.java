/*
 * Converts one track point element to and from a Trkpt through the tikxml TypeAdapter interface.
 * The constructor fills two name-keyed maps with binder objects. fromXml reads the attributes
 * first, then loops over child elements and text, looking each name up in those maps, so a name
 * absent from a map counts as unmapped. toXml writes the two coordinates as attributes, then each
 * non-null field as a child element in a fixed order. It hands link to the Link adapter taken from
 * the config and formats time with the DateTimeConverter. The converter and both maps are instance
 * fields shared by every call on this adapter.
 */
package com.core.nautical.gpx.parser.model;

import com.core.nautical.gpx.parser.DateTimeConverter;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes a Trkpt, with lon and lat as attributes and every other field as a child
 * element. Unmapped attributes, elements and text throw IOException when context.exceptionOnUnreadXml() is true.
 * Otherwise they go to reader.skipAttributeValue(), reader.skipRemainingElement() or reader.skipTextContent() and are not stored.
 */
public class Trkpt$$TypeAdapter implements TypeAdapter<Trkpt> {
	/**
	 * Expects the reader to be inside the track point element with its attributes still unread,
	 * because attributes are consumed before any child. It never closes that element itself. The
	 * caller does that, just as the mapped-child branch below calls reader.endElement() after each
	 * binder, including the link binder that hands the reader to the Link adapter.
	 */
	@Override
	public Trkpt fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context) throws IOException {
		// Fields missing from the input keep their Java defaults: lon and lat stay 0.0, and time,
		// link and every String field stay null. For example, <trkpt lat="1.5"/> yields lat 1.5,
		// lon 0.0 and a null time.
		Trkpt instance = new Trkpt();
		while (reader.hasAttribute()) {
			String nextAttributeName = reader.nextAttributeName();
			// The lookup is an exact, case-sensitive HashMap match, so only "lon" and "lat" bind;
			// "Lat" or "LON" fall to the unmapped branch below.
			AttributeBinder<Trkpt> childAttributeBinder = attributeBinders.get(nextAttributeName);
			if (childAttributeBinder != null) {
				// The binder consumes the attribute value, which lets the next
				// reader.nextAttributeName() call move on to the following attribute.
				childAttributeBinder.fromXml(reader, context, instance);
			} else {
				// Names starting with "xmlns" never throw, so namespace declarations on the
				// element are accepted even when context.exceptionOnUnreadXml() is true.
				if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
					// The message carries reader.getPath() so the offending attribute can be
					// located in the input.
					throw new IOException("Could not map the xml attribute with the name '" + nextAttributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
				} else {
					// Skipping still consumes the pending value, so the loop advances just as it
					// does when a binder reads it.
					reader.skipAttributeValue();
				}
			}
		}
		// The loop ends only when reader.hasElement() and reader.hasTextContent() are both false. Each child binder
		// plainly assigns its field, so a repeated element overwrites the earlier value.
		while (true) {
			if (reader.hasElement()) {
				// beginElement must come before nextElementName so that the name returned is the
				// child's own.
				reader.beginElement();
				String nextElementName = reader.nextElementName();
				// Child names resolve by the same exact match as attributes. Only the "link"
				// binder reads a nested structure; every other binder reads plain text.
				ChildElementBinder<Trkpt> childElementBinder = childElementBinders.get(nextElementName);
				// reader.endElement() follows only a mapped child, and the unmapped branch calls reader.skipRemainingElement()
				// instead. Keep each pairing as it is when adding a field.
				if (childElementBinder != null) {
					childElementBinder.fromXml(reader, context, instance);
					reader.endElement();
				} else {
					if (context.exceptionOnUnreadXml()) {
						throw new IOException("Could not map the xml element with the tag name <" + nextElementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
					} else {
						// The whole unmapped child, including anything nested in it, is passed
						// over in one call, so unknown elements are dropped silently when
						// exceptions are off.
						reader.skipRemainingElement();
					}
				}
			} else {
				// Trkpt maps no text content, so text directly inside the element throws when
				// context.exceptionOnUnreadXml() is true.
				if (reader.hasTextContent()) {
					if (context.exceptionOnUnreadXml()) {
						throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
					} else {
						reader.skipTextContent();
					}
				} else {
					// Reached when the element has no further children and no text, which is the
					// loop's only normal exit.
					break;
				}
			}
		}
		// Because binding goes by name, children may appear in any order in the input and still
		// land in the right fields.
		return instance;
	}

	/**
	 * A null value writes nothing at all, not even an empty element. A null elementName falls back
	 * to "trkpt"; otherwise the caller's name is used, so the same adapter can emit the point
	 * under another tag.
	 */
	@Override
	public void toXml(XmlWriter writer, com.tickaroo.tikxml.TikXmlConfig context, Trkpt value, String elementName) throws IOException {
		if (value != null) {
			if (elementName == null) {
				writer.beginElement("trkpt");
			} else {
				writer.beginElement(elementName);
			}

				// lon and lat are primitives and are always written, so a point that was read
				// without them is written back with the default 0.0 values.
				writer.attribute("lon", value.lon);

				writer.attribute("lat", value.lat);

			// Each String field produces a child only when it is non-null, so null omits the
			// element while an empty string still writes an empty one. The write order is fixed
			// here and need not match the input, so a read-then-write round trip can reorder the
			// children.
			if (value.pdop != null) {
				writer.beginElement("pdop");
				if (value.pdop != null) {
					writer.textContent(value.pdop);
				}
				writer.endElement();
			}

			if (value.src != null) {
				writer.beginElement("src");
				if (value.src != null) {
					writer.textContent(value.src);
				}
				writer.endElement();
			}

			if (value.dgpsid != null) {
				writer.beginElement("dgpsid");
				if (value.dgpsid != null) {
					writer.textContent(value.dgpsid);
				}
				writer.endElement();
			}

			if (value.sym != null) {
				writer.beginElement("sym");
				if (value.sym != null) {
					writer.textContent(value.sym);
				}
				writer.endElement();
			}

			if (value.sat != null) {
				writer.beginElement("sat");
				if (value.sat != null) {
					writer.textContent(value.sat);
				}
				writer.endElement();
			}

			if (value.link != null) {
				// The Link adapter is fetched from the config on each call and is given the name
				// "link", so it opens and closes that element itself. No beginElement or
				// endElement is issued here for it.
				context.getTypeAdapter(Link.class).toXml(writer, context, value.link, "link");
			}

			if (value.ageofdgpsdata != null) {
				writer.beginElement("ageofdgpsdata");
				if (value.ageofdgpsdata != null) {
					writer.textContent(value.ageofdgpsdata);
				}
				writer.endElement();
			}

			if (value.cmt != null) {
				writer.beginElement("cmt");
				if (value.cmt != null) {
					writer.textContent(value.cmt);
				}
				writer.endElement();
			}

			if (value.type != null) {
				writer.beginElement("type");
				if (value.type != null) {
					writer.textContent(value.type);
				}
				writer.endElement();
			}

			if (value.hdop != null) {
				writer.beginElement("hdop");
				if (value.hdop != null) {
					writer.textContent(value.hdop);
				}
				writer.endElement();
			}

			if (value.extensions != null) {
				// extensions is handled as plain text on both sides, written with textContent and
				// read with nextTextContent, like the other String fields.
				writer.beginElement("extensions");
				if (value.extensions != null) {
					writer.textContent(value.extensions);
				}
				writer.endElement();
			}

			if (value.magvar != null) {
				writer.beginElement("magvar");
				if (value.magvar != null) {
					writer.textContent(value.magvar);
				}
				writer.endElement();
			}

			if (value.fix != null) {
				writer.beginElement("fix");
				if (value.fix != null) {
					writer.textContent(value.fix);
				}
				writer.endElement();
			}

			if (value.name != null) {
				writer.beginElement("name");
				if (value.name != null) {
					writer.textContent(value.name);
				}
				writer.endElement();
			}

			if (value.vdop != null) {
				writer.beginElement("vdop");
				if (value.vdop != null) {
					writer.textContent(value.vdop);
				}
				writer.endElement();
			}

			if (value.time != null) {
				writer.beginElement("time");
				if (value.time != null) {
					// TypeConverterNotFoundException passes through unchanged. Any other exception from formatting is wrapped
					// in IOException, the type this method declares.
					try {
						// The same converter instance that parses time when reading formats it
						// here, so the text written follows that converter's format.
						String tmp = dateTimeConverter.write(value.time);
						writer.textContent(tmp);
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
				if (value.ele != null) {
					writer.textContent(value.ele);
				}
				writer.endElement();
			}

			if (value.geoidheight != null) {
				writer.beginElement("geoidheight");
				if (value.geoidheight != null) {
					writer.textContent(value.geoidheight);
				}
				writer.endElement();
			}

			if (value.desc != null) {
				writer.beginElement("desc");
				if (value.desc != null) {
					writer.textContent(value.desc);
				}
				writer.endElement();
			}

			// Pairs with the writer.beginElement(name) call at the top. Each child above is matched by its
			// own no-argument writer.endElement() before this point.
			writer.endElement();
		}
	}

	/**
	 * One converter per adapter, shared by the time binder and toXml.
	 */
	private DateTimeConverter dateTimeConverter = new DateTimeConverter();
	
	/**
	 * Both maps are filled once in the constructor and afterwards only read, through get in
	 * fromXml. Keys are exact element or attribute names.
	 */
	private Map<String, AttributeBinder<Trkpt>> attributeBinders = new HashMap<String, AttributeBinder<Trkpt>>();
	private Map<String, ChildElementBinder<Trkpt>> childElementBinders = new HashMap<String, ChildElementBinder<Trkpt>>();

	/**
	 * Registers binders for the two attributes and for 19 child elements. Every child that toXml
	 * writes has a binder here under the same name, so written output reads back into the same
	 * fields. A new field needs both a binder here and a matching block in toXml; otherwise it is
	 * written but then rejected or skipped on reading.
	 */
	public Trkpt$$TypeAdapter() {
		
		attributeBinders.put("lon", new AttributeBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				// The reader converts the attribute text to a double, so lon="12.75" becomes
				// 12.75.
				instance.lon = reader.nextAttributeValueAsDouble();
			}
		});

		attributeBinders.put("lat", new AttributeBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				// lat is bound on its own, so either coordinate may be present without the other.
				instance.lat = reader.nextAttributeValueAsDouble();
			}
		});


		childElementBinders.put("pdop", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				// No attributes are mapped on a simple child element. Any attribute other than an
				// xmlns one throws when context.exceptionOnUnreadXml() is true; otherwise reader.skipAttributeValue() is called for
				// it, and only then does reader.nextTextContent() give the field value. Every String binder
				// below repeats this pattern.
				while (reader.hasAttribute()) {
                    String nextAttributeName = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
				// The text is stored as it stands, with no numeric check, even for a
				// numeric-looking value such as "1.2". Any conversion is left to callers of
				// getPdop().
				instance.pdop = reader.nextTextContent();
			}
		});

		childElementBinders.put("src", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				while (reader.hasAttribute()) {
                    String nextAttributeName = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
				instance.src = reader.nextTextContent();
			}
		});

		childElementBinders.put("dgpsid", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				while (reader.hasAttribute()) {
                    String nextAttributeName = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
				instance.dgpsid = reader.nextTextContent();
			}
		});

		childElementBinders.put("sym", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				while (reader.hasAttribute()) {
                    String nextAttributeName = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
				instance.sym = reader.nextTextContent();
			}
		});

		childElementBinders.put("sat", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				while (reader.hasAttribute()) {
                    String nextAttributeName = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
				instance.sat = reader.nextTextContent();
			}
		});

		childElementBinders.put("link", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				// Unlike the String binders, this one has no attribute loop, because the Link
				// adapter's own fromXml consumes the link element's attributes and children.
				Link tmpLink = context.getTypeAdapter(Link.class).fromXml(reader, context);

					// A second link child replaces the first, since only one Link is held.
					instance.link = tmpLink;
			}
		});

		childElementBinders.put("ageofdgpsdata", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				while (reader.hasAttribute()) {
                    String nextAttributeName = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
				instance.ageofdgpsdata = reader.nextTextContent();
			}
		});


		childElementBinders.put("cmt", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				while (reader.hasAttribute()) {
                    String nextAttributeName = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
				instance.cmt = reader.nextTextContent();
			}
		});

		childElementBinders.put("type", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				while (reader.hasAttribute()) {
                    String nextAttributeName = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
				instance.type = reader.nextTextContent();
			}
		});

		childElementBinders.put("hdop", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				while (reader.hasAttribute()) {
                    String nextAttributeName = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
				instance.hdop = reader.nextTextContent();
			}
		});

		childElementBinders.put("extensions", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				while (reader.hasAttribute()) {
                    String nextAttributeName = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
				instance.extensions = reader.nextTextContent();
			}
		});

		childElementBinders.put("magvar", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				while (reader.hasAttribute()) {
                    String nextAttributeName = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
				instance.magvar = reader.nextTextContent();
			}
		});

		childElementBinders.put("fix", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				while (reader.hasAttribute()) {
                    String nextAttributeName = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
				instance.fix = reader.nextTextContent();
			}
		});

		childElementBinders.put("name", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				while (reader.hasAttribute()) {
                    String nextAttributeName = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
				instance.name = reader.nextTextContent();
			}
		});

		childElementBinders.put("vdop", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				while (reader.hasAttribute()) {
                    String nextAttributeName = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
				instance.vdop = reader.nextTextContent();
			}
		});

		childElementBinders.put("time", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				while (reader.hasAttribute()) {
                    String nextAttributeName = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
				String content = null;

				// The read sits inside the try as well, so any failure other than TypeConverterNotFoundException, whether
				// from reader.nextTextContent() or from parsing, reaches the caller as IOException. A time that
				// cannot be parsed aborts reading the whole track point.
				try {
					content = reader.nextTextContent();
					instance.time = dateTimeConverter.read(content);
				} catch (TypeConverterNotFoundException e) {
					throw e;
				} catch (Exception e) {
					throw new IOException(e);
				}
			}
		});



		childElementBinders.put("ele", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				while (reader.hasAttribute()) {
                    String nextAttributeName = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
				// Elevation is kept as text, so "12.5" stays the String "12.5"; geoidheight below
				// is treated the same way.
				instance.ele = reader.nextTextContent();
			}
		});

		childElementBinders.put("geoidheight", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				while (reader.hasAttribute()) {
                    String nextAttributeName = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
				instance.geoidheight = reader.nextTextContent();
			}
		});

		childElementBinders.put("desc", new ChildElementBinder<Trkpt>() {
			@Override
			public void fromXml(XmlReader reader, com.tickaroo.tikxml.TikXmlConfig context, Trkpt instance) throws IOException {
				while (reader.hasAttribute()) {
                    String nextAttributeName = reader.nextAttributeName();
                    if (context.exceptionOnUnreadXml() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }
				instance.desc = reader.nextTextContent();
			}
		});	}
}
