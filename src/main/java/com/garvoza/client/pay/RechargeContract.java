/*
 * Declares what RechargeActivity, RechargePresenter and RechargeModel share: the payment type
 * codes passed from the activity to the model and switched on by the presenter, the button states,
 * and the view, model and presenter types that connect them.
 */
package com.garvoza.client.pay;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.pay.core.PayInfo;

import io.reactivex.Observable;

public interface RechargeContract {

    // 微信支付类型
    String PAY_WECHAT = "weixin";
    // 支付宝支付类型
    String PAY_ALIPAY = "alipay";
    // 银联支付类型
    String PAY_UNIONPAY = "unionpay";


    /**
     * In RechargeActivity only wait shows loading; the other states restore the button.
     */
    enum PayState {
        normal, wait, waitFail, paySucceed
    }

    interface RView extends BaseView {

        void switchStatus(PayState state);

        void paySucceed();
    }

    interface RModel extends BaseModel {
        /**
         * Emits the PayInfo whose Alipay, WeChat or UnionPay part the presenter reads according to
         * payType.
         */
        Observable<PayInfo> recharge(double rechargeMoney, String payType);
    }

    /**
     * Presenter的输入
     */
    abstract class RPresenter extends BasePresenter<RModel, RView> {
        public abstract void recharge(double rechargeMoney, String payType);
    }
}
