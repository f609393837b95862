/*
 * Network callback that stores a successful real-name reply in the given RealNameManager. It only
 * logs failures, leaving the previous result unchanged.
 */
package com.calvevia.sdk.realname;

import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.net.Response;

/**
 * 实名上报的回调：把服务器应答交给 RealNameManager
 */
public class RealNameCallback extends Response {

  private final RealNameManager manager;

  public RealNameCallback(RealNameManager manager) {
    this.manager = manager;
  }

  @Override
  public void onSuccess(int code, String resultMsg, String data) {
    manager.onRealNameResult(data);
  }

  @Override
  public void onFailure(int code, String resultMsg) {
    Logger.dev().i("real name failed: " + code + " " + resultMsg);
  }
}
