/*
 * Drives the saved-address screen. Each action subscribes to a model call and adds the disposable
 * to mRxManager; on success it refreshes the view, reports the deleted id or shows a toast. Errors
 * are logged and shown as an error toast through ExceptionUtil.
 */
package com.garvoza.client.address.presenter;

import com.garvoza.client.address.contract.CollectionAddressContract;
import com.garvoza.client.address.pojo.Collection;
import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;

import io.reactivex.disposables.Disposable;

public class CollectionPresenter extends CollectionAddressContract.CPresenter {


    public CollectionPresenter() {

    }

    @Override
    public void queryAddress() {
        mModel.queryAddress().subscribe(new BO<Collection>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Collection data) {
                // A null response leaves the view unchanged.
                if (data != null) {
                    mView.showCommon(data.addresses);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toastly.e(ExceptionUtil.message(e));
            }
        });
    }

    @Override
    public void upAddress(int type, final Site site) {
        mModel.upAddress(type, site).subscribe(new BO<BaseRes>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(BaseRes res) {
                // An upload of type 2 refreshes the list by querying again; other types only show
                // an info toast.
                if (type == 2) {
                    queryAddress();
                } else {
                    Toastly.i("设置成功");
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toastly.e(ExceptionUtil.message(e));
            }
        });
    }

    @Override
    public void delete(final long id) {
        mModel.delete(id).subscribe(new BO<BaseRes>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(BaseRes data) {
                // The view is told first and a toast then confirms; the id is the one passed in,
                // not one read from the response.
                mView.deleteSucceed(id);
                Toastly.i("删除成功");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toastly.e(ExceptionUtil.message(e));
            }
        });
    }
}
