/*
 * Base for presenters with pull-to-refresh and paged loading. Subclasses implement both loads; the
 * shared helper turns an item count into a page count.
 */
package com.garvoza.client.base.util;

import android.support.annotation.IntRange;

import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.BaseView;

/**
 * 控制加载更多的
 * @param <M> BaseModel
 * @param <V> BaseView
 */
public abstract class LoadMorePresenter<M extends BaseModel, V extends BaseView> extends BasePresenter<M, V> {

    /**
     * 下拉刷新,加载首页数据
     */
    public abstract void refreshData();

    /**
     * 上拉加载更多
     */
    public abstract void loadData();

    /**
     * Ceiling division: 25 items at 10 per page gives 3 pages, 20 gives 2, 0 gives 0. pageSize
     * must not be 0, and the annotation asks for at least 10.
     */
    protected int getTotalPage(int totalCount, @IntRange(from = 10L) int pageSize) {
        return totalCount % pageSize == 0 ? totalCount / pageSize : (totalCount / pageSize) + 1;
    }
}
