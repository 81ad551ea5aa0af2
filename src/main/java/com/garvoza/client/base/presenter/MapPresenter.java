/*
 * Drives a map screen by finding the device position, reverse-geocoding chosen points, and loading
 * run orders, actives, notices and company business lists for the view. The constructor configures
 * a single-shot location client and a geocode search, with this object as the listener for both.
 * Every fix therefore arrives in onLocationChanged, and every address arrives in
 * onRegeocodeSearched. Server queries go through mModel, register their Disposable with mRxManager
 * and pass results to mView. The position kept by saveLL lets a resume-triggered fix decide
 * whether the map should move.
 */
package com.garvoza.client.base.presenter;

import android.content.Context;

import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.base.contract.MapContract;
import com.garvoza.client.base.pojo.Actives;
import com.garvoza.client.base.pojo.Company;
import com.garvoza.client.base.pojo.OnMsg;
import com.garvoza.client.base.pojo.RunOrders;
import com.garvoza.client.base.service.InfoService;
import com.garvoza.client.base.util.EM;
import com.garvoza.client.lib.lbs.LBS;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.utils.XLogger;
import com.zendavo.api.location.XLocation;
import com.zendavo.api.location.XLocationClient;
import com.zendavo.api.location.XLocationClientOption;
import com.zendavo.api.location.XLocationListener;
import com.zendavo.api.services.geocoder.XGeocodeSearch;
import com.zendavo.api.services.geocoder.XRegeocodeAddress;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MapPresenter extends MapContract.Presenter implements XLocationListener, XGeocodeSearch.OnGeocodeSearchListener {

    private static final String TAG_LOG = MapPresenter.class.getSimpleName();

    private Context context;
    private XLocationClient mLocationClientSingle;

    private XGeocodeSearch geocodeSearch;

    public MapPresenter(Context context) {
        this.context = context;
        mLocationClientSingle = LBS.getLocationClient(context);
        // Each start yields one fix because of once-location. The cache is disabled, so a cached
        // position is not returned, GPS is not put first, and addresses are requested.
        XLocationClientOption option = new XLocationClientOption();
        option.setGpsFirst(false);
        option.setHttpTimeOut(30_000);
        option.setInterval(2_000);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        option.setSensorEnable(true);
        option.setLocationCacheEnable(false);
        mLocationClientSingle.setLocationOption(option);
        mLocationClientSingle.setLocationListener(this);
        //init XGeocodeSearch
        geocodeSearch = LBS.getWSFactory().createGeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each of these loads checks EM.isLogin() itself, so a logged-out start makes no server
        // requests.
        queryRunOrder();
        queryActive();
        if (EM.isLogin()) {//检测任务
            InfoService.allTask(context);
        }
    }

    /**
     * Only moveLocIfNecessary sets this, and every location callback clears it. While it is true,
     * the next fix moves the map only if the fix is far enough from the last saved position.
     */
    private boolean fromOnResume = false;

    /**
     * Last known fix, updated after each non-null location. Both values start at 0.0, so the first
     * resume-triggered fix is compared against (0, 0).
     */
    private double mLastLat, mLastLng;

    public void saveLL(double lat, double lng) {
        mLastLat = lat;
        mLastLng = lng;
    }

    private void queryActive() {
        if (!EM.isLogin()) return;
        mModel.queryActives().subscribe(new BO<List<Actives.Active>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(List<Actives.Active> actives) {
                // A null or empty list produces no view call.
                if (actives != null && !actives.isEmpty()) {
                    mView.showActives(actives);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void queryRunOrder() {
        if (!EM.isLogin()) return;
        mModel.queryRunOrders().subscribe(new BO<RunOrders>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(RunOrders runOrders) {
                if (runOrders.orders != null && !runOrders.orders.isEmpty())
                    mView.showRunOrders(runOrders.orders);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void queryNoticeById(long id) {
        if (!EM.isLogin()) return;
        mModel.queryNoticeById(id).subscribe(new BO<OnMsg>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(OnMsg onMsg) {
                mView.showNotice(onMsg.msg);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void loc() {
        // A fix is requested unless one is already under way.
        if (mLocationClientSingle != null
                && !mLocationClientSingle.isStarted()) {
            mLocationClientSingle.startLocation();
        }
    }

    /**
     * Uses the same start guard as loc(), but flags the fix as resume-triggered so
     * onLocationChanged can skip small shifts. If a fix is already running, the flag is not set.
     */
    public void moveLocIfNecessary() {
        if (mLocationClientSingle != null
                && !mLocationClientSingle.isStarted()) {
            fromOnResume = true;
            mLocationClientSingle.startLocation();
        }
    }

    @Override
    public void getCompany(String cityCode, String adCode) {
        mModel.getCompany(cityCode, adCode).subscribe(new BO<Company>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Company company) {
                mView.initBusiness(company.businessList);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 地址反解析
     */
    private double lat, lng;

    @Override
    public void geoFrom(double lat, double lng) {
        // Stored so onRegeocodeSearched can put the requested coordinates into the Site, since the
        // geocode result supplies only the name and the address.
        this.lat = lat;
        this.lng = lng;
        XGeocodeSearch.XRegeocodeQuery query = new XGeocodeSearch.XRegeocodeQuery(lat, lng, 300);
        // The search is asynchronous. Its result arrives later in onRegeocodeSearched and is
        // paired with whatever lat and lng the most recent geoFrom call stored.
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void switchCityCompany(String cityCode, String adCode) {
        // Sends the same request as getCompany, but the whole Company goes to resetBusiness,
        // instead of only its business list going to initBusiness.
        mModel.getCompany(cityCode, adCode).subscribe(new BO<Company>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Company company) {
                mView.resetBusiness(company);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onLocationChanged(XLocation loc) {
        if (loc != null) {
            double lat = loc.getLatitude();
            double lng = loc.getLongitude();
            // Example: a resume-triggered fix whose distance from the saved point is 50 gives no
            // move, while a distance of 150 exceeds 100 and moves the map. A fix started by loc()
            // always moves the map.
            if (fromOnResume) {
                float diff = LBS.calculateLineDistance(lat, lng, mLastLat, mLastLng);
                XLogger.e(TAG_LOG, "位置偏移" + diff);
                if (diff > 100) {
                    mView.moveLocation(lat, lng);
                }
            } else {
                mView.moveLocation(lat, lng);
            }
            // Saved for every non-null fix, whether or not the map moved, so the next comparison
            // uses the newest position.
            saveLL(lat, lng);
        }
        // Cleared even when the fix is null, so one resume request affects only the next callback.
        fromOnResume = false;
    }

    @Override
    public void onRegeocodeSearched(XRegeocodeAddress result, int code) {
        // Any other outcome, including a null result with a success code, is only logged, and the
        // view gets no call.
        if (result != null && code == SUCCEED_CODE) {
            Site site = new Site();
            site.lat = this.lat;
            site.lng = this.lng;
            site.name = result.getName();
            site.address = result.getFormatAddress();

            XLogger.d(TAG_LOG, result.getName());

            mView.geoFromResult(site);
            return;
        }

        XLogger.e(TAG_LOG, "error code = " + code);

    }

    @Override
    public void onDestroy() {
        // The location client is released before the base cleanup in super.onDestroy().
        if (mLocationClientSingle != null) mLocationClientSingle.onDestroy();
        super.onDestroy();
    }
}
