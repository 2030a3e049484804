/*
 * Hosts a single web page. getIntentData reads the URL, title, id, style and task flag, initUi
 * binds the page views, and initData builds the WebView and loads mUrl. Loading mUrl and following
 * http(s) links both go through loadurl, which checks connectivity, shows the progress bar through
 * a handler message and attaches or strips the javatoJs bridge for each URL. On task pages, the
 * nav back button and the back key consult the finished_task_state key-value entry and ask before
 * abandoning, telling the page through a JavaScript call.
 */
package com.example.blke.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dortetec.dortetec.R;
import com.example.blke.BaseApp;
import com.example.blke.activity.task.UrlChecker;
import com.example.blke.model.DataFromJs;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.example.blke.util.http.NetUtil;
import com.google.gson.Gson;

public class AWebActivity extends BaseActivity {

    protected RelativeLayout webParent;
    protected WebView mWebView;
    protected ProgressBar proBar;
    protected Button reLoadBtn;
    protected View reLoadV;
    public String mUrl;
    public String titleStr;
    public String id;
    public String style;
    public WebViewClient myWebViewClient;
    public WebChromeClient myWebChromeViewClient;
    /**
     * Set from the "isTask" extra and false when it is absent; it decides whether back asks to
     * give up the task.
     */
    private boolean isTask = false;
    /**
     * Message codes for handler: PROGRESS_GONE hides proBar and PROGRESS_SHOW reveals it.
     */
    protected final int PROGRESS_GONE = 1;
    protected final int PROGRESS_SHOW = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(
                R.layout.act_web_pub_v);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The intent is consulted only when mUrl is empty, so a URL set before this call is kept.
        if (!StringUtil.isNotEmpty(mUrl)) {
            mUrl = getIntent().getStringExtra("mUrl");
            LogUtil.e("mUrl", mUrl);
        }
        titleStr = getIntent().getStringExtra("titleStr");
        id = getIntent().getStringExtra("id");
        style = getIntent().getStringExtra("style");

        isTask = getIntent().getBooleanExtra("isTask", false);

    }

    @Override
    public void initUi() {
        super.initUi();
        navBackTv.setVisibility(View.VISIBLE);
        if (StringUtil.isNotEmpty(titleStr)) {
            navTitleTv.setText(titleStr);
        }
        webParent = (RelativeLayout) findViewById(R.id.web_parent_rl);
        mWebView = (WebView) findViewById(R.id.ahedy_webview);
        proBar = (ProgressBar) findViewById(R.id.ahedy_webview_pb);
        reLoadV = findViewById(R.id.net_reload_ll);
        reLoadBtn = (Button) findViewById(R.id.net_reload_btn);
    }

    @Override
    public void initData() {
        super.initData();
        initWebView();
        // Retry reloads the original mUrl, not any page navigated to since.
        reLoadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadurl(mWebView, mUrl);
            }
        });
    }

    public void initWebChromeViewClient() {

    }

    public void initWebViewClient() {

    }

    public void initWebView() {

        // These hooks run first so a subclass can assign myWebChromeViewClient and myWebViewClient
        // before the null checks below fall back to a default.
        initWebChromeViewClient();
        initWebViewClient();

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // 设置是显示图片还是影藏图片，这里也很重要
        mWebView.getSettings().setBlockNetworkImage(false);

        // Downloads are not handled in the WebView; the URL is handed to whatever app opens
        // ACTION_VIEW for it.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        });

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setVerticalScrollBarEnabled(false);

        // Registers the bridge up front; loadurl then keeps or removes it depending on the target
        // URL.
        initJSConversation(mWebView);

        if (null != myWebViewClient) {
            mWebView.setWebViewClient(myWebViewClient);
        } else {
            mWebView.setWebViewClient(new DefaultWebViewClient());
        }

        if (null != myWebChromeViewClient) {
            mWebView.setWebChromeClient(myWebChromeViewClient);
        } else {
            mWebView.setWebChromeClient(new DefaultWebChromeClient());
        }

        // The first load uses mUrl as resolved in getIntentData.
        loadurl(mWebView, mUrl);

    }

    protected void clearWebView() {
        //主动释放webview
        webParent.removeView(mWebView);
        // createInstance must precede CookieSyncManager.getInstance, which otherwise throws.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        // Clears session cookies, those without an expiry.
        CookieManager.getInstance().removeSessionCookie();
        mWebView.clearCache(true);
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    @SuppressWarnings("deprecation")
    public void initJSConversation(WebView mWebView) {
        mWebView.addJavascriptInterface(new DemoJavaScriptInterface(this, mWebView), "javatoJs");
    }

    public class DefaultWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Each progress update moves the bar; only a value of 100 sends PROGRESS_GONE.
            proBar.setProgress(newProgress);
            if (newProgress == 100) {
                handler.sendEmptyMessage(PROGRESS_GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.e(TAG, "TITLE=" + title);
            // A non-empty page title replaces the titleStr shown from the intent.
            if (StringUtil.isNotEmpty(title)) {
                navTitleTv.setText(title);
            }
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            LogUtil.e("onJsConfirm", message);
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            LogUtil.e("onJsPrompt", message);
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    public class DefaultWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            LogUtil.i(TAG, "----url:" + url);

            // http and https links go through loadurl for the connectivity check and the bridge
            // choice; any other scheme, such as tel:, is neither loaded nor passed on.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                loadurl(view, url);
            }

            // Returning true for every URL keeps the WebView from navigating on its own.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

    }

    protected boolean loadurl(WebView view, String url) {
        LogUtil.i(TAG, "url:" + url);
        // Hidden first so a successful retry clears the offline view; it is shown again only when
        // not connected.
        reLoadV.setVisibility(View.GONE);
        if (NetUtil.isConnected(this)) {
            handler.sendEmptyMessage(PROGRESS_SHOW);
            // Only the app's own pages get the javatoJs bridge.
            if (UrlChecker.isAppUrl(url)) {
                // Creates a fresh DemoJavaScriptInterface on each app-URL load.
                initJSConversation(view);
            } else {
                view.removeJavascriptInterface("javatoJs");
            }
            view.loadUrl(url);
        } else {
            reLoadV.setVisibility(View.VISIBLE);
        }

        // Returns false on every path, online or not.
        return false;
    }

    /**
     * Created during construction on the main thread, so messages sent from WebView callbacks
     * update proBar on that thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case PROGRESS_GONE:
                        proBar.setVisibility(View.GONE);
                        break;
                    case PROGRESS_SHOW:
                        proBar.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    private boolean isTaskFinish = false;

    /**
     * 拦截返回键
     */
    private void goBack() {
        // The dialog is not cancelable, so only its two buttons close it; the positive button,
        // labelled cancel, just dismisses it.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setCancelable(false).setTitle("温馨提示").setMessage("确定要放弃当前任务吗？")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("放弃任务", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The giveup command is posted to the WebView, so it runs after this click
                        // handler returns, by which time finish() below has already been called.
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                DataFromJs js = new DataFromJs();
                                js.cmd = "giveup";
                                // Gson writes JSON with double quotes, so it fits inside the
                                // single-quoted JavaScript string.
                                String json = new Gson().toJson(js);

                                mWebView.loadUrl("javascript:wjbridge.callJs('" + json + "')");

                                // Clears the stored finished task id when the task is abandoned.
                                BaseApp.mApp.getKv().put("finished_task_id", "").commit();

                            }
                        });

                        finish();
                    }
                }).create();
        alertDialog.show();


    }

    @Override
    public void initListener() {
        navBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing entry reads as "0". A state of "1" or a non-task page leaves at once
                // and resets the flag to "0"; otherwise the give-up dialog opens.
                if (BaseApp.mApp.getKv().getString("finished_task_state", "0").equals("1") || !isTask) {
                    BaseApp.mApp.getKv().put("finished_task_state", "0").commit();
                    leftBackClick();
                } else {
                    goBack();
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back on an unfinished task page opens the dialog instead of leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK && !BaseApp.mApp.getKv().getString("finished_task_state", "0").equals("1") && isTask) {
            goBack();
            // Consumed, so the key's release does not close the page behind the dialog.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            BaseApp.mApp.getKv().put("finished_task_state", "0").commit();
            // Non-task pages step back through web history first; task pages skip history and
            // close.
            if (!isTask && mWebView.canGoBack()) {
                mWebView.clearCache(true);
                mWebView.goBack();
                return true;
            }
            mWebView.clearCache(true);
            // After finish, the event still passes on to super.onKeyDown.
            finish();
        }


        // Non-back keys reach this line untouched.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public Resources getResources() {
        // Each call resets the resources to a default configuration, so settings such as the
        // system font scale do not change text size here.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
