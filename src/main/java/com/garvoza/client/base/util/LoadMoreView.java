/*
 * Contract for a paged list screen: it receives a data page, a network error or an empty result.
 */
package com.garvoza.client.base.util;

import com.garvoza.client.lib.rxmvp.BaseView;

import java.util.List;

/**
 * 加载更多View
 * @param <T>   mvp Data
 */
public interface LoadMoreView<T> extends BaseView {
    void setDatasets(List<T> list, int page, int totalPage);
    void netError();
    void empty();
}
