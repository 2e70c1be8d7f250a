package com.core.nautical.gpx.parser.model;

import com.core.nautical.gpx.parser.DateTimeConverter;
import com.g.a.b.a_2;
import com.g.a.b.b_2;
import com.g.a.b.c_2;
import com.g.a.f_2;
import com.g.a.j;
import com.g.a.l;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes a Trkpt, with lon and lat as attributes and every other field as a child
 * element. Unmapped attributes, elements and text throw IOException when context.a() is true.
 * Otherwise they go to reader.j(), reader.q() or reader.n() and are not stored.
 */
public class Trkpt$$TypeAdapter implements c_2<Trkpt> {
	@Override
	public Trkpt fromXml(j reader, com.g.a.b_2 context) throws IOException {
		// Fields absent from the XML keep their defaults: null for Strings and Link, 0.0 for lon
		// and lat.
		Trkpt instance = new Trkpt();
		while (reader.e()) {
			String nextAttributeName = reader.f();
			a_2<Trkpt> childAttributeBinder = attributeBinders.get(nextAttributeName);
			if (childAttributeBinder != null) {
				childAttributeBinder.fromXml(reader, context, instance);
			} else {
				// Names starting with "xmlns" never throw, so namespace declarations on the
				// element are accepted even when context.a() is true.
				if (context.a() && !nextAttributeName.startsWith("xmlns")) {
					throw new IOException("Could not map the xml attribute with the name '" + nextAttributeName + "' at path " + reader.o() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
				} else {
					reader.j();
				}
			}
		}
		// The loop ends only when reader.d() and reader.k() are both false. Each child binder
		// plainly assigns its field, so a repeated element overwrites the earlier value.
		while (true) {
			if (reader.d()) {
				reader.b();
				String nextElementName = reader.p();
				b_2<Trkpt> childElementBinder = childElementBinders.get(nextElementName);
				// reader.c() follows only a mapped child, and the unmapped branch calls reader.q()
				// instead. Keep each pairing as it is when adding a field.
				if (childElementBinder != null) {
					childElementBinder.fromXml(reader, context, instance);
					reader.c();
				} else {
					if (context.a()) {
						throw new IOException("Could not map the xml element with the tag name <" + nextElementName + "> at path '" + reader.o() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
					} else {
						reader.q();
					}
				}
			} else {
				// Trkpt maps no text content, so text directly inside the element throws when
				// context.a() is true.
				if (reader.k()) {
					if (context.a()) {
						throw new IOException("Could not map the xml element's text content at path '" + reader.o() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
					} else {
						reader.n();
					}
				} else {
					break;
				}
			}
		}
		return instance;
	}

	@Override
	public void toXml(l writer, com.g.a.b_2 context, Trkpt value, String elementName) throws IOException {
		if (value != null) {
			if (elementName == null) {
				writer.a("trkpt");
			} else {
				writer.a(elementName);
			}

				// Attributes belong to the start tag, so lon and lat must be written before any
				// child element. They are always written, so an unset point carries 0.0 for both.
				writer.a("lon", value.lon);

				writer.a("lat", value.lat);

			// Output follows this fixed sequence, not the order the elements were read in, since
			// reading keeps only the field values. Only null is skipped, so an empty String still
			// produces an element with empty content.
			if (value.pdop != null) {
				writer.a("pdop");
				if (value.pdop != null) {
					writer.b(value.pdop);
				}
				writer.a();
			}

			if (value.src != null) {
				writer.a("src");
				if (value.src != null) {
					writer.b(value.src);
				}
				writer.a();
			}

			if (value.dgpsid != null) {
				writer.a("dgpsid");
				if (value.dgpsid != null) {
					writer.b(value.dgpsid);
				}
				writer.a();
			}

			if (value.sym != null) {
				writer.a("sym");
				if (value.sym != null) {
					writer.b(value.sym);
				}
				writer.a();
			}

			if (value.sat != null) {
				writer.a("sat");
				if (value.sat != null) {
					writer.b(value.sat);
				}
				writer.a();
			}

			if (value.link != null) {
				// Link is written by whatever adapter the context returns for Link.class, under
				// the tag "link", so its own fields are not handled here.
				context.a(Link.class).toXml(writer, context, value.link, "link");
			}

			if (value.ageofdgpsdata != null) {
				writer.a("ageofdgpsdata");
				if (value.ageofdgpsdata != null) {
					writer.b(value.ageofdgpsdata);
				}
				writer.a();
			}

			if (value.cmt != null) {
				writer.a("cmt");
				if (value.cmt != null) {
					writer.b(value.cmt);
				}
				writer.a();
			}

			if (value.type != null) {
				writer.a("type");
				if (value.type != null) {
					writer.b(value.type);
				}
				writer.a();
			}

			if (value.hdop != null) {
				writer.a("hdop");
				if (value.hdop != null) {
					writer.b(value.hdop);
				}
				writer.a();
			}

			if (value.extensions != null) {
				writer.a("extensions");
				if (value.extensions != null) {
					writer.b(value.extensions);
				}
				writer.a();
			}

			if (value.magvar != null) {
				writer.a("magvar");
				if (value.magvar != null) {
					writer.b(value.magvar);
				}
				writer.a();
			}

			if (value.fix != null) {
				writer.a("fix");
				if (value.fix != null) {
					writer.b(value.fix);
				}
				writer.a();
			}

			if (value.name != null) {
				writer.a("name");
				if (value.name != null) {
					writer.b(value.name);
				}
				writer.a();
			}

			if (value.vdop != null) {
				writer.a("vdop");
				if (value.vdop != null) {
					writer.b(value.vdop);
				}
				writer.a();
			}

			if (value.time != null) {
				writer.a("time");
				if (value.time != null) {
					// f_2 passes through unchanged. Any other exception from formatting is wrapped
					// in IOException, the type this method declares.
					try {
						String tmp = dateTimeConverter.format(value.time);
						writer.b(tmp);
					} catch (f_2 e) {
						throw e;
					} catch (Exception e) {
						throw new IOException(e);
					}
				}
				writer.a();
			}

			if (value.ele != null) {
				writer.a("ele");
				if (value.ele != null) {
					writer.b(value.ele);
				}
				writer.a();
			}

			if (value.geoidheight != null) {
				writer.a("geoidheight");
				if (value.geoidheight != null) {
					writer.b(value.geoidheight);
				}
				writer.a();
			}

			if (value.desc != null) {
				writer.a("desc");
				if (value.desc != null) {
					writer.b(value.desc);
				}
				writer.a();
			}

			// Pairs with the writer.a(name) call at the top. Each child above is matched by its
			// own no-argument writer.a() before this point.
			writer.a();
		}
	}

	/**
	 * One converter per adapter instance both parses and formats time, so any change to it affects
	 * reading and writing alike.
	 */
	private DateTimeConverter dateTimeConverter = new DateTimeConverter();
	
	/**
	 * Keys are matched exactly and case-sensitively against XML names. Field initializers run
	 * before the constructor body, so both maps exist when the constructor fills them.
	 */
	private Map<String, a_2<Trkpt>> attributeBinders = new HashMap<String, a_2<Trkpt>>();
	private Map<String, b_2<Trkpt>> childElementBinders = new HashMap<String, b_2<Trkpt>>();

	public Trkpt$$TypeAdapter() {
		
		attributeBinders.put("lon", new a_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				instance.lon = reader.i();
			}
		});

		attributeBinders.put("lat", new a_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				instance.lat = reader.i();
			}
		});


		childElementBinders.put("pdop", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				// No attributes are mapped on a simple child element. Any attribute other than an
				// xmlns one throws when context.a() is true; otherwise reader.j() is called for
				// it, and only then does reader.l() give the field value. Every String binder
				// below repeats this pattern.
				while (reader.e()) {
                    String nextAttributeName = reader.f();
                    if (context.a() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.o());
                    } else {
                        reader.j();
                    }
                }
				instance.pdop = reader.l();
			}
		});

		childElementBinders.put("src", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				while (reader.e()) {
                    String nextAttributeName = reader.f();
                    if (context.a() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.o());
                    } else {
                        reader.j();
                    }
                }
				instance.src = reader.l();
			}
		});

		childElementBinders.put("dgpsid", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				while (reader.e()) {
                    String nextAttributeName = reader.f();
                    if (context.a() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.o());
                    } else {
                        reader.j();
                    }
                }
				instance.dgpsid = reader.l();
			}
		});

		childElementBinders.put("sym", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				while (reader.e()) {
                    String nextAttributeName = reader.f();
                    if (context.a() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.o());
                    } else {
                        reader.j();
                    }
                }
				instance.sym = reader.l();
			}
		});

		childElementBinders.put("sat", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				while (reader.e()) {
                    String nextAttributeName = reader.f();
                    if (context.a() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.o());
                    } else {
                        reader.j();
                    }
                }
				instance.sat = reader.l();
			}
		});

		childElementBinders.put("link", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				// No attribute loop here: the Link adapter receives the reader at the link element
				// and deals with its attributes and children itself.
				Link tmpLink = context.a(Link.class).fromXml(reader, context);

					instance.link = tmpLink;
			}
		});

		childElementBinders.put("ageofdgpsdata", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				while (reader.e()) {
                    String nextAttributeName = reader.f();
                    if (context.a() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.o());
                    } else {
                        reader.j();
                    }
                }
				instance.ageofdgpsdata = reader.l();
			}
		});


		childElementBinders.put("cmt", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				while (reader.e()) {
                    String nextAttributeName = reader.f();
                    if (context.a() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.o());
                    } else {
                        reader.j();
                    }
                }
				instance.cmt = reader.l();
			}
		});

		childElementBinders.put("type", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				while (reader.e()) {
                    String nextAttributeName = reader.f();
                    if (context.a() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.o());
                    } else {
                        reader.j();
                    }
                }
				instance.type = reader.l();
			}
		});

		childElementBinders.put("hdop", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				while (reader.e()) {
                    String nextAttributeName = reader.f();
                    if (context.a() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.o());
                    } else {
                        reader.j();
                    }
                }
				instance.hdop = reader.l();
			}
		});

		childElementBinders.put("extensions", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				while (reader.e()) {
                    String nextAttributeName = reader.f();
                    if (context.a() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.o());
                    } else {
                        reader.j();
                    }
                }
				instance.extensions = reader.l();
			}
		});

		childElementBinders.put("magvar", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				while (reader.e()) {
                    String nextAttributeName = reader.f();
                    if (context.a() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.o());
                    } else {
                        reader.j();
                    }
                }
				instance.magvar = reader.l();
			}
		});

		childElementBinders.put("fix", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				while (reader.e()) {
                    String nextAttributeName = reader.f();
                    if (context.a() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.o());
                    } else {
                        reader.j();
                    }
                }
				instance.fix = reader.l();
			}
		});

		childElementBinders.put("name", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				while (reader.e()) {
                    String nextAttributeName = reader.f();
                    if (context.a() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.o());
                    } else {
                        reader.j();
                    }
                }
				instance.name = reader.l();
			}
		});

		childElementBinders.put("vdop", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				while (reader.e()) {
                    String nextAttributeName = reader.f();
                    if (context.a() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.o());
                    } else {
                        reader.j();
                    }
                }
				instance.vdop = reader.l();
			}
		});

		childElementBinders.put("time", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				while (reader.e()) {
                    String nextAttributeName = reader.f();
                    if (context.a() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.o());
                    } else {
                        reader.j();
                    }
                }
				String content = null;

				// The read sits inside the try as well, so any failure other than f_2, whether
				// from reader.l() or from parsing, reaches the caller as IOException. A time that
				// cannot be parsed aborts reading the whole track point.
				try {
					content = reader.l();
					instance.time = dateTimeConverter.parse(content);
				} catch (f_2 e) {
					throw e;
				} catch (Exception e) {
					throw new IOException(e);
				}
			}
		});



		childElementBinders.put("ele", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				while (reader.e()) {
                    String nextAttributeName = reader.f();
                    if (context.a() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.o());
                    } else {
                        reader.j();
                    }
                }
				instance.ele = reader.l();
			}
		});

		childElementBinders.put("geoidheight", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				while (reader.e()) {
                    String nextAttributeName = reader.f();
                    if (context.a() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.o());
                    } else {
                        reader.j();
                    }
                }
				instance.geoidheight = reader.l();
			}
		});

		childElementBinders.put("desc", new b_2<Trkpt>() {
			@Override
			public void fromXml(j reader, com.g.a.b_2 context, Trkpt instance) throws IOException {
				while (reader.e()) {
                    String nextAttributeName = reader.f();
                    if (context.a() && !nextAttributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + nextAttributeName + "' at path "
                                + reader.o());
                    } else {
                        reader.j();
                    }
                }
				instance.desc = reader.l();
			}
		});	}
}
