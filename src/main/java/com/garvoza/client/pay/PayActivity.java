/*
 * Hosts the order payment screen. It shows the amount, offers the payment methods enabled in
 * preferences, and hands the chosen one to a PayPresenter. The outcome arrives through paySucceed,
 * EventBus events or onActivityResult. It ends as a "pay_result" extra of "success" or "cancel",
 * returned to the caller that PayOrderDialog started it for.
 */
package com.garvoza.client.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.app.AppActivity;
import com.garvoza.client.lib.widget.LoadingButton;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.pay.core.DetailItem;
import com.garvoza.client.pay.core.DismissEvent;
import com.garvoza.client.pay.core.XPayEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends AppActivity implements PayContract.PView {

    static final String ORDER_ID = "order_id";

    static final String ORDER_DETAILS = "order_details";
    static final String ORDER_RULE = "order_rule";
    static final String ORDER_NO = "order_no";
    static final String ORDER_AMOUNT = "order_amount";

    private PayContract.PPresenter mPresenter;

    private RadioGroup payRG;
    private LoadingButton payButton;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_activity_pay);

        // Registered here and unregistered in onDestroy, so DismissEvent and XPayEvent reach this
        // screen only while it exists.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // Absent extras read as 0. detailItems and rule may be null; they are only forwarded to
        // the fee detail page.
        long orderId = intent.getLongExtra(ORDER_ID, 0);
        double money = intent.getDoubleExtra(ORDER_AMOUNT, 0);
        ArrayList<DetailItem> detailItems = intent.getParcelableArrayListExtra(ORDER_DETAILS);
        String rule = intent.getStringExtra(ORDER_RULE);

        RadioButton paySign = findViewById(R.id.paySign);

        // The sign-bill option is shown or removed by this preference alone and is hidden by
        // default.
        boolean canSign = Dao.instance().getPreferences().getBoolean("can_sign", false);

        if (canSign) {
            paySign.setVisibility(View.VISIBLE);
        } else {
            paySign.setVisibility(View.GONE);
        }

        TextView payMoney = findViewById(R.id.payMoney);
        // Double concatenation prints the raw value: 12.5 gives "¥12.5" and 3 gives "¥3.0".
        payMoney.setText("¥" + money);

        payRG = findViewById(R.id.payRG);


        findViewById(R.id.close).setOnClickListener(v -> {
            // Closing counts as a cancel: the caller gets RESULT_OK with pay_result "cancel".
            setResult("cancel");
            finish();
        });


        payButton = findViewById(R.id.payButton);
        payButton.setText("立即支付" + money + "元");
        payButton.setOnClickListener(v -> pay());

        findViewById(R.id.feeDetail).setOnClickListener(v -> {
            Intent intent1 = new Intent(PayActivity.this, FeeDetailActivity.class);
            intent1.putExtra(FeeDetailActivity.FEE_DETAIL, detailItems);
            intent1.putExtra(FeeDetailActivity.FEE_RULE, rule);
            intent1.putExtra(FeeDetailActivity.FEE_AMOUNT, money);
            startActivity(intent1);

        });


        SharedPreferences preferences = Dao.instance().getPreferences();
        boolean aliPay = preferences.getBoolean("aliPay", false);
        boolean  wxPay = preferences.getBoolean("wxPay", false);
        boolean  unionPay = preferences.getBoolean("unionPay", false);
        RadioButton payWechat = findViewById(R.id.payWechat);
        RadioButton payAliPay = findViewById(R.id.payAlipay);
        RadioButton payUnion = findViewById(R.id.payUnion);

        // These flags only ever make a button visible. A false flag leaves the visibility the
        // layout gave it.
        if (aliPay) {
            payAliPay.setVisibility(View.VISIBLE);
        }

        if (wxPay) {
            payWechat.setVisibility(View.VISIBLE);
        }

        if (unionPay) {
            payUnion.setVisibility(View.VISIBLE);
        }

        // The presenter keeps this activity for the payment SDK calls and the order id for the
        // server request. setMV gives it the model and view that its pay() uses.
        mPresenter = new PayPresenter(this, orderId);
        mPresenter.setMV(new PayModel(), this);

    }


    private void pay() {
        // getCheckedRadioButtonId returns -1 when nothing is checked. That matches no branch, so
        // payType stays null.
        int radioButtonId = payRG.getCheckedRadioButtonId();
        String payType = null;

        if (radioButtonId == R.id.payWechat) {
            payType = PayContract.PAY_WECHAT;
        } else if (radioButtonId == R.id.payAlipay) {
            payType = PayContract.PAY_ALIPAY;
        } else if (radioButtonId == R.id.payBalance) {
            payType = PayContract.PAY_BALANCE;
        } else if (radioButtonId == R.id.payUnion) {
            payType = PayContract.PAY_UNIONPAY;
        } else if (radioButtonId == R.id.paySign) {
            payType = PayContract.PAY_SIGN;
        }

        if (payType == null) {
            Toastly.i("未选择支付方式");
            return;
        }

        mPresenter.pay(payType);
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation for every finish, including those from paySucceed and
        // dismiss.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void switchStatus(PayContract.PayState state) {
        // Only wait shows the loading state; every other state returns the button to normal.
        switch (state) {

            case normal:
                payButton.setStatus(LoadingButton.STATUS_NORMAL);
                break;
            case wait:
                payButton.setStatus(LoadingButton.STATUS_LOADING);
                break;
            case waitFail:
                payButton.setStatus(LoadingButton.STATUS_NORMAL);
                break;
            case checkResult:
                payButton.setStatus(LoadingButton.STATUS_NORMAL);
                break;
            case paySucceed:
                payButton.setStatus(LoadingButton.STATUS_NORMAL);
                break;
            case payFail:
                payButton.setStatus(LoadingButton.STATUS_NORMAL);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult("cancel");
        super.onBackPressed();
    }

    @Override
    public void paySucceed() {
        setResult("success");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results that carry data are read. pay_result is compared ignoring case,
        // and any other value is ignored.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }

        Bundle bundle = data.getExtras();
        if (bundle != null) {
            String payResult = bundle.getString("pay_result");

            if ("fail".equalsIgnoreCase(payResult)) {
                Toastly.e("支付失败");
            } else if ("cancel".equalsIgnoreCase(payResult)) {
                Toastly.e("支付被取消");
            } else if ("success".equalsIgnoreCase(payResult)) {
                paySucceed();
            }
        }
    }


    /**
     * Always uses RESULT_OK, so the outcome lives only in the "pay_result" extra.
     */
    private void setResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("pay_result", result);
        setResult(Activity.RESULT_OK, intent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResult(XPayEvent event) {
        // Anything other than the exact string "success" is shown as an error toast with that
        // text.
        String payResult = event == null ? null : event.resultStr;
        if (TextUtils.equals(payResult, "success")) {
            paySucceed();
        } else {
            Toastly.e(payResult);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismiss(DismissEvent event) {
        finish();
    }
}
