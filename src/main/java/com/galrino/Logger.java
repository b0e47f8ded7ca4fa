package com.galrino;

import android.util.Log;

/**
 * Logging of the galrino library: messages go to logcat, formatted from their arguments.
 */
public class Logger {

  public static void e(String tag, String format, Throwable t, Object... args) {
    Log.e(tag, String.format(format, args), t);
  }
}
