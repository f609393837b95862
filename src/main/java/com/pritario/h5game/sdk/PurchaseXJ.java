/*
 * Turns a payment request from the game page into a channel payment on the UI thread.
 */
package com.pritario.h5game.sdk;

import com.pritario.h5game.activity.MainActivity;
import com.calvevia.sdk.SdkFunction;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class PurchaseXJ {
    static PurchaseXJ ins;
    MainActivity activity = null;

    public static PurchaseXJ getInstance() {
        if (ins == null) {
            ins = new PurchaseXJ();
        }
        return ins;
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    // 页面的充值参数原样交给渠道支付
    public void jsToShowRecharge(JSONObject jsonObj) {
        HashMap<String, Object> params = new HashMap<>();
        // Top-level keys are copied one to one; nested objects stay JSONObject values.
        for (Iterator<String> keys = jsonObj.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, jsonObj.opt(key));
        }
        // setActivity must have been called first, because activity is dereferenced here; the map
        // is built on the caller's thread and pay runs on the UI thread.
        activity.runOnUiThread(() -> SdkFunction.pay(activity, params));
    }
}
