/*
 * Launches FeeRuleActivity with a rule string, starting it from whichever Activity or Fragment its
 * Builder was given. It uses the same show() and toIntent steps as FeeDetailsView.
 */
package com.garvoza.client.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public class FeeRuleView {

    private String rule;
    private Activity activity;
    private Fragment fragment;

    /**
     * An instance made here instead of by the Builder has no Activity or Fragment, so show() on it
     * does nothing.
     */
    public FeeRuleView() {
    }



    public void show() {
        if (activity != null) {
            activity.startActivity(toIntent(activity));
        } else if (fragment != null && fragment.getActivity() != null) {
            // A Fragment that is not attached has no Activity, so in that case the launch is
            // skipped without any message.
            fragment.startActivity(toIntent(fragment.getActivity().getApplicationContext()));
        }
    }


    private Intent toIntent(Context context) {
        Intent intent = new Intent(context, FeeRuleActivity.class);
        intent.putExtra(FeeRuleActivity.RULE_DETAILS, rule);
        return intent;
    }


    public static class Builder {

        private FeeRuleView ruleView = new FeeRuleView();

        public Builder(@NonNull Activity activity) {
            ruleView.activity = activity;
        }

        public Builder(@NonNull Fragment fragment) {
            ruleView.fragment = fragment;
        }

        public Builder rule(String rule) {
            ruleView.rule = rule;
            return this;
        }

        public FeeRuleView create() {
            return ruleView;
        }
    }
}
