/*
 * Attached once per activity, it listens to every global layout. Whenever the visible window
 * height changes, it sets the content's first child to that height.
 */
package com.pritario.h5game.x5WebView;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 全屏模式下软键盘弹出时 adjustResize 不生效：把内容高度改为可见区域的高度。
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // For example, a visible frame with top 0 and bottom 1400 after the keyboard opens gives a
        // height of 1400.
        int usableHeightNow = r.bottom - r.top;
        // Comparing with the last height stops requestLayout from setting the height again on
        // every layout pass.
        if (usableHeightNow != usableHeightPrevious) {
            mChildOfContent.getLayoutParams().height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
