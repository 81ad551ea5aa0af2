/*
 * Supplies rating tags for an order evaluation and submits the rating. Every rating tag is fetched
 * once into an in-memory cache. Each call to queryEvaluateTag then filters that cache by the
 * chosen rate, so later calls on the same instance skip the network. The company and passenger ids
 * are read from shared preferences once, in the constructor.
 */
package com.garvoza.client.daijia.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garvoza.client.base.api.BaseApi;
import com.garvoza.client.base.pojo.Tag;
import com.garvoza.client.daijia.api.DJApi;
import com.garvoza.client.daijia.contract.EvaluateContract;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.DataException;
import com.garvoza.client.lib.http.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EvaluateModel implements EvaluateContract.EvaluateModel {

    /**
     * Filled on the first successful fetch and cleared before each refill, so entries are never
     * duplicated. getTags hands out these same Tag objects, not copies.
     */
    private List<Tag> cacheTags = new ArrayList<>();
    private final long companyId;
    private final long passengerId;

    public EvaluateModel() {
        SharedPreferences preferences = Dao.instance().getPreferences();
        companyId = preferences.getLong("company_id", 0);
        passengerId = preferences.getLong("member_id", 0);
    }

    @Override
    public Observable<List<Tag>> queryEvaluateTag(int rate) {
        Observable<List<Tag>> observable;
        // An empty cache triggers a fetch, so if the server returns no tags, every call goes back
        // to the network.
        if (cacheTags == null || cacheTags.isEmpty()) {
            observable = BaseApi.getInstance().service.queryTags(companyId, APPCfg.APP_KEY,
                    1, 99, "daijiaOrderRate")
                    .map(tags -> {
                        // The response code is not checked here; only a null body or a null list
                        // fails, with code -999.
                        if (tags == null || tags.tags == null) {
                            throw new DataException("data error", -999);
                        } else {
                            cacheTags.clear();
                            cacheTags.addAll(tags.tags);
                            return getTags(rate);
                        }
                    });
        } else {
            // The cached path emits a single filtered list and sends no onComplete.
            observable = Observable.create(e -> e.onNext(getTags(rate)));
        }
        // On both paths, including the cache filter, the work runs on the io scheduler and is
        // delivered on the main thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseRes> rate(long orderId, String content, String tags, int rate) {
        return DJApi.getInstance().service.rate(orderId, passengerId, content, tags,
                rate, APPCfg.APP_KEY)
                .compose(RxSchedulers.ts());
    }

    /**
     * Keeps tags whose rate string equals the decimal form of rate: rate 5 matches "5" but not
     * "05". Each match has its checked flag reset on the shared cached object, so selections from
     * an earlier display are cleared.
     */
    private List<Tag> getTags(int rate) {
        List<Tag> tagList = new ArrayList<>();

        for (Tag tag : cacheTags) {
            if (TextUtils.equals(tag.rate, String.valueOf(rate))) {
                tag.checked = false;
                tagList.add(tag);
            }
        }
        return tagList;
    }
}
