/*
 * Each call subscribes once to the model's request, hands the subscription to mRxManager and
 * passes the answer straight to the view; the two calls share no state, so either can run first.
 */
package com.garvoza.client.daijia.presenter;

import com.garvoza.client.base.pojo.Tag;
import com.garvoza.client.daijia.contract.EvaluateContract;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Loads the rating tags for a score and submits the rating of an order.
 */
public class EvaluatePresenter extends EvaluateContract.EvaluatePresenter {


    @Override
    public void queryEvaluateTag(int score) {
        mModel.queryEvaluateTag(score).subscribe(new BO<List<Tag>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(List<Tag> res) {
                mView.showTags(res);
            }

            // A failed tag load is only printed, so the view keeps whatever tags it showed before
            // and the user sees no message.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void rate(long orderId, String content, String tags, int score) {
        // tags is one string as the caller built it and is sent unchanged with the other fields.
        mModel.rate(orderId, content, tags, score)
                .subscribe(new BO<BaseRes>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mRxManager.add(d);
                    }

                    @Override
                    public void onNext(BaseRes res) {
                        // The view only hears of success; a failure is shown as a toast and the
                        // dialog stays open for another try.
                        mView.rateResult(1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike a failed tag load, a failed rating is shown as a toast built by
                        // ExceptionUtil.message.
                        e.printStackTrace();
                        Toastly.e(ExceptionUtil.message(e));
                    }
                });
    }


}
