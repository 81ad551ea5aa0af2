/*
 * Fetches the wallet once per walletInfo call and passes it straight to the view, with the
 * subscription kept in mRxManager.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.personal.contract.WalletContract;
import com.garvoza.client.personal.pojo.Wallet;

import io.reactivex.disposables.Disposable;

public class WalletPresenter extends WalletContract.WPresenter {
    @Override
    public void walletInfo() {
        mModel.walletInfo().subscribe(new BO<Wallet>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Wallet wallet) {
                mView.setWallet(wallet);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the view is not told and keeps what it showed.
                e.printStackTrace();
            }
        });
    }
}
