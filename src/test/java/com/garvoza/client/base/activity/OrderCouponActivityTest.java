/*
 * Checks the coupon picker an order opens. It lists the logged-in passenger's coupons from the
 * stub server and finishes with RESULT_OK, either with the chosen coupon parcelled under the
 * "coupon" extra or, for the no-coupon button, with no such extra. Each test logs in against a
 * fresh server first. The screen is opened with SELECT_COUPON_ID set to the coupon chosen before,
 * and open() passes 0 when there is none.
 */
package com.garvoza.client.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvoza.client.base.R;
import com.garvoza.client.base.Screens;
import com.garvoza.client.base.pojo.OrderCoupons;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApi;

import com.garvoza.client.server.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderCouponActivityTest {

    @Before
    public void login() {
        // Order matters: the login is made against the server that was just reset.
        Await.freshServer();
        Await.login();
    }

    private static OrderCouponActivity open() throws ClassNotFoundException {
        return open(0);
    }

    private static OrderCouponActivity open(long chosenBefore) throws ClassNotFoundException {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), OrderCouponActivity.class)
                .putExtra(OrderCouponActivity.SELECT_COUPON_ID, chosenBefore));
    }

    @Test
    public void theChosenCouponGoesBackToTheOrderAndNoCouponGoesBackEmpty() throws Exception {
        OrderCouponActivity coupons = open();
        RecyclerView list = coupons.findViewById(R.id.more);
        // Rows are bound only after the response arrives. The wait also requires the value view to
        // exist, so the text reads below cannot hit null.
        assertTrue(Screens.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.couponValue) != null));
        assertEquals("10.0", ((TextView) list.getChildAt(0).findViewById(R.id.couponValue)).getText().toString());
        assertEquals("代驾券", ((TextView) list.getChildAt(0).findViewById(R.id.couponTypeCategory)).getText().toString());

        // A row tap selects and commit confirms; the coupon returned must have id 1.
        list.getChildAt(0).performClick();
        coupons.findViewById(R.id.commit).performClick();
        assertTrue(coupons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        OrderCoupons.Coupon chosen = shadowOf(coupons).getResultIntent().getParcelableExtra("coupon");
        assertEquals(1, chosen.couponId);

        OrderCouponActivity none = open();
        // The no-coupon button still returns RESULT_OK, but the intent carries no coupon.
        none.findViewById(R.id.noCoupon).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());
        assertNull(shadowOf(none).getResultIntent().getParcelableExtra("coupon"));
    }

    @Test
    public void theCouponChosenBeforeGoesBackWhenConfirmedUntouched() throws Exception {
        // Binds a second coupon for user 1 through the API and waits for its value, so the list
        // holds two coupons.
        Await.value(PersonalApi.getInstance().service.bindCoupon(1, "GV80PCT", "K7L8M9N0P1Q2", APPCfg.APP_KEY)
                .compose(RxSchedulers.ts()));
        // Opened with 2 as the earlier choice; committing without any tap must return that coupon.
        OrderCouponActivity coupons = open(2);
        RecyclerView list = coupons.findViewById(R.id.more);
        // Waits on the adapter's data rather than on child views, because both entries must have
        // loaded before commit.
        assertTrue(Screens.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2));

        coupons.findViewById(R.id.commit).performClick();
        OrderCoupons.Coupon chosen = shadowOf(coupons).getResultIntent().getParcelableExtra("coupon");
        assertEquals("the second row, highlighted", 2, chosen.couponId);
    }
}
