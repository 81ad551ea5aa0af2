/*
 * Defines the MVP pieces for following a placed order. The model loads one order by id and its
 * travelled path points. The presenter turns these into view calls that show the order, a planned
 * route, the track, the employee's position and map moves. For multiple orders the view gets one
 * bottom tab per order and the presenter switches between them. The presenter also supplies detail
 * items and a rule string.
 */
package com.garvoza.client.daijia.contract;

import com.garvoza.client.base.pojo.OneOrder;
import com.garvoza.client.base.pojo.Order;
import com.garvoza.client.base.pojo.Pathway;
import com.garvoza.client.base.pojo.RunningInfo;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.pay.core.DetailItem;
import com.zendavo.api.maps.model.LatLng;
import com.zendavo.api.services.route.XDrivePath;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public interface OrderContract {
    interface OModel extends BaseModel {
        Observable<OneOrder> findOne(long orderId);

        Observable<List<Pathway.Point>> queryPathway(long orderId);
    }

    interface OView extends BaseView {
        void showOrder(Order data);

        void showLine(XDrivePath path);

        /**
         * One tab for each of this many orders.
         */
        void initBottomTab(int count);

        void showTrack(List<Pathway.Point> data);

        void showEmployeePoint(RunningInfo runningInfo);

        void moveLocation(double lat, double lng);
    }

    abstract class Presenter extends BasePresenter<OModel, OView> {
        public abstract void init();

        public abstract void loc();

        /**
         * 刷新订单信息
         */
        public abstract void refresh();

        public abstract void calculateRoute(LatLng start, LatLng end);

        public abstract void switchOrder(int order);

        public abstract ArrayList<DetailItem> getDetailItems();

        public abstract String getRule();

        public abstract boolean isMultipleOrder();
    }
}
