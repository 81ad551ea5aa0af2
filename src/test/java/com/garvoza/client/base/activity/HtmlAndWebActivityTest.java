/*
 * Drives the two page screens under Robolectric against the stub server. The HTML screen is opened
 * either by a router path or by intent extras, and its content is read back from the last
 * loadDataWithBaseURL call the WebView's shadow recorded. The web screen is opened on an address,
 * and synthetic load errors are fed to the WebViewClient it installed. Waits go through
 * Screens.waitFor, which idles the main looper so that responses delivered there reach the views.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.R;
import com.garvoza.client.base.Screens;
import com.garvoza.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HtmlAndWebActivityTest {

    @Before
    public void server() {
        // Started before each test so that the articles the screens ask for can be answered.
        StubServer.start();
    }

    /** The page as the WebView takes it: whole, with no character read as a URL's escape or fragment. */
    private static String loaded(HtmlActivity page) {
        // Reads the shadow's record of loadDataWithBaseURL rather than a URL, since the article
        // arrives as data. A null record means nothing was loaded yet and yields "", which the
        // missing-article case compares against.
        ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }

    private static String title(android.app.Activity page) {
        // Takes a plain Activity because both screens' layouts carry a TextView with id title.
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void articleIsShownByItsAliasOrItsIdAndAMissingOneIsToldInAToast() throws Exception {
        // Goes through ARouter as the app does, so the extras arrive under the route's keys.
        // Screens.started then picks up the intent the router fired, and open builds the screen
        // from it.
        ARouter.getInstance().build("/base/HtmlActivity").withString("type_alias", "CutomerPricingRules")
                .withString("title", "计价规则").withLong("type_id", 1).navigation();
        HtmlActivity rules = Screens.open(Screens.started());
        assertEquals("计价规则", title(rules));
        // The article arrives later, so waitFor idles the looper until the loaded data holds the
        // expected sentence, or gives up after 20 s.
        assertTrue(Screens.waitFor(() -> loaded(rules).contains("起步价39元（含10公里）")));

        // The second entry path uses an ad id instead of an alias, with extras named by the
        // activity's own constants.
        HtmlActivity event = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class)
                .putExtra(HtmlActivity.AD_ID, 7L).putExtra(HtmlActivity.TITLE, "活动"));
        assertTrue(Screens.waitFor(() -> loaded(event).contains("新用户首单立减10元")));

        // For an alias the server does not know, a toast is expected and nothing is loaded, so
        // loaded stays "".
        HtmlActivity missing = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class)
                .putExtra(HtmlActivity.TYPE_ALIAS, "NoSuchPage"));
        assertTrue(Screens.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("", loaded(missing));
    }

    /** What the WebView reports when the page, or a resource on it, can't be had. */
    private static void failed(WebView view, boolean page) {
        // Builds a request for the image address and an ERROR_CONNECT error, then calls the
        // screen's client directly, because the shadow WebView loads nothing and so never reports
        // errors itself. The page flag becomes isForMainFrame, and the test expects only a
        // main-frame failure to change the screen.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://localhost:8960/pic/active.png"); }
            public boolean isForMainFrame() { return page; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        };
        shadowOf(view).getWebViewClient().onReceivedError(view, request, error);
    }

    @Test
    public void webPageOpensItsAddressWithASchemeAndAFailedLoadShowsTheErrorState() throws Exception {
        WebActivity web = Screens.open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("web_title", "活动详情").putExtra("web_url", "localhost:8960/pic/active.png"));
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("活动详情", title(web));
        assertEquals("http://localhost:8960/pic/active.png", shadowOf(view).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());

        // with a page behind, Back steps back and a volume key does its own job
        shadowOf(view).setCanGoBack(true);
        // A false return leaves the volume key to the system, and goBack must not be called for
        // it.
        assertFalse(web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(0, shadowOf(view).getGoBackInvocations());
        // Back with history behind is consumed and turns into exactly one goBack.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        failed(view, false);
        assertTrue("a failed image leaves the page", view.isShown());
        // A failed main frame switches the multi-state view to its error layout and hides the
        // WebView. texts skips views that are not visible, so the list holds only the retry
        // prompt.
        failed(view, true);
        assertEquals(Collections.singletonList("网络错误，点击重试"), Screens.texts(web.findViewById(R.id.multiStateView)));
        assertFalse(view.isShown());
    }
}
