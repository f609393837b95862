/*
 * Contract every channel plugin implements: init, login, logout, pay, role upload, exit,
 * capability queries and one catch-all lifecycle entry point.
 */
package com.calvevia.sdk.plugin;

import android.app.Activity;

import com.calvevia.sdk.callback.ExitListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道插件：结果经 ChannelSdkManager 的 onChannel* 返回
 */
public interface PluginProtocol {

  void init(Activity activity);

  void login(Activity activity);

  void logout();

  /**
   * In the game, params are the page's recharge JSON keys copied by PurchaseXJ.
   */
  void pay(Activity activity, HashMap<String, Object> params);

  void uploadRole(Map<String, String> roleInfo);

  boolean isSupportAccountSwitch();

  boolean isChannelExit();

  void exit(ExitListener listener);

  /**
   * 游戏 Activity 的生命周期及回调，method 为 ChannelSdkContext 的方法名
   */
  void onLifecycle(Activity activity, String method, Object... args);
}
