/*
 * Response listing categories, each parsed from the JSON categories array into an Item with its
 * id, name, business name, company id and sort value seq; nothing here sorts by seq.
 */
package com.garvoza.client.daijia.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class DJBusiness extends BaseRes {

    @SerializedName("categories")
    public List<Item> items;

    public static class Item {

        /** 代驾分类编号 */
        @SerializedName("id")
        public long id;

        /** 分类名称 */
        @SerializedName("name")
        public String textName;

        /** 业务分类名称 */
        @SerializedName("business")
        public String business;

        /** 所属业务分类编号 */
        @SerializedName("company_id")
        public long companyId;

        /** 分类排序值 */
        @SerializedName("seq")
        public int seq;
    }
}
