/*
 * Stores and reads string values in a private preferences file for the game page.
 */
package com.pritario.h5game.utils;

import android.app.Activity;
import android.content.Context;

import com.pritario.h5game.sdk.LoginXJ;

public class Utils {
    private static final String PREFS = "game_data";

    public static void saveData(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    // 读取的值通过页面的 getData 回调交还给游戏
    public static String getData(Activity activity, String key) {
        String value = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
        // Besides returning the value, sends it to the page through LoginXJ's getData callback on
        // the UI thread.
        activity.runOnUiThread(() -> LoginXJ.getInstance().commonToCallJS("getData", value));
        return value;
    }
}
