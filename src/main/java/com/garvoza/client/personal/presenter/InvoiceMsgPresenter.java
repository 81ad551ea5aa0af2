/*
 * Presenter that sends one InvoiceRequest through its model; the subscription is handed to
 * mRxManager, the view hears only of success, and any failure is logged and shown as an error
 * toast with the text from ExceptionUtil.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.personal.contract.InvoiceMsgContract;
import com.garvoza.client.personal.pojo.InvoiceRequest;

import io.reactivex.disposables.Disposable;

/**
 * Sends invoice details; the response body is ignored. Success closes the form, an error is shown
 * as a toast.
 */
public class InvoiceMsgPresenter extends InvoiceMsgContract.IMCPresenter {

    @Override
    public void apply(InvoiceRequest invoice) {
        mModel.apply(invoice).subscribe(new BO<BaseRes>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(BaseRes baseRes) {
                // Any response reaching onNext counts as success; no BaseRes field is checked.
                mView.applySuccess();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toastly.e(ExceptionUtil.message(e));
            }
        });
    }
}
