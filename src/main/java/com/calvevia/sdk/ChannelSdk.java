/*
 * Lazily created singleton that starts the channel from the game's main activity.
 */
package com.calvevia.sdk;

import android.app.Activity;

import com.calvevia.sdk.manager.ChannelSdkManager;

public class ChannelSdk {

  private static ChannelSdk sInstance;

  public static synchronized ChannelSdk getInstance() {
    if (sInstance == null) {
      sInstance = new ChannelSdk();
    }
    return sInstance;
  }

  /**
   * 游戏主界面创建时调用：创建渠道插件并初始化渠道，结果以 15/16 回调
   */
  public void initMainActivity(Activity activity) {
    ChannelSdkManager manager = ChannelSdkManager.getInstance();
    // The activity is stored as top context first; Network and HttpClient later read it for the
    // client-info header.
    manager.setTopContext(activity);
    manager.initPlugin(activity);
    ChannelSdkManager.getPlugin().init(activity);
  }
}
