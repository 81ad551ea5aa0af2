/*
 * Declares the passenger login endpoints as RxJava Observables: picture code, user check, SMS code
 * request, code verification, registration and login. GET calls send their arguments as query
 * parameters, and POST calls send form-encoded fields. Every call carries an app key and a
 * country. Nothing here encrypts, so callers such as LoginModel encrypt the phone, code and
 * password before passing them in.
 */
package com.garvoza.client.login.api;

import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.login.pojo.Passenger;
import com.garvoza.client.login.pojo.PicCode;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginService {
    @GET("passenger/api/v1/picCode")
    Observable<PicCode> getPicCode(@Query("phone") String phone,
                                   @Query("app_key") String appKey,
                                   @Query("country") String country);

    /**
     * Returns only a BaseRes, so the caller learns the result from its status fields rather than
     * from a typed body.
     */
    @GET("passenger/api/v1/check")
    Observable<BaseRes> checkUser(@Query("phone") String phone,
                                  @Query("app_key") String appKey,
                                  @Query("country") String country);


    /**
     * The argument order differs from getPicCode and checkUser: country comes first, then phone, a
     * long company id and the app key. Positional callers must follow this order.
     */
    @GET("passenger/api/v1/smsCode")
    Observable<BaseRes> smsCode(@Query("country") String country,
                                                 @Query("phone") String phone,
                                                 @Query("company_id") long companyID,
                                                 @Query("app_key") String appKey);

    /**
     * The code_type field tells the endpoint which code is being checked. LoginModel passes it
     * through unencrypted while it encrypts the code itself.
     */
    @POST("passenger/api/v1/checkCode")
    @FormUrlEncoded
    Observable<BaseRes> checkCode(@Field("country") String country,
                                                 @Field("phone") String phone,
                                                 @Field("code") String code,
                                                 @Field("code_type") String type,
                                                 @Field("app_key") String appKey);

    /**
     * 会员注册并设置密码
     */
    @POST("passenger/api/v1/register")
    @FormUrlEncoded
    Observable<Passenger> registerAndModify(@Field("password") String ciphertext,
                                            @Field("phone") String phone,
                                            @Field("app_key") String appKey,
                                            @Field("country") String country,
                                            @Field("company_id") long company_id,
                                            @Field("company_name") String company_name,
                                            @Field("channel") String channel);

    /**
     * Unlike registerAndModify, the encrypted password is the last argument here. Both calls
     * return a Passenger, which LoginModel validates before use.
     */
    @POST("passenger/api/v1/login")
    @FormUrlEncoded
    Observable<Passenger> login(@Field("phone") String phone,
                                                 @Field("country") String country,
                                                 @Field("company_id") long company_id,
                                                 @Field("app_key") String appKey,
                                                 @Field("password") String ciphertext);

}
