/*
 * Defines the cancel-order screen's MVP pieces. The presenter drives a model that sends the
 * cancellation and fetches reason tags as observables. It reports back to the view with the tags,
 * a retry-button visibility flag and a success callback.
 */
package com.garvoza.client.daijia.contract;

import com.garvoza.client.base.pojo.Tag;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import io.reactivex.Observable;

import java.util.List;

public interface CancelContract {
    interface CView extends BaseView {
        void cancelSucceed();

        void showTags(List<Tag> data);

        void showRefresh(boolean visible);
    }

    interface CModel extends BaseModel {
        Observable<BaseRes> cancelOrder(long orderId, String remark);

        Observable<List<Tag>> tags();
    }

    abstract class Presenter extends BasePresenter<CModel, CView> {
        public abstract void cancelOrder(String reason);

        public abstract void queryTags();
    }
}
