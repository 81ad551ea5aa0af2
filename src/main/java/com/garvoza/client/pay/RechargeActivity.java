/*
 * Runs the recharge screen, showing the account and balance passed in the launching intent. The
 * user picks a preset level or types an amount, and picks one of the payment methods that the
 * stored preferences turn on; recharge() then hands the amount and method to the presenter. The
 * screen finishes with a "pay_result" extra when the presenter, a returned activity result or an
 * XPayEvent reports success. The close button finishes it with "cancel", and a DismissEvent
 * finishes it without setting a result. It registers with EventBus in onCreate and unregisters in
 * onDestroy, so events reach it only while it exists.
 */
package com.garvoza.client.pay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.app.AppActivity;
import com.garvoza.client.lib.widget.LoadingButton;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.pay.core.DismissEvent;
import com.garvoza.client.pay.core.XPayEvent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends AppActivity implements RechargeContract.RView {

    /**
     * Intent extra keys, also used by RechargeDialog.toIntent, so both sides must keep the same
     * strings.
     */
    static final String ACCOUNT = "account";
    static final String RECHARGE_BALANCE = "recharge_balance";
    private RadioGroup rechargeRG;
    private RadioGroup lvRG;
    private EditText etMoney;

    private LoadingButton payButton;
    /**
     * Holds the typed amount; recharge() overwrites it with a preset when a level is checked, so a
     * checked level takes priority.
     */
    private double rechargeMoney;

    private RechargeContract.RPresenter mPresenter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_recharge);
        // Must be paired with the unregister in onDestroy; it lets the @Subscribe methods below
        // receive events on the main thread.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        String account = intent.getStringExtra(ACCOUNT);
        // A missing balance extra falls back to 0 and is shown as "¥0.0".
        double balance = intent.getDoubleExtra(RECHARGE_BALANCE, 0);

        TextView accountTV = findViewById(R.id.account);
        accountTV.setText(account);
        TextView balanceTV = findViewById(R.id.balance);
        // One decimal place is shown, for example a balance of 12.34 is displayed as "¥12.3".
        balanceTV.setText(String.format(Locale.CHINESE, "\u00A5%.1f", balance));

        rechargeRG = findViewById(R.id.rechargeRG);
        payButton = findViewById(R.id.rechargeButton);
        etMoney = findViewById(R.id.etMoney);
        lvRG = findViewById(R.id.rgLv);

        RadioButton wechatRB = findViewById(R.id.rechargeWechat);
        RadioButton alipayRB = findViewById(R.id.rechargeAlipay);
        RadioButton unionRB = findViewById(R.id.rechargeUnion);
        SharedPreferences preferences = Dao.instance().getPreferences();
        boolean aliPay = preferences.getBoolean("aliPay", false);
        boolean wxPay = preferences.getBoolean("wxPay", false);
        boolean unionPay = preferences.getBoolean("unionPay", false);
        // Each payment button is made visible only when its flag is true; a false or missing flag
        // leaves the button as the layout defines it.
        if (aliPay) alipayRB.setVisibility(View.VISIBLE);
        if (wxPay) wechatRB.setVisibility(View.VISIBLE);
        if (unionPay) unionRB.setVisibility(View.VISIBLE);

        payButton.setOnClickListener(view -> recharge());
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                String et = s.toString();
                // A lone "0" is removed so no amount starts with zero; after the clear the text is
                // empty, so the else branch below sets rechargeMoney to 0.
                if (et.length() == 1 && "0".equals(et)) {
                    s.clear();
                }
                if (!TextUtils.isEmpty(s.toString())) {
                    rechargeMoney = Double.parseDouble(s.toString());
                    int id = lvRG.getCheckedRadioButtonId();
                    // Typing while a level is checked unchecks the level. The resulting change
                    // event sees id -1, so the lvRG listener keeps the text, and re-setting the
                    // text runs this watcher again with no level checked, so it stops there.
                    if (id != -1) {
                        lvRG.clearCheck();
                        etMoney.setText(s);
                        etMoney.setSelection(1);
                    }
                } else {
                    // An emptied field leaves no typed amount.
                    rechargeMoney = 0;
                }
            }
        });
        // Checking a level empties the typed field, and the watcher then resets rechargeMoney to
        // 0; the -1 test keeps clearCheck() calls from wiping the field.
        lvRG.setOnCheckedChangeListener((radioGroup, id) -> {
            int checkId = radioGroup.getCheckedRadioButtonId();
            if (radioGroup.getId() == R.id.rgLv && checkId != -1) {
                etMoney.setText(null);
            }
        });

        // Closing reports "cancel" to the caller before finishing.
        findViewById(R.id.close).setOnClickListener(view -> {
            setResult("cancel");
            finish();
        });

        // The presenter gets the activity because it launches the payment flows from it; the model
        // and view are attached afterwards.
        mPresenter = new RechargePresenter(this);
        mPresenter.setMV(new RechargeModel(), this);
    }

    private void recharge() {
        // 获取所选充值level
        int id = lvRG.getCheckedRadioButtonId();
        // Presets are 100, 300, 500 and 1000; with no level checked the typed amount stands, for
        // example "250" gives 250.
        if (id == R.id.lv1) {
            rechargeMoney = 100;
        } else if (id == R.id.lv2) {
            rechargeMoney = 300;
        } else if (id == R.id.lv3) {
            rechargeMoney = 500;
        } else if (id == R.id.lv4) {
            rechargeMoney = 1000;
        }
        // With no level checked and an empty field the amount is 0, so an error toast is shown and
        // no request is made.
        if (rechargeMoney <= 0) {
            Toastly.e("充值金额不合法");
            return;
        }
        // 支付方式
        String payType = null;
        id = rechargeRG.getCheckedRadioButtonId();
        if (id == R.id.rechargeWechat) {
            payType = RechargeContract.PAY_WECHAT;
        } else if (id == R.id.rechargeAlipay) {
            payType = RechargeContract.PAY_ALIPAY;
        } else if (id == R.id.rechargeUnion) {
            payType = RechargeContract.PAY_UNIONPAY;
        }
        // If no visible method is checked, payType stays null and the request is refused.
        if (payType == null) {
            Toastly.e("请选择支付方式");
            return;
        }
        mPresenter.recharge(rechargeMoney, payType);
    }

    //-------------- MVP call back method ---------------------
    @Override public void switchStatus(RechargeContract.PayState state) {
        // Only wait shows the loading state; every other state returns the button to normal so the
        // user can tap again.
        switch (state) {
            case waitFail:
                payButton.setStatus(LoadingButton.STATUS_NORMAL);
                break;
            case normal:
                payButton.setStatus(LoadingButton.STATUS_NORMAL);
                break;
            case wait:
                payButton.setStatus(LoadingButton.STATUS_LOADING);
                break;
            case paySucceed:
                payButton.setStatus(LoadingButton.STATUS_NORMAL);
                break;
        }
    }

    @Override public void paySucceed() {
        setResult("success");
        finish();
    }

    /**
     * Callers read the result under "pay_result"; RESULT_OK is used for both "cancel" and
     * "success", so the string tells them apart.
     */
    private void setResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("pay_result", result);
        setResult(RESULT_OK, intent);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data or a non-OK code are dropped; only a "success" string finishes the
        // screen.
        if (data == null || resultCode != RESULT_OK) return;
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            String result = bundle.getString("pay_result");
            // failed and cancelled payments are ignored
            if ("fail".equalsIgnoreCase(result)) {
            } else if ("cancel".equalsIgnoreCase(result)) {
            } else if ("success".equalsIgnoreCase(result)) {
                paySucceed();
            }
        }
    }

    @Override protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mPresenter.onDestroy();
        super.onDestroy();
    }

    // ----------------------------------------------微信的充值结果回调-------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayResult(XPayEvent event) {
        // A null event counts as a failure; any result other than "success" is shown as an error
        // toast.
        String payRes = event == null ? null : event.resultStr;
        if (TextUtils.equals(payRes, "success")) {
            paySucceed();
        } else {
            Toastly.e(payRes);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismiss(DismissEvent event) {
        // Lets RechargeDialog.dismiss() close this screen without holding a reference to it.
        finish();
    }

    @Override public void finish() {
        super.finish();
        // Turns off the transition animation for every finish, whether from close, success or
        // dismiss.
        overridePendingTransition(0, 0);
    }
}
