/*
 * Runs the order payment and wallet top-up screens in Robolectric against StubServer, for each
 * payment channel and for the refusals. setUp seeds the login and payment-switch preferences, then
 * builds a plain host activity. openPay and openRecharge show a dialog from that host, then build
 * the activity it starts. Each built controller is kept in screens, and tearDown destroys it.
 * Outcomes are checked in two ways: against the screen's result intent or toast, and against the
 * orders, passengers and payments that StubServer.admin("state") reports. waitFor pumps the main
 * looper until a server reply has shown on screen.
 */
package com.garvoza.client.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.daijia.api.DJApi;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.pay.core.DetailItem;
import com.garvoza.client.wxapi.WXPayEntryActivity;
import com.garvoza.client.server.Await;
import com.garvoza.server.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying an order (PayOrderDialog -> PayActivity) and topping up the wallet (RechargeDialog ->
 * RechargeActivity) from a host screen, against the backend stand-in. The member is logged in as
 * member 1, the seed passenger (balance 200 + 20 gift, may sign).
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * A bare Activity that serves only as the caller the dialogs start their screens from.
     */
    private Activity host;
    /** Pay screens register on the app-wide EventBus; each is destroyed after its test. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        // Comes first so that the orders and payments each test reads back are only the ones it
        // made.
        Await.freshServer();
        // what logging in (LoginModel) and the system info (InfoService) store
        Dao.instance().getPreferencesEditor().putLong("member_id", 1).putBoolean("can_sign", true)
                .putBoolean("wxPay", true).putBoolean("aliPay", true).putBoolean("unionPay", true).commit();
        // Built after the preferences are written, so that every screen opened from it reads the
        // seeded values.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Takes each screen through pause, stop and destroy in the order it was opened, so that
        // its registrations end with its test.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    @Test
    public void payByBalanceDeductsTheWalletAndMovesTheOrderOn() {
        long id = orderToPay(10);
        // The amount due is read from the server's order, so the screen shows what the server
        // expects and the balance check can subtract it.
        double due = order(id).get("real_pay").getAsDouble();
        PayActivity pay = openPay(id, due);
        // The price label is "¥" plus Java's double text, so for example 49.0 shows as ¥49.0.
        assertEquals("¥" + due, text(pay, R.id.payMoney));

        choose(pay, R.id.payBalance);
        pay.findViewById(R.id.payButton).performClick();
        waitFor(pay::isFinishing);

        assertEquals("success", shadowOf(pay).getResultIntent().getStringExtra("pay_result"));
        // Status 30 is the "to pay" state made by orderToPay; 35 is what a completed payment is
        // expected to leave.
        assertEquals(35, order(id).get("status").getAsInt());
        // Member 1 starts at 200, so the expected balance is 200 minus the amount due; the 0.001
        // delta absorbs double rounding.
        assertEquals(200 - due, member().get("non_present_balance").getAsDouble(), 0.001);
    }

    @Test
    public void payBySignBillOnlyWhereTheMemberMaySign() {
        long id = orderToPay(10);
        Dao.instance().getPreferencesEditor().putBoolean("can_sign", false).commit();
        // can_sign is read when the screen opens, so with it off the sign-bill option is hidden.
        // That first screen stays in screens until teardown.
        assertEquals(View.GONE, openPay(id, 49).findViewById(R.id.paySign).getVisibility());

        Dao.instance().getPreferencesEditor().putBoolean("can_sign", true).commit();
        PayActivity pay = openPay(id, 49);
        choose(pay, R.id.paySign);
        pay.findViewById(R.id.payButton).performClick();
        waitFor(pay::isFinishing);

        assertEquals("success", shadowOf(pay).getResultIntent().getStringExtra("pay_result"));
        assertEquals(35, order(id).get("status").getAsInt());
        // A signed bill moves the order on without touching the wallet, which stays at 200.
        assertEquals(200, member().get("non_present_balance").getAsDouble(), 0.001);
    }

    @Test
    public void payByWechatEndsUnpaidWithoutWechat() {
        long id = orderToPay(10);
        PayActivity pay = openPay(id, 49);
        choose(pay, R.id.payWechat);
        pay.findViewById(R.id.payButton).performClick();
        // This toast is a plain text toast, hence ShadowToast.getTextOfLatestToast rather than
        // toast(), which reads the custom view.
        waitFor(() -> "正在启动微信支付...".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals(30, order(id).get("status").getAsInt());

        // WeChat's answer to a cancelled payment reaches the pay screen through WXPayEntryActivity
        PayResp resp = new PayResp();
        // -2 is WeChat's user-cancelled code.
        resp.errCode = -2;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        // send() starts the target activity with the bundle. Robolectric records that start on the
        // application, so the next line takes the intent and WXPayEntryActivity is built from it
        // by hand.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, reply).setup().get();
        // Lets anything the entry screen posted run, including its notice to the pay screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertEquals("cancel", toast());
        // A cancelled WeChat answer leaves the pay screen open with the order unpaid.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void payByAlipayEndsUnpaid() {
        long id = orderToPay(10);
        PayActivity pay = openPay(id, 49);
        choose(pay, R.id.payAlipay);
        pay.findViewById(R.id.payButton).performClick();
        waitFor(() -> "支付已被取消".equals(toast()));
        assertFalse(pay.isFinishing());
        assertEquals(30, order(id).get("status").getAsInt());

        // an Alipay that answers paid ("9000") closes the screen with success
        PayTask.setPaidForTest(true);
        try {
            pay.findViewById(R.id.payButton).performClick();
            waitFor(pay::isFinishing);
        } finally {
            PayTask.setPaidForTest(false);
        }
        assertEquals("success", shadowOf(pay).getResultIntent().getStringExtra("pay_result"));
    }

    @Test
    public void payByUnionPayEndsUnpaid() {
        long id = orderToPay(10);
        PayActivity pay = openPay(id, 49);
        choose(pay, R.id.payUnion);
        pay.findViewById(R.id.payButton).performClick();
        // Peek leaves the recorded start in place, so unionPlugin can still take it.
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        unionPlugin(pay);
        // The toast is read straight away because receiveResult has already delivered the plugin's
        // answer to the screen.
        assertEquals("支付被取消", toast());
        assertFalse(pay.isFinishing());
        assertEquals(30, order(id).get("status").getAsInt());
    }

    @Test
    public void payRefusals() {
        // A 100 km order at 399 is more than the 200 + 20 the member holds, which forces the
        // balance refusal.
        long id = orderToPay(100);
        PayActivity pay = openPay(id, 399);
        pay.findViewById(R.id.payButton).performClick();
        // With no channel chosen, the screen refuses before any server call, so no waiting is
        // needed.
        assertEquals("未选择支付方式", toast());

        choose(pay, R.id.payBalance);
        pay.findViewById(R.id.payButton).performClick();
        // The shortage is reported after the server's answer, so this one is waited for.
        waitFor(() -> "当前客户余额不足".equals(toast()));
        assertFalse(pay.isFinishing());
        assertEquals(30, order(id).get("status").getAsInt());

        pay.findViewById(R.id.close).performClick();
        // Closing finishes at once with a "cancel" result and leaves the order at 30.
        assertTrue(pay.isFinishing());
        assertEquals("cancel", shadowOf(pay).getResultIntent().getStringExtra("pay_result"));
    }

    @Test
    public void feeDetailsAndPricingRule() {
        ArrayList<DetailItem> items = new ArrayList<>();
        items.add(new DetailItem("起步价", "39.0元"));
        items.add(new DetailItem("时长费", "10.0元"));
        // Order id 1 and the amount are only shown here, never paid, so no server order is needed.
        new PayOrderDialog.Builder(host).orderId(1).amount(49.25).detailItem(items).rule("起步价39元").create().show();
        PayActivity pay = open(PayActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
        pay.findViewById(R.id.feeDetail).performClick();
        FeeDetailActivity detail = Robolectric.buildActivity(FeeDetailActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        // The total is shown with one decimal place: 49.25 shows as ¥49.3.
        assertEquals("¥49.3", text(detail, R.id.sumMoney));
        RecyclerView rv = detail.findViewById(R.id.rv);
        // RecyclerView creates row views only during layout, so the test measures and lays it out
        // at a size that holds both rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        assertEquals(2, rv.getChildCount());
        assertEquals("时长费", ((TextView) rv.getChildAt(1).findViewById(R.id.title)).getText().toString());

        new FeeRuleView.Builder(host).rule("起步价39元").create().show();
        FeeRuleActivity rule = Robolectric.buildActivity(FeeRuleActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("起步价39元", text(rule, R.id.content));
    }

    @Test
    public void rechargeByPresetAndTypedAmountsEndsUnpaid() {
        RechargeActivity recharge = openRecharge();
        // The balance passed in as 220 is shown as the double text 220.0.
        assertEquals("¥220.0", text(recharge, R.id.balance));

        choose(recharge, R.id.lv2);
        choose(recharge, R.id.rechargeAlipay);
        recharge.findViewById(R.id.rechargeButton).performClick();
        waitFor(() -> "支付已被取消".equals(toast()));

        ((EditText) recharge.findViewById(R.id.etMoney)).setText("88");
        // Typing an amount clears the chosen preset, so the typed 88 is what later requests use.
        assertFalse(((RadioButton) recharge.findViewById(R.id.lv2)).isChecked());
        choose(recharge, R.id.rechargeUnion);
        recharge.findViewById(R.id.rechargeButton).performClick();
        waitFor(() -> shadowOf(recharge).peekNextStartedActivityForResult() != null);
        // The UnionPay plugin's answer goes back to the recharge screen, which stays open.
        unionPlugin(recharge);

        choose(recharge, R.id.rechargeWechat);
        recharge.findViewById(R.id.rechargeButton).performClick();
        waitFor(() -> "正在启动微信支付...".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(recharge.isFinishing());
        List<String> payments = new ArrayList<>();
        for (JsonElement p : StubServer.admin("state").getAsJsonArray("payments")) {
            JsonObject o = p.getAsJsonObject();
            payments.add(o.get("pay_type").getAsString() + " " + o.get("amount").getAsDouble() + " " + o.get("paid"));
        }
        // The payments are listed in the order they were made. The lv2 preset turned out as 300,
        // the typed amount as 88, and none is paid.
        assertEquals("[alipay 300.0 false, unionpay 88.0 false, weixin 88.0 false]", payments.toString());
        // No top-up was paid, so the wallet stays at 200.
        assertEquals(200, member().get("non_present_balance").getAsDouble(), 0.001);
    }

    @Test
    public void rechargeRefusals() {
        RechargeActivity recharge = openRecharge();
        recharge.findViewById(R.id.rechargeButton).performClick();
        assertEquals("充值金额不合法", toast());

        EditText money = recharge.findViewById(R.id.etMoney);
        money.setText("0");
        // The money field refuses a leading 0, so "0" leaves it empty and the amount is still
        // missing.
        assertEquals("", money.getText().toString());
        recharge.findViewById(R.id.rechargeButton).performClick();
        assertEquals("充值金额不合法", toast());

        money.setText("50");
        recharge.findViewById(R.id.rechargeButton).performClick();
        assertEquals("请选择支付方式", toast());

        // the amount typed and erased again is no amount
        money.setText("");
        choose(recharge, R.id.rechargeAlipay);
        recharge.findViewById(R.id.rechargeButton).performClick();
        assertEquals("充值金额不合法", toast());
        // No refusal made a payment on the server.
        assertEquals(0, StubServer.admin("state").getAsJsonArray("payments").size());
    }

    // ------------------------------------------------------------------ helpers

    /** An order of member 1 driven to "to pay" (status 30) over the given distance. */
    private static long orderToPay(int km) {
        // blockingFirst waits for the first answer of the create-order call, and ids[0] is the new
        // order's id.
        long id = DJApi.getInstance().service.createOrder(1, "张先生", "13800138000", 0, "西湖", 30.25, 120.15,
                "灵隐寺", 30.24, 120.10, 1, "Garvoza代驾", 39, APPCfg.APP_KEY, 11, "张先生", 1, null, 1,
                "13800138000").blockingFirst().ids[0];
        // Four advances over km and 20 minutes each bring the order to status 30, as the tests'
        // status checks expect.
        for (int i = 0; i < 4; i++) {
            StubServer.admin("advance?id=" + id + "&distance=" + km + "&time=20");
        }
        return id;
    }

    private PayActivity openPay(long id, double amount) {
        new PayOrderDialog.Builder(host).orderId(id).amount(amount).create().show();
        // The dialog only starts PayActivity for a result. The recorded intent is used to build
        // the real screen, which is registered for teardown.
        return open(PayActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
    }

    private RechargeActivity openRecharge() {
        new RechargeDialog.Builder(host).account("13800138000").balance(220).create().show();
        return open(RechargeActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume. The controller is kept so tearDown can end the
        // screen's lifecycle.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Runs the UnionPay plugin the screen started and hands its answer back to the screen. */
    private static void unionPlugin(Activity caller) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The class is named in full because this package has its own PayActivity.
        assertEquals(com.unionpay.uppay.PayActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity plugin = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, started.intent).setup().get();
        // Passes the plugin's result code and intent to the caller's onActivityResult, as the
        // system would on return.
        shadowOf(caller).receiveResult(started.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
    }

    /**
     * Checking the button fires its change listeners, as a user's tap on it would.
     */
    private static void choose(Activity activity, int id) {
        ((RadioButton) activity.findViewById(id)).setChecked(true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Text of the last Toastly toast. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Gives null when there is no toast yet or when a plain toast has no view, so equals
        // checks on it stay false.
        if (toast == null || toast.getView() == null) return null;
        return ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
    }

    private static JsonObject order(long id) {
        for (JsonElement o : StubServer.admin("state").getAsJsonArray("orders")) {
            // A linear scan of the server's orders; a missing id fails the test with an
            // AssertionError.
            if (o.getAsJsonObject().get("id").getAsLong() == id) return o.getAsJsonObject();
        }
        throw new AssertionError("no order " + id);
    }

    private static JsonObject member() {
        // The first entry in passengers is member 1, the seeded passenger.
        return StubServer.admin("state").getAsJsonArray("passengers").get(0).getAsJsonObject();
    }

    private static void waitFor(BooleanSupplier done) {
        // At most 1000 rounds of 20 ms plus a looper run, about 20 seconds. The condition is
        // tested before each sleep.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On timeout, the message carries the last toast, which usually names the refusal that
        // stopped the flow.
        assertTrue("last toast: " + toast(), done.getAsBoolean());
    }
}
