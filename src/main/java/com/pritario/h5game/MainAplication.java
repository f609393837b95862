/*
 * Keeps the application context in a static for code without an activity; it is null before
 * onCreate.
 */
package com.pritario.h5game;

import android.app.Application;
import android.content.Context;

public class MainAplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContextObject() {
        return context;
    }
}
