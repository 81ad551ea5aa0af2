/*
 * Defines the model, view and presenter roles for phone-number login and registration. The model
 * turns each server step into an Observable. Presenter methods after checkUser take no phone
 * argument, so an implementation keeps it in mPhone, alongside mStateName, for the model calls
 * that need both. The presenter drives the view through the screen indices below and through
 * callbacks for code refresh, countdown and success.
 */
package com.garvoza.client.login.contract;

import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.login.pojo.Passenger;
import com.garvoza.client.login.pojo.PicCode;

import io.reactivex.Observable;

public interface LoginContract {

    /**
     * Screen indices for LView.showView and clearCode, numbered 1 to 5 with no zero entry.
     */
    int VIEW_PHONE = 1;
    int VIEW_SMS_CODE = 2;
    int VIEW_PIC_CODE = 3;
    int VIEW_SET_PS = 4;
    int VIEW_INPUT_PS = 5;

    interface LModel extends BaseModel {
        /**
         * 检测电话号码
         */
        Observable<BaseRes> checkUser(String phone,String stateName);

        /**
         * 处理电话号码\获取短信验证码\图形验证码
         */
        Observable<PicCode> getPicCode(String phone,String stateName);

        /**
         * 处理电话号码\获取短信验证码\图形验证码
         */
        Observable<BaseRes> getSmsCode(String phone,String stateName);

        /**
         * 处理电话号码\获取短信验证码\图形验证码
         */
        Observable<BaseRes> checkSmsPicCode(String phone,String stateName, String code, String codeType);

        /**
         * 注册帐号
         */
        Observable<Passenger> registerAndModify(String phone, String ps, String country);

        /**
         * The argument order matches registerAndModify: phone, plain password, then country.
         * LoginModel encrypts the phone and password.
         */
        Observable<Passenger> login(String phone, String ps, String country);
    }

    interface LView extends BaseView {

        void showView(int index);

        void clearCode(int index);

        void refreshCode(String code);

        void downTime(long time);

        void loginSucceed();
    }

    /**
     * Subclasses get mPhone and mStateName as shared state. getPhone returns null until an
     * implementation assigns mPhone.
     */
    abstract class LPresenter extends BasePresenter<LModel, LView> {
        protected String mPhone;
        protected String mStateName;

        /**
         * The state name defaults to the Chinese name for China until setStateName replaces it. In
         * LoginModel the state name is sent as the country parameter.
         */
        public LPresenter(){
            mStateName = "中国";
        }

        /**
         * 检测电话号码
         */
        public abstract void checkUser(String phone);

        public abstract void getSmsCode();

        public abstract void getPicCode();

        /**
         * 处理电话号码\获取短信验证码\图形验证码
         */
        public abstract void checkSmsCode(String smsCode);

        /**
         * 处理电话号码\获取短信验证码\图形验证码
         */
        public abstract void checkPicCode(String code);

        /**
         * 注册帐号
         */
        public abstract void registerAndModify(String ps);

        public abstract void login(String ps);

        public String getPhone() {
            return mPhone;
        }

        public void setStateName(String stateName){
            this.mStateName = stateName;
        }
    }
}
