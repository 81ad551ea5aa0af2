/*
 * Loads the invoice application history for one order type, ten entries per page: the type is
 * fixed at construction and sent with every invoiceHistory request, the reply handler picks an
 * empty screen, a page of rows or a null-data call, and refreshData rewinds to page one.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.personal.contract.HistoryContract;
import com.garvoza.client.personal.pojo.ApplyHistory;

import io.reactivex.disposables.Disposable;

public class HistoryPresenter extends HistoryContract.Presenter {
    private int page = 1;
    private static final int LIMIT = 10;
    private int totalPage;
    /**
     * Set once by the constructor and sent unchanged with every page request, so a different type
     * needs a new presenter.
     */
    private final String orderType;

    public HistoryPresenter(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public void loadData() {
        mModel.invoiceHistory(orderType, page, LIMIT).subscribe(new BO<ApplyHistory>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                mRxManager.add(disposable);
            }

            @Override
            public void onNext(ApplyHistory applyHistory) {
                // totalPage is computed only when page is 1, from applyHistory.total and LIMIT via
                // getTotalPage; e.g. a first reply with total 30 fixes it, page 1 is shown and
                // page becomes 2.
                if (page == 1) totalPage = getTotalPage(applyHistory.total, LIMIT);
                // A null records list means no more data: on page 1 the view shows empty, later it
                // gets setDatasets(null, 0, 0).
                if (applyHistory.records == null) {
                    if (page == 1) {
                        mView.empty();
                    } else {
                        mView.setDatasets(null, 0, 0);
                    }
                } else {
                    // An empty list on a later page is still delivered with the current page and
                    // totalPage, and page still moves on by one.
                    if (applyHistory.records.isEmpty() && page == 1) {
                        mView.empty();
                    } else {
                        mView.setDatasets(applyHistory.records, page, totalPage);
                        page++;
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                Toastly.e(ExceptionUtil.message(throwable));
                // Only a failed first page shows the network error screen; later failures leave
                // page unchanged so the same page is requested again.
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
