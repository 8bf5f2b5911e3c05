/*
 * Static holder for an application Context; getAppContext returns null until init stores one.
 */
package com.evnovio.recorder.engine;

import android.content.Context;

public class Dectone {
  private static Context sAppContext;

  private Dectone() { }

  public static void init(Context appContext) {
    sAppContext = appContext;
  }

  public static Context getAppContext() {
    return sAppContext;
  }
}
