/*
 * Drives the booking map: the chosen start and end sites lead to an asynchronous drive-route
 * search, whose callback stores the first path's distance and time, draws the line and asks for a
 * price. The price, the chosen coupon and the sites are held in fields shared by these steps and
 * read again when an order is placed. Side requests look up nearby drivers when a start is set,
 * check for usable coupons, load business items and keep a short history of picked sites in the
 * local database. Every subscription is handed to mRxManager.
 */
package com.garvoza.client.daijia.presenter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.base.pojo.Employees;
import com.garvoza.client.base.pojo.OrderCoupons;
import com.garvoza.client.base.util.EM;
import com.garvoza.client.daijia.contract.DJMapContract;
import com.garvoza.client.daijia.model.OrderException;
import com.garvoza.client.daijia.pojo.Budget;
import com.garvoza.client.daijia.pojo.DJBusiness;
import com.garvoza.client.daijia.pojo.OrderRes;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.dao.dao.HistorySiteDao;
import com.garvoza.client.dao.pojo.HistorySite;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.lbs.LBS;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.services.route.XDrivePath;
import com.zendavo.api.services.route.XDriveRouteResult;
import com.zendavo.api.services.route.XRouteSearch;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DJMapPresenter extends DJMapContract.DJMapPresenter implements XRouteSearch.OnDriveSearchListener {

    /**
     * Built in the constructor with this presenter as its drive-search listener, so route results
     * come back through onDriveRouteSearched.
     */
    private XRouteSearch routeSearch;
    private Site startSite, endSite;
    /**
     * distance and time come from the last route found and are reset to 0 by setStartEnd; getPrice
     * treats both being 0 as no route yet.
     */
    private double distance;
    private boolean showCoupon;//是否显示优惠劵
    private int time;
    /**
     * Latest price for the current route; it is null from a site change until getCost answers, and
     * in that case createOrder sends a cost of 0.
     */
    private Budget mBudget;
    /**
     * Kept across site changes, so the fee shown after a new route still applies it.
     */
    private OrderCoupons.Coupon mCoupon;

    public DJMapPresenter(Context context) {
        routeSearch = LBS.getWSFactory().createRouteSearch(context);
        routeSearch.setOnDriveSearchListener(this);
    }

    @Override
    public void setStartEnd(@Nullable Site start, @Nullable Site end) {
        // A null start keeps the earlier start and skips the nearby-driver lookup; the end is
        // always replaced, even by null. The route and price of the sites before are dropped
        // until the new route is found.
        if (start != null) {
            this.startSite = start;
            queryEmployee(startSite.lat, startSite.lng);
        }
        endSite = end;
        distance = 0;
        time = 0;
        mBudget = null;
        mView.showFee(null, mCoupon);
        calculateRoute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Coupons are checked only when EM.isLogin() is true; otherwise showCoupon keeps its last
        // value.
        if (EM.isLogin()) {
            checkCoupon();
        }
    }

    private void calculateRoute() {
        // Nothing is searched until both sites exist; the result arrives later in
        // onDriveRouteSearched, not here.
        if (startSite != null && endSite != null && routeSearch != null) {
            XRouteSearch.DriveRouteQuery query = new XRouteSearch.DriveRouteQuery()
                    .from(convert(startSite))
                    .to(convert(endSite));
            routeSearch.calculateDriveRouteAsyn(query);
        }
    }

    private LatLng convert(Site site) {
        return new LatLng(site.lat, site.lng);
    }

    private void checkCoupon() {
        mModel.checkCoupon().subscribe(new BO<OrderCoupons>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(OrderCoupons coupons) {
                // True only for a non-empty coupon list; on error the previous value stays.
                showCoupon = (coupons != null && coupons.couponList != null && !coupons.couponList.isEmpty());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 获取价格
     */
    @Override
    public void getPrice() {
        DJBusiness.Item business = mView.getBusiness();
        if (business == null) return;
        // Both 0 means no route since the last site change, so no price is asked for; orderTime is
        // sent divided by 1000.
        if (distance == 0 && time == 0) return;
        mModel.getCost(distance, time, orderTime / 1000, business.id).subscribe(new BO<Budget>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Budget budget) {
                mBudget = budget;
                // Stores the budget before showing it so getRule and createOrder read the same
                // price.
                mView.showFee(budget, mCoupon);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toastly.e(ExceptionUtil.message(e));
            }
        });
    }

    @Override
    public void queryBusiness(String business, long companyId) {
        mModel.queryBusiness(business, companyId).subscribe(new BO<DJBusiness>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(DJBusiness djBusiness) {
                mView.showItems(djBusiness.items);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toastly.e(ExceptionUtil.message(e));
            }
        });
    }

    @Override
    public void createOrder(int number) {
        DJBusiness.Item business = mView.getBusiness();
        if (startSite == null) return;
        if (business == null) return;

        // Without a fetched fee the order goes out with cost 0; endSite is passed even when null.
        double cost = mBudget == null || mBudget.fee == null ? 0 : mBudget.fee.total;
        Long couponId = mCoupon != null ? mCoupon.couponId : null;
        String orderPhone = mView.getOrderPhone();
        mModel.createOrder(startSite, endSite,
                business.id,
                orderTime / 1000,
                cost, couponId, number, orderPhone)
                .subscribe(new BO<OrderRes>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mRxManager.add(d);
                    }

                    @Override
                    public void onNext(OrderRes orderRes) {
                        // The ids of the created orders go to the view with success true.
                        mView.createResult(orderRes.ids, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        int code = ExceptionUtil.getCode(e);
                        // The view always hears of the failure first; code 2000 from an
                        // OrderException then shows the count of unpaid orders instead of a toast.
                        mView.createResult(null, false);
                        if (code == 2000 && e instanceof OrderException) {
                            OrderException oe = (OrderException) e;
                            mView.showNoPay(oe.getPayOrderCount());
                        } else {
                            Toastly.e(ExceptionUtil.message(e));
                        }

                    }
                });
    }

    @Override
    public Site getEnd() {
        return endSite;
    }

    @Override
    public Site getStart() {
        return startSite;
    }


    /**
     * 获取动态规则
     */
    @Override
    public String getRule() {
        // null until a budget with a fee has arrived for the current route.
        if (mBudget == null || mBudget.fee == null) return null;
        return mBudget.fee.rule;
    }

    @Override
    public void setCoupon(OrderCoupons.Coupon coupon) {
        // Clearing the coupon re-runs the coupon check so showCoupon is refreshed; the fee is then
        // redrawn with the current budget, which may be null.
        if (coupon == null) {
            checkCoupon();
        }
        mCoupon = coupon;
        mView.showFee(mBudget, mCoupon);
    }

    @Override
    public OrderCoupons.Coupon getCoupon() {
        return mCoupon;
    }

    @Override
    public boolean isShowCoupon() {
        return showCoupon;
    }

    @Override
    public void saveHistorySite(Site site) {
        if (site == null) return;
        Observable.just(site)
                .subscribeOn(Schedulers.io())
                .map(new Function<Site, Site>() {
                    @Override
                    public Site apply(Site site) throws Exception {
                        HistorySiteDao dao = Dao.instance().getDatabase().siteDao();
                        List<HistorySite> allSites = dao.queryAllSites();
                        // With no list from the dao nothing is stored.
                        if (allSites == null) return site;
                        for (HistorySite allSite : allSites) {
                            // Sites are matched by name only; TextUtils.equals treats two null
                            // names as equal, so such a site is not stored again.
                            if (TextUtils.equals(allSite.name, site.name)) {
                                return site;
                            }
                        }
                        HistorySite historySite = new HistorySite();
                        historySite.address = site.address;
                        historySite.name = site.name;
                        historySite.latitude = site.lat;
                        historySite.longitude = site.lng;
                        // History holds at most 10 sites; once full, the oldest row, the one with
                        // the lowest id, gives way to the new site.
                        if (allSites.size() < 10) {
                            dao.insertSite(historySite);
                        } else {
                            dao.deleteSite(allSites.get(0));
                            dao.insertSite(historySite);
                        }
                        // Every path returns the same site, so onNext runs whether or not a row
                        // was written.
                        return site;
                    }

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BO<Site>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mRxManager.add(d);
                    }

                    @Override
                    public void onNext(Site historySite) {
                        Log.e("TAG", Thread.currentThread().getName());
                        Log.e("TAG", "save succeed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    private void queryEmployee(double lat, double lng) {
        mModel.queryEmployee(lat, lng).subscribe(new BO<Employees>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Employees employees) {
                // A null response clears the view with a null list; errors are only printed.
                mView.showNearDriver(employees == null ? null : employees.employees);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onDriveRouteSearched(final XDriveRouteResult driveRouteResult, int i) {
        // Failed or empty searches leave distance and time as they are, 0 after setStartEnd, so no
        // price is fetched.
        if (driveRouteResult == null || i != SUCCEED_CODE) {
            return;
        }
        List<XDrivePath> paths = driveRouteResult.getPaths();
        if (paths == null || paths.isEmpty()) return;
        XDrivePath path = paths.get(0);
        if (path == null) return;
        // Only the first path is used: distance is divided by 1000 and duration by 60 then rounded
        // up, e.g. 12500 and 1530 give 12.5 and 26.
        distance = path.getDistance() / 1000d;
        time = (int) Math.ceil(path.getDuration() / 60d);
        mView.showLine(startSite, endSite, path);
        // Pricing follows the route, since getCost needs the distance and time just set.
        getPrice();
    }
}
