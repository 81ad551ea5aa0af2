package com.garvoza.client.daijia.api;

import com.garvoza.client.daijia.pojo.Budget;
import com.garvoza.client.daijia.pojo.DJBusiness;
import com.garvoza.client.daijia.pojo.OrderRes;
import com.garvoza.client.lib.http.BaseRes;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * 代驾接口
 *
 */
public interface DJService {

    /**
     * @param passengerId 乘客ID
     * @param companyId   公司ID
     * @param distance    公里数
     * @param time        分钟
     * @param orderTime   预约时间(13位)
     * @param channel     渠道
     * @param typeId      司机接单类型ID
     * @return 获取费用
     */
    @GET("passenger/api/v1/getBudgetPrice")
    Observable<Budget> getBudgetPrice(@Query("passenger_id") long passengerId, @Query("company_id") long companyId, @Query("distance") double distance,
                                      @Query("time") int time, @Query("order_time") long orderTime, @Query("channel") String channel,
                                      @Query("typeId") long typeId, @Query("app_key") String appKey);

    /**
     * @param bookTime         预约时间
     * @param bookAddress      起点
     * @param bookAddressLat
     * @param bookAddressLng
     * @param destination      终点
     * @param destinationLat
     * @param destinationLng
     * @param budgetFee        预估费用
     * @param number           订单编号个数(>1 为多单)
     */
    @FormUrlEncoded
    @POST("passenger/api/v1/createOrder")
    Observable<OrderRes> createOrder(@Field("passenger_id") long passengerId, @Field("passenger_name") String passengerName, @Field("passenger_phone") String passengerPhone,
                                     @Field("book_time") long bookTime, @Field("book_address") String bookAddress, @Field("book_address_lat") double bookAddressLat,
                                     @Field("book_address_lng") double bookAddressLng, @Field("destination") String destination, @Field("destination_lat") Double destinationLat,
                                     @Field("destination_lng") Double destinationLng, @Field("company_id") long companyId, @Field("company_name") String companyName,
                                     @Field("budget_fee") double budgetFee, @Field("app_key") String appKey, @Field("cid") long cid,
                                     @Field("order_person") String orderPerson, @Field("order_person_id") long orderPersonId, @Field("coupon_id") Long couponId,
                                     @Field("number") int number, @Field("user_phone") String userPhone);


    /**
     * @param orderId     订单ID
     * @param passengerId 乘客ID
     * @param rateSign    评价内容
     * @param remark      评价标签
     * @param score       评分
     * @return 提交评价
     */
    @FormUrlEncoded
    @PUT("passenger/api/v1/rateOrder")
    Observable<BaseRes> rate(@Field("order_id") long orderId, @Field("passenger_id") long passengerId, @Field("remark") String remark, @Field("rate_sign") String rateSign, @Field("score") int score, @Field("app_key") String appKey);

    /**
     * @param business   业务类型
     * @param companyId  公司ID
     * @return DJBusiness
     */
    @GET("passenger/api/v1/getBusiness")
    Observable<DJBusiness> queryBusiness(@Query("business") String business, @Query("company_id") long companyId, @Query("app_key") String appKey);

    /**
     * @param orderId 订单ID
     * @param reason  取消原因
     * @return BaseRes
     */
    @FormUrlEncoded
    @PUT("passenger/api/v1/cancelOrder")
    Observable<BaseRes> cancelOrder(@Field("order_id") long orderId, @Field("passenger_id") long passengerId, @Field("remark") String reason, @Field("app_key") String appKey);


    // 获取优惠券类型
    @GET("passenger/api/v1/couponType")
    Observable<BaseRes> queryCouponType(@Query("passenger_id") long passengerId, @Query("service_type") int serviceType, @Query("app_key") String appKey);

}
