package com.garvoza.client.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.Screens;
import com.garvoza.client.base.pojo.OrderCoupons;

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
        Await.freshServer();
        Await.login();
    }

    private static OrderCouponActivity open() throws ClassNotFoundException {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), OrderCouponActivity.class)
                .putExtra(OrderCouponActivity.SELECT_COUPON_ID, 0L));
    }

    @Test
    public void theChosenCouponGoesBackToTheOrderAndNoCouponGoesBackEmpty() throws Exception {
        OrderCouponActivity coupons = open();
        RecyclerView list = coupons.findViewById(R.id.more);
        assertTrue(Screens.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.couponValue) != null));
        assertEquals("10.0", ((TextView) list.getChildAt(0).findViewById(R.id.couponValue)).getText().toString());
        assertEquals("代驾券", ((TextView) list.getChildAt(0).findViewById(R.id.couponTypeCategory)).getText().toString());

        list.getChildAt(0).performClick();
        coupons.findViewById(R.id.commit).performClick();
        assertTrue(coupons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        OrderCoupons.Coupon chosen = shadowOf(coupons).getResultIntent().getParcelableExtra("coupon");
        assertEquals(1, chosen.couponId);

        OrderCouponActivity none = open();
        none.findViewById(R.id.noCoupon).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());
        assertNull(shadowOf(none).getResultIntent().getParcelableExtra("coupon"));
    }
}
