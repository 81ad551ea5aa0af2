/*
 * Starts RechargeActivity for a result from an activity or a fragment, passing the account and
 * balance as extras. Instances come from Builder. dismiss() posts a DismissEvent on EventBus, so a
 * registered RechargeActivity finishes.
 */
package com.garvoza.client.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.garvoza.client.pay.core.DismissEvent;

import org.greenrobot.eventbus.EventBus;

public class RechargeDialog {

    private RechargeDialog() {
    }

    private Activity activity;
    private Fragment fragment;
    private String account;
    private double balance;
    /**
     * Defaults to 100; the caller's onActivityResult receives this code along with the
     * "pay_result" extra.
     */
    private int requestCode = 100;

    /**
     * The activity takes priority; for a fragment that is not attached to an activity, nothing is
     * started.
     */
    public void show() {
        if (activity != null) {
            activity.startActivityForResult(toIntent(activity), requestCode);
        } else if (fragment != null && fragment.getActivity() != null) {
            // Starting from the fragment routes the result to the fragment's onActivityResult.
            fragment.startActivityForResult(toIntent(fragment.getActivity().getApplicationContext()), requestCode);
        }
    }

    public void dismiss() {
        EventBus.getDefault().post(new DismissEvent());
    }

    public RechargeDialog requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    private Intent toIntent(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra(RechargeActivity.ACCOUNT, account);
        intent.putExtra(RechargeActivity.RECHARGE_BALANCE, balance);
        return intent;
    }

    /**
     * Each constructor makes a new dialog and create() returns that same instance, so later
     * Builder calls still change it.
     */
    public static class Builder {

        private RechargeDialog dialog;

        public Builder(@NonNull Activity activity) {
            dialog = new RechargeDialog();
            dialog.activity = activity;
        }

        public Builder(@NonNull Fragment fragment) {
            dialog = new RechargeDialog();
            dialog.fragment = fragment;
        }

        public Builder account(String account) {
            dialog.account = account;
            return this;
        }

        public Builder balance(double balance) {
            dialog.balance = balance;
            return this;
        }

        public Builder requestCode(int requestCode) {
            dialog.requestCode = requestCode;
            return this;
        }

        public RechargeDialog create() {
            return dialog;
        }
    }
}
