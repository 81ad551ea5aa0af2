/*
 * Loads active items for the view ten per page through mModel.events: loadData requests the
 * current page, the reply handler shows an empty screen, a page of rows or a null-data call, and
 * refreshData resets to the first page; each request's Disposable goes to mRxManager.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.base.pojo.Actives;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.personal.contract.AdContract;

import io.reactivex.disposables.Disposable;

public class AdPresenter extends AdContract.Presenter {

    private int page = 1;
    private static final int LIMIT = 10;
    private int totalPage;

    @Override
    public void loadData() {
        mModel.events(page, LIMIT).subscribe(new BO<Actives>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Actives actives) {
                // totalPage is taken from the first reply's total via getTotalPage and reused for
                // every later page until a refresh.
                if (page == 1) totalPage = getTotalPage(actives.total, LIMIT);
                // A missing list means no data: the first page turns into the empty screen, later
                // pages into setDatasets(null, 0, 0).
                if (actives.activeList == null) {
                    if (page == 1) {
                        mView.empty();
                    } else {
                        mView.setDatasets(null, 0, 0);
                    }
                } else {
                    // An empty list is only treated as empty on page 1; further on it is delivered
                    // with page and totalPage, and page is still advanced.
                    if (actives.activeList.isEmpty() && page == 1) {
                        mView.empty();
                    } else {
                        mView.setDatasets(actives.activeList, page, totalPage);
                        page++;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toastly.e(ExceptionUtil.message(e));
                // A failed first page shows the network error screen, while a failed later page
                // keeps page unchanged so it is retried.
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
