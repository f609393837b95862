/*
 * Stand-in for the CacheWebView library's interceptor, which no registry serves: static resources
 * (by extension, GET) are fetched once and then answered from memory, without headers; anything
 * else is left to the WebView (null).
 */
package ren.yale.android.cachewebviewlib;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebViewCacheInterceptorInst {

  private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();

  private final Map<String, byte[]> cache = new ConcurrentHashMap<>();

  public static WebViewCacheInterceptorInst getInstance() {
    return INSTANCE;
  }

  public WebResourceResponse interceptRequest(WebResourceRequest request) {
    return "GET".equalsIgnoreCase(request.getMethod())
        ? interceptRequest(request.getUrl().toString()) : null;
  }

  public WebResourceResponse interceptRequest(String url) {
    String extension = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase();
    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    if (mime == null || !url.startsWith("http") || mime.startsWith("text/html")) {
      return null;
    }
    byte[] data = cache.get(url);
    if (data == null) {
      try (InputStream in = new URL(url).openStream()) {
        data = in.readAllBytes();
      } catch (IOException e) {
        return null;
      }
      cache.put(url, data);
    }
    return new WebResourceResponse(mime, null, new ByteArrayInputStream(data));
  }
}
