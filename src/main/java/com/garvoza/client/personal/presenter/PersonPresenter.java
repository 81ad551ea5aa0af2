/*
 * Edits the user profile: putInfo sends avatar, name, sex and emergency contact to the model under
 * a loading indicator, and on success refetches the user and closes PersonActivity. updateUser
 * reloads the Passenger, shows it and posts XInfoEvent on the default EventBus.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.base.event.XInfoEvent;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.login.pojo.Passenger;
import com.garvoza.client.personal.activity.PersonActivity;
import com.garvoza.client.personal.contract.PersonContract;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class PersonPresenter extends PersonContract.PPresenter {
    @Override
    public void putInfo(String avatar, String name, int sex, String urgentName, String emergencyNumber) {
        mView.showLoading();
        mModel.putInfo(avatar, name, sex, urgentName, emergencyNumber).subscribe(new BO<BaseRes>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(BaseRes res) {
                // The indicator is dismissed on both the success and the error path.
                mView.dismissLoading();
                Toastly.i("修改成功");
                // updateUser only starts the reload; the activity is finished without waiting, so
                // the reply comes after finishActivity has been requested.
                updateUser();
                ActivityManager.getInstance().finishActivity(PersonActivity.class);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.dismissLoading();
                Toastly.e(ExceptionUtil.message(e));
            }
        });
    }

    @Override
    public void updateUser() {
        mModel.updateUser().subscribe(new BO<Passenger>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Passenger passenger) {
                mView.showUserInfo(passenger);
                // The event is built with no arguments, so it signals the refresh rather than
                // passing the Passenger.
                EventBus.getDefault().post(new XInfoEvent());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toastly.e(ExceptionUtil.message(e));
            }
        });
    }
}
