/*
 * MVP contract for a passenger's saved addresses: the model wraps the list, add and delete
 * endpoints, and the presenter turns their results into view updates or toasts.
 */
package com.garvoza.client.address.contract;

import com.garvoza.client.address.pojo.Collection;
import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import io.reactivex.Observable;

import java.util.List;

public interface CollectionAddressContract {
    interface CModel extends BaseModel {

        /**
         * type is sent as the server's address_type value, together with the Site's name, address
         * and coordinates.
         */
        Observable<BaseRes> upAddress(int type, Site site);

        Observable<Collection> queryAddress();

        Observable<BaseRes> delete(long id);
    }

    interface CView extends BaseView {

        void showCommon(List<Collection.Address> address);

        /**
         * Called with the id that was passed to delete once the server answers, so the view can
         * remove that row itself.
         */
        void deleteSucceed(long id);
    }

    abstract class CPresenter extends BasePresenter<CModel, CView> {

        public abstract void queryAddress();

        public abstract void upAddress(int type, Site site);

        public abstract void delete(long id);
    }
}
