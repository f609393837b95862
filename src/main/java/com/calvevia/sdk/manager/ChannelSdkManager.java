/*
 * Singleton bridge between a channel plugin and the SDK's listeners. Channel callbacks for login,
 * payment, init and real-name arrive here and become SDK result codes, which onResult forwards to
 * ChannelListenerContainer. Payment returns are signed and posted on a worker thread through
 * RequestManager. The plugin and user info live in static fields, so getPlugin returns null until
 * initPlugin has run, and ClientInfoWrapper reads the stored top context.
 */
package com.calvevia.sdk.manager;

import android.content.Context;

import com.calvevia.sdk.SdkFunction;
import com.calvevia.sdk.callback.OrederReturnCallBack;
import com.calvevia.sdk.config.ApiUrls;
import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.login.LoginManager;
import com.calvevia.sdk.net.HttpClient;
import com.calvevia.sdk.net.RequestBase;
import com.calvevia.sdk.net.RequestManager;
import com.calvevia.sdk.net.RequestSigner;
import com.calvevia.sdk.net.Response;
import com.calvevia.sdk.plugin.PluginFactory;
import com.calvevia.sdk.plugin.PluginProtocol;
import com.calvevia.sdk.realname.RealNameCallback;
import com.calvevia.sdk.realname.RealNameManager;
import com.calvevia.sdk.realname.RealNameRequest;
import com.calvevia.sdk.request.ParamRequest;
import com.calvevia.sdk.session.SdkSession;
import com.calvevia.sdk.user.UserInfo;
import com.calvevia.sdk.utils.CharUtils;
import com.calvevia.sdk.wrapper.ChannelListenerContainer;

import java.util.HashMap;
import java.util.Map;

public class ChannelSdkManager {

  private volatile static ChannelSdkManager sChannelSdkManager;

  /**
   * Lazily creates the single instance; the synchronized method keeps concurrent first calls from
   * building two.
   */
  public static synchronized ChannelSdkManager getInstance() {
    if (sChannelSdkManager == null) {
      sChannelSdkManager = new ChannelSdkManager();
    }
    return sChannelSdkManager;
  }

  /**
   * 渠道插件
   */
  private static PluginProtocol mPluginProtocol;
  /**
   * 用户信息
   */
  private static UserInfo       mUserInfo;

  private Context topContext;

  /**
   * The context is unused; the plugin comes solely from PluginFactory and replaces any earlier
   * one.
   */
  public void initPlugin(Context context) {
    mPluginProtocol = PluginFactory.create();
  }

  public static synchronized PluginProtocol getPlugin() {
    return mPluginProtocol;
  }

  public Context getTopContext() {
    return this.topContext;
  }

  public void setTopContext(Context context) {
    this.topContext = context;
  }

  // 渠道登录结果：1 触发登录，2/3 释放登录锁并回传结果
  public void onChannelLogined(int result, String returnResult, HashMap<String, Object> data) {
    // Results other than 1, 2 and 3 are ignored; only 2 and 3 release the login lock, reporting
    // SDK codes 1 and 2 respectively.
    if (result == 1) {
      LoginManager.getInstance().login();
    } else if (result == 2) {
      SdkFunction.releaseLoginLock();
      LoginManager.getInstance().onResult(1, returnResult, data);
    } else if (result == 3) {
      SdkFunction.releaseLoginLock();
      LoginManager.getInstance().onResult(2, returnResult, data);
    }
  }

  public void onChannelPay(int result, String returnResult, HashMap<String, Object> data) {

    // Cleared before the mapping, so the pay flag resets even for unknown result codes.
    SdkSession.getInstance().payFlag = false;

    // 渠道支付结果码转换为 SDK 回调码
    if (result == 1) {
      // Channel codes 1 to 5 map to SDK codes 3, 4, 5, 6 and 11; for example, channel 4 yields 6.
      onResult(3, returnResult, data);
    } else if (result == 2) {
      onResult(4, returnResult, data);
    } else if (result == 4) {
      onResult(6, returnResult, data);
    } else if (result == 3) {
      onResult(5, returnResult, data);
    } else if (result == 5) {
      onResult(11, returnResult, data);
    }
  }

  public void onChannelInit(boolean success) {
    // Reports 15 on success and 16 on failure, always with null data.
    if (success) {
      onResult(15, "init success", null);
    } else {
      onResult(16, "init failed", null);
    }
  }

  public void onChannelPayReturn(String url, Map<String, Object> params,
      final OrederReturnCallBack callBack) {
    RequestBase base = new RequestBase<>();
    // Params become a sorted string with "&sign=" plus md5(string + first key) appended; the same
    // signed string is logged below.
    base.setParams(RequestSigner.signWithFirstKey(CharUtils.getSortString(params)));
    Logger.dev()
        .i(RequestSigner.signWithFirstKey(CharUtils.getSortString(params)));
    base.setMethod("POST");
    base.setDataType("application/x-www-form-urlencoded;charset=UTF-8");
    base.setUrlString(url);
    Response resCallBack = new Response() {
      @Override
      public final void onSuccess(int code, String resultMsg, String data) {
        // The server code is dropped: any success reaches the caller as 1 and any failure as 2.
        callBack.onSuccess(1, resultMsg, data);
      }

      @Override
      public final void onFailure(int code, String msg) {
        callBack.onFail(2, msg);
      }
    };

    // The request runs on a fresh RequestThread, so this method returns before the POST completes.
    RequestManager.getInstance().excute(new HttpClient(), base, resCallBack);
  }

  public void onChannelPayReturn(Map<String, Object> params, OrederReturnCallBack callBack) {

  }

  public void onResult(int result, String resultMsg, HashMap<String, Object> data) {
    ChannelListenerContainer.getInstance().onResult(result, resultMsg, data);
  }

  public UserInfo getUserInfo() {
    if (mUserInfo == null) {
      mUserInfo = new UserInfo();
    }
    return mUserInfo;
  }

  public void onChannelRealName(int code, String msg, HashMap<String, Object> data) {
    // Only codes 2 and 3 send a request; any other code does nothing.
    switch (code) {
      case 2:
      case 3:
        // Reuses the shared RealNameManager, creating it if absent, so the callback reports to
        // that same manager.
        if (RealNameManager.sInstance == null) {
          RealNameManager.sInstance = new RealNameManager();
        }
        RealNameManager manager = RealNameManager.sInstance;
        HashMap<String, Object> params = new HashMap<>();
        // Only uid, age, birthday and isAdult are carried from the channel data into the request.
        CharUtils.safelyPut(data, "uid", params);
        CharUtils.safelyPut(data, "age", params);
        CharUtils.safelyPut(data, "birthday", params);
        CharUtils.safelyPut(data, "isAdult", params);
        ParamRequest<String> request = new RealNameRequest();
        RealNameCallback callback = new RealNameCallback(manager);
        request.setUrl(ApiUrls.REAL_NAME_URL);
        request.send(params, callback);
        break;
    }
  }
}
