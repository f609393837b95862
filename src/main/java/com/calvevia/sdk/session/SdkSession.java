/*
 * Lazily created singleton carrying the in-progress payment flag that SdkFunction.pay checks and
 * sets.
 */
package com.calvevia.sdk.session;

public class SdkSession {

  private static SdkSession sInstance;

  /**
   * 支付进行中
   */
  public volatile boolean payFlag;

  public static synchronized SdkSession getInstance() {
    if (sInstance == null) {
      sInstance = new SdkSession();
    }
    return sInstance;
  }
}
