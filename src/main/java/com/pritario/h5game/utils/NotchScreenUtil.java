/*
 * Display cutout queries for an activity, plus the current screen rotation. Before Android P, or
 * before the window has insets, there is no cutout. In that case hasNotchInScreen is false and
 * getNotchSize is 0.
 */
package com.pritario.h5game.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.pritario.h5game.MainAplication;

public class NotchScreenUtil {
    private static DisplayCutout getCutout(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        // Root insets are null until the decor view is attached, so calls made that early see no
        // cutout.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    public static boolean hasNotchInScreen(Activity activity) {
        return getCutout(activity) != null;
    }

    // 刘海高度：屏幕边缘被刘海占去的最大安全距离
    public static int getNotchSize(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        // Largest of the four safe insets; for example, top 80 with the others 0 gives 80.
        return cutout == null ? 0 : Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }

    public static int getScreenRotation() {
        WindowManager wm = (WindowManager) MainAplication.getContextObject().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getRotation();
    }
}
