/*
 * MVP contract for listing company service areas: the presenter asks the model for a
 * CompanyAddress response and passes its address list to the view.
 */
package com.garvoza.client.address.contract;

import com.garvoza.client.address.pojo.CompanyAddress;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import io.reactivex.Observable;

import java.util.List;

public interface CityContract {
    interface CModel extends BaseModel{

        Observable<CompanyAddress> queryCity();
    }

    interface CView extends BaseView {

        /**
         * Receives the response list as it is, so it can be null when the JSON field is absent.
         */
        void showCompany(List<CompanyAddress.Address> address);
    }

    abstract class CPresenter extends BasePresenter<CModel, CView> {

        public abstract void queryCity();
    }
}
