/*
 * Reverse-geocoding contract. A caller registers an OnGeocodeSearchListener, then passes an
 * XRegeocodeQuery with a point and a radius to getFromLocationAsyn. The address arrives later
 * through onRegeocodeSearched, with a code to compare against SUCCEED_CODE. The query cannot
 * change once it is built.
 */
package com.zendavo.api.services.geocoder;

/**
 * 地理编码（逆地理编码）搜索类
 */
public interface XGeocodeSearch {

    /**
     * 设置逆地理编码回调
     */
    void setOnGeocodeSearchListener(OnGeocodeSearchListener listener);

    /**
     * 异步逆地理编码：根据坐标查询地址
     */
    void getFromLocationAsyn(XRegeocodeQuery query);

    /**
     * 逆地理编码回调接口
     */
    interface OnGeocodeSearchListener {

        /**
         * Success value for code in onRegeocodeSearched.
         */
        int SUCCEED_CODE = 666;

        /**
         * @param result 地址，失败时可能为 null
         * @param code   结果码，{@link #SUCCEED_CODE} 为成功
         */
        void onRegeocodeSearched(XRegeocodeAddress result, int code);
    }

    /**
     * 逆地理编码查询条件：坐标点和搜索半径（米）
     */
    class XRegeocodeQuery {

        private final double latitude;

        private final double longitude;

        private final float radius;

        /**
         * Nothing is range-checked: the latitude, longitude and radius are stored as given and
         * reach the implementation unchanged.
         */
        public XRegeocodeQuery(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public float getRadius() {
            return radius;
        }
    }
}
