/*
 * Lazily created singleton that keeps the login data map and forwards results to
 * ChannelSdkManager.
 */
package com.calvevia.sdk.login;

import com.calvevia.sdk.SdkFunction;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.user.UserInfo;

import java.util.HashMap;

public class LoginManager {

  private static LoginManager sInstance;

  private final HashMap<String, Object> mLoginData = new HashMap<>();

  public static synchronized LoginManager getInstance() {
    if (sInstance == null) {
      sInstance = new LoginManager();
    }
    return sInstance;
  }

  /**
   * 渠道登录成功：以渠道用户登录 SDK，保存登录数据，释放登录锁并回调 0
   */
  public void login() {
    UserInfo user = ChannelSdkManager.getInstance().getUserInfo();
    // Only uid and token are stored; getLoginData returns this same map and it goes out as extras,
    // so a later login overwrites it in place.
    mLoginData.put("uid", user.uid);
    mLoginData.put("token", user.token);
    // The lock is released before the result goes out, so a listener may start a new login at
    // once.
    SdkFunction.releaseLoginLock();
    onResult(0, "login success", mLoginData);
  }

  public HashMap<String, Object> getLoginData() {
    return mLoginData;
  }

  public void onResult(int code, String msg, HashMap<String, Object> data) {
    ChannelSdkManager.getInstance().onResult(code, msg, data);
  }
}
