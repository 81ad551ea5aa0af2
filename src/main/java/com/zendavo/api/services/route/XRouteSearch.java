package com.zendavo.api.services.route;

import com.zendavo.api.maps.model.LatLng;

import java.util.List;

/**
 * 路径规划类
 *
 */
public interface XRouteSearch {

    /**
     * 异步路径规划驾车路径
     * 需要设置异步查询回调监听 {@link #setOnDriveSearchListener(OnDriveSearchListener)}。
     *
     * @param query <strong>[in]</strong> query 路径规划查询关键字描述类。
     *
     * @see #setOnDriveSearchListener
     */
    void calculateDriveRouteAsyn(DriveRouteQuery query);

    /**
     * 设置驾车路线规划监听。
     *
     * @param listener <strong>[in]</strong> {@link OnDriveSearchListener}接口的实现类。
     */
    void setOnDriveSearchListener(OnDriveSearchListener listener);

    /**
     * 驾车路径规划的监听接口。
     *
     */
    interface OnDriveSearchListener {

        /**
         * Success value for rCode in onDriveRouteSearched.
         */
        int SUCCEED_CODE = 600;

        /**
         * 返回驾车路径查询结果的回调。
         *
         * @param result <strong>[out]</strong> result 请参考{@link XDriveRouteResult}。
         * @param rCode       <strong>[out]</strong> rCode 结果码，{@link #SUCCEED_CODE}为成功。
         * @see XDriveRouteResult
         */
        public void onDriveRouteSearched(XDriveRouteResult result, int rCode);
    }

    /**
     * 驾车路径规划查询参数类。
     *
     */
    class DriveRouteQuery {

        /**起始地*/
        private LatLng fromLL;
        /**终点*/
        private LatLng toLL;

        private List<LatLng> passedByPoints;

        public LatLng getFrom() {
            return fromLL;
        }

        public DriveRouteQuery from(LatLng fromLL) {
            this.fromLL = fromLL;
            return this;
        }

        public LatLng getTo() {
            return toLL;
        }

        public DriveRouteQuery to(LatLng toLL) {
            this.toLL = toLL;
            return this;
        }

        public List<LatLng> getPassedByPoints() {
            return passedByPoints;
        }

        /**
         * A null or empty list is ignored, so an earlier non-empty list of waypoints is kept. The
         * list is stored by reference.
         */
        public DriveRouteQuery passedByPoints(List<LatLng> passedByPoints) {
            if(passedByPoints == null || passedByPoints.isEmpty())return this;
            this.passedByPoints = passedByPoints;
            return this;
        }
    }
}
