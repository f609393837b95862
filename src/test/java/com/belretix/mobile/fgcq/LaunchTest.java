/*
 * Follows a first launch from start to finish. The launcher's agreement dialog is accepted, and
 * the game activity is built from the intent the launcher started. The test then checks that the
 * channel plugin reports init, that the game address loads only after a delay and that it is
 * reloaded after a network error. A second launcher start, with the agreement now stored, skips
 * the dialog and goes straight to the game.
 */
package com.belretix.mobile.fgcq;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.xieyi.FirstActivityBase;
import com.pritario.h5game.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
  private static final String GAME_URL = "https://logpay.y3.sw-game.net/shyh2/login/login";

  @Test
  public void launcherAsksOnceThenGameLoadsAndRetriesAFailedLoad() {
    FirstActivityBase first = Robolectric.buildActivity(FirstActivityBase.class).setup().get();
    AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
    // The click posts the start of the next activity, so the looper is idled before the started
    // intent is read.
    agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(getMainLooper()).idle();
    Intent next = shadowOf(first).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(first.isFinishing());

    // Building from `next` gives MainActivity exactly the intent the launcher sent.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    WebView webView = (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    assertNotNull(shadowOf(webView).getJavascriptInterface("Native"));
    assertNotNull(ChannelSdkManager.getPlugin());
    // Plugin init is checked through the line it leaves in the ChannelSdk log.
    assertTrue(ShadowLog.getLogsForTag("ChannelSdk").stream()
        .anyMatch(log -> log.msg.equals("onResult 15 init success")));
    // Nothing is loaded at setup; the game load is delayed, and idling two seconds of looper time
    // runs it.
    assertNull(shadowOf(webView).getLastLoadedUrl());
    shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    assertEquals(GAME_URL, shadowOf(webView).getLastLoadedUrl());

    // Loading a blank page first means the next assertion proves that the error handler reloaded
    // the game address, rather than finding it left over.
    webView.loadUrl("about:blank");
    // -2 is WebViewClient.ERROR_HOST_LOOKUP; the client answers with a toast and a fresh load of
    // the failed address.
    shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", GAME_URL);
    assertEquals("无网络，尝试重连", ShadowToast.getTextOfLatestToast());
    assertEquals(GAME_URL, shadowOf(webView).getLastLoadedUrl());

    FirstActivityBase again = Robolectric.buildActivity(FirstActivityBase.class).setup().get();
    assertEquals(MainActivity.class.getName(),
        shadowOf(again).getNextStartedActivity().getComponent().getClassName());
  }
}
