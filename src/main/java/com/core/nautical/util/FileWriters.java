package com.core.nautical.util;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public final class FileWriters {
  /**
   * Opens a buffered writer on a private file of the app.
   */
  public static final Writer openWriter(Context context, String fname) throws FileNotFoundException {
    // Mode 0 is MODE_PRIVATE, so an existing file with this name is overwritten rather than
    // appended to.
    return new BufferedWriter(new OutputStreamWriter(context.openFileOutput(fname, 0)));
  }
}
