/*
 * Drives the tag screen with two independent requests: queryTags fetches every tag and hands the
 * list to showAllTags, and commitTags sends the chosen ids and reports the outcome through
 * commitResult. Both subscriptions are registered with mRxManager, and neither keeps any page or
 * other state between calls.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.personal.contract.FavorContract;
import com.garvoza.client.personal.pojo.Likes;

import io.reactivex.disposables.Disposable;

public class FavorPresenter extends FavorContract.FPresenter {

    @Override
    public void queryTags() {
        mModel.queryTags().subscribe(new BO<Likes>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(Likes likes) {
                // likes.likes is passed as is, so a reply without the likes key gives the view
                // null, the same value it receives on error.
                mView.showAllTags(likes.likes);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toastly.e(ExceptionUtil.message(e));
                mView.showAllTags(null);
            }
        });
    }

    @Override
    public void commitTags(String ids) {
        mModel.commitTags(ids).subscribe(new BO<BaseRes>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(BaseRes baseRes) {
                // Any successful reply counts as success; the body is not inspected and a fixed
                // message is shown.
                mView.commitResult(true, "修改成功");
            }

            // Unlike queryTags, no toast is raised here; the error text goes to the view through
            // commitResult together with false.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.commitResult(false, ExceptionUtil.message(e));
            }
        });
    }
}
