/*
 * Base for request callbacks: a typed success payload or a failure message, plus shared codes 1 to
 * 3.
 */
package com.calvevia.sdk.net;

public abstract class RequestCallback<T> {

  public static final int SUCCESS = 1;

  public static final int FAILD = 2;

  public static final int ERROR = 3;

  public abstract void onSuccess(int code, String resultMsg, T data);

  public abstract void onFailure(int code, String resultMsg);
}
