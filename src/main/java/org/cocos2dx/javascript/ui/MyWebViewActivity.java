package org.cocos2dx.javascript.ui;

import android.app.Activity;
import android.os.Bundle;

import com.common.theone.webview.ComWebview;

/**
 * Shows the web page named by the "url" extra (the user agreement or the privacy policy).
 */
public class MyWebViewActivity extends Activity {
    private ComWebview webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webview = new ComWebview(this, null);
        setContentView(webview);
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        webview.destroy();
        super.onDestroy();
    }
}
