/*
 * Synchronous HTTP transport. It opens the connection, sets the method and content type, adds the
 * client-info header, writes the body for non-GET requests and reports to the callback. Any 2xx
 * status counts as success, and the whole body is read as UTF-8. Other statuses report FAILD and
 * IO errors report ERROR, both through onFailure.
 */
package com.calvevia.sdk.net;

import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.net.module.ClientInfoWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HttpURLConnection 执行请求，请求头 client-info 携带客户端信息
 */
public class HttpClient implements RequestExecutor {

  @Override
  public void excute(RequestBase requestBase, RequestCallback requestCallback) {
    try {
      HttpURLConnection conn =
          (HttpURLConnection) new URL(requestBase.getUrlString()).openConnection();
      conn.setRequestMethod(requestBase.getMethod());
      conn.setRequestProperty("Content-Type", requestBase.getDataType());
      conn.setRequestProperty("client-info",
          ClientInfoWrapper.getHeader(ChannelSdkManager.getInstance().getTopContext()));
      // GET never writes a body, even when params are set.
      if (requestBase.getParams() != null && !"GET".equals(requestBase.getMethod())) {
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
          out.write(requestBase.getParams().getBytes(StandardCharsets.UTF_8));
        }
      }
      int code = conn.getResponseCode();
      // For example, 204 succeeds with an empty body, while 302 fails with FAILD and a message of
      // 302 followed by the status text.
      if (code < 200 || code >= 300) {
        requestCallback.onFailure(RequestCallback.FAILD, code + " " + conn.getResponseMessage());
        return;
      }
      try (InputStream in = conn.getInputStream()) {
        requestCallback.onSuccess(RequestCallback.SUCCESS, conn.getResponseMessage(),
            new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
    } catch (IOException e) {
      requestCallback.onFailure(RequestCallback.ERROR, e.toString());
    }
  }
}
