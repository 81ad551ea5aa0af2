/*
 * Displays a pricing-rule text that FeeRuleView passes in the launching Intent under RULE_DETAILS,
 * below a toolbar with a fixed title.
 */
package com.garvoza.client.pay;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.garvoza.client.lib.app.AppActivity;

public class FeeRuleActivity extends AppActivity {

    static final String RULE_DETAILS = "rule_details";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.pay_activity_fee_rule);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView title = toolbar.findViewById(R.id.title);

        title.setText("计价规则");
        setSupportActionBar(toolbar);

        // This is null when the extra is absent, and the TextView then shows empty text.
        String ruleStr = getIntent().getStringExtra(RULE_DETAILS);

        TextView content = findViewById(R.id.content);
        content.setText(ruleStr);

    }


}
