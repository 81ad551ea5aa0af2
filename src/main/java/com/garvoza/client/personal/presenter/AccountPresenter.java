/*
 * Pages the account records into the view ten at a time: loadData fetches the current page and its
 * reply handler picks an empty screen, a page of rows or a null-data call, moving page forward
 * only after rows are delivered, while refreshData rewinds to page one.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.personal.contract.AccountContract;
import com.garvoza.client.personal.pojo.Account;

import io.reactivex.disposables.Disposable;

public class AccountPresenter extends AccountContract.APresenter {
    private int page = 1;
    private static final int LIMIT = 10;
    private int totalPage;

    @Override
    public void loadData() {
        mModel.getData(page, LIMIT).subscribe(new BO<Account>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Account account) {
                // The page count comes from getTotalPage with the first reply's total and LIMIT;
                // later pages keep it, e.g. total 25 sets totalPage once, page 1 is shown and page
                // becomes 2.
                if (page == 1) totalPage = getTotalPage(account.total, LIMIT);
                if (account.records == null) {
                    if (page == 1) {
                        mView.empty();
                    } else {
                        mView.setDatasets(null, 0, 0);
                    }
                } else {
                    // An empty list past page 1 still reaches setDatasets with the current page,
                    // and page still advances.
                    if (account.records.isEmpty() && page == 1) {
                        mView.empty();
                    } else {
                        mView.setDatasets(account.records, page, totalPage);
                        page++;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toastly.e(ExceptionUtil.message(e));
                // On failure page is not advanced, so the next loadData asks for the same page
                // again.
                if (page == 1) {
                    mView.netError();
                } else {
                    mView.setDatasets(null, 0, 0);
                }
            }
        });
    }

    @Override
    public void refreshData() {
        // A page still loading is dropped, so its reply is not taken for the first page.
        mRxManager.clear();
        page = 1;
        loadData();
    }
}
