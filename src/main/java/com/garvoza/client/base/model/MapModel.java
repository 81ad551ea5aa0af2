/*
 * Map-screen data layer that loads the company for a city, the user's running orders, current
 * activities and a notice, all through BaseApi.getInstance().service. Each result is an
 * Observable. getCompany validates the response on the io scheduler and writes the company fields
 * to shared preferences. It also sorts the business list in place and sets clazzName on the
 * "daijia" entry before emitting on the Android main thread. The company_id written there is what
 * queryActives reads later, so calling queryActives before a successful getCompany sends 0. Member
 * id is read from preferences on each queryRunOrders call.
 */
package com.garvoza.client.base.model;

import android.text.TextUtils;

import com.garvoza.client.base.api.BaseApi;
import com.garvoza.client.base.contract.MapContract;
import com.garvoza.client.base.pojo.Actives;
import com.garvoza.client.base.pojo.Company;
import com.garvoza.client.base.pojo.OnMsg;
import com.garvoza.client.base.pojo.RunOrders;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.DataException;
import com.garvoza.client.lib.http.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapModel implements MapContract.Model {

    @Override
    public Observable<Company> getCompany(String citycode, String adcode) {
        return BaseApi.getInstance().service.getCompany(citycode, adcode, APPCfg.APP_KEY)
                .compose(transformerCompany());
    }

    @Override
    public Observable<RunOrders> queryRunOrders() {
        // Falls back to 0 when no member_id has been stored.
        long memberId = Dao.instance().getPreferences().getLong("member_id", 0);
        return BaseApi.getInstance().service.queryRunOrders(memberId, 80, 1, APPCfg.APP_KEY)
                .compose(RxSchedulers.ts());
    }

    @Override
    public Observable<List<Actives.Active>> queryActives() {
        long companyId = Dao.instance().getPreferences().getLong("company_id", 0);
        // Uses the company_id saved by transformerCompany; the filtering map runs on the io
        // scheduler and results are delivered on the main thread.
        return BaseApi.getInstance().service.queryActivesInfo(1, 90, APPCfg.APP_KEY, companyId, 2)
                .subscribeOn(Schedulers.io()).map(actives -> {
                    List<Actives.Active> activeList = new ArrayList<>();
                    // Seconds since the epoch, compared against the activities' beginTime and
                    // endTime.
                    long now = System.currentTimeMillis() / 1000;
                    if (actives != null && actives.activeList != null){
                        for (Actives.Active active : actives.activeList){
                            // Both window ends are inclusive, so with beginTime 100 and endTime
                            // 200, now = 200 keeps the activity and now = 201 drops it; any entry
                            // whose showLocation is 2 is also dropped. A null response or list
                            // yields an empty list.
                            if (now >= active.beginTime && now <= active.endTime && active.showLocation != 2){
                                activeList.add(active);
                            }
                        }
                    }
                    return activeList;
                }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<OnMsg> queryNoticeById(long noticeId) {
        return BaseApi.getInstance().service.getNoticeById(noticeId, APPCfg.APP_KEY)
                .compose(RxSchedulers.ts());
    }

    /**
     * 转换Company，并保存公司信息
     */
    private ObservableTransformer<Company, Company> transformerCompany(){
        // Checks run in order: a null body fails with code -999, then any code other than 1 fails
        // with the server's msg and code, then a missing info block fails with -999. Only a
        // response passing all three is saved.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .map(back -> {
                    if (back == null){
                        throw new DataException("数据为空", -999);
                    }

                    if (back.code != 1){
                        throw new DataException(back.msg, back.code);
                    }

                    if (back.info == null){
                        throw new DataException("公司数据异常", -999);
                    }
                    // apply() writes asynchronously, so these values may not be on disk yet when
                    // the Observable emits.
                    Dao.instance().getPreferencesEditor()
                            .putString("company_name", back.info.companyName)
                            .putLong("company_id", back.info.companyId)
                            .putString("company_ad_code", back.info.adCode)
                            .putString("company_city_code", back.info.cityCode)
                            .putString("company_phone", back.info.telephone)
                            .apply();
                    // Mutates back.businessList in place, so subscribers receive the sorted list
                    // with clazzName already set.
                    handleBusiness(back.businessList);
                    return back;
                }).observeOn(AndroidSchedulers.mainThread());
    }

    private void handleBusiness(List<Company.Business> list){
        if (list == null || list.isEmpty()){
            return ;
        }

        // Ascending by sort: entries with sort 3, 1, 2 end up ordered 1, 2, 3.
        Collections.sort(list, new BusinessSort());

        for (int i = 0; i < list.size(); i++){
            Company.Business business = list.get(i);
            // Only the entry whose tagName equals "daijia" gets a clazzName here; other entries
            // keep whatever value they already have.
            if (TextUtils.equals(business.tagName, "daijia")){
                //调整成模块里的内容
                business.clazzName = "com.garvoza.client.daijia.fragment.MapFragment";
            }
        }


    }

    private class BusinessSort implements Comparator<Company.Business>{
        @Override
        public int compare(Company.Business o1, Company.Business o2) {
            // A null entry compares as equal to anything, so it keeps no defined position.
            if (o1 == null || o2 == null){
                return 0;
            }

            // Negative when o1.sort is smaller; for example, 1 - 3 = -2 puts o1 first.
            return o1.sort - o2.sort;
        }
    }


}
