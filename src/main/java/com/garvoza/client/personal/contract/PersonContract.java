/*
 * Binds profile editing: the presenter sends edited fields through the model's putInfo and reloads
 * the Passenger with updateUser for showUserInfo. The view also exposes showLoading and
 * dismissLoading.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.login.pojo.Passenger;

import io.reactivex.Observable;

public interface PersonContract {

    interface PModel extends BaseModel {

        /**
         * sex is an int and is sent as the gender field, and emergencyNumber is sent as
         * urgent_phone.
         */
        Observable<BaseRes> putInfo(String avatar, String name, int sex, String urgentName, String emergencyNumber);

        /**
         * Returns a fresh Passenger rather than a BaseRes, so the view can redraw the profile from
         * it.
         */
        Observable<Passenger> updateUser();
    }

    interface PView extends BaseView {

        void showUserInfo(Passenger user);

        void showLoading();

        void dismissLoading();
    }

    abstract class PPresenter extends BasePresenter<PModel, PView> {
        public abstract void putInfo(String avatar, String name, int sex, String urgentName, String emergencyNumber);

        public abstract void updateUser();
    }
}
