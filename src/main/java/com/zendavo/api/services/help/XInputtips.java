/*
 * Describes an asynchronous input-tip search. A listener is registered through
 * setInputtipsListener and the search is started with requestInputtipsAsyn. The nested Query
 * supplies the keyword and city, plus an optional type and limit flag.
 */
package com.zendavo.api.services.help;

/**
 * 输入提示搜索类
 */
public interface XInputtips {

    /**
     * 异步输入提示搜索
     */
    void requestInputtipsAsyn();

    /**
     * 设置输入提示回调
     * @param listener
     */
    void setInputtipsListener(XInputtipsListener listener);


    /**
     * 输入提示查询条件
     */
    class Query {

        /**是否限制*/
        private boolean isLimit;

        /**类型*/
        private String type;

        /**用户输入关键字*/
        private String keyword;

        /**当前搜索城市。*/
        private String city;

        /**
         * Keyword and city are fixed here and have no setters; type stays null and the limit flag
         * false until they are set.
         */
        public Query(String keyword, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public boolean isLimit() {
            return isLimit;
        }

        public Query setLimit(boolean limit) {
            isLimit = limit;
            return this;
        }

        public String getType() {
            return type;
        }

        public Query setType(String type) {
            this.type = type;
            return this;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getCity() {
            return city;
        }
    }
}
