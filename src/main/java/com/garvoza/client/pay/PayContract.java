/*
 * Ties together the payment screen's view, model and presenter. It also defines the pay-type
 * strings that PayActivity picks, PayModel sends to the server, and PayPresenter switches on.
 */
package com.garvoza.client.pay;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.pay.core.PayInfo;

import io.reactivex.Observable;

interface PayContract {

    String PAY_WECHAT = "weixin";
    String PAY_ALIPAY = "alipay";

    String PAY_BALANCE = "balance";

    String PAY_SIGN = "sign";

    String PAY_UNIONPAY = "unionpay";


    /**
     * PayPresenter sets wait, normal and waitFail; PayActivity shows the loading state only for
     * wait.
     */
    enum PayState {
        normal, /*正常状态*/
        wait, /*请求中，等待*/
        waitFail, /*等待失败，重新开始请求*/
        checkResult, /*等待第三方回调*/
        paySucceed,
        payFail,
    }


    interface PModel extends BaseModel {


        Observable<PayInfo> pay(long id, String payType);
    }


    interface PView extends BaseView {


        void paySucceed();


        void switchStatus(PayState payState);
    }


    abstract class PPresenter extends BasePresenter<PModel, PView> {

        public abstract void pay(String payType);
    }

}
