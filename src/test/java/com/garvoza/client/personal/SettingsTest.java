/*
 * Covers the settings screen's entries, each test opened through the ARouter path: help articles,
 * the about page, call and agreement rows, password reset behind an SMS code, feedback, language
 * and log-out. For each entry it checks the screen or intent started, the toasts for refused
 * input, and the effect on the server or on the app preferences.
 */
package com.garvoza.client.personal;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.garvoza.client.address.activity.CollectionActivity;
import com.garvoza.client.base.activity.HtmlActivity;
import com.garvoza.client.base.activity.SplashActivity;
import com.garvoza.client.base.activity.WebActivity;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.personal.activity.HelpActivity;
import com.garvoza.client.personal.activity.HelpIndexIndexActivity;
import com.garvoza.client.personal.activity.LanguageActivity;
import com.garvoza.client.personal.activity.PSActivity;
import com.garvoza.client.personal.activity.SetupActivity;
import com.garvoza.client.personal.activity.SuggestActivity;
import com.garvoza.client.personal.activity.UsActivity;
import com.garvoza.client.personal.activity.VerifyActivity;
import com.garvoza.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ScreenTest {

    /**
     * Every test opens the settings screen the same way, through the ARouter path.
     */
    private SetupActivity setup() throws Exception {
        return route("/personal/SetupActivity", SetupActivity.class);
    }

    @Test
    public void helpArticleOpensFromItsCategory() throws Exception {
        click(setup(), R.id.userHelp);
        RecyclerView categories = started(HelpIndexIndexActivity.class).findViewById(R.id.rv);
        row(categories, 0).performClick();
        RecyclerView articles = started(HelpActivity.class).findViewById(R.id.rv);
        // The adapter is set only when the articles arrive, so both the null check and the count
        // are needed.
        waitUntil(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() == 3);
        assertEquals("如何下单？", text(row(articles, 0), R.id.title));
        row(articles, 0).performClick();
        HtmlActivity article = started(HtmlActivity.class);
        // The article screen gets the article by id and title through its intent extras.
        assertEquals(4, article.getIntent().getLongExtra("ad_id", 0));
        assertEquals("如何下单？", article.getIntent().getStringExtra("title"));
    }

    @Test
    public void aboutUsShowsTheCompanyAndDialsOrOpensItsSite() throws Exception {
        click(setup(), R.id.us);
        UsActivity us = started(UsActivity.class);
        // The phone number comes from a server reply, so it is awaited before it is clicked.
        waitUntil(() -> "400-800-8960".equals(text(us.getWindow().getDecorView(), R.id.tell)));
        click(us, R.id.tell);
        // The dial intent is read straight from the application, because started() would assert
        // that it names an app screen.
        assertEquals("tel:400-800-8960", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        click(us, R.id.web);
        // The site address the server returns is passed unchanged to the web screen.
        assertEquals("http://localhost:8960/", started(WebActivity.class).getIntent().getStringExtra("web_url"));
    }

    @Test
    public void rowsCallTheCompanyAndOpenTheAgreementAndAddresses() throws Exception {
        // Written before the screen is opened, so the call row dials the stored company number.
        Dao.instance().getPreferencesEditor().putString("company_phone", "400-800-8960").apply();
        SetupActivity setup = setup();
        click(setup, R.id.callPhone);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-8960", dial.getDataString());
        click(setup, R.id.agreement);
        assertEquals("CustomerServiceAgreement", started(HtmlActivity.class).getIntent().getStringExtra("type_alias"));
        click(setup, R.id.common);
        // The assertion inside started() is the whole check here.
        started(CollectionActivity.class);
    }

    @Test
    public void passwordChangedAfterTheSmsCodeRefusingShortCodesAndPasswords() throws Exception {
        SetupActivity setup = setup();
        click(setup, R.id.ps);
        VerifyActivity verify = started(VerifyActivity.class);
        click(verify, R.id.count);
        toastIs("发送成功");
        type(verify, R.id.etCode, "123");
        // Three characters keep the next button disabled, and four enable it.
        assertFalse(verify.findViewById(R.id.next).isEnabled());
        type(verify, R.id.etCode, "0000");
        assertTrue(verify.findViewById(R.id.next).isEnabled());
        click(verify, R.id.next);
        // A well-formed code that was not the one sent is refused by the server.
        toastIs("验证码错误");
        // The code actually sent is read from the server's sms map, keyed by the seed passenger's
        // phone.
        type(verify, R.id.etCode, StubServer.admin("state").getAsJsonObject("sms").get("13800138000").getAsString());
        click(verify, R.id.next);
        PSActivity ps = started(PSActivity.class);

        type(ps, R.id.etPs, "12345");
        assertFalse(ps.findViewById(R.id.ensure).isEnabled());
        // The click still reaches the screen while the button is disabled, and the screen answers
        // with the length rule.
        click(ps, R.id.ensure);
        toastIs("密码由6-16位英文字母，数字或字符组成");
        type(ps, R.id.etPs, "newpass88");
        click(ps, R.id.ensure);
        toastIs("重置成功，请重新登录");
        assertEquals("newpass88", passenger().get("password").getAsString());
        // A successful reset removes the login flag and also closes the settings screen behind it.
        assertFalse(Dao.instance().getPreferences().contains("is_login"));
        assertTrue(setup.isFinishing());
    }

    @Test
    public void feedbackIsSentButEmptyTextRefused() throws Exception {
        click(setup(), R.id.suggest);
        SuggestActivity suggest = started(SuggestActivity.class);
        click(suggest, R.id.commit);
        toastIs("输入内容为空");
        type(suggest, R.id.etContent, "司机很准时");
        // The counter shows the five characters typed out of a limit of 255.
        assertEquals("5/255", text(suggest.getWindow().getDecorView(), R.id.tvNumber));
        click(suggest, R.id.commit);
        toastIs("提交成功");
        assertTrue(suggest.isFinishing());
        // The first feedback entry on the server holds the text typed in this test.
        assertEquals("司机很准时", state("feedback").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void languageChoiceRestartsFromTheSplash() throws Exception {
        click(setup(), R.id.language);
        LanguageActivity language = started(LanguageActivity.class);
        click(language, R.id.zh_tw);
        // The choice is stored before the screen finishes, and the app restarts at the splash
        // screen.
        assertEquals("zh-tw", Dao.instance().getPreferences().getString("language", null));
        assertTrue(language.isFinishing());
        started(SplashActivity.class);
        // A settings screen opened after the restart shows its labels in the chosen language.
        assertEquals("語言", text(setup().getWindow().getDecorView(), R.id.language));
    }

    @Test
    public void logOutAfterConfirming() throws Exception {
        SetupActivity setup = setup();
        click(setup, R.id.loginOut);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(setup::isFinishing);
        SharedPreferences sp = Dao.instance().getPreferences();
        assertFalse(sp.contains("is_login"));
        // The login flag is removed but member_id is kept, so logging out does not erase the last
        // member.
        assertEquals(1, sp.getLong("member_id", 0));
    }
}
