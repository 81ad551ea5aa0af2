/*
 * Binds the invoice application form: the presenter passes one InvoiceRequest to the model's
 * apply, which returns a BaseRes. The view is then notified through applySuccess.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.personal.pojo.InvoiceRequest;

import io.reactivex.Observable;

public interface InvoiceMsgContract {

    interface IMCModel extends BaseModel {

        /**
         * The whole form travels as one InvoiceRequest object instead of the 23 separate fields
         * that PersonalService.applyInvoice takes.
         */
        Observable<BaseRes> apply(InvoiceRequest request);
    }

    /**
     * Told when the application was accepted.
     */
    interface IMCView extends BaseView {

        void applySuccess();
    }

    abstract class IMCPresenter extends BasePresenter<IMCModel, IMCView> {

        public abstract void apply(InvoiceRequest request);
    }
}
