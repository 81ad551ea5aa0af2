/*
 * Backs an address picker by turning map POI search results, input-tip suggestions, locally saved
 * history rows or server-stored addresses into Site lists for the view, while keeping the user's
 * home and company addresses. init reads the stored addresses and only then calls poiSearch, so
 * the home and company fields are filled before the first results arrive. The map SDK answers
 * asynchronously through onPoiSearched and onGetInputtips, and both clear and refill the one
 * shared sites list before passing it to showSites. onStart and onDestroy register and unregister
 * the EventBus subscriber that updates homeSite and companySite from XEventCollection events.
 */
package com.garvoza.client.address.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.garvoza.client.address.contract.SiteContract;
import com.garvoza.client.address.event.XEventCollection;
import com.garvoza.client.address.pojo.Collection;
import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.dao.pojo.HistorySite;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.lbs.LBS;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.services.XWSFactory;
import com.zendavo.api.services.help.XInputtips;
import com.zendavo.api.services.help.XInputtipsListener;
import com.zendavo.api.services.help.XTip;
import com.zendavo.api.services.poisearch.XPoiItem;
import com.zendavo.api.services.poisearch.XPoiResult;
import com.zendavo.api.services.poisearch.XPoiSearch;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SitePresenter extends SiteContract.SPresenter implements XPoiSearch.OnPoiSearchListener,
        XInputtipsListener {
    private static final String TAG_LOG = SitePresenter.class.getSimpleName();
    private Context context;
    private String myCity;
    private double lat;
    private double lng;
    /**
     * Chooses the source in poiSearch: false runs a map POI search, true lists the saved history
     * rows and ignores the query.
     */
    private boolean isEnd;

    private XWSFactory xwsFactory;
    /**
     * Shared result buffer: the history, POI and tip paths each clear and refill this same list
     * and pass the same object to showSites, so each new result replaces the previous one.
     */
    private final List<Site> sites = new ArrayList<>();
    /**
     * Filled by init from the first type 0 address and by type 0 events; stays null if neither
     * supplies one.
     */
    public Site homeSite;
    public Site companySite;

    public SitePresenter(Context context, String city, double lat, double lng, boolean isEnd) {
        this.context = context;
        this.myCity = city;
        this.isEnd = isEnd;
        this.xwsFactory = LBS.getWSFactory();
        // One zero coordinate is enough to use the saved fix, so (0, 116.4) loads both values from
        // preferences and drops the passed longitude.
        if (lat == 0 || lng == 0) {
            SharedPreferences preferences = Dao.instance().getPreferences();
            // The coordinates are stored as floats and widened here; with no saved fix both
            // default to 0, so lat and lng can still be 0 afterwards.
            this.lat = preferences.getFloat("lbs_lat", 0);
            this.lng = preferences.getFloat("lbs_lng", 0);
        } else {
            this.lat = lat;
            this.lng = lng;
        }
    }

    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread, where the view code also reads these fields; type 0 replaces
     * homeSite, type 1 replaces companySite, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(XEventCollection event) {
        if (event == null) {
            return;
        }
        if (event.type == 0) {
            homeSite = event.site;
        } else if (event.type == 1) {
            companySite = event.site;
        }
    }

    @Override
    public void poiSearch(String query) {
        mView.showLoading(true);
        if (!isEnd) {
            XPoiSearch.Query search;
            // A query that is part of the city name, such as "" or the full city name, becomes a
            // keyword-free search within 20000 m of lat/lng sorted by distance; any other text is
            // passed as both the first and third Query arguments.
            if (myCity.contains(query)) {
                search = new XPoiSearch.Query("", null, "");
                search.setLatLng(new LatLng(this.lat, this.lng))
                        .setRadiusInMeters(20000)
                        .setDistanceSort(true);
            } else {
                search = new XPoiSearch.Query(query, null, query);
            }
            // Asks for the first page only, with at most 30 items.
            search.setSize(30)
                    .setLimit(true)
                    .setPageNum(0);
            XPoiSearch p = xwsFactory.createPoiSearch(
                    context,
                    search);
            // The search returns at once; its results arrive later in onPoiSearched on this
            // presenter.
            p.setOnPoiSearchListener(this);
            p.searchPOIAsyn();
        } else {
            // Reads every saved history row on the io scheduler, then maps the rows on the main
            // thread into sites, replacing what was there before.
            Observable.create((ObservableOnSubscribe<List<HistorySite>>) e -> e.onNext(Dao.instance().getDatabase().siteDao().queryAllSites())).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BO<List<HistorySite>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mRxManager.add(d);
                        }

                        @Override
                        public void onNext(List<HistorySite> value) {
                            mView.showLoading(false);
                            sites.clear();
                            for (HistorySite co : value) {
                                Site s = new Site();
                                s.name = co.name;
                                s.address = co.address;
                                s.lat = co.latitude;
                                s.lng = co.longitude;
                                sites.add(s);
                            }
                            mView.showSites(sites);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Builds the same query as the map branch of poiSearch, with type as the second Query
     * argument, and runs whatever the value of isEnd.
     */
    @Override
    public void poiSearchByType(String query, String type) {
        mView.showLoading(true);
        XPoiSearch.Query search;
        if (myCity.contains(query)) {
            search = new XPoiSearch.Query("", type, "");
            search.setLatLng(new LatLng(this.lat, this.lng))
                    .setRadiusInMeters(20000)
                    .setDistanceSort(true);
        } else {
            search = new XPoiSearch.Query(query, type, query);
        }
        search.setSize(30)
                .setLimit(true)
                .setPageNum(0);
        XPoiSearch p = xwsFactory.createPoiSearch(
                context,
                search);
        p.setOnPoiSearchListener(this);
        p.searchPOIAsyn();
    }

    @Override
    public void requestInputTips(String query) {
        mView.showLoading(true);
        // A non-empty query asks for tips limited to the city picked in the view; an empty one
        // calls poiSearch with that city's name, which gives the nearby search when myCity
        // contains it.
        String city = mView.getSelectedCity();
        if (!TextUtils.isEmpty(query)) {
            XInputtips.Query search = new XInputtips.Query(query, city);
            search.setLimit(true);
            XInputtips p = xwsFactory.createInputtips(
                    context,
                    search);
            p.setInputtipsListener(this);
            p.requestInputtipsAsyn();
        } else {
            poiSearch(city);
        }
    }

    @Override
    public void queryCommon() {
        mView.showLoading(true);
        mModel.queryCommon().subscribe(new BO<Collection>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Collection value) {
                // Builds a local list, so the shared sites buffer is not touched by this path.
                List<Site> sites = new ArrayList<>();
                if (value != null && value.addresses != null) {
                    for (Collection.Address co : value.addresses) {
                        // Only type 2 addresses are listed here; types 0 and 1 are home and
                        // company, which init reads instead.
                        if(co.type == 2){
                            Site s = new Site();
                            s.address = co.address;
                            s.name = co.name;
                            s.lat = co.lat;
                            s.lng = co.lng;
                            sites.add(s);
                        }
                    }
                }
                mView.showSites(sites);
                // Loading is hidden after the sites are shown, or with the error.
                mView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.showLoading(false);
                Toastly.e(ExceptionUtil.message(e));
            }
        });
    }

    @Override
    public void init(String query) {
        mView.showLoading(true);
        mModel.queryCommon().subscribe(new BO<Collection>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Collection value) {
                List<Collection.Address> homeSites = new ArrayList<>();
                List<Collection.Address> companySites = new ArrayList<>();
                if (value != null && value.addresses != null) {
                    // Addresses are sorted by type, and only the first of each type is used below.
                    for (Collection.Address co : value.addresses) {
                        if (co.type == 0) {
                            homeSites.add(co);
                        } else if (co.type == 1) {
                            companySites.add(co);
                        }
                    }
                }
                // With no address of this type the field keeps its earlier value, which may have
                // come from an event.
                if (!homeSites.isEmpty()) {
                    Collection.Address c = homeSites.get(0);
                    homeSite = new Site();
                    homeSite.address = c.address;
                    homeSite.name = c.name;
                    homeSite.lat = c.lat;
                    homeSite.lng = c.lng;
                }
                if (!companySites.isEmpty()) {
                    Collection.Address c = companySites.get(0);
                    companySite = new Site();
                    companySite.address = c.address;
                    companySite.name = c.name;
                    companySite.lat = c.lat;
                    companySite.lng = c.lng;
                }

                // The search starts only after the saved addresses have been read, so homeSite and
                // companySite are set before results appear. If the read fails, it runs without them.
                poiSearch(query);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                poiSearch(query);
            }
        });
    }

    @Override
    public void onPoiSearched(XPoiResult result, int rCode) {
        mView.showLoading(false);
        this.sites.clear();
        // Needs both a non-null result and rCode equal to SUCCEED_CODE; otherwise the code is
        // logged and, because the list was just cleared, the view gets an empty list.
        if (rCode == SUCCEED_CODE && result != null) {
            for (XPoiItem item : result.getPois()) {
                Site s = new Site();
                s.name = item.getTitle();
                s.address = item.getSnippet();
                s.lat = item.getLatLonPoint().latitude;
                s.lng = item.getLatLonPoint().longitude;
                this.sites.add(s);
            }
        } else {
            Log.e(TAG_LOG, "poiSearch error code = " + rCode);
        }
        mView.showSites(this.sites);
    }

    @Override
    public void onGetInputtips(List<XTip> xTipList, int i) {
        mView.showLoading(false);
        this.sites.clear();
        if (i == SUCCEED && xTipList != null) {
            for (XTip tip : xTipList) {
                // A tip is skipped if it is null, has no address, or has a latitude of exactly 0,
                // so suggestions without a coordinate never become Sites.
                if (tip != null && !TextUtils.isEmpty(tip.getAddress()) && tip.getLatitude() != 0) {
                    Site s = new Site();
                    s.name = tip.getName();
                    s.address = tip.getAddress();
                    s.lat = tip.getLatitude();
                    s.lng = tip.getLongitude();
                    this.sites.add(s);
                }
            }
        }
        mView.showSites(this.sites);
    }

    /**
     * This presenter only starts searchPOIAsyn, so the single-item callback has nothing to do.
     */
    @Override
    public void onPoiItemSearched(XPoiItem xPoiItem, int i) {

    }

    @Override
    public void onDestroy() {
        // Mirrors the registration in onStart and runs before the base class teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
