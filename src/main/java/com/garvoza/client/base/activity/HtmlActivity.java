/*
 * Displays an HTML fragment, fetched through HtmlPresenter, inside a WebView under a toolbar whose
 * title comes from the intent. initOnCreate sets up the WebView and then asks the presenter for
 * content, either by ad id or by type alias and type id. The presenter returns the fragment
 * through loadHtml, which wraps it in a fixed stylesheet and loads it. onDestroy clears and
 * destroys the WebView.
 */
package com.garvoza.client.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.R;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.base.contract.HtmlContract;
import com.garvoza.client.base.model.HtmlModel;
import com.garvoza.client.base.presenter.HtmlPresenter;
import com.garvoza.client.lib.rxmvp.BasePresenter;

/**
 * Registered under this ARouter path so other modules can open it by path and not by class.
 */
@Route(path = "/base/HtmlActivity")
public class HtmlActivity extends BaseActivity implements HtmlContract.HView {

    /**
     * Intent extra keys read in initOnCreate.
     */
    public static final String TITLE = "title";
    public static final String AD_ID = "ad_id";
    public static final String TYPE_ALIAS = "type_alias";
    public static final String TYPE_ID = "type_id";
    private WebView webView;
    private HtmlContract.Presenter mPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_html;
    }

    @Override
    protected BasePresenter getPresenter() {
        // mPresenter is set only here, so initOnCreate depends on this having run first.
        mPresenter = new HtmlPresenter();
        mPresenter.setMV(new HtmlModel(), this);
        return mPresenter;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Toolbar toolBar = findViewById(R.id.toolbar);
        initWebView();
        setToolBar(toolBar, getIntent().getStringExtra(TITLE));
        // An AD_ID of -1 means no ad was passed, so the page is loaded by TYPE_ALIAS and TYPE_ID,
        // where the id defaults to 0.
        long adId = getIntent().getLongExtra(AD_ID, -1);
        if (adId != -1) {
            mPresenter.eventHtml(adId);
        } else {
            mPresenter.html(getIntent().getStringExtra(TYPE_ALIAS), getIntent().getLongExtra
                    (TYPE_ID, 0));
        }
    }

    /**
     * Enables JavaScript and UTF-8 text, and uses a wide viewport with overview mode, so a page is
     * first shown scaled to fit the screen width.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = findViewById(R.id.webView);
        //设置webview是否支持js
        webView.getSettings().setJavaScriptEnabled(true);
        //设置WebView的编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm
                .NARROW_COLUMNS);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // A plain WebViewClient keeps links opening inside this WebView and not in an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void onDestroy() {
        // The page is cleared and this WebView destroyed before the reference is dropped; the
        // process-wide timers of the other WebViews keep running.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void loadHtml(String content) {
        // Null or empty content leaves the current page unchanged.
        if (TextUtils.isEmpty(content)) return;
        // Images keep their natural size, the body gets 15px margins and 40px text, and long words
        // wrap so they do not widen the page.
        String data = "<html><header><style type=\"text/css\">" +
                " img {width:auto;height:auto;}" +
                "body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:40px;word-wrap:break-word;}" +
                "</style></header>" + content + "</html>";
        // Loaded as UTF-8 with no base URL; unlike loadData, this takes '#' and '%' in the content
        // as they are.
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }
}
