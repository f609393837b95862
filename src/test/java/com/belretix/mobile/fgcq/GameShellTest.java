/*
 * Drives the game screen set up by GameTestBase through its Native bridge object, calling bridge
 * methods on `page` directly as the page's script would. Each test then reads back what the shell
 * did through Robolectric shadows: JavaScript handed to the WebView, toasts, started intents,
 * preferences, intercepted requests and keyboard state. Work the shell posts to the UI thread is
 * only seen after the main looper is idled, which lastUrl() does. Each test stands alone, in its
 * own activity.
 */
package com.belretix.mobile.fgcq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.calvevia.GameFunction;
import com.calvevia.sdk.config.ApiUrls;
import com.calvevia.sdk.net.module.ClientInfoWrapper;
import com.calvevia.xieyi.FirstActivityBase;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.security.Permission;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class GameShellTest extends GameTestBase {

  @Test
  public void exitInGameOrByBackKey() {
    // exitGame(1) only answers the page through an exitInGame callback carrying result 1; the
    // activity keeps running, so isFinishing is still false before the back key is tried.
    page.exitGame(1);
    assertTrue(lastUrl().startsWith("javascript:window['exitInGame']('{\"result\":1"));
    assertFalse(activity.isFinishing());

    // The back key is expected to reach System.exit. This manager refuses exit by throwing, so the
    // test can catch it instead of the JVM ending. checkPermission is overridden empty so that
    // installing the manager, removing it again and every other check all still pass.
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(Permission perm) {
      }

      @Override
      public void checkExit(int status) {
        throw new SecurityException("exit " + status);
      }
    });
    try {
      // If onKeyDown returns without trying to exit, fail runs; reaching the empty catch is the
      // pass.
      activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      fail("the game should exit");
    } catch (SecurityException expected) {
    } finally {
      // Removing the manager in finally keeps it from refusing exits for later tests in the same
      // JVM; it is allowed because checkPermission permits everything.
      System.setSecurityManager(null);
    }
    // Before exiting, the shell has loaded an onExitGame callback with result 1 and type 0 into
    // the page and finished the activity.
    assertTrue(lastUrl().startsWith("javascript:window['onExitGame']('{\"result\":1"));
    assertTrue(lastUrl().endsWith("\"type\":0}')"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void tipShowsAToast() {
    page.showTip("体力已满");
    assertEquals("体力已满", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void savedDataIsHandedBackToThePage() {
    // getData hands the stored value back by evaluating getData("99") in the page rather than
    // through loadUrl, so the shadow's evaluated-JavaScript record is read here and not lastUrl().
    page.saveData("gold", "99");
    page.getData("gold");
    assertEquals("getData(\"99\")", shadowOf(webView).getLastEvaluatedJavascript());
  }

  @Test
  public void deviceAndScreenInfo() {
    page.initDevInfo();
    // The whole header is passed as the assertion message so that a failure shows what initDevInfo
    // produced.
    String header = ClientInfoWrapper.getHeader(activity);
    assertTrue(header, header.contains("\"os\":\"Android\"") && header.contains("\"sdk\":35"));
    // Rotation, battery capacity and the camera permission are each changed on a shadow before the
    // bridge reads them, so the bridge's answers come from the system services at call time. For
    // example, the capacity set to 64 comes back as 64.
    assertEquals(0, page.getNotchSize());
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
    assertEquals(Surface.ROTATION_90, page.getScreenRotation());
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app.getSystemService(BatteryManager.class))
        .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 64);
    assertEquals(64, page.getBatteryLevel());
    assertFalse(page.checkPermission(Manifest.permission.CAMERA));
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    assertTrue(page.checkPermission(Manifest.permission.CAMERA));
    assertEquals("xlyx_xingjia", page.getChannelName());
  }

  @Test
  public void linksAndDownloadsOpenOutside() {
    // openUrl hands the address to an outside app through an ACTION_VIEW intent, recorded on the
    // application shadow. The WebView's download listener does the same for the apk, recorded on
    // the activity shadow.
    page.openUrl("https://res.example/notice.html");
    Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("https://res.example/notice.html", view.getDataString());
    shadowOf(webView).getDownloadListener()
        .onDownloadStart("https://res.example/update.apk", "", "", "application/octet-stream", 1);
    assertEquals("https://res.example/update.apk",
        shadowOf(activity).getNextStartedActivity().getDataString());
  }

  /**
   * Checks the next started page against an SDK base URL, comparing scheme, authority and path
   * only so that the query is left out. Every such page carries the fixed appid and channel
   * parameters. The Uri is returned so callers can check their own page-specific parameters.
   */
  private Uri openedPage(String url) {
    Uri uri = shadowOf(activity).getNextStartedActivity().getData();
    assertEquals(url, uri.getScheme() + "://" + uri.getAuthority() + uri.getPath());
    assertEquals("30", uri.getQueryParameter("appid"));
    assertEquals("xlyx_xingjia", uri.getQueryParameter("channel"));
    return uri;
  }

  @Test
  public void sdkWebPagesCarryAppAndRole() {
    // Fields from the JSON argument become query parameters of the cancellation page.
    page.openCancellation("{\"role_name\":\"Hero\",\"server_name\":\"S1\"}");
    Uri uri = openedPage(ApiUrls.CANCELLATION_URL);
    assertEquals("Hero", uri.getQueryParameter("role_name"));
    assertEquals("S1", uri.getQueryParameter("server_name"));

    page.startChatWeb("{\"uid\":\"u7\",\"role_name\":\"Hero\",\"game_name\":\"传奇\"}");
    uri = openedPage(ApiUrls.CHAT_URL);
    assertEquals("u7", uri.getQueryParameter("uid"));
    assertEquals("传奇", uri.getQueryParameter("game_name"));

    // "Hero & Co" reads back whole only if the ampersand was encoded; unencoded, it would split
    // the query and role_name would come back as "Hero ".
    GameFunction.INSTANCE.openForum(activity, "传奇", "r1", "Hero & Co", "S1");
    uri = openedPage(ApiUrls.forumUrl);
    assertEquals("r1", uri.getQueryParameter("role_id"));
    assertEquals("Hero & Co", uri.getQueryParameter("role_name"));
  }

  @Test
  public void cancelPrivacyShowsTheAgreementAgain() {
    // The agreement is stored as accepted first. Starting the launcher again afterwards shows the
    // dialog, so cancelPrivacy leaves the stored agreement no longer counting, besides finishing
    // the game and starting the launcher.
    activity.getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).apply();
    page.cancelPrivacy();
    assertTrue(activity.isFinishing());
    assertEquals(FirstActivityBase.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    Robolectric.buildActivity(FirstActivityBase.class).setup();
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
  }

  @Test
  public void refreshLoadsTheLoginPage() throws Exception {
    // refreshGame is called off the main thread, as bridge calls arrive. After join, the WebView
    // has still not loaded the page because the load is posted to the UI thread; only the looper
    // idle in lastUrl() runs it.
    Thread bridge = new Thread(() -> page.refreshGame(""));
    bridge.start();
    bridge.join();
    assertNotEquals("the load waits for the UI thread",
        "https://game-login.example/login/login", shadowOf(webView).getLastLoadedUrl());
    assertEquals("https://game-login.example/login/login", lastUrl());
  }

  /**
   * A bare GET request that is not for the main frame and has no headers, which is all the
   * interceptor looks at.
   */
  private static WebResourceRequest get(String url) {
    return new WebResourceRequest() {
      public Uri getUrl() { return Uri.parse(url); }
      public boolean isForMainFrame() { return false; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return false; }
      public String getMethod() { return "GET"; }
      public Map<String, String> getRequestHeaders() { return Map.of(); }
    };
  }

  @Test
  public void staticResourcesComeFromTheCacheWithCorsHeaders() throws Exception {
    AtomicInteger hits = new AtomicInteger();
    // Port 0 binds any free port; the server counts hits and always serves the same script body.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      hits.incrementAndGet();
      byte[] body = "var game = 1;".getBytes();
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    String base = "http://127.0.0.1:" + server.getAddress().getPort();
    WebViewClient client = shadowOf(webView).getWebViewClient();
    try {
      // Both requests for main.js get the body, yet the server sees one hit, so the second answer
      // came from the interceptor's memory. WebViewCacheInterceptorInst returns no headers, so the
      // "*" CORS header is added by the shell's WebViewClient.
      for (int i = 0; i < 2; i++) {
        WebResourceResponse response = client.shouldInterceptRequest(webView, get(base + "/main.js"));
        assertEquals("*", response.getResponseHeaders().get("Access-Control-Allow-Origin"));
        assertEquals("var game = 1;", new String(response.getData().readAllBytes()));
      }
      assertEquals(1, hits.get());
      // An .html address maps to a text/html type, which the interceptor leaves to the WebView by
      // returning null.
      assertNull(client.shouldInterceptRequest(webView, get(base + "/index.html")));
    } finally {
      // stop(0) closes the server without waiting for open exchanges.
      server.stop(0);
    }
  }

  @Test
  public void keyboardResizesContentAndIsHiddenOnResume() {
    // With the display height set to 300, a dispatched global layout makes the shell's layout
    // listener set the WebView's height to 300, as when the visible area changes.
    shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(300);
    webView.getViewTreeObserver().dispatchOnGlobalLayout();
    assertEquals(300, webView.getLayoutParams().height);

    InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
    imm.showSoftInput(webView, 0);
    // With shouldHideSoftKeyboard set, a pause and a resume close the soft keyboard that was just
    // shown.
    ReflectionHelpers.setField(activity, "shouldHideSoftKeyboard", true);
    controller.pause().resume();
    assertFalse(shadowOf(imm).isSoftInputVisible());
  }
}
