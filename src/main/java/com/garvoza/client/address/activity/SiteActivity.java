/*
 * Trip start or destination picker driven by SitePresenter and SiteModel. getPresenter reads the
 * intent extras and the stored city before initOnCreate builds the views; lat and lng are 0 when
 * the extras are absent. initOnCreate wires keyword tips and the home, company and common buttons,
 * then calls init with the city to load the first list. The presenter answers through showLoading
 * and showSites and holds the home and company shortcuts, which the buttons read at tap time.
 */
package com.garvoza.client.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.client.address.R;
import com.garvoza.client.address.adapter.SiteAdapter;
import com.garvoza.client.address.contract.SiteContract;
import com.garvoza.client.address.model.SiteModel;
import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.address.presenter.SitePresenter;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.rxmvp.BasePresenter;

import java.util.List;

/**
 * Picks the start (IS_END_FUNCTION false, near the "lat"/"lng" extras) or the destination
 * (IS_END_FUNCTION true, from the history) of a trip, by keyword, from the saved common addresses
 * or from the home and company shortcuts. The picked Site goes back as "SITE_DATA".
 */
public class SiteActivity extends BaseActivity implements SiteContract.SView {

    private SitePresenter mPresenter;
    private String city;
    private SiteAdapter adapter;
    private View loading;

    @Override
    protected BasePresenter getPresenter() {
        Intent intent = getIntent();
        // Read again in initOnCreate for the title; both reads default to false, the start picker.
        boolean isEnd = intent.getBooleanExtra("IS_END_FUNCTION", false);
        double lat = intent.getDoubleExtra("lat", 0);
        double lng = intent.getDoubleExtra("lng", 0);
        // The presenter matches keywords against this name, so it must not be null.
        city = Dao.instance().getPreferences().getString("lbs_cityname", "");
        mPresenter = new SitePresenter(this, city, lat, lng, isEnd);
        mPresenter.setMV(new SiteModel(), this);
        return mPresenter;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Picks the title string: true shows the destination title, false the start title.
        boolean isEnd = getIntent().getBooleanExtra("IS_END_FUNCTION", false);
        setToolBar(findViewById(R.id.toolbar),
                getString(isEnd ? R.string.adr_end_title : R.string.adr_start_title));
        loading = findViewById(R.id.loading);
        ((TextView) findViewById(R.id.cityName)).setText(city);

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SiteAdapter();
        adapter.setOnSiteClickListener(this::back);
        rv.setAdapter(adapter);

        ((EditText) findViewById(R.id.keyword)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, so the presenter also receives the empty string when the
                // box is cleared.
                mPresenter.requestInputTips(s.toString());
            }
        });
        // An unset home or company is set on the common addresses screen, which tells the
        // presenter through XEventCollection.
        findViewById(R.id.home).setOnClickListener(v -> shortcut(mPresenter.homeSite));
        // The lambdas read the presenter's field when tapped, not when created, so a shortcut the
        // presenter fills after setup is still used.
        findViewById(R.id.company).setOnClickListener(v -> shortcut(mPresenter.companySite));
        findViewById(R.id.common).setOnClickListener(v -> mPresenter.queryCommon());

        // Called after the adapter exists, since showSites writes to the adapter field set above.
        mPresenter.init(city);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.adr_activity_site;
    }

    /**
     * A set shortcut returns at once; an unset one opens the saved-addresses screen on top,
     * keeping this picker open and not waiting for a result.
     */
    private void shortcut(Site site) {
        if (site != null) {
            back(site);
        } else {
            startActivity(new Intent(this, CollectionActivity.class));
        }
    }

    /**
     * Every pick leaves through here with RESULT_OK and the Site under "SITE_DATA".
     */
    private void back(Site site) {
        setResult(RESULT_OK, new Intent().putExtra("SITE_DATA", site));
        finish();
    }

    @Override
    public void showLoading(boolean show) {
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSites(List<Site> sites) {
        adapter.setData(sites);
    }

    /**
     * Always the city read in getPresenter; this screen never changes it.
     */
    @Override
    public String getSelectedCity() {
        return city;
    }
}
