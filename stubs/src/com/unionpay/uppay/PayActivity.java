// Stand-in for the UnionPay plugin's pay screen: no bank can take the payment here, so it returns
// "pay_result" = "cancel" (or "fail" when no transaction number came) with RESULT_OK and closes.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class PayActivity extends Activity {

    public static final String TN = "tn";
    public static final String MODE = "mode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra(TN);
        Intent data = new Intent();
        data.putExtra("pay_result", TextUtils.isEmpty(tn) ? "fail" : "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
