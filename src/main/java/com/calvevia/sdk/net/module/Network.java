/*
 * Captures the active network's type name once, in the constructor, from the manager's top
 * context.
 */
package com.calvevia.sdk.net.module;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvevia.sdk.manager.ChannelSdkManager;

/**
 * 当前网络类型：WIFI、MOBILE 等，无连接为 none
 */
public class Network {

  private String type = "none";

  public Network() {
    Context context = ChannelSdkManager.getInstance().getTopContext();
    // Without a top context the type stays none, as it also does when no network is connected.
    if (context == null) {
      return;
    }
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm.getActiveNetworkInfo();
    if (info != null && info.isConnected()) {
      type = info.getTypeName();
    }
  }
}
