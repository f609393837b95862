/*
 * Gives each test a MainActivity that has been created, started and resumed, together with its
 * controller, the WebView at the root of its content and the Native bridge object registered on
 * that WebView. After each test, pending main-looper work runs before the activity is paused,
 * stopped and destroyed. lastUrl() and channel() let subclasses read what the page was last given
 * and which channel plugin is installed.
 */
package com.belretix.mobile.fgcq;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.standin.StandInChannelPlugin;
import com.pritario.h5game.activity.MainActivity;
import com.pritario.h5game.x5WebView.BaseJsObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The game screen as MainActivity builds it; the page's window.Native is taken from its WebView. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
  ActivityController<MainActivity> controller;
  MainActivity activity;
  WebView webView;
  BaseJsObject page;

  @Before
  public void startGame() {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    // The content root's first child is taken as the WebView; if any other view comes first, this
    // cast throws.
    webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    page = (BaseJsObject) shadowOf(webView).getJavascriptInterface("Native");
  }

  @After
  public void stopGame() {
    // Running pending posted work first lets it finish against a live activity rather than after
    // destroy.
    shadowOf(getMainLooper()).idle();
    controller.pause().stop().destroy();
  }

  /** What the page was last handed by loadUrl, once the main looper has run. */
  String lastUrl() {
    shadowOf(getMainLooper()).idle();
    return shadowOf(webView).getLastLoadedUrl();
  }

  StandInChannelPlugin channel() {
    // This throws ClassCastException if ChannelSdkManager holds any plugin other than
    // StandInChannelPlugin.
    return (StandInChannelPlugin) ChannelSdkManager.getPlugin();
  }
}
