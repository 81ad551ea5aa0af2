/*
 * Shows a web page under a toolbar; the title and address arrive as the "web_title" and "web_url"
 * extras of the launching Intent. loadUrl sets up the WebView and hooks two clients: a
 * WebViewClient that switches the multi-state view to its network-error state, and a
 * WebChromeClient that drives the progress bar. It then loads the address. The back key walks the
 * page history before it leaves the screen, and onDestroy releases the WebView.
 */
package com.garvoza.client.base.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.R;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.lib.widget.MultiStateView;

@Route(path = "/base/WebActivity")
public class WebActivity extends BaseActivity {

    private WebView webView;
    private MultiStateView multiStateView;
    private ContentLoadingProgressBar progressBar;
    private Toolbar toolbar;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        String title,url;
        title = getIntent().getStringExtra("web_title");
        url = getIntent().getStringExtra("web_url");
        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.web_view);
        multiStateView = findViewById(R.id.multiStateView);
        progressBar = findViewById(R.id.progressbar);
        // A null or empty address still sets up the WebView but loads nothing.
        loadUrl(url);
        setWebTitle(title);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_activity_web;
    }


    /**
     * An empty or missing title leaves the toolbar as the layout made it.
     */
    private void setWebTitle(String title){
        if(!TextUtils.isEmpty(title)){
            setToolBar(toolbar,title);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl(String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置此属性，可任意比例缩放
       webView.getSettings().setUseWideViewPort(true);
        // 加载网络图片
        webView.getSettings().setBlockNetworkImage(false);
        // 页面自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        // scrollbar重置，覆盖index.html文件中设置的样式
        // 滚动条有叠加样式
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // android 5.0
        if(Build.VERSION.SDK_INT >= 21){
            // An https page loads no http resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Nothing in this class sets the multi-state view back from the error state, so a later
        // load inside the same screen keeps showing it.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed page switches the whole view to this status; a failed resource on
                // it, such as a single image, leaves the page shown.
                if (request.isForMainFrame()) {
                    multiStateView.setStatus(MultiStateView.STATE_NET_ERROR);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so the next page load
                // brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Visibility is changed only when it differs, while the progress value is set
                    // on every update.
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
        if(!TextUtils.isEmpty(url)){
            if(!url.contains("http://") && !url.contains("https://")){
                url = "http://"+url;
            }
            webView.loadUrl(url);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps back through the page history while there is one; other keys do their own job.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView's native resources go with the screen.
        webView.destroy();
        super.onDestroy();
    }
}
