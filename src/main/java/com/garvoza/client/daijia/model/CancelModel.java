/*
 * Wraps two backend calls for cancelling an order: sending the cancellation with a cause, and
 * fetching the selectable cancel reasons as tags. The passenger and company ids are read once from
 * shared preferences at construction and reused for every request, so a model built before those
 * keys are stored keeps 0 for them. Tag responses go through a local transformer that runs the
 * request on the io scheduler, turns bad responses into a DataException, and delivers results on
 * the Android main thread.
 */
package com.garvoza.client.daijia.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.api.BaseApi;
import com.garvoza.client.base.pojo.Tag;
import com.garvoza.client.base.pojo.Tags;
import com.garvoza.client.daijia.api.DJApi;
import com.garvoza.client.daijia.contract.CancelContract;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.DataException;
import com.garvoza.client.lib.http.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CancelModel implements CancelContract.CModel {

    /**
     * Read once in the constructor and never refreshed; 0 when the preference key is absent.
     */
    private long passengerId;
    private long companyId;

    public CancelModel() {
        SharedPreferences preferences = Dao.instance().getPreferences();
        passengerId = preferences.getLong("member_id", 0);
        companyId = preferences.getLong("company_id", 0);
    }

    @Override
    public Observable<BaseRes> cancelOrder(long id, String cause) {
        // The stored passenger id is sent alongside the order id and cause; scheduling and result
        // handling are left to RxSchedulers.ts().
        return DJApi.getInstance().service.cancelOrder(id, passengerId, cause, APPCfg.APP_KEY)
                .compose(RxSchedulers.ts());
    }

    @Override
    public Observable<List<Tag>> tags() {
        // The fixed arguments 1 and 40 and the daijiaOrderCancel key are sent with the stored
        // company id.
        return BaseApi.getInstance().service.queryTags(companyId, APPCfg.APP_KEY,
                1, 40, "daijiaOrderCancel").compose(transformerTags());
    }

    private ObservableTransformer<Tags, List<Tag>> transformerTags() {
        // Checks run in order: a null response, then a code other than 1 (keeping the server's msg
        // and code), then a null tag list. Both null cases use code -999, and an empty but
        // non-null list passes through unchanged.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .map(tags -> {
                    if (tags == null) {
                        throw new DataException("数据为空", -999);
                    } else if (tags.code != 1) {
                        throw new DataException(tags.msg, tags.code);
                    } else if (tags.tags == null) {
                        throw new DataException("数据为空", -999);
                    } else {
                        return tags.tags;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
