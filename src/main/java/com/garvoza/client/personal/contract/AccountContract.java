/*
 * Binds the account-record screen: the model fetches one Account page by page and limit, and the
 * view takes Account.Record items. The presenter inherits its paging flow from LoadMorePresenter.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.util.LoadMorePresenter;
import com.garvoza.client.base.util.LoadMoreView;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.personal.pojo.Account;

import io.reactivex.Observable;

public interface AccountContract {

    interface AModel extends BaseModel {
        /**
         * Only page and limit are passed, so the implementing model must supply the customer id
         * itself.
         */
        Observable<Account> getData(int page, int limit);
    }

    interface AView extends LoadMoreView<Account.Record> {

    }

    abstract class APresenter extends LoadMorePresenter<AModel, AView> {

    }
}
