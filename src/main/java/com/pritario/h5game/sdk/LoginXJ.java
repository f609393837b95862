/*
 * Bridges calls from the web game's JavaScript to the channel SDK (SdkFunction) and sends results
 * back to the game. Most entry points hop onto the UI thread through the stored activity before
 * calling the SDK. Results go out as EventParam objects posted on the default EventBus with a
 * numeric code and a JSON body. Direct script calls go through commonToCallJS on the stored
 * WebView. The activity, webView and user fields are shared by every call, so setActivity and
 * setWebView must run before any method that uses them.
 */
package com.pritario.h5game.sdk;

import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.pritario.h5game.activity.MainActivity;
import com.pritario.h5game.common.EventParam;
import com.pritario.h5game.utils.Utils;
import com.calvevia.sdk.SdkFunction;
import com.calvevia.sdk.callback.ExitListener;
import com.calvevia.xieyi.FirstActivityBase;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginXJ {
    /**
     * Created lazily by getInstance and never replaced, so BaseJsObject and every other caller
     * share one activity, webView and user session.
     */
    static LoginXJ ins;
    String deviceId;
    MainActivity activity = null;
    WebView webView = null;
    /**
     * Only loginSucc writes userId and token here; the cancellation, logout-notice and exit
     * payloads read them, so they stay null until the first successful login.
     */
    UserInfo user = new UserInfo();
    private static final String TAG = "JSDK";

    public static LoginXJ getInstance(){
        if(ins==null){
            ins = new LoginXJ();
        }
        return ins;
    }

    /**
     * Builds a call such as onLogin("{\"a\":1}") from onLogin and {"a":1}: JSONObject.quote wraps
     * the argument in quotes and escapes it, so quotes in passParams cannot end the string early.
     * The script's return value is discarded because no callback is given. Android expects
     * evaluateJavascript on the WebView's UI thread, and the WebView must already be set by
     * setWebView.
     */
    public void commonToCallJS(String JSFunName, String passParams) {
        String script = JSFunName + "(" + JSONObject.quote(passParams) + ")";
        webView.evaluateJavascript(script, null);
    }

    /**
     * Every method that posts to the UI thread, shows a toast, saves data or finishes the game
     * uses this activity, so it must be set first.
     */
    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * BaseJsObject's constructor calls this, so commonToCallJS becomes usable once the JS bridge
     * object exists.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * Bridge calls arrive off the UI thread, so the SDK login is posted to the UI thread, and
     * nothing is returned here.
     */
    public void jsToLoginSDK(){
        Log.i(TAG,"PHP开始调用登陆SDK接口");
        activity.runOnUiThread(() -> SdkFunction.login(activity));
    }

    /**
     * The payload merges the stored uid with role fields from the game; optString turns any
     * missing role field into an empty string instead of throwing.
     */
    public void jsToOpenCancellation(JSONObject roleInfo) {
        activity.runOnUiThread(() -> {
            JSONObject jsonObj = new JSONObject();
            try {
                // Before any login user.userId is null, and JSONObject.put with a null value
                // removes the key, so the payload then has no uid entry.
                jsonObj.put("uid", user.userId);
                jsonObj.put("role_name", roleInfo.optString("role_name"));
                jsonObj.put("server_id", roleInfo.optString("server_id"));
                jsonObj.put("server_name", roleInfo.optString("server_name"));
                jsonObj.put("level", roleInfo.optString("level"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SdkFunction.openCancellation(activity, jsonObj);
        });
    }

    // 渠道是否支持账号切换接口
    public void jsToIsSupportAccountSwitch() {
        // Runs on the calling thread and answers asynchronously: the boolean goes back as
        // {"result": true|false} under event code 10008.
        boolean result = SdkFunction.isSupportAccountSwitch();

        JSONObject commonJsonObj = new JSONObject();
        try {
            commonJsonObj.put("result", result);
            EventBus.getDefault().post(new EventParam(10008,commonJsonObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 渠道撤销隐私政策接口
    public void jsToCancelPrivacy() {
        FirstActivityBase.cancelPrivacy(activity);
    }

    // 切换账号即登出
    public void jsToSwitchAccount() {
        jsToLogout();
    }

    public void jsToVerifyUserInfo(JSONObject jsonObj) throws JSONException {
    }

    /**
     * Copies seventeen role fields into a map for SdkFunction.uploadRole on the UI thread. Each
     * field is read with optString, so the map always holds all seventeen keys, and any field the
     * game leaves out is an empty string.
     */
    public void jsToSubUserInfo(JSONObject jsonObj) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                String serverId = jsonObj.optString("server_id");
                String serverName = jsonObj.optString("server_name");
                String roleId = jsonObj.optString("role_id");
                String roleName = jsonObj.optString("role_name");
                String level = jsonObj.optString("level");
                String balanceid = jsonObj.optString("balanceid");
                String balancename = jsonObj.optString("balancename");
                String balancenum = jsonObj.optString("balancenum");
                String vip = jsonObj.optString("vip");
                String power = jsonObj.optString("power");
                String gender = jsonObj.optString("gender");
                String professionid = jsonObj.optString("professionid");
                String profession = jsonObj.optString("profession");
                String turnLevel = jsonObj.optString("turn_level");
                String type =jsonObj.optString("type");
                String partyid = jsonObj.optString("partyid");
                String partyname = jsonObj.optString("partyname");
                Map<String,String> userInfo = new HashMap<>();

                userInfo.put("server_id", serverId);
                userInfo.put("server_name", serverName);
                userInfo.put("role_id", roleId);
                userInfo.put("role_name", roleName);
                userInfo.put("level", level);
                userInfo.put("balanceid", balanceid);
                userInfo.put("balancename", balancename);
                userInfo.put("balancenum", balancenum);
                userInfo.put("vip", vip);
                userInfo.put("power", power);
                userInfo.put("gender", gender);
                userInfo.put("professionid", professionid);
                userInfo.put("profession", profession);
                userInfo.put("turn_level", turnLevel);
                userInfo.put("type", type);
                userInfo.put("partyid", partyid);
                userInfo.put("partyname", partyname);

                SdkFunction.uploadRole(userInfo);
            }
        });
    }

    /**
     * Logs out on the UI thread; jsToSwitchAccount also ends up here.
     */
    public void jsToLogout() {
        activity.runOnUiThread(SdkFunction::logout);
    }

    /**
     * Reads uid and token from the SDK's login data and keeps them in user for later payloads. It
     * then posts code 10001 with result 1, token and userId. It runs on the caller's thread.
     */
    public void loginSucc(){
        JSONObject jsonObj = new JSONObject();
        try {
            String uid = (String) SdkFunction.getLoginData().get("uid");
            String token = (String) SdkFunction.getLoginData().get("token");
            user.userId = uid;
            user.token = token;
            jsonObj.put("result", 1);
            jsonObj.put("token", token);
            jsonObj.put("userId", uid);
            EventBus.getDefault().post(new EventParam(10001,jsonObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts code 10002 with result 0 and leaves any earlier user data unchanged.
     */
    public void loginFail(){
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("result", 0);
            EventBus.getDefault().post(new EventParam(10002,jsonObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts code 10003 on the UI thread with the current userId. user is not cleared here, so a
     * later exit or cancellation still carries the last uid.
     */
    public void noticeGameLogout() {
        activity.runOnUiThread(() -> {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("result", 1);
                jsonObj.put("userId", user.userId);
                EventBus.getDefault().post(new EventParam(10003,jsonObj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    // 渠道入口ID获取接口
    public String jsToGetChannelName() {
        return SdkFunction.getChannelName();
    }


    // 唤起聊天入口
    public void jsToStartChatWeb(JSONObject jsonObj) {
        // Four display fields are packed into one JSON string argument, while uid and role_name
        // are passed separately. Unlike most calls, this runs on the bridge's calling thread.
        try {
            JSONObject jsonObjInfo = new JSONObject();
            jsonObjInfo.put("game_name", jsonObj.optString("game_name"));
            jsonObjInfo.put("level", jsonObj.optString("level"));
            jsonObjInfo.put("vip", jsonObj.optString("vip"));
            jsonObjInfo.put("server_name", jsonObj.optString("server_name"));

            SdkFunction.startChatWeb(activity, jsonObjInfo.toString(), jsonObj.optString("uid"), jsonObj.optString("role_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void jsToBackGameEntranceBefore() {
    }

    public void jsToDismissFloatView() {
    }

    public void jsToSwitchRoles() {
    }

    public void jsToShowVipWindow() {
    }

    /**
     * Shows the game-supplied text as a long toast on the stored activity.
     */
    public void jsToShowTip(String toast) {
        Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
    }

    public String jsToGetAgreement() {
        return "";
    }

    /**
     * Saving is delegated to Utils with the activity as context.
     */
    public void jsToSaveData(String key, String value) {
        Utils.saveData(activity, key, value);
    }

    public void jsToGetData(String key) {
        Utils.getData(activity, key);
    }

    public void jsToGetDeviceId(){
    }

    /**
     * The JSON body's type carries the game's index, so receivers of 10006 or 10007 can tell which
     * exit path the game asked for.
     */
    public void jsToExitGame(final int index) {
        activity.runOnUiThread(() -> {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("result", 1);
                jsonObj.put("userId", user.userId);
                jsonObj.put("type", index);

                // 渠道不提供退出弹窗时直接处理
                if (!SdkFunction.isChannelExit()) {
                    // Without a channel dialog, index 1 only posts 10007 and the app keeps
                    // running. For example, index 0 or 2 falls to the else branch and the process
                    // ends.
                    if (index == 1) {
                        EventBus.getDefault().post(new EventParam(10007,jsonObj));
                    } else {
                        EventBus.getDefault().post(new EventParam(10006,jsonObj));
                        // finish closes the activity, and System.exit(0) then ends the whole
                        // process so nothing keeps running after the exit event.
                        activity.finish();
                        System.exit(0);
                    }
                } else {
                    // When the channel owns the exit dialog, index is ignored: confirming always
                    // posts 10006 and ends the process.
                    SdkFunction.exit(new ExitListener() {
                        public void onConfirm() {
                            //通知给游戏确认退出回调
                            EventBus.getDefault().post(new EventParam(10006,jsonObj));
                            activity.finish();
                            System.exit(0);
                        }

                        // Cancelling posts nothing and leaves the game running.
                        public void onCancel() {
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    public void jsToSetAntiAddictTimeLimited(final Long timestamp, final int timeline) {
    }
}
