/*
 * Builds a signed form POST from a parameter map and hands it to RequestManager with a new
 * HttpClient.
 */
package com.calvevia.sdk.request;

import com.calvevia.sdk.net.HttpClient;
import com.calvevia.sdk.net.RequestBase;
import com.calvevia.sdk.net.RequestCallback;
import com.calvevia.sdk.net.RequestManager;
import com.calvevia.sdk.net.RequestSigner;
import com.calvevia.sdk.utils.CharUtils;

import java.util.HashMap;

/**
 * 参数排序签名后以表单 POST 发送的请求
 */
public class ParamRequest<T> {

  private String mUrl;

  public void setUrl(String url) {
    mUrl = url;
  }

  public void send(HashMap<String, Object> params, RequestCallback<T> callback) {
    RequestBase<T> base = new RequestBase<>();
    // Parameters are first sorted by key into k=v&k=v text and then signed; for example, {b=2,
    // a=1} reaches the signer as a=1&b=2, with values not URL-encoded.
    base.setParams(RequestSigner.signWithFirstKey(CharUtils.getSortString(params)));
    base.setMethod("POST");
    base.setDataType("application/x-www-form-urlencoded;charset=UTF-8");
    base.setUrlString(mUrl);
    RequestManager.getInstance().excute(new HttpClient(), base, callback);
  }
}
