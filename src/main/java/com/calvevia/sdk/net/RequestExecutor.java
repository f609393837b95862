/*
 * Contract for anything that performs a request and reports to a callback.
 */
package com.calvevia.sdk.net;

public interface RequestExecutor {

  public void excute(RequestBase requestBase, RequestCallback requestCallback);
}
