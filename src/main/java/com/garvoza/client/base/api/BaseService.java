/*
 * Declares the HTTP calls as Retrofit methods that each return an RxJava Observable of the parsed
 * answer; BaseApi builds one implementation through HttpClient. GET calls put every argument in
 * the query string, the device call sends form fields in the body, and the upload sends a
 * multipart body to a full URL given per call instead of the client's base URL. Nothing is sent
 * until an Observable is subscribed, and each new subscription sends the request again. Retrofit
 * leaves out a query parameter whose object argument is null.
 */
package com.garvoza.client.base.api;

import com.garvoza.client.base.pojo.Actives;
import com.garvoza.client.base.pojo.Article;
import com.garvoza.client.base.pojo.Company;
import com.garvoza.client.base.pojo.Employees;
import com.garvoza.client.base.pojo.OnMsg;
import com.garvoza.client.base.pojo.OneOrder;
import com.garvoza.client.base.pojo.OrderCoupons;
import com.garvoza.client.base.pojo.Pathway;
import com.garvoza.client.base.pojo.Pic;
import com.garvoza.client.base.pojo.RunOrders;
import com.garvoza.client.base.pojo.SysInfo;
import com.garvoza.client.base.pojo.Tags;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.login.pojo.Passenger;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit endpoints shared by the base, daijia and personal screens; every call but the picture
 * upload carries the app key.
 */
public interface BaseService {

    /**
     * The company serving the city, with its businesses (none where it has no service).
     */
    @GET("passenger/api/v1/company")
    Observable<Company> getCompany(@Query("city_code") String cityCode,
                                   @Query("ad_code") String adCode,
                                   @Query("app_key") String appKey);

    /**
     * Running orders of one passenger, a page at a time; limit comes before page in this call.
     */
    @GET("passenger/api/v1/runningOrders")
    Observable<RunOrders> queryRunOrders(@Query("passenger_id") long passengerId,
                                         @Query("limit") int limit,
                                         @Query("page") int page,
                                         @Query("app_key") String appKey);

    /**
     * Page comes before limit here, the reverse of queryRunOrders, so callers must follow each
     * method's argument order. show_location is sent as the given int.
     */
    @GET("passenger/api/v1/activesInfo")
    Observable<Actives> queryActivesInfo(@Query("page") int page,
                                          @Query("limit") int limit,
                                          @Query("app_key") String appKey,
                                          @Query("company_id") long companyId,
                                          @Query("show_location") int showLocation);

    /**
     * One notice by its id.
     */
    @GET("passenger/api/v1/noticeInfo")
    Observable<OnMsg> getNoticeById(@Query("id") long id,
                                    @Query("app_key") String appKey);

    /**
     * The coupons of the passenger in the given state (1 = not used yet).
     */
    @GET("passenger/api/v1/coupons")
    Observable<OrderCoupons> queryCoupons(@Query("passenger_id") long passengerId,
                                          @Query("app_key") String appKey,
                                          @Query("page") int page,
                                          @Query("limit") int limit,
                                          @Query("channel") String channel,
                                          @Query("state") int state);

    /**
     * Article by numeric id; the app key comes first, so the argument order differs from
     * getNoticeById.
     */
    @GET("passenger/api/v1/article")
    Observable<Article> html(@Query("app_key") String appKey,
                             @Query("id") long id);

    /**
     * The article with that alias; a null companyId leaves the company out of the query.
     */
    @GET("passenger/api/v1/articleAlias")
    Observable<Article> getHtml(@Query("app_key") String appKey,
                                @Query("alias") String alias,
                                @Query("company_id") Long companyId);

    /**
     * Form-encoded POST: the fields travel in the body, not the URL, and the answer is only the
     * common BaseRes.
     */
    @FormUrlEncoded
    @POST("passenger/api/v1/device")
    Observable<BaseRes> putDevice(@Field("phone_info") String phoneInfo,
                                  @Field("version_info") String versionInfo,
                                  @Field("passenger_id") long passengerId,
                                  @Field("device_id") String deviceId,
                                  @Field("app_key") String appKey);

    /**
     * A GET that fetches the Passenger record by id; it sends no user fields.
     */
    @GET("passenger/api/v1/passenger")
    Observable<Passenger> updateUserInfo(@Query("id") long passengerId,
                                         @Query("app_key") String appKey);

    /**
     * Takes only the app key, so the answer does not depend on the passenger.
     */
    @GET("passenger/api/v1/sysInfo")
    Observable<SysInfo> getSysInfo(@Query("app_key") String appKey);

    /**
     * type is sent as a string; page and limit follow the app key.
     */
    @GET("passenger/api/v1/tags")
    Observable<Tags> queryTags(@Query("company_id") long companyId,
                               @Query("app_key") String appKey,
                               @Query("page") int page,
                               @Query("limit") int limit,
                               @Query("type") String type);

    /**
     * Drivers of the business within distance metres of the point.
     */
    @GET("passenger/api/v1/nearDrivers")
    Observable<Employees> getNearDrivers(@Query("lat") double lat,
                                         @Query("lng") double lng,
                                         @Query("distance") double distance,
                                         @Query("business") String business,
                                         @Query("app_key") String appKey);

    /**
     * One order by its id.
     */
    @GET("passenger/api/v1/order")
    Observable<OneOrder> findOrder(@Query("id") long orderId,
                                   @Query("app_key") String appKey);

    /**
     * The pathway of one order, keyed by order_id.
     */
    @GET("passenger/api/v1/pathway")
    Observable<Pathway> queryPathway(@Query("order_id") long orderId,
                                     @Query("app_key") String appKey);

    /**
     * Qiniu-style upload to the absolute picture host URL: the upload token and the file; the
     * answer carries the picture's hash, its key on the picture host.
     */
    @Multipart
    @POST
    Observable<Pic> uploadPic(@Url String url,
                              @Part("token") RequestBody token,
                              @Part MultipartBody.Part file);
}
