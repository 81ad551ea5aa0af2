/*
 * Defines the MVP pieces for booking a designated-driver trip on a map. The presenter keeps the
 * start and end sites, the coupon and the booking time. It asks the model for prices, business
 * items, nearby drivers, coupon checks and order creation as observables, and pushes results to
 * the view as fees, routes, driver markers and order outcomes. The view feeds values back too,
 * such as the selected business item and the ordering phone number.
 */
package com.garvoza.client.daijia.contract;

import android.support.annotation.Nullable;

import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.base.pojo.Employee;
import com.garvoza.client.base.pojo.Employees;
import com.garvoza.client.base.pojo.OrderCoupons;
import com.garvoza.client.daijia.pojo.Budget;
import com.garvoza.client.daijia.pojo.DJBusiness;
import com.garvoza.client.daijia.pojo.OrderRes;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.zendavo.api.services.route.XDrivePath;

import io.reactivex.Observable;

import java.util.List;

/**
 * 地图抽象层
 */

public interface DJMapContract {

    interface DJMapModel extends BaseModel {
        /**
         * Price quote for a trip of the given distance and duration at the given booking time, for
         * a driver type id.
         */
        Observable<Budget> getCost(double distance, int time, long orderTime, long typeId);

        Observable<DJBusiness> queryBusiness(String business, long companyId);

        /**
         * Per createOrder, a number above 1 creates a multi-order; the coupon id may be null.
         */
        Observable<OrderRes> createOrder(Site start, Site end, long cid, long bookTime, double cost,
                                         Long couponId, int number, String phone);

        Observable<Employees> queryEmployee(double latitude, double longitude);

        Observable<OrderCoupons> checkCoupon();
    }


    interface DJMapView extends BaseView {
        /**
         * @param budget  费用
         * @param coupons 优惠券
         */
        void showFee(Budget budget, OrderCoupons.Coupon coupons);

        /**
         * @param orderIds 订单Id
         * @param succeed 是否下单成功
         */
        void createResult(long[] orderIds, boolean succeed);

        /**
         * @param employees 附近司机
         */
        void showNearDriver(List<Employee> employees);

        /**
         * @param count 未支付订单数
         */
        void showNoPay(int count);

        /**
         * @desc 显示路线
         */
        void showLine(Site start, Site end, XDrivePath path);

        /**
         * @desc 获取当前的业务类型
         */
        DJBusiness.Item getBusiness();

        void showItems(List<DJBusiness.Item> items);

        /**
         * The view supplies the phone number that an order is placed for.
         */
        String getOrderPhone();
    }

    abstract class DJMapPresenter extends BasePresenter<DJMapModel, DJMapView> {
        /**
         * Booking time in epoch milliseconds. It starts as the moment the presenter is created and
         * keeps that value until setOrderTime replaces it.
         */
        protected long orderTime;

        public DJMapPresenter() {
            orderTime = System.currentTimeMillis();
        }

        /**
         * @desc 下单
         */
        public abstract void createOrder(int number);

        /**
         * @desc 费用
         */
        public abstract void getPrice();

        /**
         * Either site may be null.
         */
        public abstract void setStartEnd(@Nullable Site start, @Nullable Site end);

        /**
         * @desc 缓存历史地址
         */
        public abstract void saveHistorySite(Site site);

        public abstract Site getStart();

        public abstract Site getEnd();

        public abstract void queryBusiness(String business, long companyId);

        public abstract String getRule();

        public abstract boolean isShowCoupon();

        public abstract void setCoupon(OrderCoupons.Coupon coupon);

        public abstract OrderCoupons.Coupon getCoupon();

        public void setOrderTime(long orderTime) {
            this.orderTime = orderTime;
        }
    }
}
