/*
 * MVP contract for free-text place picking: the presenter runs map searches and pushes the
 * resulting Site list to the view, and it reads the city to search in from the view.
 */
package com.garvoza.client.address.contract;

import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

public interface ChoiceContract {
    /**
     * Declares no methods of its own, since the choice presenter searches without a model call.
     */
    interface SModel extends BaseModel{

    }

    interface SView extends BaseView {
        void showLoading(boolean loading);

        void showSites(List<Site> sites);

        String getSelectedCity();
    }

    abstract class SPresenter extends BasePresenter<SModel, SView> {
        public abstract void poiSearch(String city, String keyword);

        public abstract void requestInputTips(String keyword);
    }
}
