/*
 * Groups the home map's three roles: the Model returns Observables of server data, the View takes
 * each result through its own callback, and the Presenter offers the actions the map screen
 * triggers. Locating and turning a point into an address appear only on the Presenter and View,
 * not on the Model.
 */
package com.garvoza.client.base.contract;

import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.base.pojo.Actives;
import com.garvoza.client.base.pojo.Company;
import com.garvoza.client.base.pojo.OnMsg;
import com.garvoza.client.base.pojo.Order;
import com.garvoza.client.base.pojo.RunOrders;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract for the home map: the company and its businesses for the city, the running orders, the
 * activities and notices of a logged-in user, the location and the address under the map centre.
 */
public interface MapContract {

    interface Model extends BaseModel {

        Observable<Company> getCompany(String citycode, String adcode);

        Observable<RunOrders> queryRunOrders();

        /**
         * Already unwrapped to a list, unlike the other model calls, which return whole response
         * objects.
         */
        Observable<List<Actives.Active>> queryActives();

        Observable<OnMsg> queryNoticeById(long id);
    }

    interface View extends BaseView {

        void initBusiness(List<Company.Business> businessList);

        /**
         * Takes the whole Company, unlike initBusiness, which gets only its business list.
         */
        void resetBusiness(Company company);

        /**
         * Declared with ArrayList, not List, so implementers and callers must use that concrete
         * type.
         */
        void showRunOrders(ArrayList<Order> runOrders);

        void showActives(List<Actives.Active> actives);

        void showNotice(OnMsg.Msg msg);

        void moveLocation(double lat, double lng);

        /**
         * Receives the address found for a point, as asked by geoFrom.
         */
        void geoFromResult(Site site);
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        public abstract void queryRunOrder();

        public abstract void queryNoticeById(long id);

        public abstract void loc();

        public abstract void getCompany(String cityCode, String adCode);

        public abstract void geoFrom(double lat, double lng);

        public abstract void switchCityCompany(String cityCode, String adCode);
    }
}
