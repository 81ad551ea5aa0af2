package com.garvoza.client.base.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

/**
 * Contract for the splash screen: take one location fix, then leave the splash.
 */
public interface SplashContract {

    /**
     * Has no calls of its own; the location fix is the presenter's job.
     */
    interface Model extends BaseModel {
    }

    interface View extends BaseView {

        /**
         * Leaves the splash, after the daily animation when it is due.
         */
        void toOtherActivity();
    }

    /**
     * The view leaves only after locMe has stored the fix.
     */
    abstract class Presenter extends BasePresenter<Model, View> {

        /**
         * Starts the one location fix; the view is told to leave once it is stored.
         */
        public abstract void locMe();
    }
}
