/*
 * Lazily created singleton that opens a web page in a browsable activity, with game and role
 * details as query parameters.
 */
package com.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the SDK's web pages (forum, account cancellation, chat) in the browser.
 */
public class WebShowManager {
  private static WebShowManager sInstance;

  public static synchronized WebShowManager getInstance() {
    if (sInstance == null) {
      sInstance = new WebShowManager();
    }
    return sInstance;
  }

  public void openStoreActivities(Activity activity, String url, String appid, String game_name,
      String channel, String role_id, String role_name, String server_name) {
    // appendQueryParameter encodes each value, so names with spaces or Chinese text arrive intact,
    // and query parameters already in the URL, such as uid, are kept.
    Uri uri = Uri.parse(url).buildUpon()
        .appendQueryParameter("appid", appid)
        .appendQueryParameter("game_name", game_name)
        .appendQueryParameter("channel", channel)
        .appendQueryParameter("role_id", role_id)
        .appendQueryParameter("role_name", role_name)
        .appendQueryParameter("server_name", server_name)
        .build();
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    // Throws ActivityNotFoundException when no app handles the browsable view intent.
    activity.startActivity(intent);
  }
}
