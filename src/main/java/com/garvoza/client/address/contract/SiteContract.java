/*
 * MVP contract for the site search screen: besides map keyword search and input tips, it can fetch
 * the passenger's saved addresses, and all results reach the view as Site lists.
 */
package com.garvoza.client.address.contract;

import com.garvoza.client.address.pojo.Collection;
import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import io.reactivex.Observable;

import java.util.List;

public interface SiteContract {
    interface SModel extends BaseModel{

        /**
         * Uses the same saved-address endpoint as the collection screen, so it returns the same
         * Collection shape.
         */
        Observable<Collection> queryCommon();
    }

    interface SView extends BaseView {
        void showLoading(boolean loading);

        void showSites(List<Site> sites);

        String getSelectedCity();
    }

    abstract class SPresenter extends BasePresenter<SModel, SView> {
        public abstract void init(String city);

        public abstract void queryCommon();

        /**
         * Takes a POI type as well, unlike poiSearch, which takes only the keyword.
         */
        public abstract void poiSearchByType(String query, String type);

        public abstract void poiSearch(String keyword);

        public abstract void requestInputTips(String keyword);
    }
}
