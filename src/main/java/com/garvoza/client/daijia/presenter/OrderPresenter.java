/*
 * Drives an order-detail screen for one or more order ids and keeps one of them, chosen by index,
 * as the current order. switchOrder fetches that order through the model, caches its fee for
 * getDetailItems and getRule, shows it, and for higher statuses also loads its recorded track.
 * Event-bus events, which only arrive between onStart and onDestroy, trigger refreshes of the
 * current order and driver markers. A single-shot location client and a drive-route search also
 * push results to the view: the current position and the first route path.
 */
package com.garvoza.client.daijia.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.garvoza.client.base.event.XEmployee;
import com.garvoza.client.base.event.XOrderEvent;
import com.garvoza.client.base.pojo.OneOrder;
import com.garvoza.client.base.pojo.Order;
import com.garvoza.client.base.pojo.OrderFee;
import com.garvoza.client.base.pojo.Pathway;
import com.garvoza.client.daijia.contract.OrderContract;
import com.garvoza.client.daijia.event.XEventRate;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.lbs.LBS;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.pay.core.DetailItem;
import com.zendavo.api.location.XLocation;
import com.zendavo.api.location.XLocationClient;
import com.zendavo.api.location.XLocationClientOption;
import com.zendavo.api.location.XLocationListener;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.services.route.XDrivePath;
import com.zendavo.api.services.route.XDriveRouteResult;
import com.zendavo.api.services.route.XRouteSearch;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支持多订单
 * <p>
 * 订单详情
 */

public class OrderPresenter extends OrderContract.Presenter implements XRouteSearch.OnDriveSearchListener, XLocationListener {
    private final static String TAG_LOG = OrderPresenter.class.getSimpleName();
    /**
     * Ids of the orders this screen can switch between; mCurrentIndex selects one of them.
     */
    private long[] orderIds;
    /**
     * Fee of the last order loaded by switchOrder; it stays null until the first successful load,
     * so getDetailItems and getRule return null before that.
     */
    private OrderFee orderFee;

    private XRouteSearch routeSearch;//路线规划

    /**
     * The last endpoints passed to calculateRoute, stored even when one of them is null.
     */
    private LatLng mStart;
    private LatLng mEnd;
    private int mCurrentIndex;
    private XLocationClient mLocationClientSingle;

    /**
     * Builds the route search and the location client here, so each is available before loc or
     * calculateRoute is called.
     */
    public OrderPresenter(Context context, long... ids) {
        this.orderIds = ids;
        routeSearch = LBS.getWSFactory().createRouteSearch(context);
        routeSearch.setOnDriveSearchListener(this);

        //定位控件
        mLocationClientSingle = LBS.getLocationClient(context);

        // Configures one network-first fix per startLocation call, with no cached position, a
        // 30-second HTTP timeout and an address lookup.
        XLocationClientOption clientOption = new XLocationClientOption();
        clientOption.setGpsFirst(false);
        clientOption.setHttpTimeOut(30 * 1000);
        clientOption.setInterval(2000);
        clientOption.setNeedAddress(true);
        clientOption.setOnceLocation(true);
        clientOption.setSensorEnable(true);
        clientOption.setLocationCacheEnable(false);
        mLocationClientSingle.setLocationOption(clientOption);
        mLocationClientSingle.setLocationListener(this);
    }

    /**
     * Loads the recorded route points of an order and adds the subscription to mRxManager so it
     * can be released with the presenter.
     */
    private void queryPath(long id) {
        mModel.queryPathway(id).subscribe(new BO<List<Pathway.Point>>() {
            @Override
            public void onSubscribe(Disposable d) {
                OrderPresenter.this.mRxManager.add(d);
            }

            @Override
            public void onNext(List<Pathway.Point> pointList) {
                // A track needs more than two points, so a list of exactly two points draws
                // nothing.
                if (pointList != null && pointList.size() > 2) {
                    mView.showTrack(pointList);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Track failures are only logged; the order itself is already on screen.
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean isMultipleOrder() {
        return false;
    }

    @Override
    public void onStart() {
        // Registration must happen before the @Subscribe methods below can receive anything, and
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * Refreshes only when the event concerns the order currently shown and its status is below 40.
     * Events for other orders in the list, or at a status of 40 or more, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshOrder(XOrderEvent event) {

        if (event != null && event.order != null && orderIds != null) {

            for (int i = 0; i < orderIds.length; i++) {
                if (event.order.id == orderIds[i]) {
                    if (i == mCurrentIndex) {
                        if (event.order.status < 40) {
                            refresh();
                        }
                        return;
                    }
                }
            }
        } else {
            Log.e(TAG_LOG, "onRefreshOrder error");
        }
    }

    /**
     * Reloads the current order by running switchOrder again with the same index.
     */
    @Override
    public void refresh() {
        switchOrder(mCurrentIndex);
    }

    @Override
    public void loc() {
        // Starts a single fix only if the client is idle; because of setOnceLocation, each call
        // yields at most one onLocationChanged.
        if (mLocationClientSingle != null && !mLocationClientSingle.isStarted()) {
            mLocationClientSingle.startLocation();
        }
    }

    /**
     * Shows the order first; the track query for a status of 30 or more follows asynchronously and
     * draws on top of it.
     */
    private void showOrderInfo(Order order) {
        mView.showOrder(order);
        if (order.status >= 30) {
            queryPath(order.id);
        }
    }

    /**
     * Reloads the current order after a rating; EvaluateDialog posts this event after a successful
     * submission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRate(XEventRate event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEmployee(XEmployee event) {
        if (event != null && event.info != null) {
            mView.showEmployeePoint(event.info);
        } else {
            Log.e(TAG_LOG, "onRefreshEmployee error");
        }
    }

    /**
     * The bottom tabs appear only when there are two or more orders; a single order needs no
     * switching.
     */
    @Override
    public void init() {
        if (orderIds != null && orderIds.length > 1) {
            mView.initBottomTab(orderIds.length);
        }
    }

    /**
     * Ignores an out-of-range index. For example, index 3 with three ids returns without changing
     * mCurrentIndex.
     */
    @Override
    public void switchOrder(int index) {
        if (orderIds == null || orderIds.length <= index || index < 0) return;
        // The index is stored before the request so that refresh and onRefreshOrder follow the
        // newly chosen order even while it is still loading.
        mCurrentIndex = index;
        mModel.findOne(orderIds[index]).subscribe(new BO<OneOrder>() {
            @Override
            public void onSubscribe(Disposable d) {
                OrderPresenter.this.mRxManager.add(d);
            }

            @Override
            public void onNext(OneOrder oneOrder) {
                // The fee is cached before the order is shown, so a view that reads getDetailItems
                // during showOrder sees this order's fees.
                OrderPresenter.this.orderFee = oneOrder.orderFee;
                showOrderInfo(oneOrder.order);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toastly.e(ExceptionUtil.message(e));
            }
        });
    }

    @Override
    public ArrayList<DetailItem> getDetailItems() {
        // Builds the fee breakdown rows; each amount gets one decimal place, for example a
        // startPrice of 12 becomes "12.0元" and a distance of 3.46 becomes "里程费(3.5公里)".
        if (orderFee == null) return null;
        ArrayList<DetailItem> items = new ArrayList<>();
        DetailItem item = new DetailItem("起步价", String.format(Locale.CHINESE, "%.1f元", orderFee.startPrice));
        items.add(item);

        item = new DetailItem(String.format(Locale.CHINESE, "里程费(%.1f公里)", orderFee.distance),
                String.format(Locale.CHINESE, "%.1f元", orderFee.distanceFee));
        items.add(item);

        item = new DetailItem(String.format(Locale.CHINESE, "时间费(%d分钟)", orderFee.time),
                String.format(Locale.CHINESE, "%.1f元", orderFee.timeFee));
        items.add(item);

        item = new DetailItem(String.format(Locale.CHINESE, "等待费用(%d分钟)", orderFee.waitTime),
                String.format(Locale.CHINESE, "%.1f元", orderFee.waitFee));
        items.add(item);

        item = new DetailItem("垫付费", String.format(Locale.CHINESE, "%.1f元", orderFee.crossFee));
        items.add(item);

        item = new DetailItem("已支付", String.format(Locale.CHINESE, "%.1f元", orderFee.prePay));
        items.add(item);

        item = new DetailItem("优惠券抵扣", String.format(Locale.CHINESE, "%.1f元", orderFee.couponFee));
        items.add(item);

        item = new DetailItem("附加费", String.format(Locale.CHINESE, "%.1f元", orderFee.otherFee));
        items.add(item);

        // The minimum-charge row is added only when a positive minimum applies.
        if (orderFee.minCost > 0) {
            item = new DetailItem("最低消费", String.format(Locale.CHINESE, "%.1f元", orderFee.minCost));
            items.add(item);
        }
        // Without a pay type the list ends before the total; otherwise the switch turns the key
        // into its label and the total row goes last, in the highlight color.
        if (TextUtils.isEmpty(orderFee.payType)) {
            return items;
        }
        String title = null;
        switch (orderFee.payType) {
            case "balance":
                title = "余额支付";
                break;
            case "weixin":
                title = "微信支付";
                break;
            case "alipay":
                title = "支付宝支付";
                break;
            case "unionpay":
                title = "银联支付";
                break;
            case "sign":
                title = "签单支付";
                break;
            case "helppay":
                title = "司机代付";
                break;
        }
        item = new DetailItem(title, String.format(Locale.CHINESE, "%.1f元", orderFee.totalFee));
        item.titleColor = Color.parseColor("#ffcc00");
        item.valueColor = Color.parseColor("#ffcc00");
        items.add(item);

        return items;
    }

    @Override
    public String getRule() {
        if (orderFee == null) return null;
        return orderFee.rule;
    }

    @Override
    public void calculateRoute(LatLng start, LatLng end) {
        mStart = start;
        mEnd = end;
        if (start == null || end == null || routeSearch == null) return;
        XRouteSearch.DriveRouteQuery query = new XRouteSearch.DriveRouteQuery()
                .from(start).to(end);
        routeSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    public void onDriveRouteSearched(XDriveRouteResult result, int i) {
        // Draws only the first path of a successful search. Failures, empty results and a null
        // first path leave the map unchanged.
        if (result == null || i != SUCCEED_CODE) return;
        List<XDrivePath> paths = result.getPaths();
        if (paths == null || paths.isEmpty()) return;
        XDrivePath drivePath = paths.get(0);
        if (drivePath == null) return;
        mView.showLine(drivePath);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mLocationClientSingle != null) mLocationClientSingle.onDestroy();
        // Unregisters and releases the location client before the base class cleanup runs.
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(XLocation location) {
        if (location != null) {
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            mView.moveLocation(lat, lon);
        }
    }
}
