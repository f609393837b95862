/*
 * Lazily created singleton holding the game id and channel name from the build's BuildConfig; both
 * fields are public and mutable.
 */
package com.calvevia.sdk.config;

import com.belretix.mobile.fgcq.BuildConfig;

public class Configurationer {

  private static Configurationer sInstance;

  public String game_appid = String.valueOf(BuildConfig.GameId);

  public String sdkchannel = BuildConfig.FLAVOR;

  public static synchronized Configurationer getInstance() {
    if (sInstance == null) {
      sInstance = new Configurationer();
    }
    return sInstance;
  }
}
