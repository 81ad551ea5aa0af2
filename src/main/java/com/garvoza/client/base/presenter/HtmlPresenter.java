/*
 * Loads an Article through the model, either by event id or by alias and business id, and hands
 * its web HTML to the view. Both entry points share one subscription path. That path registers the
 * Disposable with mRxManager and shows any error as a toast.
 */
package com.garvoza.client.base.presenter;

import com.garvoza.client.base.contract.HtmlContract;
import com.garvoza.client.base.pojo.Article;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class HtmlPresenter extends HtmlContract.Presenter {

    @Override
    public void eventHtml(long htmlId) {
        subscribeHtml(mModel.eventHtml(htmlId));
    }

    @Override
    public void html(String alias, long businessId) {
        subscribeHtml(mModel.html(alias, businessId));
    }

    private void subscribeHtml(Observable<Article> observable) {
        // A null Observable from the model means there is nothing to load, so no subscription is
        // made and the view gets no call.
        if (observable == null) return;
        observable.subscribe(new BO<Article>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Article article) {
                if (article.web != null) {
                    mView.loadHtml(article.web.html);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toastly.e(ExceptionUtil.message(e));
            }
        });
    }
}
