/*
 * Requests company service areas from the model and passes the response's address list to the
 * view, adding the subscription to mRxManager.
 */
package com.garvoza.client.address.presenter;

import com.garvoza.client.address.contract.CityContract;
import com.garvoza.client.address.pojo.CompanyAddress;
import com.garvoza.client.lib.rxmvp.BO;

import io.reactivex.disposables.Disposable;

public class CityPresenter extends CityContract.CPresenter {

    public CityPresenter() {

    }

    @Override
    public void queryCity() {
        mModel.queryCity().subscribe(new BO<CompanyAddress>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(CompanyAddress data) {
                mView.showCompany(data.address);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the view gets no callback.
                e.printStackTrace();
            }
        });
    }
}
