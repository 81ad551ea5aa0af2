/*
 * Fetches Article content through the shared BaseApi service, either by numeric id or by code plus
 * business id. Both calls attach APPCfg.APP_KEY and apply RxSchedulers.ts() to the returned
 * Observable.
 */
package com.garvoza.client.base.model;

import com.garvoza.client.base.api.BaseApi;
import com.garvoza.client.base.contract.HtmlContract;
import com.garvoza.client.base.pojo.Article;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.RxSchedulers;

import io.reactivex.Observable;

public class HtmlModel implements HtmlContract.HModel {
    @Override
    public Observable<Article> eventHtml(long htmlId) {
        return BaseApi.getInstance().service.html(APPCfg.APP_KEY, htmlId)
                .compose(RxSchedulers.ts());
    }

    @Override
    public Observable<Article> html(String htmlCode, long businessId) {
        // A business id of 0 is sent as null rather than as zero; for example, html("x", 0) passes
        // bId = null.
        Long bId = null;
        if (businessId != 0){
            bId = businessId;
        }
        return BaseApi.getInstance().service.getHtml(APPCfg.APP_KEY, htmlCode, bId)
                .compose(RxSchedulers.ts());
    }
}
