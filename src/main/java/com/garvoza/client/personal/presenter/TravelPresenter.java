/*
 * Pages the user's trips ten at a time, merging running and finished orders from each reply into
 * one list for the view. page and totalPage persist across calls; loadData stops once every page
 * is fetched, and refreshData drops any pending request before restarting at page one.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.base.pojo.Order;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.personal.contract.TravelContract;
import com.garvoza.client.personal.pojo.Travel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class TravelPresenter extends TravelContract.TPresenter {
    private int page = 1;
    private int totalPage;
    private static final int LIMIT = 10;

    @Override
    public void loadData() {
        // With totalPage 3 a call at page 4 returns at once; while totalPage is 0, before a first
        // reply or with no orders, the guard never stops a request.
        if (totalPage > 0 && page >= totalPage + 1) {
            return;
        }
        mModel.orders(page, LIMIT).subscribe(new BO<Travel>() {

            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Travel travel) {
                if (page == 1) {
                    totalPage = getTravelPage(travel.runTotal, travel.finishTotal);
                }
                List<Order> orders = new ArrayList<>();
                if (travel.runOrders != null) {
                    for (Order order : travel.runOrders) {
                        // Running orders are flagged isRun and listed ahead of finished ones.
                        order.isRun = true;
                        orders.add(order);
                    }
                }
                if (travel.finishOrders != null) {
                    orders.addAll(travel.finishOrders);
                }
                if (orders.isEmpty() && page == 1) {
                    mView.empty();
                } else {
                    mView.setDatasets(orders, page, totalPage);
                }
                // page advances after every reply, including an empty first page.
                page++;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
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

    /**
     * Rounds the combined count up: 3 running plus 20 finished is 23, so 3 pages; 20 gives 2; 0
     * gives 0.
     */
    private int getTravelPage(int runTotal, int finishTotal) {
        int count = runTotal + finishTotal;
        if (0 == count % LIMIT) {
            return count / LIMIT;
        }
        return count / LIMIT + 1;
    }

}
