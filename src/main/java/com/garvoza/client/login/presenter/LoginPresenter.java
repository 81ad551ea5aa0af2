/*
 * Drives the login screen through the model's server calls and moves the view according to each
 * result. checkUser stores mPhone and every later call reuses it, so checkUser has to run first;
 * the chosen state name goes with each request. Errors are told apart by the code ExceptionUtil
 * reads from them: a missing account leads to the SMS code, a refused SMS request leads to the
 * picture code, and any other error shows as a toast. Each subscription hands its Disposable to
 * mRxManager as soon as it starts.
 */
package com.garvoza.client.login.presenter;

import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.login.contract.LoginContract;
import com.garvoza.client.login.pojo.Passenger;
import com.garvoza.client.login.pojo.PicCode;

import io.reactivex.disposables.Disposable;

/**
 * Phone first; the server's check decides between password login (known member) and the SMS code
 * that lets a new member register, or a known one set a new password. The SMS request may be
 * refused until a picture code is passed.
 */
public class LoginPresenter extends LoginContract.LPresenter {

    /**
     * Check reply for a phone that has no account yet.
     */
    public static final int CODE_NO_PASSENGER = 30016;
    /**
     * SMS request refused until the picture code is checked.
     */
    public static final int CODE_NEED_PIC_CODE = 20002;
    /**
     * Seconds before another SMS code may be requested.
     */
    private static final long SMS_INTERVAL = 120;

    @Override
    public void checkUser(String phone) {
        // Kept for the SMS, picture, password and register calls made on later screens.
        mPhone = phone;
        mModel.checkUser(mPhone, mStateName).subscribe(new BO<BaseRes>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(BaseRes res) {
                // Any success means the phone belongs to a member, who is then asked for a
                // password.
                mView.showView(LoginContract.VIEW_INPUT_PS);
            }

            @Override
            public void onError(Throwable e) {
                if (ExceptionUtil.getCode(e) == CODE_NO_PASSENGER) {
                    // A new phone goes straight to the SMS code, which may in turn lead on to the
                    // picture code.
                    getSmsCode();
                } else {
                    Toastly.e(ExceptionUtil.message(e));
                }
            }
        });
    }

    @Override
    public void getSmsCode() {
        mModel.getSmsCode(mPhone, mStateName).subscribe(new BO<BaseRes>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(BaseRes res) {
                mView.showView(LoginContract.VIEW_SMS_CODE);
                // Starts the 120-second wait on the resend label only after the server has
                // accepted the request.
                mView.downTime(SMS_INTERVAL);
            }

            @Override
            public void onError(Throwable e) {
                if (ExceptionUtil.getCode(e) == CODE_NEED_PIC_CODE) {
                    // Not shown as a failure: the picture code must be passed first, and
                    // checkPicCode then retries this request.
                    getPicCode();
                } else {
                    Toastly.e(ExceptionUtil.message(e));
                }
            }
        });
    }

    @Override
    public void getPicCode() {
        mModel.getPicCode(mPhone, mStateName).subscribe(new BO<PicCode>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(PicCode picCode) {
                mView.showView(LoginContract.VIEW_PIC_CODE);
                // Clears the field so a new picture never sits beside the text typed for the
                // previous one.
                mView.clearCode(LoginContract.VIEW_PIC_CODE);
                mView.refreshCode(picCode.picCode);
            }

            @Override
            public void onError(Throwable e) {
                Toastly.e(ExceptionUtil.message(e));
            }
        });
    }

    @Override
    public void checkSmsCode(String smsCode) {
        // Checks the SMS code through the same call as the picture code, with "sms" as the kind.
        mModel.checkSmsPicCode(mPhone, mStateName, smsCode, "sms").subscribe(new BO<BaseRes>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(BaseRes res) {
                // Both a new member and one resetting the password go on to set a password, which
                // registerAndModify sends.
                mView.showView(LoginContract.VIEW_SET_PS);
            }

            @Override
            public void onError(Throwable e) {
                Toastly.e(ExceptionUtil.message(e));
                // Clears the wrong code so the next try starts empty; the countdown keeps running.
                mView.clearCode(LoginContract.VIEW_SMS_CODE);
            }
        });
    }

    /**
     * A passed picture code lets the SMS request through; a wrong one brings a new picture.
     */
    @Override
    public void checkPicCode(String code) {
        mModel.checkSmsPicCode(mPhone, mStateName, code, "pic").subscribe(new BO<BaseRes>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(BaseRes res) {
                getSmsCode();
            }

            @Override
            public void onError(Throwable e) {
                Toastly.e(ExceptionUtil.message(e));
                getPicCode();
            }
        });
    }

    @Override
    public void registerAndModify(String ps) {
        mModel.registerAndModify(mPhone, ps, mStateName).subscribe(new BO<Passenger>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Passenger passenger) {
                // The reply is not stored here; the view just closes with RESULT_OK.
                mView.loginSucceed();
            }

            @Override
            public void onError(Throwable e) {
                Toastly.e(ExceptionUtil.message(e));
            }
        });
    }

    @Override
    public void login(String ps) {
        mModel.login(mPhone, ps, mStateName).subscribe(new BO<Passenger>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Passenger passenger) {
                mView.loginSucceed();
            }

            @Override
            public void onError(Throwable e) {
                Toastly.e(ExceptionUtil.message(e));
                // A wrong password leaves the member on the password view with an empty field.
                mView.clearCode(LoginContract.VIEW_INPUT_PS);
            }
        });
    }
}
