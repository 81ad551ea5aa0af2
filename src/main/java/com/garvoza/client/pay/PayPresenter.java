/*
 * Runs one payment attempt. It asks the model for the order's payment data and reflects the
 * request in the view's button state. It then passes the data to the matching Payer method, or
 * reports success at once. SDK calls run against the Activity given at construction, and the order
 * id is fixed for the presenter's lifetime.
 */
package com.garvoza.client.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.utils.XLogger;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.pay.core.PayInfo;
import com.garvoza.client.pay.core.Payer;

import io.reactivex.disposables.Disposable;

class PayPresenter extends PayContract.PPresenter {

    private static final String TAG_LOG = "PayPresenter";

    private Activity activity;

    private long id;

    PayPresenter(Activity activity, long id) {
        this.activity = activity;
        this.id = id;
    }


    @Override
    public void pay(String payType) {


        // An empty type sends no request. PayActivity never passes null, since it returns first
        // when no method is chosen.
        if (payType.isEmpty()) return;

        mView.switchStatus(PayContract.PayState.wait);

        mModel.pay(id, payType).subscribe(new BO<PayInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(PayInfo value) {
                // The button is reset before handlePayInfo starts any payment app.
                mView.switchStatus(PayContract.PayState.normal);
                handlePayInfo(payType, value);
            }

            @Override
            public void onError(Throwable e) {
                // waitFail only resets the button; the error text comes from ExceptionUtil.
                mView.switchStatus(PayContract.PayState.waitFail);
                Toastly.e(ExceptionUtil.message(e));
                e.printStackTrace();
            }
        });
    }


    /**
     * Alipay, balance and sign-bill report their result here; WeChat results come in through
     * XPayEvent and UnionPay results through onActivityResult.
     */
    private void handlePayInfo(String payType, PayInfo payInfo) {

        // Drops the reply with a log entry when the server returned no body or the type is empty.
        if (TextUtils.isEmpty(payType) || payInfo == null) {
            XLogger.e(TAG_LOG, "payType or payInfo is null");
            return;
        }
        Payer payer = new Payer();
        switch (payType) {
            case PayContract.PAY_ALIPAY:
                payer.alipay(activity, payInfo.aliPayInfo.payUrl, (resultStatus, resultMsg) -> {
                    if (resultStatus) {
                        mView.paySucceed();
                    } else {
                        Toastly.e(resultMsg);
                    }
                });
                break;
            case PayContract.PAY_WECHAT:
                payer.wxPay(activity, payInfo.wechatInfo, "订单支付");
                break;
            case PayContract.PAY_UNIONPAY:
                // Without unionInfo, no UnionPay payment starts and no state changes.
                if (payInfo.unionInfo != null) {
                    payer.unionPay(activity, payInfo.unionInfo.tn);
                }
                break;

            case PayContract.PAY_SIGN:
            // No SDK step follows for these two types: a successful server reply is reported as
            // payment success right away.
            case PayContract.PAY_BALANCE:
                mView.paySucceed();
                break;
            default:
                break;
        }
    }

}
