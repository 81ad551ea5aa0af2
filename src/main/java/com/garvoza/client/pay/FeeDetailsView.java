/*
 * Builds and launches a FeeDetailActivity. A Builder bound to an Activity or a Fragment collects
 * the detail items, the rule text and the amount. show() then packs them into Intent extras under
 * FeeDetailActivity's keys.
 */
package com.garvoza.client.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.garvoza.client.pay.core.DetailItem;

import java.util.ArrayList;

public class FeeDetailsView {

    private ArrayList<DetailItem> items;
    private String rule;
    private double amount;
    private Activity activity;
    private Fragment fragment;


    /**
     * Launches from the Activity if one was given, otherwise from the Fragment while it is
     * attached. With neither, nothing happens.
     */
    public void show() {
        if (activity != null) {
            activity.startActivity(toIntent(activity));
        } else if (fragment != null && fragment.getActivity() != null) {
            // The application context only names the target component for the Intent; the launch
            // itself goes through the Fragment.
            fragment.startActivity(toIntent(fragment.getActivity().getApplicationContext()));
        }

    }


    private Intent toIntent(Context context) {
        Intent intent = new Intent(context, FeeDetailActivity.class);
        intent.putExtra(FeeDetailActivity.FEE_DETAIL, items);
        intent.putExtra(FeeDetailActivity.FEE_RULE, rule);
        intent.putExtra(FeeDetailActivity.FEE_AMOUNT, amount);
        return intent;
    }

    public static class Builder {
        /**
         * Each Builder owns one instance, and create() returns that same instance, so setter calls
         * made after create() still change it.
         */
        private FeeDetailsView detailsView = new FeeDetailsView();
        public Builder(@NonNull Activity activity) {
            detailsView.activity = activity;
        }

        public Builder(@NonNull Fragment fragment) {
            detailsView.fragment = fragment;
        }

        public Builder rule(String rule) {
            detailsView.rule = rule;
            return this;
        }

        public Builder amount(double amount) {
            detailsView.amount = amount;
            return this;
        }

        public Builder detailItem(ArrayList<DetailItem> details) {
            detailsView.items = details;
            return this;
        }

        public FeeDetailsView create() {
            return detailsView;
        }


    }


}
