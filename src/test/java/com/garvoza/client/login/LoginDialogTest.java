/*
 * Drives the login flow that the login dialog starts, against StubServer, in Robolectric. Before
 * each test, the Host activity shows LoginDialog and the LoginActivity intent it records is
 * captured. A real LoginActivity is then built from that same intent. Each test types into fields
 * and clicks through the screen's steps, using waitUntil to pump the main looper until the
 * server's reply shows. assertLoggedIn then hands LoginActivity's result back to Host and checks
 * the stored preferences. The codes the server issues are read back from its admin state, so the
 * test never has to guess them.
 */
package com.garvoza.client.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.login.activity.LoginActivity;
import com.garvoza.client.login.view.LoginDialog;
import com.garvoza.client.server.Await;
import com.garvoza.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login window opened as MainActivity.toLogin opens it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    /**
     * Request code given to the dialog and expected back in Host.onActivityResult, which ties the
     * result to this request.
     */
    private static final int REQUEST_LOGIN = 3;

    /** Stands in for MainActivity: keeps what onActivityResult gets. */
    public static class Host extends Activity {
        /**
         * Starts at -1, which can never equal REQUEST_LOGIN, so the check in assertLoggedIn fails
         * if no result was ever delivered.
         */
        int requestCode = -1;
        int resultCode;
        Intent data;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    private Host host;
    private ShadowActivity.IntentForResult opened;
    private LoginActivity login;

    @Before
    public void open() {
        // Runs before any screen is built, so the dialog and LoginActivity only ever talk to the
        // server state prepared here.
        Await.freshServer();
        host = Robolectric.setupActivity(Host.class);
        new LoginDialog.Builder(host).request(REQUEST_LOGIN).create().show();
        // Robolectric does not launch activities but records them; this takes the recorded
        // start-for-result, keeping its intent for building LoginActivity and for matching the
        // result later.
        opened = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Built from the dialog's own intent so LoginActivity sees whatever extras the dialog put
        // there; setup() takes it through create, start and resume.
        login = Robolectric.buildActivity(LoginActivity.class, opened.intent).setup().get();
    }

    @Test
    public void newUserRegistersWithSmsAndPictureCode() throws Exception {
        String phone = "13700001111";
        type(R.id.etPhone, phone);
        click(R.id.phoneNext);
        // The etSms field only becomes visible once the server has answered the phone step.
        waitUntil(() -> shown(R.id.etSms));

        type(R.id.etSms, "000000");
        click(R.id.smsNext);
        waitUntil(() -> "无效的短信验证码".equals(lastToast()));
        // After a rejected SMS code the screen is expected to show a toast and clear the field.
        assertEquals("", text(R.id.etSms));

        // The first code is unused, so once the countdown ends the server asks for a picture code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        // Clicking the countdown view once it has run out asks for a new code; the test expects
        // the picture-code step next.
        click(R.id.count);
        waitUntil(() -> shown(R.id.etPic));
        // The picture code is read from the server's state for this phone, so the test types
        // exactly what the server issued.
        type(R.id.etPic, state("pic_codes", phone));
        click(R.id.picNext);
        waitUntil(() -> shown(R.id.etSms));

        type(R.id.etSms, state("sms", phone));
        click(R.id.smsNext);
        waitUntil(() -> shown(R.id.etSetPs));
        type(R.id.etSetPs, "secret88");
        click(R.id.ensure);
        // LoginActivity finishes itself once the password is set, which ends the flow.
        waitUntil(login::isFinishing);

        assertLoggedIn(phone);
    }

    @Test
    public void knownUserLogsInWithPasswordAfterAWrongOne() throws Exception {
        // A phone number that the server already knows, so the phone step leads to the password
        // field instead of the SMS field.
        type(R.id.etPhone, "13800138000");
        click(R.id.phoneNext);
        waitUntil(() -> shown(R.id.etPs));

        type(R.id.etPs, "wrong-password");
        click(R.id.login);
        waitUntil(() -> "密码错误".equals(lastToast()));
        // A wrong password leaves the screen open for another try.
        assertFalse(login.isFinishing());

        type(R.id.etPs, "garvoza123");
        click(R.id.login);
        waitUntil(login::isFinishing);

        assertLoggedIn("13800138000");
        SharedPreferences sp = Dao.instance().getPreferences();
        // Besides the login fields, the profile fields of the known member are expected in
        // preferences.
        assertEquals("张先生", sp.getString("name", null));
        assertEquals(3, sp.getInt("user_order_num", 0));
        assertTrue(sp.getBoolean("can_sign", false));
    }

    /** The member is stored and the caller's onActivityResult gets RESULT_OK with data. */
    private void assertLoggedIn(String phone) {
        ShadowActivity result = shadowOf(login);
        // Hands LoginActivity's result code and intent to Host.onActivityResult, tagged with the
        // request code matched through opened.intent.
        shadowOf(host).receiveResult(opened.intent, result.getResultCode(), result.getResultIntent());
        assertEquals(REQUEST_LOGIN, host.requestCode);
        assertEquals(Activity.RESULT_OK, host.resultCode);
        assertNotNull(host.data);

        SharedPreferences sp = Dao.instance().getPreferences();
        assertTrue(sp.getBoolean("is_login", false));
        assertEquals(phone, sp.getString("phone", null));
        assertTrue(sp.getLong("member_id", 0) > 0);
        // The avatar is expected to be a full address built on APPCfg.HOST_PIC, not a bare path.
        assertTrue(sp.getString("avatar", "").startsWith(APPCfg.HOST_PIC));
        assertNotNull(sp.getString("user_token", null));
    }

    private static String state(String part, String phone) {
        // Looks up part (a JSON object keyed by phone) in the admin state. With Gson, a phone
        // missing from it gives null from get(), and getAsString then throws.
        return StubServer.admin("state").getAsJsonObject(part).get(phone).getAsString();
    }

    /**
     * Typing is done by setText, which fires the field's text watchers as real input would.
     */
    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        // performClick runs the view's click listener at once, on the calling thread.
        login.findViewById(id).performClick();
    }

    private boolean shown(int id) {
        View view = login.findViewById(id);
        // A null check covers ids missing from the current layout; isShown is false unless the
        // view and all its ancestors are visible.
        return view != null && view.isShown();
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // The toast's text is read from the custom view's toast_message field. With no toast yet,
        // this returns null, so equals checks on it stay false.
        return ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
    }

    /** Runs the main looper until the reply from the server has reached the screen. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall time, since server replies arrive on other threads, not on the
        // paused looper's clock.
        long end = System.currentTimeMillis() + 10000;
        // The condition is tested before the first sleep, so an already true condition returns at
        // once.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
            // Runs the callbacks posted to the main thread since the last round, which is how
            // server replies reach the views.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
