/*
 * Hosts the H5 game in one full-screen WebView and bridges it to a native channel SDK. onCreate
 * registers an SDK result callback that drives the LoginXJ singleton and registers with EventBus.
 * It then builds the WebView and calls initSDK, which configures the view through init and loads
 * the login page two seconds later. Native results reach the page as EventParam events, which
 * onMessageEvent turns into javascript: calls on window functions, while the page calls back
 * through the object registered as "Native". Each lifecycle, result, permission and startActivity
 * override passes the same arguments to ChannelSdkContext after calling the superclass.
 */
package com.pritario.h5game.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.R;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.pritario.h5game.common.BaseActivity;
import com.pritario.h5game.common.EventParam;
import com.pritario.h5game.sdk.DevInfo;
import com.pritario.h5game.sdk.LoginXJ;
import com.pritario.h5game.sdk.PurchaseXJ;
import com.pritario.h5game.utils.InputManagerUtils;
import com.pritario.h5game.x5WebView.AndroidBug5497Workaround;
import com.pritario.h5game.x5WebView.BaseJsObject;
import com.calvevia.sdk.ChannelSdk;
import com.calvevia.sdk.ChannelSdkContext;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * Implements DownloadListener so the WebView hands downloads the page starts to this activity,
 * which passes them on to another app.
 */
public class MainActivity extends BaseActivity implements DownloadListener {

    /**
     * Created in onCreate and set to null in onDestroy; the null checks in onResume and onPause
     * depend on that.
     */
    private WebView webView;

    /**
     * When true, the next onResume hides the soft keyboard and clears the flag, so it acts only
     * once.
     */
    private boolean shouldHideSoftKeyboard = false;

    /**
     * Shared singletons: onCreate gives both this activity, and init gives login the WebView so it
     * can call into the page.
     */
    private LoginXJ login = LoginXJ.getInstance();
    private PurchaseXJ purchase = PurchaseXJ.getInstance();

    /**
     * TAG marks SDK callback logs; GAME_TAG marks loading progress.
     */
    private static final String TAG = "JSDK";
    private static final String GAME_TAG = "GAME";

    /**
     * Runs on the main thread because WebView calls must happen there. Each known type becomes a
     * javascript: URL that calls one window function with the args' toString() in single quotes.
     * For example, type 10003 with args whose toString() is abc runs
     * window['receiveLogout']('abc'). Types 10001 and 10002 both go to loginSDK, and any other
     * type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventParam event) {
        if (event.getType() == 10001) {
            webView.loadUrl("javascript:window['loginSDK']('" + event.getArgs().toString() + "')");
        } else if (event.getType() == 10002) {
            webView.loadUrl("javascript:window['loginSDK']('" + event.getArgs().toString() + "')");
        } else if (event.getType() == 10003) {
            webView.loadUrl("javascript:window['receiveLogout']('" + event.getArgs().toString() + "')");
        } else if (event.getType() == 10004) {
            webView.loadUrl("javascript:window['onIdentification']('" + event.getArgs().toString() + "')");
        } else if (event.getType() == 10005) {
            webView.loadUrl("javascript:window['onPayResult']('" + event.getArgs().toString() + "')");
        } else if (event.getType() == 10006) {
            webView.loadUrl("javascript:window['onExitGame']('" + event.getArgs().toString() + "')");
        } else if (event.getType() == 10007) {
            webView.loadUrl("javascript:window['exitInGame']('" + event.getArgs().toString() + "')");
        }else if (event.getType() == 10008) {
            webView.loadUrl("javascript:window['isSupportAccountSwitch']('" + event.getArgs().toString() + "')");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this activity through the static field so other classes can reach it without a
        // reference.
        MainActivity.instance = this;

        // Done before the SDK is initialised, because the callback below calls into login.
        login.setActivity(this);
        purchase.setActivity(this);

        //初始化SDK回调
        ChannelSdkContext.init(this, (code, msg, extras)-> {
            // The result code picks the action: 0 calls loginSucc, 1 calls loginFail, and 7 and 10
            // both call noticeGameLogout. Codes 2 to 5, 998 and 999 are only logged, with msg
            // added for the last two, and any other code is dropped.
            switch (code) {
                case 0:
                    Log.i(TAG,"登陆成功");
                    login.loginSucc();
                    break;
                case 1:
                    Log.i(TAG,"登录失败");
                    login.loginFail();
                    break;
                case 2:
                    Log.i(TAG,"登录取消");
                    break;
                case 3:
                    Log.i(TAG,"支付成功");
                    break;
                case 4:
                    Log.i(TAG,"支付失败");
                    break;
                case 5:
                    Log.i(TAG,"支付取消");
                    break;
                case 7:
                    Log.i(TAG,"登出成功");
                    login.noticeGameLogout();
                    break;
                case 998:
                    Log.i(TAG,"15天内登录："+msg);
                    break;
                case 999:
                    Log.i(TAG,"账号已注销："+msg);
                    break;
                case 10:
                    Log.i(TAG,"切换账号成功");
                    login.noticeGameLogout();
                    break;
                default:
                    break;
            }
        });

        // The SDK gets the activity only after its result callback is in place.
        ChannelSdk.getInstance().initMainActivity(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Display height in pixels, read from the default display.
        mScreenHeight = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        // Lets onMessageEvent receive EventParam posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
        RelativeLayout parentLayout = new RelativeLayout(this);
        parentLayout.setFitsSystemWindows(true);
        // On API 28 and later, the window is made translucent and may draw into the short-edge
        // display cutout, so the game fills notched screens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //刘海屏模式
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }
        webView = new WebView(this);
        // The WebView itself is the content view, so it fills the window.
        setContentView(webView);
        webView.setBackgroundResource(R.color.notification_icon_bg_color);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 屏幕常亮

        // 保持软键盘弹出后 不改变布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //适配输入框 软键盘遮挡输入框问题
        AndroidBug5497Workaround.assistActivity(this);

            // Runs last, after the window flags and keyboard handling are set.
            initSDK();

    }


    /**
     * Calls init synchronously to configure the WebView, then posts the page load two seconds
     * later. The Handler binds to the calling thread's looper, so this must run on a thread with
     * one, here the main thread.
     */
    public void initSDK() {
        Log.i(GAME_TAG,"开始初始化SDK");
        Log.i(GAME_TAG,"加载游戏URL");

        init();

        int delayMillis = 2000;// 延迟毫秒数

        new Handler().postDelayed(() -> {
        webView.loadUrl("https://logpay.y3.sw-game.net/shyh2/login/login");
        }, delayMillis);
    }


    private void initSettings() {
        webView.getSettings().setLoadsImagesAutomatically(true);  //是否支持自动加载图片
        // Needed both by the game page and by the javascript: URLs that onMessageEvent loads.
        webView.getSettings().setJavaScriptEnabled(true);     //是否允许使用javascript
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);  //javascript可以打开窗口



        // 启用H5缓存
        webView.getSettings().setAppCacheEnabled(true); // 启用AppCache
        // DOM storage and the database API let the page keep local state between launches.
        webView.getSettings().setDomStorageEnabled(true); // 启用DOM storage API
        webView.getSettings().setDatabaseEnabled(true); // 启用Database API

        // 设置缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 默认缓存模式

        // 设置AppCache的最大容量
        webView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);

        // 设置AppCache的存储路径
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        // AppCache and database files share the app's cache directory.
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setDatabasePath(appCachePath);

        // 允许访问文件
        webView.getSettings().setAllowFileAccess(true);
        // File access is allowed, but scripts loaded from file: URLs may not read other files or
        // other origins.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowContentAccess(true); // 允许内容访问



        // Compatibility mode lets an HTTPS page load some HTTP subresources that strict mode would
        // block.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    }


    /**
     * Sends every resource request through the cache interceptor singleton, reloads the login page
     * when it fails to load, and refuses pages with certificate errors.
     */
    private void setWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A null result lets the WebView fetch the resource itself. A cached response with
                // no headers gets permissive CORS headers so the page accepts it cross-origin, and
                // a response that already has headers is returned unchanged.
                WebResourceResponse webResourceResponse = WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
                if (webResourceResponse == null) {
                    return null;
                }else {
                    if(webResourceResponse.getResponseHeaders() == null){
                        Map<String, String> responseHeaders = new HashMap<>();
                        responseHeaders.put("Access-Control-Allow-Headers", "X-Requested-With");
                        responseHeaders.put("Access-Control-Allow-Methods", "PUT,POST,GET,DELETE,OPTIONS");
                        responseHeaders.put("Access-Control-Allow-Origin", "*");
                        webResourceResponse.setResponseHeaders(responseHeaders);
                    }


                }
                return webResourceResponse;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Older string-URL form; the interceptor's result is returned as is, without the
                // header fill-in.
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Turns image loading back on if it was switched off; initSettings already enables
                // it.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
        
                // Only a failure of the login page loaded in initSDK triggers this. A tip is shown
                // through LoginXJ and the same URL is loaded again, so each further failure
                // repeats the tip and the reload.
                if (failingUrl.equals("https://logpay.y3.sw-game.net/shyh2/login/login")) {
                    LoginXJ.getInstance().jsToShowTip("无网络，尝试重连");
                    view.loadUrl(failingUrl);
        
                }


            }



            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling stops the load of the resource that failed the certificate check
                // instead of proceeding.
                sslErrorHandler.cancel();
            }
        });
    }

    /**
     * Page console output goes to standard output with a "typescript:" prefix. The ConsoleMessage
     * overload also calls super; the older overload does not.
     */
    private void setWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                System.out.println("typescript:" + message);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                System.out.println("typescript:" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);

            }
        });
    }

    /**
     * 初始化webview 以及js方法
     */
    @SuppressLint("WrongConstant")
    private void init() {
        // Order matters: the bridge object and the settings must be in place before initSDK loads
        // the page, since addJavascriptInterface only affects pages loaded afterwards.
        DevInfo.getInstance().setActivity(this);
        login.setWebView(webView);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Page scripts reach this BaseJsObject under the global name Native.
        webView.addJavascriptInterface(new BaseJsObject(getApplicationContext(), webView), "Native");

        initSettings();

        setWebViewClient();

        setWebChromeClient();

        // Runs after onCreate's setBackgroundResource, so this transparent background is the one
        // that stays.
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // ACTION_DOWN stores the touch Y in touchPosition and falls through to the
                // ACTION_UP case. On both actions the view takes focus if it lacks it, and any
                // other action returns at once. Every path returns false, so the WebView still
                // handles the touch itself.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchPosition = (int) motionEvent.getY();
                    case MotionEvent.ACTION_UP:

                        break;
                    default:
                        return false;
                }

                if (!view.hasFocus()) {

                    // Both direction flags are passed as the focus direction hint.
                    int enableFlag = View.FOCUS_DOWN | View.FOCUS_UP;
                    view.requestFocus(enableFlag);
                }
                return false;
            }
        });

        webView.setDownloadListener(this);

        Log.i(GAME_TAG,"完成浏览器相关初始化");
    }


    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Hands the download URL to the system as a VIEW intent. NEW_TASK puts the receiving app
        // in its own task. The call goes through the overridden startActivity, so
        // ChannelSdkContext is told of it as well.
        Uri uri = Uri.parse(url);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(viewIntent);
    }

    //设置返回键动作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never closes the activity directly. It calls jsToExitGame(0) and consumes
        // the event, while other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            login.jsToExitGame(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //------------------------------sdk 公共方法-------------------------------------------------
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ChannelSdkContext.onSaveInstanceState(this,outState);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChannelSdkContext.onConfigurationChanged(this,newConfig);
    }
    @Override
    protected void onStart() {
        super.onStart();
        ChannelSdkContext.onStart(this);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        ChannelSdkContext.onRestart(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        ChannelSdkContext.onResume(this);
        // Hides the keyboard at most once per request, since the flag is cleared right away.
        if (shouldHideSoftKeyboard) {
            InputManagerUtils.hideSoftKeyboard(MainActivity.this);
            shouldHideSoftKeyboard = false;
        }
        // Skipped once onDestroy has released the view.
        if(webView != null){
            webView.onResume();
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        // The WebView pauses before the SDK's own onPause is called.
        if (webView != null) {
            webView.onPause();
        }
        ChannelSdkContext.onPause(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        ChannelSdkContext.onStop(this);
    }
    @Override
    protected void onDestroy() {
        // The EventBus unregister keeps events from reaching a destroyed WebView. Nulling the
        // field afterwards makes the other null checks skip it.
        super.onDestroy();
        ChannelSdkContext.onDestroy(this);
        //取消监听
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChannelSdkContext.onActivityResult(this,requestCode,resultCode,data);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChannelSdkContext.onNewIntent(this,intent);
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Each startActivity variant starts the activity first, then passes the same intent and
        // options to ChannelSdkContext.
        super.startActivityForResult(intent, requestCode);
        ChannelSdkContext.startActivityForResult(this,intent,requestCode);
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode,options);
        ChannelSdkContext.startActivityForResult(this,intent,requestCode,options);
    }
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        ChannelSdkContext.startActivity(this,intent);
    }
    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        ChannelSdkContext.startActivity(this,intent,options);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChannelSdkContext.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }

    /**
     * 隐藏虚拟按键，并且全屏
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ChannelSdkContext.onWindowFocusChanged(this,hasFocus);
        // The immersive flags are set again each time the window regains focus, so full screen
        // comes back after a dialog or another app has had focus.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

    }

    /**
     * Set in onCreate to the most recently created instance.
     */
    public static MainActivity instance;
    private int mScreenHeight;
    /**
     * Y of the last ACTION_DOWN on the WebView, in pixels, truncated to int.
     */
    private int touchPosition;

}
