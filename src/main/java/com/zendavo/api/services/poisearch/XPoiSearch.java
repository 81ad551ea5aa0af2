/*
 * Describes an asynchronous POI search. A keyword search through searchPOIAsyn reports a result
 * list to onPoiSearched, and a lookup by id through searchPOIIdAsyn reports a single item to
 * onPoiItemSearched. Both callbacks carry a result code to compare with SUCCEED_CODE. The nested
 * Query carries keyword, category and city as public fields, with paging, location, sorting and
 * radius settings behind chained setters.
 */
package com.zendavo.api.services.poisearch;

import com.zendavo.api.maps.model.LatLng;

/**
 * Poi搜索类。
 */
public interface XPoiSearch {


    /**
     * 异步查询兴趣点（POI）
     */
    void searchPOIAsyn();


    /**
     * 异步查询兴趣点（POI）的ID搜索
     *
     * @param poiID
     */
    void searchPOIIdAsyn(String poiID);

    /**
     * 设置兴趣点（POI）搜索回调
     */
    void setOnPoiSearchListener(OnPoiSearchListener listener);

    /**
     * 查询兴趣点（POI）搜索事件的回调接口
     */
    interface OnPoiSearchListener {

        /**
         * A callback's rCode equal to this value marks a successful search.
         */
        int SUCCEED_CODE = 600;

        /**
         * 回调函数返回poi检索结果。
         *
         * @see {@link XPoiResult}
         */
        void onPoiSearched(XPoiResult result, int rCode);

        /**
         * 回调函数返回poi检索项结果。
         *
         * @param rCode 结果码, {@link #SUCCEED_CODE}为成功响应
         * @see {@link XPoiItem}
         */
        void onPoiItemSearched(XPoiItem item, int rCode);

    }


    /**
     * POI查询条件类
     * <p>
     * ctgr，查询内容可以为POI类型，也可为POI名称。
     */
    class Query {

        /**
         * 查询关键字。
         */
        public String query;

        /**
         * POI分类
         */
        public String ctgr;

        /**
         * 当前搜索城市。
         */
        public String city;

        /**
         * Size and pageNum both start at 0 and are stored as given, with no range checks.
         */
        private int size;

        /**
         * Sorting by distance is on unless it is turned off.
         */
        private boolean distanceSort = true;

        private boolean isLimit;

        /**
         * Stays null until set, so a query has no centre point unless the caller supplies one.
         */
        private LatLng latLng;

        private int pageNum;

        /**
         * Starts at 3000 meters; setRadiusInMeters can only replace it with a value above 100.
         */
        private int radiusInMeters = 3000;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public int getSize() {
            return size;
        }

        public Query setSize(int size) {
            this.size = size;
            return this;
        }

        public boolean isLimit() {
            return isLimit;
        }

        public Query setLimit(boolean limit) {
            isLimit = limit;
            return this;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }

        public Query setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
            return this;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public Query setLatLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public int getPageNum() {
            return pageNum;
        }

        public Query setPageNum(int pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        public int getRadiusInMeters() {
            return radiusInMeters;
        }

        /**
         * Values of 100 or less are ignored and the previous radius is kept: calling this with 50
         * on a new query leaves 3000, while 101 is accepted. There is no upper limit.
         */
        public Query setRadiusInMeters(int radiusInMeters) {
            if (radiusInMeters > 100) {
                this.radiusInMeters = radiusInMeters;
            }
            return this;
        }
    }
}
