/*
 * Lets a passenger cancel an order. It reads the order id from the launching intent and loads
 * reason tags through the presenter into a two-column checkbox grid. It then sends the free-text
 * remark plus the checked tags as the cancel reason. The presenter reports back through showTags
 * with the loaded list, showRefresh to toggle a retry button that reruns the tag query, and
 * cancelSucceed, which closes the order screen and then this one.
 */
package com.garvoza.client.daijia.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.base.pojo.Tag;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.adapter.TagAdapter;
import com.garvoza.client.daijia.contract.CancelContract;
import com.garvoza.client.daijia.model.CancelModel;
import com.garvoza.client.daijia.presenter.CancelPresenter;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.toast.Toastly;

import java.util.List;
import java.util.Locale;

/**
 * 取消订单页面
 */
public class CancelOrderActivity extends BaseActivity implements CancelContract.CView {

    /**
     * Assigned in getPresenter, so that must run before initOnCreate, whose click listeners and
     * final tag query all call through it.
     */
    private CancelContract.Presenter mPresenter;
    private TagAdapter tagAdapter;
    private View refresh;

    @Override
    protected int getLayoutResId() {
        return R.layout.dj_activity_cancel_order;
    }

    @Override
    protected BasePresenter getPresenter() {
        // A missing extra gives order id 0, which is still handed to the presenter unchanged.
        long orderId = getIntent().getLongExtra("order_id", 0);
        mPresenter = new CancelPresenter(orderId);
        mPresenter.setMV(new CancelModel(), this);
        return mPresenter;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolBar(findViewById(R.id.toolbar), getString(R.string.dj_cancel));

        EditText etRemark = findViewById(R.id.etReason);
        refresh = findViewById(R.id.refresh);
        refresh.setOnClickListener(v -> mPresenter.queryTags());

        RecyclerView rv = findViewById(R.id.rv);
        tagAdapter = new TagAdapter();
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.setAdapter(tagAdapter);

        TextView tvLimit = findViewById(R.id.tvLimit);

        findViewById(R.id.cancelOrder).setOnClickListener((v) -> {
            // The remark is directly followed by the comma-joined checked tags with no separator,
            // so the reason is empty only when the remark is blank and no tag is checked.
            String reason = etRemark.getText().toString() + tagAdapter.getTags();
            if (TextUtils.isEmpty(reason)) {
                Toastly.e("取消理由不能为空");
                return;
            }
            mPresenter.cancelOrder(reason);
        });
        findViewById(R.id.notCancel).setOnClickListener((v) -> finish());

        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 255, e.g. 12 typed characters display 12/255.
                tvLimit.setText(String.format(Locale.CHINESE, "%d/255", s.length()));
            }
        });

        // Runs after the adapter is attached, so showTags has an adapter to fill when the result
        // arrives.
        mPresenter.queryTags();
    }

    @Override
    public void cancelSucceed() {
        Toastly.i("取消成功");
        ActivityManager.getInstance().finishActivity(OrderActivity.class); //关闭Order页面
        finish();//关闭当前Activity页面
    }

    @Override
    public void showTags(List<Tag> tags) {
        tagAdapter.setData(tags);
    }

    @Override
    public void showRefresh(boolean visible) {
        // GONE rather than INVISIBLE, so the retry button takes no space while hidden.
        refresh.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
