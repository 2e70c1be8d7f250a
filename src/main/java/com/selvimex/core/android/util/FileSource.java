/*
 * Base for reading a whole file as bytes: each subclass decides where a name is opened, and
 * readBytes loads the full stream into memory.
 */
package com.selvimex.core.android.util;

import android.content.Context;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public abstract class FileSource {
	protected Context context;

	public FileSource(final Context context) {
		this.context = context;
	}

	public abstract InputStream openStream(final String filename) throws IOException;

	public byte[] readBytes(final String filePath) throws IOException {
		final InputStream file = this.openStream(filePath);
		try {
			return IOUtils.toByteArray(file);
		} finally {
			// Closing in finally releases the stream even when reading throws.
			file.close();
		}
	}
}
