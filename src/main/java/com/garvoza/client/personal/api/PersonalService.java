/*
 * Declares the HTTP endpoints of the passenger's personal area as Retrofit-annotated methods, each
 * returning an RxJava Observable of the parsed response body. PersonalApi turns this interface
 * into a working object. Most endpoints take an app_key, and list endpoints page with page and
 * limit. Paths have no leading slash, so they resolve against the base URL the HTTP client was
 * built with.
 */
package com.garvoza.client.personal.api;

import com.garvoza.client.base.pojo.Actives;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.personal.pojo.Account;
import com.garvoza.client.personal.pojo.ApplyHistory;
import com.garvoza.client.personal.pojo.Articles;
import com.garvoza.client.personal.pojo.Coupons;
import com.garvoza.client.personal.pojo.Events;
import com.garvoza.client.personal.pojo.InvoiceTravel;
import com.garvoza.client.personal.pojo.Likes;
import com.garvoza.client.personal.pojo.MsgRecords;
import com.garvoza.client.personal.pojo.ShareData;
import com.garvoza.client.personal.pojo.Travel;
import com.garvoza.client.personal.pojo.Wallet;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface PersonalService {

    /**
     * Query values go on the URL. Primitive ints and longs are always sent, while a null String
     * such as channel is left out of the request.
     */
    @GET("passenger/api/v1/activesInfo")
    Observable<Actives> queryActivesInfo(@Query("page") int page, @Query("limit") int limit
            , @Query("app_key") String appKey, @Query("company_id") long company_id, @Query("show_location") int show_location, @Query("channel") String channel);

    /**
     * Lists one page of a passenger's coupons, with pid sent under the name passenger_id.
     */
    @GET("passenger/api/v1/coupons")
    Observable<Coupons> queryCoupons(@Query("passenger_id") long pid, @Query("app_key") String appKey, @Query("page") int page, @Query("limit") int limit, @Query("channel") String channel);

    @FormUrlEncoded
    @PUT("passenger/api/v1/couponCodeKey")
    Observable<BaseRes> bindCoupon(@Field("passenger_id") long pid, @Field("code") String code, @Field("code_key") String codeKey, @Field("app_key") String appKey);

    /**
     * The parameters match InvoiceListContract.ILModel.invoices (business, page, limit), with
     * passenger id and app key added here.
     */
    @GET("passenger/api/v1/invoiceOrders")
    Observable<InvoiceTravel> invoiceOrders(@Query("passenger_id") long pid, @Query("business") String business, @Query("app_key") String appKey, @Query("page") int page, @Query("limit") int limit);

    /**
     * Sends 23 form fields. invoices_amount is a String, but postage is a double, so 12.5 goes out
     * as the text 12.5. The long ids and application_date are always present, while null Strings
     * are dropped from the body.
     */
    @FormUrlEncoded
    @POST("passenger/api/v1/invoicesApply")
    Observable<BaseRes> applyInvoice(@Field("title") String title,
                                     @Field("title_type") String titleType,
                                     @Field("invoices_type") String invoicesType,
                                     @Field("taxpayer_number") String taxpayerNumber,
                                     @Field("invoices_memo") String invoicesMemo,
                                     @Field("invoices_amount") String invoicesAmount,
                                     @Field("more_info") String more_info,
                                     @Field("email") String email,
                                     @Field("invoices_explain") String invoicesExplain,
                                     @Field("addressee") String addressee,
                                     @Field("telephone") String telephone,
                                     @Field("area") String area,
                                     @Field("address") String address,
                                     @Field("postage") double postage,
                                     @Field("postage_pay_way") String postagePayWay,
                                     @Field("invoices_amount_explain") String invoicesAmountExplain,
                                     @Field("application_date") long applicationDate,
                                     @Field("customer_id") long customerId,
                                     @Field("order_type") String orderType,
                                     @Field("company_id") long companyId,
                                     @Field("driver_id") String driver_id,
                                     @Field("customer_name") String customer_name,
                                     @Field("app_key") String appKey);

    /**
     * Same path as applyInvoice but read with GET. It filters by customer_id and order_type rather
     * than passenger_id.
     */
    @GET("passenger/api/v1/invoicesApply")
    Observable<ApplyHistory> invoiceHistory(@Query("app_key") String appKey, @Query("order_type") String orderType, @Query("customer_id") long customerId, @Query("page") int page, @Query("limit") int limit);

    /**
     * Pages a passenger's trips as Travel, using the same page and limit scheme as coupons.
     */
    @GET("passenger/api/v1/orders")
    Observable<Travel> orders(@Query("passenger_id") long pid, @Query("app_key") String appKey, @Query("page") int page, @Query("limit") int limit);

    /**
     * Pages notices for one passenger. The ids of returned records can be passed to readNotice.
     */
    @GET("passenger/api/v1/notice")
    Observable<MsgRecords> notices(@Query("passenger_id") long pid, @Query("app_key") String appKey, @Query("page") int page, @Query("limit") int limit);

    /**
     * The passenger id is sent under the query name id, not passenger_id.
     */
    @GET("passenger/api/v1/tag")
    Observable<Likes> queryTags(@Query("id") long pid, @Query("app_key") String appKey, @Query("page") int page, @Query("limit") int limit);

    /**
     * Posts to the same tag path that queryTags reads. ids is a single String, so several tags
     * must be packed into it by the caller.
     */
    @FormUrlEncoded
    @POST("passenger/api/v1/tag")
    Observable<BaseRes> commitTags(@Field("id") long pid, @Field("ids") String ids, @Field("app_key") String appKey);

    /**
     * The customer id is sent as cid, and app_key is the last argument here, unlike most methods.
     */
    @GET("passenger/api/v1/customerPreSaveSerials")
    Observable<Account> accountRecord(@Query("cid") long customerId, @Query("page") int page, @Query("limit") int limit, @Query("app_key") String appKey);

    /**
     * Returns the Wallet for one passenger id, with no paging.
     */
    @GET("passenger/api/v1/customerPreSave")
    Observable<Wallet> wallet(@Query("id") long pid, @Query("app_key") String appKey);

    /**
     * A GET carrying only an id and the app key, matching the single id argument of
     * MessageContract.MsgModel.readNotice.
     */
    @GET("passenger/api/v1/readNotice")
    Observable<BaseRes> readNotice(@Query("id") long pid, @Query("app_key") String appKey);

    /**
     * Sends the profile in the PUT body. The gender field is filled from the sex argument, and
     * version is an int field.
     */
    @FormUrlEncoded
    @PUT("passenger/api/v1/passenger")
    Observable<BaseRes> putInfo(@Field("id") long pid, @Field("app_key") String appKey, @Field("version") int version, @Field("avatar") String avatar, @Field("name") String name, @Field("gender") int sex, @Field("urgent_name") String urgentName, @Field("urgent_phone") String urgentPhone);

    /**
     * Takes no passenger id. category_id narrows the article list and pages like the other lists.
     */
    @GET("passenger/api/v1/articles")
    Observable<Articles> queryArticleList(@Query("app_key") String appKey, @Query("page") int page, @Query("limit") int limit, @Query("category_id") int categoryId);

    /**
     * Looks articles up by alias, paged, and parses the reply as Events.
     */
    @GET("passenger/api/v1/articlesbyalias")
    Observable<Events> getEvents(@Query("app_key") String appKey, @Query("alias") String alias, @Query("page") int page, @Query("limit") int limit);

    /**
     * The path starts at api/v1 without the passenger prefix. user_type is sent as a plain int.
     */
    @FormUrlEncoded
    @POST("api/v1/feedback")
    Observable<BaseRes> feedback(@Field("phone") String phone, @Field("user_id") long userId, @Field("user_name") String user_name, @Field("company_id") long companyId, @Field("app_key") String appKey, @Field("content") String content, @Field("user_type") int user_type);

    /**
     * Also outside the passenger prefix. It takes id, company_id and type as query values and
     * parses ShareData.
     */
    @GET("api/v1/shareLink")
    Observable<ShareData> shareLink(@Query("id") long id, @Query("company_id") long company_id, @Query("type") int type, @Query("app_key") String app_key);

    /**
     * The new password goes as a form field in the POST body, along with the passenger id and
     * version.
     */
    @FormUrlEncoded
    @POST("passenger/api/v1/resetPassword")
    Observable<BaseRes> resetPs(@Field("id") long pid, @Field("app_key") String appKey, @Field("version") int version, @Field("password") String password);
}
