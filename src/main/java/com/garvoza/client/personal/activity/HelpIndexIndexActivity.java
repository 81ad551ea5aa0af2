/*
 * Shows a fixed vertical list of help categories, each pairing a label with an activity class. The
 * list holds one entry, which points at HelpActivity.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.adapter.HelpCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class HelpIndexIndexActivity extends BaseActivity {
    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar,"用户指南");

        // Adding a category means adding another CategoryData here, with its label and activity
        // class.
        List<HelpCategoryAdapter.CategoryData> dataList=new ArrayList<>();
        dataList.add(new HelpCategoryAdapter.CategoryData("代驾",HelpActivity.class));

        RecyclerView rv=findViewById(R.id.rv);
        HelpCategoryAdapter adapter=new HelpCategoryAdapter(this,dataList);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_help_index;
    }
}
