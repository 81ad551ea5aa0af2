/*
 * Lists served cities through CityPresenter and CityModel: queryCity runs once in initOnCreate,
 * and its answer fills the adapter through showCompany. A tapped row goes to back, which sets the
 * result and closes the screen; pressing back instead returns no RESULT_OK.
 */
package com.garvoza.client.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garvoza.client.address.R;
import com.garvoza.client.address.adapter.CompanyAdapter;
import com.garvoza.client.address.contract.CityContract;
import com.garvoza.client.address.model.CityModel;
import com.garvoza.client.address.pojo.CompanyAddress;
import com.garvoza.client.address.presenter.CityPresenter;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.lib.rxmvp.BasePresenter;

import java.util.List;

/**
 * Lists the cities the company serves; the tapped one goes back as "ad_code", "city_code" and
 * "city_name".
 */
public class CompanyActivity extends BaseActivity implements CityContract.CView {

    private CityPresenter mPresenter;
    private CompanyAdapter adapter;

    @Override
    protected BasePresenter getPresenter() {
        mPresenter = new CityPresenter();
        mPresenter.setMV(new CityModel(), this);
        return mPresenter;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolBar(findViewById(R.id.toolbar), getString(R.string.adr_city_title));
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CompanyAdapter();
        // Any row tap ends the screen with that row's codes.
        adapter.setOnClickListener(this::back);
        rv.setAdapter(adapter);
        mPresenter.queryCity();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.adr_activity_company;
    }

    /**
     * All three values go back; ChoiceActivity reads only "city_name" of them.
     */
    private void back(CompanyAddress.Address address) {
        Intent intent = new Intent();
        intent.putExtra("ad_code", address.adCode);
        intent.putExtra("city_code", address.cityCode);
        intent.putExtra("city_name", address.cityName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showCompany(List<CompanyAddress.Address> address) {
        // Replaces the rows with the presenter's list each time it is called.
        adapter.setData(address);
    }
}
