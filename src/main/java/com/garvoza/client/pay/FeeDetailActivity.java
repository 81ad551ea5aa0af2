/*
 * Shows a fee breakdown: the total amount, a list of DetailItem rows, and a link to the
 * pricing-rule page. The data comes from Intent extras that PayActivity and FeeDetailsView fill
 * under these keys, plus a company id read from preferences.
 */
package com.garvoza.client.pay;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.app.AppActivity;
import com.garvoza.client.pay.core.DetailItem;

import java.util.ArrayList;
import java.util.Locale;

public class FeeDetailActivity extends AppActivity {

    static final String FEE_DETAIL = "fee_detail";

    static final String FEE_RULE = "fee_rule";

    static final String FEE_AMOUNT = "fee_amount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_fee_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView title = toolbar.findViewById(R.id.title);

        title.setText("费用详情");
        setSupportActionBar(toolbar);

        // A missing amount reads as 0 and is shown as "¥0.0".
        double amount = getIntent().getDoubleExtra(FEE_AMOUNT, 0);
        TextView sumMoney = findViewById(R.id.sumMoney);
        String moneyStr = String.format(Locale.CHINESE, "¥%.1f", amount);
        SpannableString spannableString = new SpannableString(moneyStr);
        // Only the first and last characters of the one-decimal text are set to 18dp. For 12.5 the
        // text "¥12.5" gets spans on "¥" (index 0) and "5" (index 4), so "12." keeps the view's
        // size.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                moneyStr.length() - 1, moneyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sumMoney.setText(spannableString);

        // This is null if no list was sent, and the adapter then shows no rows.
        ArrayList<DetailItem> detailItems = getIntent().getParcelableArrayListExtra(FEE_DETAIL);

        // The id is read once here and captured by the click lambda. It is 0 when the preference
        // was never stored.
        long companyId = Dao.instance().getPreferences().getLong("company_id", 0L);
        findViewById(R.id.chargingRule).setOnClickListener(v ->
                ARouter.getInstance().build("/base/HtmlActivity")
                    .withString("type_alias", "CutomerPricingRules")
                    .withString("title", "计价规则")
                    .withLong("type_id", companyId)
                    .navigation()
                );



        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DetailAdapter(detailItems));
    }

}
