/*
 * Worker thread that hands one request and its callback to the executor when started.
 */
package com.calvevia.sdk.net;

public final class RequestThread extends Thread {

  RequestExecutor mHttpClient;

  RequestCallback callback;

  RequestBase mRequestBase;

  @Override
  public final void run() {
    super.run();
    mHttpClient.excute(mRequestBase, callback);
  }
}
