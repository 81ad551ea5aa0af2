/*
 * Shows the About Us screen: the app version, plus a "CustomerAboutUs" article fetched for the
 * stored company id. The article's web part fills in the website, phone, logo and an HTML body.
 * Tapping the phone dials it and tapping the website opens WebActivity at that address; each skips
 * when its text is empty. onDestroy tears down the WebView and clears the pending request.
 */
package com.garvoza.client.personal.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.garvoza.client.base.activity.WebActivity;
import com.garvoza.client.base.api.BaseApi;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.base.pojo.Article;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.personal.R;

import io.reactivex.disposables.Disposable;

public class UsActivity extends BaseActivity {

    private TextView tvWeb;
    private TextView tvTell;
    private ImageView imvLogo;
    private TextView tvVersion;
    private RxManager rxManager;
    /**
     * Set in initWebView and set back to null in onDestroy; onNext loads the article body into it.
     */
    private WebView webView;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolBar(findViewById(R.id.toolbar),getString(R.string.p_about_us));
        rxManager = new RxManager();
        initView();
        // The WebView must be assigned before a result can arrive, because onNext uses webView
        // without a null check.
        initWebView();
        getAboutUs();
        tvVersion.setText(SysUtil.getVersionName(this));
    }

    private void initView() {
        tvWeb = findViewById(R.id.web);
        tvTell = findViewById(R.id.tell);
        imvLogo = findViewById(R.id.logo);
        tvVersion = findViewById(R.id.version);
        tvTell.setOnClickListener(v -> {
            // The text is read at click time, so the tap uses whatever onNext last put in the
            // view.
            if (TextUtils.isEmpty(tvTell.getText().toString())) return;
            SysUtil.callPhone(this,tvTell.getText().toString());
        });
        tvWeb.setOnClickListener(v -> {
            if (TextUtils.isEmpty(tvWeb.getText().toString())) return;
            Intent intent = new Intent(this,WebActivity.class);
            intent.putExtra("web_title","关于我们");
            intent.putExtra("web_url",tvWeb.getText().toString());
            startActivity(intent);
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_us;
    }

    private void getAboutUs() {
        SharedPreferences preferences = Dao.instance().getPreferences();
        // Uses the key "company_id", with 0 as the default when it is absent, and passes the value
        // as is.
        long companyId = preferences.getLong("company_id", 0);
        BaseApi.getInstance().service.getHtml(APPCfg.APP_KEY, "CustomerAboutUs", companyId)
                .compose(RxSchedulers.ts())
                .subscribe(new BO<Article>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        rxManager.add(d);
                    }

                    @Override
                    public void onNext(Article article) {
                        // With no article or no web part, nothing is updated and the views keep
                        // their layout content.
                        if (article == null || article.web==null)return;
                        tvWeb.setText(article.web.webAddress);
                        tvTell.setText(article.web.companyPhone);
                        RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                        // The logo address is the HOST_PIC prefix joined to the relative path from
                        // the article. It is center-cropped, fetched at high priority and shown
                        // without a fade.
                        Glide.with(UsActivity.this).load(APPCfg.HOST_PIC + article.web.companyLogo).apply(options)
                                .transition(new DrawableTransitionOptions().dontTransition()).into(imvLogo);
                        // An empty body leaves the WebView blank, but the website, phone and logo
                        // have already been set above.
                        if (TextUtils.isEmpty(article.web.html)) return;
                        // The fragment is wrapped in a page whose CSS gives images their natural
                        // size, 15px side and top margins, a 40px font and word wrapping.
                        String html = "<html><header><style type=\"text/css\"> img {width:auto;height:auto;}body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:40px;word-wrap:break-word;}</style></header>"
                                + article.web.html + "</html>";
                        // Loaded as UTF-8 so that Chinese text decodes correctly; unlike loadData,
                        // this takes '#' and '%' in the page as they are.
                        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On failure only a toast is shown; no view is changed.
                        Toastly.e(ExceptionUtil.message(e));
                    }
                });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = findViewById(R.id.webView);
        // JavaScript in the article HTML will run in this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //自适应手机屏幕
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void onDestroy() {
        // Clears the page and destroys this WebView before release; the process-wide timers of
        // the other WebViews keep running.
        if (webView!=null){
            // The history and cache are cleared and a blank page is loaded before destroy().
            // Setting the field to null makes a second pass skip this block.
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
        // rxManager is only assigned in initOnCreate, hence the null check.
        if (rxManager!=null){
            rxManager.clear();
        }
        super.onDestroy();
    }
}
