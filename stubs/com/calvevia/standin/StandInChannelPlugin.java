/*
 * Stand-in for the channel plugin, a sign-in and billing service that is not rebuilt here.
 * Login signs in this device's channel user (an id made once and kept, a new token each time);
 * pay always answers unpaid; there is no exit dialog. Results come back on the main looper, as a
 * channel's would after its own screens.
 */
package com.calvevia.standin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.calvevia.sdk.callback.ExitListener;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.plugin.PluginProtocol;
import com.calvevia.sdk.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInChannelPlugin implements PluginProtocol {

  private final Handler handler = new Handler(Looper.getMainLooper());

  /** The role last reported, and each lifecycle call received. */
  public Map<String, String> role;

  public final List<String> calls = new ArrayList<>();

  @Override
  public void init(Activity activity) {
    ChannelSdkManager.getInstance().onChannelInit(true);
  }

  @Override
  public void login(Activity activity) {
    SharedPreferences prefs = activity.getSharedPreferences("channel_user", Context.MODE_PRIVATE);
    String uid = prefs.getString("uid", null);
    if (uid == null) {
      uid = UUID.randomUUID().toString().replace("-", "");
      prefs.edit().putString("uid", uid).apply();
    }
    UserInfo user = ChannelSdkManager.getInstance().getUserInfo();
    user.uid = uid;
    user.token = UUID.randomUUID().toString();
    handler.post(() -> ChannelSdkManager.getInstance().onChannelLogined(1, "login success", null));
  }

  @Override
  public void logout() {
    ChannelSdkManager.getInstance().getUserInfo().token = null;
  }

  @Override
  public void pay(Activity activity, HashMap<String, Object> params) {
    handler.post(() -> ChannelSdkManager.getInstance().onChannelPay(2, "unpaid", params));
  }

  @Override
  public void uploadRole(Map<String, String> roleInfo) {
    role = roleInfo;
  }

  @Override
  public boolean isSupportAccountSwitch() {
    return true;
  }

  @Override
  public boolean isChannelExit() {
    return false;
  }

  @Override
  public void exit(ExitListener listener) {
    listener.onConfirm();
  }

  @Override
  public void onLifecycle(Activity activity, String method, Object... args) {
    calls.add(method);
  }
}
