/*
 * Declares the Retrofit endpoints for the address feature, each returning an RxJava Observable and
 * each sending the app key. They list, add and delete a passenger's saved addresses and fetch
 * company service areas.
 */
package com.garvoza.client.address.api;

import com.garvoza.client.address.pojo.Collection;
import com.garvoza.client.address.pojo.CompanyAddress;
import com.garvoza.client.lib.http.BaseRes;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AddressService {

    /**
     * Returns the passenger's stored addresses as a Collection, whose list Gson reads from the
     * JSON address field.
     */
    @GET("passenger/api/v1/address")
    Observable<Collection> historyAddress(
            @Query("passenger_id") long passengerId,
            @Query("app_key") String appKey
    );

    /**
     * Sends every field form-encoded; the Site name goes out as address and its street text as
     * detail, which is how Collection.Address maps them back.
     */
    @FormUrlEncoded
    @POST("passenger/api/v1/address")
    Observable<BaseRes> addHistory(
            @Field("passenger_id") long passengerId,
            @Field("address_type") int type,
            @Field("lat") double latitude,
            @Field("lng") double longitude,
            @Field("address") String name,
            @Field("detail") String address,
            @Field("app_key") String appKey
    );

    @DELETE("passenger/api/v1/address")
    Observable<BaseRes> deleteAddress(
            @Query("id") long id,
            @Query("app_key") String appKey
    );

    @GET("passenger/api/v1/companyAddress")
    Observable<CompanyAddress> queryCity(
            @Query("app_key") String appKey
    );

}
