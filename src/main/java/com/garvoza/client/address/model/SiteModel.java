/*
 * Loads the current passenger's saved addresses for the site screen through the same history
 * endpoint as the collection model. It uses the member_id preference captured at construction, or
 * 0 if that is unset.
 */
package com.garvoza.client.address.model;

import com.garvoza.client.address.api.Api;
import com.garvoza.client.address.contract.SiteContract;
import com.garvoza.client.address.pojo.Collection;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.RxSchedulers;

import io.reactivex.Observable;

public class SiteModel implements SiteContract.SModel {
    private long passengerId;

    public SiteModel() {
        passengerId = Dao.instance().getPreferences().getLong("member_id", 0);
    }

    @Override
    public Observable<Collection> queryCommon() {
        return Api.getInstance().service.historyAddress(passengerId, APPCfg.APP_KEY).compose(RxSchedulers.ts());
    }
}
