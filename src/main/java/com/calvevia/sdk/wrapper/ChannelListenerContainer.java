/*
 * Lazily created singleton that logs every SDK result and then relays it to the game's listener.
 */
package com.calvevia.sdk.wrapper;

import com.calvevia.sdk.callback.ChannelListener;
import com.calvevia.sdk.log.Logger;

import java.util.HashMap;

/**
 * 持有游戏的结果回调，SDK 的每个结果都经此交给游戏
 */
public class ChannelListenerContainer {

  private static ChannelListenerContainer sInstance;

  private ChannelListener mListener;

  public static synchronized ChannelListenerContainer getInstance() {
    if (sInstance == null) {
      sInstance = new ChannelListenerContainer();
    }
    return sInstance;
  }

  public void setListener(ChannelListener listener) {
    mListener = listener;
  }

  public void onResult(int code, String msg, HashMap<String, Object> extras) {
    Logger.dev().i("onResult " + code + " " + msg);
    // Results that arrive before ChannelSdkContext.init sets a listener are logged and then
    // dropped, not queued.
    if (mListener != null) {
      mListener.onResult(code, msg, extras);
    }
  }
}
