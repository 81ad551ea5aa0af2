/*
 * Fetches company service areas through the shared Api singleton and applies RxSchedulers.ts to
 * the call before the presenter subscribes.
 */
package com.garvoza.client.address.model;

import com.garvoza.client.address.api.Api;
import com.garvoza.client.address.contract.CityContract;
import com.garvoza.client.address.pojo.CompanyAddress;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.RxSchedulers;

import io.reactivex.Observable;

public class CityModel implements CityContract.CModel {

    public CityModel() {

    }

    @Override
    public Observable<CompanyAddress> queryCity() {
        // Sends only the app key; no passenger id is involved.
        return Api.getInstance().service.queryCity(APPCfg.APP_KEY).compose(RxSchedulers.ts());
    }
}
