/*
 * Runs the launch path without assuming activity class names. It resolves the launcher from the
 * package manager's launch intent, prints the agreement dialog's title, accepts it and builds
 * whatever activity the launcher started. It then lets two seconds of main-looper time pass and
 * prints the content WebView's class, its Native bridge and the address it last loaded. Nothing is
 * asserted: the run fails only when a step throws, for example when no dialog shows, no activity
 * is started or the content root's first child is not a WebView.
 */
package com.belretix.mobile.fgcq;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as a phone would (mvn test -Dtest=StartApp) and prints what it then shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The launch intent names the activity the manifest marks as launcher; if there is none, it is
    // null and the next line throws.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<?> launcher = Class.forName(launch.getComponent().getClassName());
    // asSubclass rejects a launcher class that is not an Activity. Passing `launch` gives the
    // activity the intent a phone would send.
    android.app.Activity first = Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup().get();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    System.out.println("launcher " + launcher.getName() + " shows: " + shadowOf(dialog).getTitle());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Accepting posts the start of the next activity, so the main looper is idled before the
    // started intent is read.
    ShadowLooper.idleMainLooper();
    Intent next = shadowOf(first).getNextStartedActivity();
    System.out.println("agreement accepted, starting " + next.getComponent().getClassName());
    android.app.Activity main = Robolectric.buildActivity(
        Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup().get();
    // Two seconds of looper time is enough for the delayed game load that LaunchTest waits the
    // same time for.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    WebView webView = (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    System.out.println("content view: " + webView.getClass().getName());
    System.out.println("window.Native bridge: " + shadowOf(webView).getJavascriptInterface("Native"));
    System.out.println("WebView loaded: " + shadowOf(webView).getLastLoadedUrl());
  }
}
