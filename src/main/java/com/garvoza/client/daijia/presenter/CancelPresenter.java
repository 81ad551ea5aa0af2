/*
 * Serves the cancel-order screen: it loads the cancel-reason tags once, caches them and gives the
 * view four at a time, stepping to the next page on each later queryTags call and wrapping back to
 * the first. cancelOrder sends the chosen reason for the order id given at construction.
 */
package com.garvoza.client.daijia.presenter;

import com.garvoza.client.base.pojo.Tag;
import com.garvoza.client.daijia.contract.CancelContract;
import com.garvoza.client.lib.http.BaseRes;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.widget.toast.Toastly;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CancelPresenter extends CancelContract.Presenter {

    private long orderId;

    public CancelPresenter(long orderId) {
        this.orderId = orderId;
    }

    /**
     * Filled only while empty, so after one successful load queryTags just pages through it.
     */
    private List<Tag> cache = new ArrayList<>();
    private int PAGE_SIZE = 4;//一页内的数量
    private int totalSize = 0;
    private int mPage = 0;
    /**
     * Quotient of totalSize by PAGE_SIZE, e.g. 10 tags give 2; getTags wraps mPage to 0 once it
     * passes this.
     */
    private int requestCount;//根据page_size和总数量计算出的整页数


    @Override
    public void queryTags() {
        if (!cache.isEmpty()) {
            mView.showTags(getTags());
        } else {
            mModel.tags().subscribe(new BO<List<Tag>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mRxManager.add(d);
                }

                @Override
                public void onNext(List<Tag> tags) {
                    totalSize = tags.size();
                    requestCount = totalSize / PAGE_SIZE;
                    cache.clear();
                    cache.addAll(tags);
                    mView.showTags(getTags());
                    mView.showRefresh(tags.size() > PAGE_SIZE);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    Toastly.e(ExceptionUtil.message(e));
                }
            });
        }
    }

    /**
     * 返回要显示的标签
     */
    private List<Tag> getTags() {
        // Clears every checked flag so each page shown starts with nothing selected.
        for (Tag tag : cache) {
            tag.checked = false;
        }
        int start = mPage * PAGE_SIZE;
        int end = Math.min(totalSize, (mPage + 1) * PAGE_SIZE);
        // With 8 tags, page 2 gives start = end = 8, so it falls back to page 0; with no tags an
        // empty list comes back.
        if (start == end) {//说明到头了
            mPage = 0;
            start = 0;
            end = Math.min(totalSize, PAGE_SIZE);
        }
        // A view of cache, not a copy; 10 tags give [0,4), [4,8), [8,10), then back to page 0.
        List<Tag> tags = cache.subList(start, end);
        mPage++;
        if (mPage > requestCount) {
            mPage = 0;
        }
        return tags;
    }

    @Override
    public void cancelOrder(String reason) {
        mModel.cancelOrder(orderId, reason).subscribe(new BO<BaseRes>() {
            @Override
            public void onSubscribe(Disposable d) {
                mRxManager.add(d);
            }

            @Override
            public void onNext(BaseRes baseRes) {
                mView.cancelSucceed();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toastly.e(ExceptionUtil.message(e));
            }
        });
    }
}
