/*
 * Info logger that writes every message under the ChannelSdk tag through one shared instance.
 */
package com.calvevia.sdk.log;

import android.util.Log;

public class Logger {

  private static final Logger DEV = new Logger();

  public static Logger dev() {
    return DEV;
  }

  public void i(String msg) {
    Log.i("ChannelSdk", msg);
  }
}
