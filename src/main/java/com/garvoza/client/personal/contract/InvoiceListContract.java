/*
 * Binds the list of orders that can be invoiced: the model pages InvoiceTravel by business type,
 * and the view takes InvoiceTravel.InvoiceOrder items via LoadMorePresenter.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.util.LoadMorePresenter;
import com.garvoza.client.base.util.LoadMoreView;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.personal.pojo.InvoiceTravel;

import io.reactivex.Observable;

public interface InvoiceListContract {

    interface ILModel extends BaseModel {

        /**
         * business selects the kind of order listed and is passed through unchanged.
         */
        Observable<InvoiceTravel> invoices(String business, int page, int limit);
    }

    interface ILView extends LoadMoreView<InvoiceTravel.InvoiceOrder> {

    }

    abstract class ILPresenter extends LoadMorePresenter<ILModel, ILView> {

    }
}
