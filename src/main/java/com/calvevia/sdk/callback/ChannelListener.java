/*
 * Callback that hands the game every SDK result code, message and extras.
 */
package com.calvevia.sdk.callback;

import java.util.HashMap;

/**
 * SDK 结果回调：code 见 ChannelSdkManager 的结果码
 */
public interface ChannelListener {

  void onResult(int code, String msg, HashMap<String, Object> extras);
}
