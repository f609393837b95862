/*
 * Static bridge between the game activity and the channel plugin. init only installs the game's
 * result listener in ChannelListenerContainer and ignores the activity. Every other method
 * forwards one activity callback to the plugin's onLifecycle. It names the callback by the
 * method's own name and passes the arguments in the same order. The plugin therefore dispatches on
 * that string and unpacks args by position.
 */
package com.calvevia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.calvevia.sdk.callback.ChannelListener;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.wrapper.ChannelListenerContainer;

/**
 * 游戏 Activity 的入口：安装结果回调，并把生命周期交给渠道插件
 */
public class ChannelSdkContext {

  public static void init(Activity activity, ChannelListener listener) {
    // Replaces any earlier listener; passing null silences results, because the container only
    // delivers when a listener is set.
    ChannelListenerContainer.getInstance().setListener(listener);
  }

  /**
   * Varargs box primitives and keep their order, so onActivityResult arrives as Integer
   * requestCode, Integer resultCode, then the Intent.
   */
  private static void hand(Activity activity, String method, Object... args) {
    ChannelSdkManager.getPlugin().onLifecycle(activity, method, args);
  }

  public static void onSaveInstanceState(Activity activity, Bundle outState) {
    hand(activity, "onSaveInstanceState", outState);
  }

  public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
    hand(activity, "onConfigurationChanged", newConfig);
  }

  public static void onStart(Activity activity) {
    hand(activity, "onStart");
  }

  public static void onRestart(Activity activity) {
    hand(activity, "onRestart");
  }

  public static void onResume(Activity activity) {
    hand(activity, "onResume");
  }

  public static void onPause(Activity activity) {
    hand(activity, "onPause");
  }

  public static void onStop(Activity activity) {
    hand(activity, "onStop");
  }

  public static void onDestroy(Activity activity) {
    hand(activity, "onDestroy");
  }

  public static void onActivityResult(Activity activity, int requestCode, int resultCode,
      Intent data) {
    hand(activity, "onActivityResult", requestCode, resultCode, data);
  }

  public static void onNewIntent(Activity activity, Intent intent) {
    hand(activity, "onNewIntent", intent);
  }

  public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
    // Both startActivityForResult overloads send the same method name, so the plugin tells them
    // apart by args length: two elements, or three with the Bundle options; startActivity works
    // the same way.
    hand(activity, "startActivityForResult", intent, requestCode);
  }

  public static void startActivityForResult(Activity activity, Intent intent, int requestCode,
      Bundle options) {
    hand(activity, "startActivityForResult", intent, requestCode, options);
  }

  public static void startActivity(Activity activity, Intent intent) {
    hand(activity, "startActivity", intent);
  }

  public static void startActivity(Activity activity, Intent intent, Bundle options) {
    hand(activity, "startActivity", intent, options);
  }

  public static void onRequestPermissionsResult(Activity activity, int requestCode,
      String[] permissions, int[] grantResults) {
    hand(activity, "onRequestPermissionsResult", requestCode, permissions, grantResults);
  }

  public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    hand(activity, "onWindowFocusChanged", hasFocus);
  }
}
