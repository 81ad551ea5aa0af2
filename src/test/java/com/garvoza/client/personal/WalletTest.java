/*
 * Covers the wallet: recharges raise the balance and page through the account records, a coupon
 * bound by code and key joins the coupon list, and the bind screen's key formatting and refusals
 * are checked. Recharges are made through the pay API and marked paid with the admin API. The bind
 * screen runs for a result, which the test passes back to the coupon list by hand.
 */
package com.garvoza.client.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.pay.api.PayApi;
import com.garvoza.client.personal.activity.AccountActivity;
import com.garvoza.client.personal.activity.BindActivity;
import com.garvoza.client.personal.activity.CouponActivity;
import com.garvoza.client.personal.activity.WalletActivity;
import com.garvoza.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends ScreenTest {

    @Test
    public void walletShowsTheBalanceAndAccountRecordsLoadTheNextPage() throws Exception {
        // Recharges of 1 through 11 add 66 in all; marking each trade paid is what credits it.
        for (int i = 1; i <= 11; i++) {
            String trade = PayApi.getInstance().service.recharge(1, APPCfg.APP_KEY, "unionpay", i, 1)
                    .blockingFirst().unionInfo.tn;
            StubServer.admin("paid?trade=" + trade);
        }
        WalletActivity wallet = route("/personal/WalletActivity", WalletActivity.class);
        // 286.00 minus the 66 just added means the seed balance is 220.00.
        waitUntil(() -> "286.00".equals(text(wallet.getWindow().getDecorView(), R.id.balance)));
        click(wallet, R.id.account);
        AccountActivity account = started(AccountActivity.class);
        RecyclerView list = account.findViewById(R.id.more);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 10);
        // Records are newest first, so the 11.00 recharge heads the first page of 10.
        assertEquals("+11.00", text(row(list, 0), R.id.accountMoney));
        assertEquals("充值", text(row(list, 0), R.id.type));

        row(list, 10);
        waitUntil(() -> adapter.getData().size() == 11);
        // The eleventh record, the first recharge of 1.00, arrives only with the next page, so the
        // seed holds no earlier records.
        assertEquals("+1.00", text(row(list, 10), R.id.accountMoney));
    }

    @Test
    public void couponBoundByCodeAndKeyJoinsTheList() throws Exception {
        WalletActivity wallet = route("/personal/WalletActivity", WalletActivity.class);
        click(wallet, R.id.coupon);
        CouponActivity coupons = started(CouponActivity.class);
        RecyclerView list = coupons.findViewById(R.id.more);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 1);
        // The one coupon in the seed state is worth 10.0 in the yuan unit.
        assertEquals("10.0", text(row(list, 0), R.id.couponValue));
        assertEquals("元", text(row(list, 0), R.id.couponType));

        click(coupons, R.id.addCoupon);
        IntentForResult toBind = shadowOf(coupons).getNextStartedActivityForResult();
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, toBind.intent).setup().get();
        type(bind, R.id.couponCode, "GV80PCT");
        typeKey(bind, "K7L8M9N0P1Q2");
        // Twelve characters are shown in groups of four joined by dashes.
        assertEquals("K7L8-M9N0-P1Q2", text(bind.getWindow().getDecorView(), R.id.couponKey));
        assertTrue(bind.findViewById(R.id.bind).isEnabled());
        click(bind, R.id.bind);
        toastIs("绑定成功");
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        // The result is passed back by hand, and that is what makes the list reload and reach two
        // coupons.
        shadowOf(coupons).receiveResult(toBind.intent, Activity.RESULT_OK, null);
        waitUntil(() -> adapter.getData().size() == 2);
        for (Object c : state("coupons")) {
            JsonObject coupon = (JsonObject) c;
            // The bound coupon now belongs to member 1 on the server.
            if (coupon.get("code").getAsString().equals("GV80PCT")) assertEquals(1, coupon.get("owner").getAsInt());
        }
    }

    @Test
    public void bindRefusesBadCodeOrKeyAsTheScreenShowsThem() throws Exception {
        BindActivity bind = Robolectric.buildActivity(BindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindActivity.class)).setup().get();
        typeKey(bind, "12345");
        // Five characters become one full group and a trailing one: 1234-5.
        assertEquals("1234-5", text(bind.getWindow().getDecorView(), R.id.couponKey));
        EditText key = bind.findViewById(R.id.couponKey);
        key.getText().delete(5, 6);
        // These two deletions would leave "1234" on their own; the expected "123" shows that the
        // screen's formatting removes one more character.
        key.getText().delete(4, 5);
        assertEquals("123", key.getText().toString());

        click(bind, R.id.bind);
        // With no code entered, the code error comes first.
        toastIs("优惠券号错误");
        type(bind, R.id.couponCode, "GV20OFF");
        key.setText("");
        // An empty key disables the bind button, but the click still reaches the screen and brings
        // up the key error.
        assertFalse(bind.findViewById(R.id.bind).isEnabled());
        click(bind, R.id.bind);
        toastIs("优惠券密码错误");

        key.setText("0000-0000-0000");
        click(bind, R.id.bind);
        toastIs("密码错误");
        type(bind, R.id.couponCode, "GV10OFF");
        key.setText("A1B2-C3D4-E5F6");
        click(bind, R.id.bind);
        // A code and key that are right but already bound are refused with the already-bound
        // message.
        toastIs("该优惠券已绑定，领取失败");
        type(bind, R.id.couponCode, "NOSUCH");
        click(bind, R.id.bind);
        toastIs("绑定失败");
        // Every refusal keeps the bind screen open.
        assertFalse(bind.isFinishing());
    }

    /** Types the key one character at a time, as a keyboard does. */
    private static void typeKey(Activity bind, String chars) {
        // Appending one character at a time lets the screen reformat after each one, which type()
        // would skip by setting all the text at once.
        EditText key = bind.findViewById(R.id.couponKey);
        for (char c : chars.toCharArray()) key.getText().append(c);
    }
}
