/*
 * A WebView subclass that turns on JavaScript and related settings, installs its own WebViewClient
 * and registers a JavaScript bridge named "TheoneCommon". The built-in client logs page events and
 * calls the page's webViewReady() when loading finishes. It also forwards each callback to an
 * optional client set through setOnComWebViewClient. Bridge calls arrive at
 * mOnInnerWebviewListener, which reads and writes a JSON string through SPManager, runs JavaScript
 * callbacks on the page, and posts UI requests through mHandler to an optional
 * OnUserWebviewListener. A dialog request records a callback name that closeDialog later invokes.
 */
package com.common.theone.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.common.theone.webview.interfaces.ComWebviewJsInterface;
import com.common.theone.webview.sp.SPManager;
import com.ixmebex.analytics.util.Logger;

import java.util.Map;

public class ComWebview extends WebView {

    private static final String TAG = "ComWebview";
    /**
     * Name of the page function passed with the most recent dialog request; null until one
     * arrives.
     */
    private String mCloseDialog;
    /**
     * Created with no Looper argument, so it posts to the thread that constructed the view.
     */
    protected Handler mHandler;
    /**
     * Default true: every finished page load triggers webViewReady().
     */
    private boolean isNeedReady = true;
    private WebViewClient mComWebViewClient;
    private OnUserWebviewListener mOnUserWebviewListener;


    public ComWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before initWebViewClient so that the bridge listener's posts have a handler.
        mHandler = new Handler();

        initWebViewSetting();
        // Runs after the settings and also registers the bridge. The mOnInnerWebviewListener field
        // initializer has already run before this constructor body, so the bridge receives a
        // non-null listener.
        initWebViewClient();
    }

    private void initWebViewClient() {
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.i("TheOneSDK" , " onPageFinished---> ");
                // Fires for every finished load, including navigations inside the view, not just
                // the first page.
                if(isNeedReady){
                    loadJSFunction("webViewReady");
                }
                if(mComWebViewClient != null){
                    mComWebViewClient.onPageFinished(view , url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.i("TheOneSDK" ," onPageStarted---> ");
                if(mComWebViewClient != null){
                    mComWebViewClient.onPageStarted(view , url , favicon);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Logger.i("TheOneSDK" ," onReceivedError---> ");
                // On API levels below M the error is only logged and not forwarded.
                if(mComWebViewClient != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    mComWebViewClient.onReceivedError(view , request , error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Logger.e("TheOneSDK" ," shouldOverrideUrlLoading---> ");
                // Below N this overload returns the default result even when a client is set; on
                // those levels the String overload below does the forwarding.
                if(mComWebViewClient != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    return mComWebViewClient.shouldOverrideUrlLoading(view , request);
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("TheOneSDK" ," shouldOverrideUrlLoading---> ");
                if(mComWebViewClient != null){
                    return mComWebViewClient.shouldOverrideUrlLoading(view , url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        addJsInterface();
    }

    private void initWebViewSetting() {
        WebSettings webSetting = getSettings();
        getSettings().setJavaScriptEnabled(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setUseWideViewPort(true);// 关键点
        getSettings().setAllowFileAccess(false); // 不允许访问文件: the pages come over the network
        getSettings().setSupportZoom(true); // 支持缩放
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不加载缓存内容
        getSettings().setGeolocationEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_NEVER_ALLOW blocks HTTP subresources on HTTPS pages; the setter exists
            // only from Lollipop, hence the version check.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSetting.setUseWideViewPort(true);
    }

    public void closeDialog(){
        // Does nothing until a dialog request has supplied a non-empty callback name. The name is
        // kept afterwards, so each call invokes it again.
        if(!TextUtils.isEmpty(mCloseDialog)){
            loadJSFunction(mCloseDialog);
        }
    }

    public void loadJSFunction(String function){
        try {
            // Builds a call with no arguments; for example, "webViewReady" becomes
            // javascript:webViewReady(). The name is inserted as given, so it must be valid
            // script.
            loadUrl("javascript:"+function+"()");
        } catch (Exception e) {
            Log.e(TAG , "loadJSFunction---> " + e);
        }
    }

    /**
     * 设置h5加载完毕之后，是否自动调用h5的webViewReady方法
     */
    public void setNeedReady(boolean need){
        this.isNeedReady = need;
    }


    /**
     * The given client only receives forwarded callbacks; the view keeps its own client installed.
     */
    public void setOnComWebViewClient(WebViewClient webViewClient){
        mComWebViewClient = webViewClient;
    }

    public void setOnUserWebviewListener(OnUserWebviewListener listener){
        mOnUserWebviewListener = listener;
    }

    private void addJsInterface(){
        try {
            addJavascriptInterface(new ComWebviewJsInterface(mOnInnerWebviewListener), "TheoneCommon");
        } catch (Exception e) {
        }
    }

    /**
     * A field initializer, so it exists before the constructor calls addJsInterface.
     */
    OnInnerWebviewListener mOnInnerWebviewListener = new OnInnerWebviewListener() {

        @Override
        public void setKey(String value) {
            // Replaces the whole stored string; getKey expects it to hold a JSON object.
            SPManager.get().setComWebviewData(value);
        }

        @Override
        public void OnRequestSuccess(String function , String result) {
            try {
                // result is inserted as raw script text. For example, function cb with result
                // {"a":1} runs cb({"a":1}), so a plain string result needs its own quotes.
                loadUrl("javascript:"+function+"("+result+")");
            } catch (Exception e) {
            }
        }

        @Override
        public String getKey(String key) {
            String json = SPManager.get().getComWebviewData();
            if(TextUtils.isEmpty(json)){
                return "";
            }

            try {
                // If the stored text is not a JSON object, or the value is not a string, the
                // exception is swallowed and "" is returned. A key that is absent yields null.
                Map<String , String> map = (Map<String, String>) JSON.parse(json);
                Log.i(TAG , "getKey---> map: "+map);
                return map.get(key);
            } catch (Exception e) {
            }
            return "";
        }

        @Override
        public void androidComponentShow(String code) {
            // Each UI request is posted to mHandler, so the listener runs on the handler's thread
            // rather than the bridge's calling thread. When no listener is set, the request is
            // dropped silently.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mOnUserWebviewListener != null){
                        mOnUserWebviewListener.androidComponentShow(code);
                    }
                }
            });
        }

        @Override
        public void androidComponentHide(String code) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mOnUserWebviewListener != null){
                        mOnUserWebviewListener.androidComponentHide(code);
                    }
                }
            });
        }

        @Override
        public void jumpAndroidPage(String classPack , String json) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mOnUserWebviewListener != null){
                        mOnUserWebviewListener.jumpAndroidPage(classPack , json);
                    }
                }
            });
        }

        @Override
        public void jumpWebView(String url , String title , int orientation) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mOnUserWebviewListener != null){
                        mOnUserWebviewListener.jumpWebView(url , title , orientation);
                    }
                }
            });
        }

        @Override
        public void dialog(String json , String callback) {
            // Recorded before posting, so closeDialog can use it even when no listener is set.
            mCloseDialog = callback;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mOnUserWebviewListener != null){
                        mOnUserWebviewListener.dialog(json);
                    }
                }
            });
        }

        @Override
        public void appBackPage(String level) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mOnUserWebviewListener != null){
                        mOnUserWebviewListener.appBackPage(level);
                    }
                }
            });
        }

    };
}
