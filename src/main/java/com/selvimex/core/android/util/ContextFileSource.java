/*
 * Opens files in the app's private internal storage through Context.openFileInput, so readBytes in
 * the base class reads from there. The path must be a bare file name, because openFileInput
 * rejects path separators.
 */
package com.selvimex.core.android.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class ContextFileSource extends FileSource {

	public ContextFileSource(Context context) {
		super(context);
	}

	@Override
	public InputStream openStream(final String filePath) throws IOException {
		return this.context.openFileInput(filePath);
	}
}
