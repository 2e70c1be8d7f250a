package com.core.nautical.util;

import android.content.Context;

import com.core.nautical.NauticalCoreApplication;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Loads a JSON file from /src/main/res/raw/ and parses it with Gson into the given class.
 */
public final class RawJsonLoader {
  /**
   * @param g Gson instance used for parsing
   * @param id JSON resource ID
   * @param json class to parse into
   */
  public static final <T> T loadRawJson(Gson g, int id, Class<T> json) {
    Context c = NauticalCoreApplication.getAppContext();
    // Reads through the application context, so callers need no context. Gson throws if the
    // resource is not valid JSON for the class.
    InputStream istream = c.getResources().openRawResource(id);
    // InputStreamReader uses the platform default charset, which is UTF-8 on Android.
    BufferedReader reader = new BufferedReader(new InputStreamReader(istream));
    try {
      return g.fromJson(reader, json);
    } finally {
      try {
        reader.close();
      } catch (IOException ignored) {
        // Nothing more to release.
      }
    }
  }
}
