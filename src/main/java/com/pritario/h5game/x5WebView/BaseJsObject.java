/*
 * Exposes native functions to page JavaScript as @JavascriptInterface methods. Most of them parse
 * a JSON string and forward it to the LoginXJ or PurchaseXJ singletons. The constructor hands the
 * WebView to LoginXJ so native code can call back into the page. A few methods answer directly
 * from device state: permissions, notch size, screen rotation and battery. Android runs these
 * methods on a background thread, which is why LoginXJ switches to the UI thread and reload
 * requests go through mHandler.
 */
package com.pritario.h5game.x5WebView;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pritario.h5game.MainAplication;
import com.pritario.h5game.activity.MainActivity;
import com.pritario.h5game.sdk.DevInfo;
import com.pritario.h5game.sdk.LoginXJ;
import com.pritario.h5game.sdk.PurchaseXJ;
import com.pritario.h5game.utils.NotchScreenUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsObject {
    /**
     * Both fields hold the process-wide singletons, so every BaseJsObject shares session state
     * with LoginXJ's own callbacks.
     */
    LoginXJ login = LoginXJ.getInstance();
    PurchaseXJ  purchase = PurchaseXJ.getInstance();

    private Handler mHandler;
    private Context mContext;
    private WebView  x5WebView;

    /**
     * mHandler is bound to the Looper of the thread running the constructor, so posted work runs
     * there rather than on the bridge thread.
     */
    public BaseJsObject(Context context, WebView x5WebView) {
        mContext = context;
        mHandler = new Handler();
        this.x5WebView = x5WebView;
        //保存webView实例
        login.setWebView(x5WebView);
    }

    @JavascriptInterface
    public void loginSDK(){
        login.jsToLoginSDK();
    }

    /**
     * If the string is malformed JSON, the exception is printed and the request never reaches
     * LoginXJ. The other JSON-taking methods below behave the same way.
     */
    @JavascriptInterface
    public void openCancellation(String str) {
        try {
            JSONObject jsonObj = new JSONObject(str);
            login.jsToOpenCancellation(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void isSupportAccountSwitch() {
        login.jsToIsSupportAccountSwitch();
    }

    @JavascriptInterface
    public void cancelPrivacy() {
        login.jsToCancelPrivacy();
    }

    @JavascriptInterface
    public void verifyUserInfo(String str) {
        try {
            JSONObject jsonObj = new JSONObject(str);
            login.jsToVerifyUserInfo(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void subUserInfo(String str) {
        try {
            JSONObject jsonObj = new JSONObject(str);
            login.jsToSubUserInfo(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void logout() {
        login.jsToLogout();
    }

    /**
     * Passes the game's index unchanged; LoginXJ.jsToExitGame decides between posting an event,
     * showing the channel dialog or ending the process.
     */
    @JavascriptInterface
    public void exitGame(int index) {
        login.jsToExitGame(index);
    }

    @JavascriptInterface
    public void showTip(String toast) {
        login.jsToShowTip(toast);
    }

    @JavascriptInterface
    public void showRecharge(String str){
        try {
            JSONObject jsonObj = new JSONObject(str);
            purchase.jsToShowRecharge(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void saveData(String key, String value) {
        login.jsToSaveData(key, value);
    }

    @JavascriptInterface
    public void getData(String key) {
        login.jsToGetData(key);
    }


    @JavascriptInterface
    public void deleteAccount() {
    }

    @JavascriptInterface
    public void initDevInfo() {
        DevInfo.getInstance().initDevInfo(mContext);

    }

    @JavascriptInterface
    public String getDeviceId() {
       return "";
    }

    @JavascriptInterface
    public String getAgreement() {
        return login.jsToGetAgreement();
    }

    // 渠道入口ID获取接口
    @JavascriptInterface
    public String getChannelName() {
        return login.jsToGetChannelName();
    }

    @JavascriptInterface
    public void extraChanged(int capacity, String status, Bundle extraBundle) {
    }


    // 唤起聊天入口
    @JavascriptInterface
    public void startChatWeb(String str) {
        try {
            JSONObject jsonObj = new JSONObject(str);
            login.jsToStartChatWeb(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the permission is granted; the page may pass any permission name
     * string.
     */
    @JavascriptInterface
    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Catches Error rather than Exception, so an Error thrown inside NotchScreenUtil is logged and
     * the page gets 0 instead of the app failing.
     */
    @JavascriptInterface
    public int getNotchSize() {
        try {
            // Reads the static MainActivity.instance rather than mContext, and returns 0 when
            // hasNotchInScreen is false.
            return NotchScreenUtil.hasNotchInScreen(MainActivity.instance) ? NotchScreenUtil.getNotchSize(MainActivity.instance) : 0;
        } catch (Error e) {
            Log.e("E", "getNotchSize: ", e);
            return 0;
        }
    }

    @JavascriptInterface
    public int getScreenRotation() {
        try {
            return NotchScreenUtil.getScreenRotation();
        } catch (Error e) {
            Log.e("E", "getNotchSize: ", e);
            return 0;
        }
    }

    private BroadcastReceiver batteryLevelRcvr;
    private IntentFilter batteryLevelFilter;

    /**
     * Only ABSENT and UNKNOWN give false; any other state, for example a card waiting for its PIN,
     * counts as present.
     */
    public static boolean hasSimCard(Context context) {
        boolean result = true;
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        return result;
    }

    @JavascriptInterface
    public void backGameEntranceBefore() {
        login.jsToBackGameEntranceBefore();
    }

    @JavascriptInterface
    public void dismissFloatView() {
        login.jsToDismissFloatView();
    }

    @JavascriptInterface
    public void switchAccount() {
        login.jsToSwitchAccount();
    }

    @JavascriptInterface
    public void switchRoles() {
        login.jsToSwitchRoles();
    }

    @JavascriptInterface
    public void showVipWindow() {
        login.jsToShowVipWindow();
    }

    @JavascriptInterface
    public void setAntiAddictTimeLimited(long todayTimestamp, int onlineTime) {
        login.jsToSetAntiAddictTimeLimited(todayTimestamp, onlineTime);
    }

    /**
     * Sends the URL to an external app as a browsable VIEW intent.
     */
    @JavascriptInterface
    public void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.addCategory(Intent.CATEGORY_BROWSABLE);
        // Clearing the component and selector means only the URI and the BROWSABLE category decide
        // which activity receives the intent.
        it.setComponent(null);
        it.setSelector(null);
        // NEW_TASK is added because mContext may not be an Activity, and starting an activity from
        // another context needs its own task.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(it);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private int mobileNetworkSignal = 0;
    private void getMobileNetworkSignal() {
    }

    /**
     * Returns the Wi-Fi level when isWifi reports true, otherwise the stored mobile signal value.
     */
    @JavascriptInterface
    public int getSignalLevel() {
        if (isWifi()) {
            return getWifiLevel();
        } else {
            return getMobileDbmLevel();
        }
    }

    @JavascriptInterface
    public boolean isWifi() {
        return false;
    }

    @JavascriptInterface
    public int getWifiLevel() {
        return 0;
    }

    @JavascriptInterface
    public int getBatteryLevel() {
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage, read through the
        // application context rather than mContext.
        return ((BatteryManager) MainAplication.getContextObject().getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    @JavascriptInterface
    public int getMobileDbmLevel() {
        return mobileNetworkSignal;
    }

    @JavascriptInterface
    public void showAgreementDialog() {

    }


    @JavascriptInterface
    public void startGameCenter() {
    }

    @JavascriptInterface
    public void submitGiftCode(String code) {
    }

    @JavascriptInterface
    public void refreshGame(String log) {
        // WebView calls belong on the WebView's thread, so the reload is posted to mHandler
        // instead of running on the bridge thread; the log argument is not used.
        mHandler.post(() -> x5WebView.loadUrl("https://game-login.example/login/login"));
    }

}
