/*
 * Base activity that shows a web page in a WebView, with a title bar, a loading/retry layout and a
 * Handler for page messages. getIntentData supplies the url, and onCreate sets the layout and
 * configures the WebView. loadUrl gives pages accepted by UrlChecker a JavaScript bridge and an
 * extended user agent. Subclasses may preset webViewClient or chromeClient and override
 * showImagePicker and setupHeaderIcon. Back navigation walks the WebView history and urlHistory
 * before closing, and onDestroy detaches and destroys the WebView.
 */
package com.example.blke.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blke.BaseApp;
import com.example.blke.R;
import com.example.blke.activity.task.UrlChecker;
import com.example.blke.util.LogUtil;
import com.example.blke.util.StringUtil;
import com.example.blke.util.http.NetUtil;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:  WebView 基础类
 */
public class BaseWebActivity extends BaseActivity {

    protected LinearLayout contentLayout;
    protected View progressLayout;
    protected Button retryButton;
    protected WebView webView;
    protected ProgressBar progressBar;
    protected RelativeLayout webContainer;
    protected ImageView backImage;
    protected TextView titleText;
    protected ImageView titleRightImage;
    protected RelativeLayout titleBar;

    /**
     * File-chooser callbacks in single-URI and array form; a subclass delivers the picked file and
     * then clears them.
     */
    protected ValueCallback<Uri> uploadCallback;
    protected ValueCallback<Uri[]> uploadCallbacks;

    protected String url;
    protected String title = "";

    /**
     * Message codes sent to handler: page finish after each load, back after a history step, and
     * close when no history remains.
     */
    protected final int MSG_PAGE_START = 1, MSG_PAGE_FINISH = 2;
    protected final int MSG_CLOSE = 3, MSG_PAGE_BACK = 4;
    private final String alipayCallbackUrl = "https://mclient.alipay.com/h5/cashierSafeprotectSms.htm";
    private final String paySuccessUrl = "http://huodong.m.taobao.com/buy/paySuccess.htm";
    private final String emptyUrl = "";
    private final String tmallItemUrl = "https://detail.m.tmall.com/item.htm";
    String currentUrl = "";
    protected String style;
    boolean hasLoaded = false;
    protected boolean isClosing = false;
    int pageCount;
    /**
     * Stack of visited urls; goBackOrFinish pops its last entry on each history step.
     */
    protected List<String> urlHistory = new ArrayList<>();
    protected boolean isShopping = false;

    protected Handler handler = new WebHandler(this);
    boolean loadFinished = false;
    List<Long> timestamps = new ArrayList<>();
    /**
     * A subclass sets these before onCreate runs setupWebView to replace the default
     * WebClientHandler and WebChromeHandler.
     */
    protected WebViewClient webViewClient;
    protected WebChromeClient chromeClient;

    @Override
    public void getIntentData() {
        super.getIntentData();
        // A url that is already set, e.g. by a subclass, is kept; an empty one is read from the
        // mUrl extra.
        if (!StringUtil.isNotEmpty(url)) {
            url = getIntent().getStringExtra("mUrl");
        }
        style = getIntent().getStringExtra("style");
        isShopping = getIntent().getBooleanExtra("is_shopping", false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        setupWebView();
    }

    /**
     * Uses webView, so initUi must have assigned it before this runs; it ends by loading url.
     */
    private void setupWebView() {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // 设置自动弹出新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 其他的一些设置
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 自适应屏幕
        settings.setBlockNetworkImage(false);
        webView.setDownloadListener(new WebDownloadListener(this));

        // 取消滚动条
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);

        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        } else {
            webView.setWebViewClient(new WebClientHandler(this));
        }
        if (chromeClient != null) {
            webView.setWebChromeClient(chromeClient);
        } else {
            webView.setWebChromeClient(new WebChromeHandler(this));
        }

        loadUrl(webView, url);
    }

    /**
     * 设置标题
     *
     * @param playTitle
     */
    protected void setTitle(String playTitle) {
        if (StringUtil.isNotEmpty(playTitle)) {
            titleText.setText(playTitle);
        }

    }

    /**
     * Offline, nothing loads and the loading layout is shown. Online, app pages get the javatoJs
     * bridge and a user agent ending in the channel name, while other pages lose the bridge.
     * MSG_PAGE_FINISH is sent right after the load starts, not when the page completes, and the
     * result is false either way.
     */
    protected boolean loadUrl(WebView view, final String url) {
        hideLoading();
        if (NetUtil.isConnected(this)) {
            if (UrlChecker.isAppUrl(url)) {
                initJSConversation(view);
                String ua = view.getSettings().getUserAgentString();
                view.getSettings().setUserAgentString(ua + "; dortetec/" + AnalyticsConfig.getChannel(BaseApp.mApp));
                view.loadUrl(url);
            } else {
                view.removeJavascriptInterface("javatoJs");
                view.loadUrl(url);
            }
            handler.sendEmptyMessage(MSG_PAGE_FINISH);
            return false;
        } else {
            showLoading();
            return false;
        }
    }

    /**
     * Detaches the WebView from its layout before clearing session cookies and cache and
     * destroying it; webView must not be used afterwards.
     */
    public void clearnWebCache(ViewGroup webLayout) {
        webLayout.removeView(webView);
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        webView.clearCache(true);
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * The runnable runs later on the UI thread, after onBackPressed has already been called.
     */
    protected void goBack() {

        webView.post(new BackRunnable(this));
        onBackPressed();
    }

    /**
     * Pages at either payment-result address finish the activity. Otherwise a step back in WebView
     * history pops urlHistory and sends MSG_PAGE_BACK; with no history left, MSG_CLOSE is sent and
     * the activity handles back.
     */
    protected void goBackOrFinish() {
        if (currentUrl.contains(alipayCallbackUrl) || currentUrl.contains(paySuccessUrl)) {
            finish();
        }

        webView.clearCache(true);

        if (webView.canGoBack()) {
            webView.goBack();
            if (urlHistory.size() > 0) {
                urlHistory.remove(urlHistory.size() - 1);
            }
            handler.sendEmptyMessage(MSG_PAGE_BACK);
        } else {
            handler.sendEmptyMessage(MSG_CLOSE);
            onBackPressed();
        }

    }

    /**
     * Every call resets the configuration to defaults, which sets the font scale to 1, so the
     * system font size does not enlarge this screen's text.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * loadUrl shows this layout when offline and hides it at the start of each load.
     */
    protected void showLoading() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * No-op hook; a subclass that overrides it supplies the file picker.
     */
    protected void showImagePicker(){}

    protected void showRightButton() {
        navRightTv.setVisibility(View.VISIBLE);
        navRightTv.setText("");
    }

    protected void hideRightButton() {
        navRightTv.setVisibility(View.GONE);
    }

    /**
     * Exposes DemoJavaScriptInterface to page scripts as javatoJs; loadUrl calls this only for
     * urls that UrlChecker accepts.
     */
    public void initJSConversation(WebView mWebView) {

        mWebView.addJavascriptInterface(new DemoJavaScriptInterface(this, mWebView), "javatoJs");
    }

    @Override
    public void initListener() {
        retryButton.setOnClickListener(new RetryClickListener(this));
        navBackTv.setOnClickListener(new GoBackClickListener(this));
        titleRightImage.setOnClickListener(new ShareClickListener(this));
        navRightTv.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public void initUi() {
        super.initUi();
        navBackTv.setVisibility(View.VISIBLE);

        webContainer = (RelativeLayout) findViewById(R.id.activity_webview_new_webview_container);
        webView = (WebView) findViewById(R.id.activity_webview_new_contentWebView);
        progressBar = (ProgressBar) findViewById(R.id.activity_webview_new_progressBar);
        progressLayout = findViewById(R.id.layout_loading);
        retryButton = (Button) findViewById(R.id.btn_retry);
        titleBar = (RelativeLayout) findViewById(R.id.activity_webview_titlebar);
        backImage = (ImageView) findViewById(R.id.activity_webview_backImage);
        titleText = (TextView) findViewById(R.id.activity_webview_titleTextView);
        titleRightImage = (ImageView) findViewById(R.id.activity_base_web_refresh);


        titleRightImage.setVisibility(View.VISIBLE);
        titleRightImage.setImageDrawable(getResources().getDrawable(R.drawable.share_theme));
        contentLayout = (LinearLayout) findViewById(R.id.activity_webview_contentLinearLayout);


        // isShopping comes from getIntentData; when it is set, the title bar and the right image
        // take the tmall_color background.
        if (isShopping) {
            titleRightImage.setBackgroundColor(getResources().getColor(R.color.tmall_color));
            titleBar.setBackgroundColor(getResources().getColor(R.color.tmall_color));
            LogUtil.e("BaseWebActivity", "BaseWebActivity");
        }
        setupHeaderIcon();
    }

    /* 子类设置标题栏左侧图标 */
    protected void setupHeaderIcon() {
    }

    /**
     * Tears down the WebView inside webContainer through clearnWebCache.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearnWebCache(webContainer);
    }
}
