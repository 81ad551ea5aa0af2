/*
 * Applies one page of results to a list screen. It shows the content state, stops the refresh
 * spinner, replaces or appends the adapter's data, and then sets the adapter's load-more state
 * from the page numbers.
 */
package com.garvoza.client.base.util;

import android.support.v4.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.List;

public class LoadMoreHelper {
    /**
     * 处理数据集
     * @param stateView 状态页
     * @param swipeRefreshLayout 下拉刷新组件
     * @param adapter 适配器
     * @param list 数据集合
     * @param page 当前页码
     * @param totalPage 总页数
     */
    public static void setDatasets(MultiStateView stateView, SwipeRefreshLayout swipeRefreshLayout,
                                   BaseQuickAdapter adapter, List list, int page, int totalPage) {
        // 10001: 显示数据内容的状态
        stateView.setStatus(MultiStateView.STATE_CONTENT);
        swipeRefreshLayout.setRefreshing(false);
        // A null list marks the load as failed and leaves the adapter's data untouched.
        if (list == null) {
            adapter.loadMoreFail();
            return;
        }

        // Page 1 replaces the whole list; later pages are appended.
        if (page == 1){
            adapter.replaceData(list);
        } else {
            adapter.addData(list);
        }

        // A totalPage of 0 or less leaves the load-more state unchanged. Otherwise, reaching the
        // last page ends loading, e.g. page 3 of 3; page 2 of 3 only completes this load.
        if (totalPage > 0) {
            if (page >= totalPage) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }
}
