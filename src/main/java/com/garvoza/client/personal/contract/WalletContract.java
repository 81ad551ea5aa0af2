/*
 * Binds the wallet screen without paging: the presenter's walletInfo asks the model for a Wallet
 * and hands it to the view's setWallet.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;
import com.garvoza.client.personal.pojo.Wallet;

import io.reactivex.Observable;

public interface WalletContract {

    interface WModel extends BaseModel {

        /**
         * Takes no arguments, so the passenger id and app key must come from the model.
         */
        Observable<Wallet> walletInfo();
    }

    interface WView extends BaseView {

        void setWallet(Wallet data);
    }

    abstract class WPresenter extends BasePresenter<WModel, WView> {
        abstract public void walletInfo();
    }
}
