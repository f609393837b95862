/*
 * Sends channel registration or real-name details to the report endpoint and only logs the
 * outcome; nothing is returned to the caller.
 */
package com.calvevia.sdk.internal.report;

import com.calvevia.sdk.config.ApiUrls;
import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.net.Response;
import com.calvevia.sdk.request.ParamRequest;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ChannelReporter {

  private static ChannelReporter sInstance;

  public static synchronized ChannelReporter getInstance() {
    if (sInstance == null) {
      sInstance = new ChannelReporter();
    }
    return sInstance;
  }

  /**
   * 上报渠道信息，type：0 注册，1 实名
   */
  public void uploadChannelInfo(JSONObject json, int type) {
    HashMap<String, Object> params = new HashMap<>();
    // Copies every top-level key of json as-is, so nested objects stay JSONObject values and are
    // turned into text when the sort string is built.
    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
      String key = keys.next();
      params.put(key, json.opt(key));
    }
    // Put after the copy, so a type key already in json is overwritten; for example, a real-name
    // report always sends type 1.
    params.put("type", type);
    ParamRequest<String> request = new ParamRequest<>();
    request.setUrl(ApiUrls.CHANNEL_REPORT_URL);
    request.send(params, new Response() {
      @Override
      public void onSuccess(int code, String resultMsg, String data) {
        Logger.dev().i("channel report " + type + ": " + data);
      }

      @Override
      public void onFailure(int code, String resultMsg) {
        Logger.dev().i("channel report " + type + " failed: " + code + " " + resultMsg);
      }
    });
  }
}
