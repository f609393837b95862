/*
 * Singleton that runs each request on its own RequestThread, which passes the request and callback
 * to the given executor. Requests pass through a bounded queue but are polled straight back out
 * and started, so nothing waits there. The deprecated excute() builds its thread from values
 * stored by the deprecated setters, so those setters must be called first.
 */
package com.calvevia.sdk.net;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestManager {

  private static RequestManager sRequestManager;

  private RequestBase mRequestBase;

  private RequestCallback mRequestListener;

  private RequestExecutor mHttpClient;


  private RequestThread mRequestThread;

  /**
   * Capacity 20; because every add is followed at once by a poll, the synchronized path holds at
   * most one entry.
   */
  private BlockingQueue<RequestThread> requestQueue = new LinkedBlockingQueue<>(20);

  public static synchronized RequestManager getInstance() {
    if (sRequestManager == null) {
      sRequestManager = new RequestManager();
    }
    return sRequestManager;
  }

  /**
   * @param requestBase 请求数据
   */
  @Deprecated
  public RequestManager setRequestBase(RequestBase requestBase) {
    this.mRequestBase = requestBase;
    return sRequestManager;
  }

  /**
   * 请求回调监听器
   *
   * @param requestListener 回调监听器
   */
  @Deprecated
  public RequestManager setRequestListener(RequestCallback requestListener) {
    this.mRequestListener = requestListener;
    return sRequestManager;
  }

  /**
   * http 执行器
   *
   * @param client http执行器
   */
  @Deprecated
  public RequestManager setHttpClient(RequestExecutor client) {
    this.mHttpClient = client;
    return sRequestManager;
  }

  /**
   * 执行发送请求
   */
  @Deprecated
  public void excute() {
    mRequestThread = new RequestThread();
    mRequestThread.mRequestBase = mRequestBase;
    mRequestThread.mHttpClient = mHttpClient;
    mRequestThread.callback = mRequestListener;
    requestQueue.add(mRequestThread);
    mRequestThread = requestQueue.poll();
    mRequestThread.start();
  }


  public synchronized void excute(HttpClient httpClient, RequestBase requestBase,
      RequestCallback callback) {
    RequestThread requestThread = new RequestThread();
    requestThread.mHttpClient = httpClient;
    requestThread.mRequestBase = requestBase;
    requestThread.callback = callback;
    requestQueue.add(requestThread);
    requestQueue.poll().start();
  }
}
