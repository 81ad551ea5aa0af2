/*
 * Binds the invoice-application history: the model pages ApplyHistory filtered by order type, and
 * the view receives ApplyHistory.Record items through LoadMorePresenter.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.util.LoadMorePresenter;
import com.garvoza.client.base.util.LoadMoreView;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.personal.pojo.ApplyHistory;

import io.reactivex.Observable;

public interface HistoryContract {

    interface HModel extends BaseModel {

        /**
         * orderType is passed straight on as a filter.
         */
        Observable<ApplyHistory> invoiceHistory(String orderType, int page, int limit);
    }

    interface HView extends LoadMoreView<ApplyHistory.Record> {

    }

    abstract class Presenter extends LoadMorePresenter<HModel, HView> {

    }

}
