/*
 * Wraps the saved-address endpoints for the current passenger. The passenger id is read once from
 * preferences when the model is built and reused for every list and add call.
 */
package com.garvoza.client.address.model;

import com.garvoza.client.address.api.Api;
import com.garvoza.client.address.contract.CollectionAddressContract;
import com.garvoza.client.address.pojo.Collection;
import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.RxSchedulers;

import io.reactivex.Observable;

public class CollectionModel implements CollectionAddressContract.CModel {
    /**
     * Taken from the member_id preference at construction, or 0 if it is unset; a later change to
     * that preference does not reach this instance.
     */
    private long passengerId;

    public CollectionModel() {
        passengerId = Dao.instance().getPreferences().getLong("member_id", 0);
    }

    @Override
    public Observable<Collection> queryAddress() {
        return Api.getInstance().service.historyAddress(passengerId, APPCfg.APP_KEY).compose(RxSchedulers.ts());
    }

    @Override
    public Observable<BaseRes> upAddress(int type, Site site) {
        // Flattens the Site into form fields, so site must be non-null or this throws before any
        // request is made.
        return Api.getInstance().service.addHistory(passengerId, type, site.lat, site.lng, site.name, site.address,
                APPCfg.APP_KEY).compose(RxSchedulers.ts());
    }

    @Override
    public Observable<BaseRes> delete(long id) {
        // Deletion sends only the address id, not the passenger id.
        return Api.getInstance().service.deleteAddress(id, APPCfg.APP_KEY).compose(RxSchedulers.ts());
    }


}
