/*
 * Plain holder for one request: an already encoded params body, an HTTP method defaulting to GET,
 * a content type and a URL. No field uses the type parameter.
 */
package com.calvevia.sdk.net;

/**
 * 一次请求的数据，T 为应答数据的类型
 */
public class RequestBase<T> {

  private String params;

  private String method = "GET";

  private String dataType;

  private String urlString;

  public String getParams() {
    return params;
  }

  public void setParams(String params) {
    this.params = params;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public String getDataType() {
    return dataType;
  }

  public void setDataType(String dataType) {
    this.dataType = dataType;
  }

  public String getUrlString() {
    return urlString;
  }

  public void setUrlString(String urlString) {
    this.urlString = urlString;
  }
}
