/*
 * Static facade the game calls for channel features. Most calls go straight to the plugin from
 * ChannelSdkManager. Login and pay add a guard so only one of each runs at a time. The web helpers
 * build a browser URL from configuration and role data.
 */
package com.calvevia.sdk;

import android.app.Activity;

import com.calvevia.sdk.callback.ExitListener;
import com.calvevia.sdk.config.ApiUrls;
import com.calvevia.sdk.config.Configurationer;
import com.calvevia.sdk.login.LoginManager;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.session.SdkSession;
import com.web.WebShowManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏调用的 SDK 功能
 */
public class SdkFunction {

  /**
   * 登录锁：登录进行中时忽略新的登录
   */
  private static boolean sLoginLock;

  public static synchronized void login(Activity activity) {
    // A second login before releaseLoginLock is ignored silently; LoginManager.login releases the
    // lock after a channel login succeeds.
    if (sLoginLock) {
      return;
    }
    sLoginLock = true;
    ChannelSdkManager.getPlugin().login(activity);
  }

  public static synchronized void releaseLoginLock() {
    sLoginLock = false;
  }

  public static void logout() {
    ChannelSdkManager.getPlugin().logout();
    // Reports result code 7 to the game right after the plugin call, without waiting for any
    // answer from the plugin.
    ChannelSdkManager.getInstance().onResult(7, "logout success", null);
  }

  public static HashMap<String, Object> getLoginData() {
    return LoginManager.getInstance().getLoginData();
  }

  public static boolean isSupportAccountSwitch() {
    return ChannelSdkManager.getPlugin().isSupportAccountSwitch();
  }

  public static void uploadRole(Map<String, String> roleInfo) {
    ChannelSdkManager.getPlugin().uploadRole(roleInfo);
  }

  public static String getChannelName() {
    return Configurationer.getInstance().sdkchannel;
  }

  public static boolean isChannelExit() {
    return ChannelSdkManager.getPlugin().isChannelExit();
  }

  public static void exit(ExitListener listener) {
    ChannelSdkManager.getPlugin().exit(listener);
  }

  /**
   * 支付：payFlag 在渠道返回结果前阻止再次支付
   */
  public static void pay(Activity activity, HashMap<String, Object> params) {
    SdkSession session = SdkSession.getInstance();
    // The flag is set here and must be cleared before another payment can go through; while it
    // stays true every pay call returns without reaching the channel.
    if (session.payFlag) {
      return;
    }
    session.payFlag = true;
    ChannelSdkManager.getPlugin().pay(activity, params);
  }

  public static void openCancellation(Activity activity, JSONObject info) {
    // Only uid goes into the base URL; role and server names come from info, and the game name is
    // passed empty.
    openWeb(activity, ApiUrls.CANCELLATION_URL, info.optString("uid"), "",
        info.optString("role_name"), info.optString("server_name"));
  }

  public static void startChatWeb(Activity activity, String info, String uid, String roleName)
      throws JSONException {
    // Throws JSONException when info is not a JSON object; game and server names missing from it
    // become empty strings through optString.
    JSONObject json = new JSONObject(info);
    openWeb(activity, ApiUrls.CHAT_URL, uid, json.optString("game_name"), roleName,
        json.optString("server_name"));
  }

  private static void openWeb(Activity activity, String url, String uid, String gameName,
      String roleName, String serverName) {
    Configurationer config = Configurationer.getInstance();
    WebShowManager.getInstance().openStoreActivities(activity, url + "?uid=" + uid,
        config.game_appid, gameName, config.sdkchannel, "", roleName, serverName);
  }
}
