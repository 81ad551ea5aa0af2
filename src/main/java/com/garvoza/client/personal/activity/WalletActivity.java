/*
 * Wallet screen. The presenter's walletInfo request hands a Wallet to setWallet, which keeps the
 * balance and shows it formatted with CommonUtil.d2s. Rows open the account, invoice and coupon
 * screens. Recharge opens RechargeDialog with the last received balance and the stored phone as
 * the account.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.pay.RechargeDialog;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.contract.WalletContract;
import com.garvoza.client.personal.model.WalletModel;
import com.garvoza.client.personal.pojo.Wallet;
import com.garvoza.client.personal.presenter.WalletPresenter;

@Route(path = "/personal/WalletActivity")
public class WalletActivity extends BaseActivity implements WalletContract.WView{

    private TextView balance;
    private WalletContract.WPresenter mPresenter;
    /**
     * Stays 0 until setWallet gets a usable wallet, so a recharge opened before that shows a
     * balance of 0.
     */
    private double balanceMoney;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolBar(findViewById(R.id.toolbar),getString(R.string.base_wallet));
        balance = findViewById(R.id.balance);
        findViewById(R.id.account).setOnClickListener(v->startActivity(new Intent(this,AccountActivity.class)));
        findViewById(R.id.invoice).setOnClickListener(v-> startActivity(new Intent(this,InvoiceActivity.class)));
        findViewById(R.id.coupon).setOnClickListener(v-> startActivity(new Intent(this,CouponActivity.class)));
        findViewById(R.id.recharge).setOnClickListener(v->{
            // The phone is read from preferences on every tap, not once on create.
            SharedPreferences preferences = Dao.instance().getPreferences();
            new RechargeDialog
                    .Builder(this).balance(balanceMoney)
                    .account(preferences.getString("phone", null))
                    .create().show();
        });
        // Relies on getPresenter having set mPresenter before this method runs.
        mPresenter.walletInfo();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_wallet;
    }

    @Override
    protected BasePresenter getPresenter() {
        mPresenter = new WalletPresenter();
        mPresenter.setMV(new WalletModel(),this);
        return mPresenter;
    }

    @Override
    public void setWallet(Wallet wallet) {
        // A null wallet or money part leaves both balanceMoney and the shown text unchanged.
        if (wallet==null||wallet.money==null)return;
        balanceMoney = wallet.money.balance();
        balance.setText(CommonUtil.d2s(balanceMoney));
    }

}
