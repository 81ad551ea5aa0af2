/*
 * Shows a driver's rating details as a vertical list. The toolbar title is set, then a
 * RecyclerView gets a linear layout manager and a DriverDetailsAdapter, which supplies a fixed set
 * of rows by itself with no data passed in.
 */
package com.garvoza.client.daijia.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.adapter.DriverDetailsAdapter;

/**
 * 司机评价详情界面
 */
public class DriverDetailsActivity extends BaseActivity {

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolBar(findViewById(R.id.toolbar), getString(R.string.dj_driver_details));

        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dj_activity_driver_details;
    }

    /**
     * @desc init views
     */
    private void initViews() {
        RecyclerView rv = findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        rv.setAdapter(new DriverDetailsAdapter());
    }
}
