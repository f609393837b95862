/*
 * Launch screen that gates the game behind a privacy consent dialog. The agreement is kept as a
 * boolean in SharedPreferences, so after the first agreement onCreate forwards straight to
 * MainActivity. Declining closes the screen. cancelPrivacy clears the flag and restarts this
 * screen so the dialog shows again.
 */
package com.calvevia.xieyi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.pritario.h5game.activity.MainActivity;

/**
 * 启动页：用户同意隐私协议后进入游戏，同意只需一次。
 */
public class FirstActivityBase extends Activity {
    private static final String PREFS = "privacy";
    private static final String AGREED = "agreed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(AGREED, false)) {
            enterGame();
            return;
        }
        // Not cancelable, so neither back nor an outside tap can dismiss it; the player must pick
        // a button.
        new AlertDialog.Builder(this)
                .setTitle("用户协议与隐私政策")
                .setMessage("欢迎进入游戏！请阅读并同意《用户协议》与《隐私政策》，我们将按其说明处理您的信息。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    prefs.edit().putBoolean(AGREED, true).apply();
                    enterGame();
                })
                .setNegativeButton("不同意", (dialog, which) -> finish())
                .show();
    }

    private void enterGame() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen from the back stack, so back from the game does not return
        // here.
        finish();
    }

    // 撤销隐私同意：清除记录，关闭游戏，重新显示协议
    public static void cancelPrivacy(Activity activity) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(AGREED).apply();
        activity.startActivity(new Intent(activity, FirstActivityBase.class));
        activity.finish();
    }
}
