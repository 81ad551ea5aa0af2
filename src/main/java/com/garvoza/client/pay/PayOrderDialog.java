/*
 * Launches PayActivity for a result and can close it again. Settings come from its own chained
 * setters or from a Builder bound to an Activity or Fragment, and show() copies them into
 * PayActivity's extras. The caller later gets RESULT_OK with a "pay_result" of "success" or
 * "cancel" under the chosen request code.
 */
package com.garvoza.client.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.garvoza.client.pay.core.DetailItem;
import com.garvoza.client.pay.core.DismissEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PayOrderDialog {

    /**
     * The constructor is private, so instances come only from the Builder, which also sets the
     * Activity or Fragment that show() needs.
     */
    private PayOrderDialog() {
    }

    private long orderId;
    private String orderNo;
    private double amount;
    /**
     * This code is used when neither setter changes it, and it is the code the caller's
     * onActivityResult receives.
     */
    private int requestCode = 100;
    private ArrayList<DetailItem> items;
    private String rule;

    private Activity activity;
    private Fragment fragment;

    public void show() {
        if (activity != null) {
            // Without an Activity or an attached Fragment, nothing is launched. A Fragment launch
            // delivers the result to that Fragment's onActivityResult.
            activity.startActivityForResult(toIntent(activity), requestCode);
        } else if (fragment != null && fragment.getActivity() != null) {
            fragment.startActivityForResult(toIntent(fragment.getActivity().getApplicationContext()), requestCode);
        }
    }


    public void dismiss() {
        // An open PayActivity answers this DismissEvent by finishing. If no subscriber is
        // registered on EventBus, the event has no effect.
        EventBus.getDefault().post(new DismissEvent());
    }


    /**
     * These setters change the same fields as the Builder's and return this, so they can still be
     * chained after create().
     */
    public PayOrderDialog orderId(long orderId) {
        this.orderId = orderId;
        return this;
    }

    public PayOrderDialog amount(double amount) {
        this.amount = amount;
        return this;
    }

    public PayOrderDialog orderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public PayOrderDialog detailItem(ArrayList<DetailItem> details) {
        this.items = details;
        return this;
    }

    public PayOrderDialog rule(String rule) {
        this.rule = rule;
        return this;
    }

    public PayOrderDialog requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }


    private Intent toIntent(Context context) {

        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(PayActivity.ORDER_ID, orderId);
        intent.putExtra(PayActivity.ORDER_AMOUNT, amount);
        intent.putExtra(PayActivity.ORDER_NO, orderNo);
        intent.putExtra(PayActivity.ORDER_DETAILS, items);
        intent.putExtra(PayActivity.ORDER_RULE, rule);
        return intent;
    }


    /**
     * Each constructor creates a fresh dialog, and create() hands out that same object.
     */
    public static class Builder {

        private PayOrderDialog dialog;

        public Builder(@NonNull Activity activity) {
            dialog = new PayOrderDialog();
            dialog.activity = activity;
        }

        public Builder(@NonNull Fragment fragment) {
            dialog = new PayOrderDialog();
            dialog.fragment = fragment;
        }

        public Builder orderId(long orderId) {
            dialog.orderId = orderId;
            return this;
        }

        public Builder amount(double amount) {
            dialog.amount = amount;
            return this;
        }

        public Builder orderNo(String orderNo) {
            dialog.orderNo = orderNo;
            return this;
        }

        public Builder detailItem(ArrayList<DetailItem> details) {
            dialog.items = details;
            return this;
        }

        public Builder rule(String rule) {
            dialog.rule = rule;
            return this;
        }

        public Builder requestCode(int requestCode) {
            dialog.requestCode = requestCode;
            return this;
        }

        public PayOrderDialog create() {
            return dialog;
        }
    }

}
