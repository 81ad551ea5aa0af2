/*
 * Lets the user pick favourite tags from a three-column grid and save them. The presenter's
 * queryTags fills the grid through showAllTags, which maps a null list to the network-error state
 * and an empty list to the empty state; tapping the error state asks again. The commit button
 * switches to loading and sends the adapter's selected tags. commitResult restores the button,
 * then on success shows a message and closes the screen, and otherwise shows the message it was
 * given.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.base.view.GridDecoration;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.LoadingButton;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.adapter.FavorAdapter;
import com.garvoza.client.personal.contract.FavorContract;
import com.garvoza.client.personal.model.FavorModel;
import com.garvoza.client.personal.pojo.Likes;
import com.garvoza.client.personal.presenter.FavorPresenter;

import java.util.List;

@Route(path = "/personal/FavorActivity")
public class FavorActivity extends BaseActivity implements FavorContract.FView {
    private FavorContract.FPresenter mPresenter;
    private MultiStateView multiStateView;
    private LoadingButton loadingButton;
    private FavorAdapter adapter;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar, getString(R.string.p_favor));
        loadingButton = findViewById(R.id.commit);
        loadingButton.setOnClickListener(view -> {
            loadingButton.setStatus(LoadingButton.STATUS_LOADING);
            // The button stays in its loading state until commitResult sets it back to normal,
            // whether saving worked or not.
            mPresenter.commitTags(adapter.getTags());
        });
        multiStateView = findViewById(R.id.multiStateView);
        multiStateView.setOnClickStateListener((state, view) -> {
            // retry after a network error
            if (state == MultiStateView.STATE_NET_ERROR) {
                multiStateView.setStatus(MultiStateView.STATE_CONTENT);
                mPresenter.queryTags();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridDecoration(this));
        adapter = new FavorAdapter(this);
        recyclerView.setAdapter(adapter);
        // Initial query; it relies on getPresenter having set mPresenter before initOnCreate runs.
        mPresenter.queryTags();
    }

    @Override
    protected BasePresenter getPresenter() {
        mPresenter = new FavorPresenter();
        mPresenter.setMV(new FavorModel(), this);
        return mPresenter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_favor;
    }

    @Override
    public void showAllTags(List<Likes.Like> tags) {
        if (tags == null) {
            multiStateView.setStatus(MultiStateView.STATE_NET_ERROR);
        } else if (tags.isEmpty()) {
            multiStateView.setStatus(MultiStateView.STATE_EMPTY);
        } else {
            // Only a non-empty list switches to content and is handed to the adapter.
            multiStateView.setStatus(MultiStateView.STATE_CONTENT);
            adapter.addAll(tags);
        }
    }

    @Override
    public void commitResult(boolean isSuccess, String msg) {
        loadingButton.setStatus(LoadingButton.STATUS_NORMAL);
        if (isSuccess) {
            Toastly.i("保存成功");
            // The screen closes only on success; a failure keeps it open with the user's choices
            // so they can try again.
            finish();
        } else {
            Toastly.e(msg);
        }
    }
}
