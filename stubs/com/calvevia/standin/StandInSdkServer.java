/*
 * Stand-in for the SDK's server (a game's server, not rebuilt here), on 127.0.0.1 at the port of
 * ApiUrls.HOST (system property sdk.host). It checks each form's sign as RequestSigner makes it:
 * a good one is answered 200 with the fields it received, a bad one 403.
 */
package com.calvevia.standin;

import com.calvevia.sdk.config.ApiUrls;
import com.calvevia.sdk.net.RequestSigner;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public final class StandInSdkServer {

  /** Each request's fields, with its path and client-info header. */
  public static final BlockingQueue<Map<String, String>> received = new LinkedBlockingQueue<>();

  private static HttpServer server;

  public static synchronized void start() throws IOException {
    if (server == null) {
      server = HttpServer.create(
          new InetSocketAddress("127.0.0.1", URI.create(ApiUrls.HOST).getPort()), 0);
      server.createContext("/", StandInSdkServer::handle);
      server.start();
    }
  }

  private static void handle(HttpExchange exchange) throws IOException {
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    int sign = body.lastIndexOf("&sign=");
    boolean signed = sign >= 0 && RequestSigner.signWithFirstKey(body.substring(0, sign)).equals(body);
    Map<String, String> fields = new TreeMap<>();
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        fields.put(pair.substring(0, eq), pair.substring(eq + 1));
      }
    }
    byte[] answer = ("{\"code\":" + (signed ? 0 : 1) + ",\"data\":" + new JSONObject(fields) + "}")
        .getBytes(StandardCharsets.UTF_8);
    fields.put("path", exchange.getRequestURI().getPath());
    fields.put("client-info", exchange.getRequestHeaders().getFirst("client-info"));
    received.add(fields);
    exchange.sendResponseHeaders(signed ? 200 : 403, answer.length);
    exchange.getResponseBody().write(answer);
    exchange.close();
  }
}
