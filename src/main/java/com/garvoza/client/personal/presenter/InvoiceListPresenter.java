/*
 * Lists orders for invoicing ten per page, for a query type fixed at construction: loadData calls
 * mModel.invoices with that type and the current page, the reply handler picks an empty screen, a
 * page of rows or a null-data call, and refreshData clears pending requests and restarts at page
 * one.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.personal.contract.InvoiceListContract;
import com.garvoza.client.personal.pojo.InvoiceTravel;

import io.reactivex.disposables.Disposable;

public class InvoiceListPresenter extends InvoiceListContract.ILPresenter {
    private int page = 1;
    private static final int LIMIT = 10;
    private int totalPage;
    /**
     * Passed unchanged with every invoices request; it cannot change after construction.
     */
    private final String queryType;

    public InvoiceListPresenter(String queryType) {
        this.queryType = queryType;
    }

    @Override
    public void loadData() {
        mModel.invoices(queryType, page, LIMIT).subscribe(new BO<InvoiceTravel>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(InvoiceTravel invoiceTravel) {
                // The first reply's total sets totalPage through getTotalPage with LIMIT; e.g.
                // total 7 fixes totalPage, shows page 1 and advances page to 2, and later replies
                // do not update it.
                if (page == 1) totalPage = getTotalPage(invoiceTravel.total, LIMIT);
                // A null order list stands for no data: page 1 shows the empty screen, later pages
                // get setDatasets(null, 0, 0) and page stays unchanged.
                if (invoiceTravel.invoiceOrders == null) {
                    if (page == 1) {
                        mView.empty();
                    } else {
                        mView.setDatasets(null, 0, 0);
                    }
                } else {
                    // Past page 1 an empty order list still reaches setDatasets with the current
                    // page, and page is still incremented.
                    if (invoiceTravel.invoiceOrders.isEmpty() && page == 1) {
                        mView.empty();
                    } else {
                        mView.setDatasets(invoiceTravel.invoiceOrders, page, totalPage);
                        page++;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toastly.e(ExceptionUtil.message(e));
                // After the toast, page 1 fails to the network error screen and later pages to a
                // null-data call; page is not advanced, so a retry fetches the same page.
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
