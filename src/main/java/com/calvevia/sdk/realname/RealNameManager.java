/*
 * Holds the latest real-name reply; result is volatile so that a write from the network callback
 * is visible to other threads.
 */
package com.calvevia.sdk.realname;

import com.calvevia.sdk.log.Logger;

public class RealNameManager {

  public static RealNameManager sInstance;

  /**
   * 服务器对最近一次实名信息的应答
   */
  public volatile String result;

  void onRealNameResult(String data) {
    result = data;
    Logger.dev().i("real name: " + data);
  }
}
