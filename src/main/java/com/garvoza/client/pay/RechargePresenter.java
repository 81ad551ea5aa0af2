/*
 * Runs one recharge attempt: it puts the view into wait, subscribes to the model, and on success
 * restores the button and starts the payment flow that matches the type. On error it reports
 * waitFail and shows the message as a toast. Only the Alipay path reports success back here. The
 * WeChat and UnionPay flows are just launched, and RechargeActivity watches for their results
 * through XPayEvent and onActivityResult.
 */
package com.garvoza.client.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.utils.XLogger;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.pay.core.PayInfo;
import com.garvoza.client.pay.core.Payer;

import io.reactivex.disposables.Disposable;

public class RechargePresenter extends RechargeContract.RPresenter {

    private static final String TAG_LOG = "RechargePresenter";

    private Activity activity;

    public RechargePresenter(Activity activity) {
        this.activity = activity;
    }

    @Override public void recharge(double rechargeMoney, final String payType) {
        mView.switchStatus(RechargeContract.PayState.wait);
        mModel.recharge(rechargeMoney, payType)
                .subscribe(new BO<PayInfo>() {

                    @Override public void onSubscribe(Disposable d) {
                        // The subscription is handed to mRxManager so it is tracked with the
                        // presenter's other work.
                        mRxManager.add(d);
                    }

                    @Override public void onNext(PayInfo value) {
                        // The button is reset before the payment flow opens, so a failed or
                        // abandoned payment can be retried.
                        mView.switchStatus(RechargeContract.PayState.normal);
                        /**
                         *  三种充值方式
                         */
                        handlePayInfo(payType, value);
                    }

                    @Override public void onError(Throwable e) {
                        mView.switchStatus(RechargeContract.PayState.waitFail);
                        Toastly.e(ExceptionUtil.message(e));
                        ThrowableExtension.printStackTrace(e);
                    }
                });
    }

    /**
     * Each payment type reads a different part of PayInfo; an empty type or a null PayInfo is
     * logged and skipped, and an unknown type matches no case and does nothing.
     */
    private void handlePayInfo(String payType, final PayInfo payInfo) {
        if (TextUtils.isEmpty(payType) || payInfo == null) {
            XLogger.e(TAG_LOG, "payType or payInfo is null");
            return;
        }
        Payer pay = new Payer();
        switch (payType) {
            case RechargeContract.PAY_ALIPAY:
                // A true result calls paySucceed, which finishes the activity with "success";
                // otherwise the status text is shown as an error toast.
                pay.alipay(activity, payInfo.aliPayInfo.payUrl, (result, resultStatus) -> {
                    if (result) {
                        mView.paySucceed();
                    } else {
                        Toastly.e(resultStatus);
                    }
                });
                break;
            case RechargeContract.PAY_WECHAT:
                pay.wxPay(activity, payInfo.wechatInfo, "订单支付");
                break;
            case RechargeContract.PAY_UNIONPAY:
                pay.unionPay(activity, payInfo.unionInfo.tn);
                break;
        }
    }
}
