/*
 * Lazily created, unsynchronised singleton that keeps an activity and sets up client-info data for
 * SDK requests.
 */
package com.pritario.h5game.sdk;

import android.app.Activity;
import android.content.Context;

import com.calvevia.sdk.net.module.ClientInfoWrapper;

public class DevInfo {
    static DevInfo ins;
    Activity activity;

    public static DevInfo getInstance() {
        if (ins == null) {
            ins = new DevInfo();
        }
        return ins;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    // 初始化SDK请求携带的设备与客户端信息
    public void initDevInfo(Context context) {
        // The same ClientInfoWrapper builds the client-info header that HttpClient adds to each
        // request.
        ClientInfoWrapper.init(context);
    }
}
