/*
 * Pages notice messages ten at a time: page and totalPage persist between calls, each loadData
 * fetches the current page and advances it when rows come back, refreshData restarts at page one,
 * and read reports a notice as read while ignoring the result.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.personal.contract.MessageContract;
import com.garvoza.client.personal.pojo.MsgRecords;

import io.reactivex.disposables.Disposable;

public class MessagePresenter extends MessageContract.MsgPresenter {
    private int page = 1;
    private int totalPage;
    private static final int LIMIT = 10;

    @Override
    public void loadData() {
        mModel.notices(page, LIMIT).subscribe(new BO<MsgRecords>() {

            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(MsgRecords records) {
                if (page == 1) {
                    // totalPage comes only from the first reply; later pages reuse it.
                    totalPage = getTotalPage(records.total, LIMIT);
                }
                if (records.records == null) {
                    if (page == 1) {
                        mView.empty();
                    } else {
                        // Past page one a missing list is passed on as null rows with zeros, the
                        // same call a failed load makes.
                        mView.setDatasets(null, 0, 0);
                    }
                } else if (records.records.isEmpty() && page == 1) {
                    mView.empty();
                } else {
                    // An empty list past page one also lands here, so page still advances, for
                    // example from 3 to 4.
                    mView.setDatasets(records.records, page, totalPage);
                    page++;
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toastly.e(ExceptionUtil.message(e));
                // A failure on page one replaces the list with the error state; on later pages the
                // view gets the null-and-zeros call instead.
                if (page == 1) {
                    mView.netError();
                }else {
                    mView.setDatasets(null, 0, 0);
                }
            }
        });
    }

    @Override
    public void refreshData() {
        page = 1;
        loadData();
    }

    @Override
    public void read(long msgId) {
        mModel.readNotice(msgId).subscribe(new BO<BaseRes>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(BaseRes object) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
