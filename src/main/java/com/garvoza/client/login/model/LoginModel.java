/*
 * Implements the login model by encrypting phone numbers, codes and passwords with AES and calling
 * LoginService through the LoginApi singleton. The company id and name are read from shared
 * preferences once, at construction, and attached to the SMS, registration and login requests.
 * Four calls use the shared RxSchedulers.ts() transformer. Registration and login go through
 * transformerPassenger instead, which rejects bad responses with DataException. On success it
 * writes the member profile and the login flag to preferences, then delivers the Passenger on the
 * Android main thread.
 */
package com.garvoza.client.login.model;

import android.content.SharedPreferences;

import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.DataException;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.security.AesUtil;
import com.garvoza.client.login.api.LoginApi;
import com.garvoza.client.login.contract.LoginContract;
import com.garvoza.client.login.pojo.Passenger;
import com.garvoza.client.login.pojo.PicCode;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LoginModel implements LoginContract.LModel {

    /**
     * One fixed key is used for every AES call in this class.
     */
    private static final String AES_KEY = "aaaaaaaaaaaaaaaa";

    private long companyId;
    private String companyName;

    public LoginModel(){
        SharedPreferences preferences = Dao.instance().getPreferences();
        // Missing keys give a null name and an id of 0. The values stay fixed for this instance
        // even if the preferences change later.
        companyName = preferences.getString("company_name",null);
        companyId = preferences.getLong("company_id",0);
    }

    @Override
    public Observable<PicCode> getPicCode(String phone,String stateName) {
        String realPhone = AesUtil.aesEncrypt(phone, AES_KEY);
        return LoginApi.getInstance().service
                .getPicCode(realPhone, APPCfg.APP_KEY,stateName)
                .compose(RxSchedulers.ts());
    }

    @Override
    public Observable<BaseRes> checkUser(String phone,String stateName) {
        String realPhone = AesUtil.aesEncrypt(phone, AES_KEY);
        return LoginApi.getInstance().service
                .checkUser(realPhone, APPCfg.APP_KEY,stateName)
                .compose(RxSchedulers.ts());
    }

    @Override
    public Observable<BaseRes> getSmsCode(String phone,String stateName) {
        String realPhone = AesUtil.aesEncrypt(phone, AES_KEY);
        return LoginApi.getInstance().service
                .smsCode(stateName,realPhone, companyId,APPCfg.APP_KEY)
                .compose(RxSchedulers.ts());
    }

    @Override
    public Observable<BaseRes> checkSmsPicCode(String phone,String stateName, String code, String codeType) {
        String realPhone = AesUtil.aesEncrypt(phone, AES_KEY);
        // The code is encrypted, but codeType is sent exactly as given.
        String realCode = AesUtil.aesEncrypt(code, AES_KEY);
        return LoginApi.getInstance().service
                .checkCode(stateName,realPhone,realCode,codeType, APPCfg.APP_KEY)
                .compose(RxSchedulers.ts());
    }

    @Override
    public Observable<Passenger> registerAndModify(String phone, String ps, String country) {
        String realPhone = AesUtil.aesEncrypt(phone, AES_KEY);
        String realPs = AesUtil.aesEncrypt(ps, AES_KEY);
        // The encrypted password goes first to match the service signature, and the channel is
        // always the literal "app".
        return LoginApi.getInstance().service
                .registerAndModify(realPs,realPhone, APPCfg.APP_KEY,country,companyId,companyName,"app")
                .compose(transformerPassenger());
    }

    @Override
    public Observable<Passenger> login(String phone, String ps, String country) {
        String realPhone = AesUtil.aesEncrypt(phone, AES_KEY);
        String realPs = AesUtil.aesEncrypt(ps, AES_KEY);
        // The argument order is phone, country, company id, app key, then the encrypted password.
        return LoginApi.getInstance().service
                .login(realPhone, country,companyId,APPCfg.APP_KEY,realPs)
                .compose(transformerPassenger());
    }

    /**
     * Validates the passenger response and stores the member data in preferences.
     */
    private ObservableTransformer<Passenger,Passenger> transformerPassenger(){
        // subscribeOn(io) runs the request and the preference writes in map on an IO thread.
        // observeOn then moves delivery to the main thread, so subscribers can touch views.
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .map(new Function<Passenger, Passenger>() {
                    @Override
                    public Passenger apply(@NonNull Passenger passenger) throws Exception {

                        // The checks run in order: a null body, then a non-1 code, then missing
                        // info. The value -999 marks the two failures raised on the client side.
                        if (passenger == null){
                            throw new DataException("数据为空",-999);
                        }
                        // The server's own message and code are forwarded in the exception, so
                        // subscribers can show or branch on them.
                        if (passenger.code != 1){
                            throw new DataException(passenger.msg, passenger.code);
                        }
                        if (passenger.info == null){
                            throw new DataException("客户信息异常",-999);
                        }
                        // The avatar becomes an absolute URL by prefixing HOST_PIC. For example,
                        // "a.png" becomes HOST_PIC followed by "a.png", and this value is also the
                        // one saved below.
                        passenger.info.avatar = APPCfg.HOST_PIC + passenger.info.avatar;
                        // A missing grade stores 1 under user_order_num; otherwise singleOrder is
                        // stored.
                        int userOrderNum = passenger.grade == null ? 1 : passenger.grade.singleOrder;
                        // A missing token block stores null under user_token.
                        String qiniuToken = passenger.token == null ? null : passenger.token.qiniuToken;

                        // can_sign is true only when canSign equals 2, so a value of 1 stores
                        // false. apply() updates the in-memory preferences at once and writes to
                        // disk in the background.
                        Dao.instance().getPreferencesEditor()
                                .putLong("member_id", passenger.info.memberId)
                                .putInt("member_version", passenger.info.version)
                                .putBoolean("is_login", true)
                                .putString("name", passenger.info.name)
                                .putString("phone", passenger.info.phone)
                                .putString("avatar", passenger.info.avatar)
                                .putInt("user_order_num", userOrderNum)
                                .putLong("member_company_id",passenger.info.companyId)
                                .putString("lbs_country",passenger.info.country)
                                .putString("user_token",qiniuToken)
                                .putBoolean("can_sign",passenger.info.canSign == 2)
                                .apply();

                        // The Passenger is returned as it was received, except for the rewritten
                        // avatar URL.
                        return passenger;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
