/*
 * Entry screen for invoicing: a vertical list of categories, each built from a label, an activity
 * class and a type string. The single entry points at InvoiceListActivity with the type string
 * "daijia".
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.adapter.InvoiceCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class InvoiceActivity extends BaseActivity {
    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar,getString(R.string.p_invoice));

        // Each CategoryData becomes one row; adding a category means adding another entry here.
        List<InvoiceCategoryAdapter.CategoryData> categoryDataList=new ArrayList<>();
        categoryDataList.add(new InvoiceCategoryAdapter.CategoryData("代驾",InvoiceListActivity.class,"daijia"));

        RecyclerView rv = findViewById(R.id.rv);
        InvoiceCategoryAdapter adapter=new InvoiceCategoryAdapter(this,categoryDataList);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_invoice;
    }

}
