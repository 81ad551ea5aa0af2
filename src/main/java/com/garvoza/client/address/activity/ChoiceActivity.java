/*
 * Runs a place picker whose searches are done by ChoicePresenter and ChoiceModel, while the
 * activity only wires widgets and forwards events. BaseActivity calls getPresenter before
 * initOnCreate, so selectedCity is read from preferences before the city label shows it and before
 * the opening search. The presenter pushes results back through showLoading and showSites.
 * Choosing a city in CompanyActivity replaces selectedCity and searches again with the keyword
 * currently typed.
 */
package com.garvoza.client.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.client.address.R;
import com.garvoza.client.address.adapter.SiteAdapter;
import com.garvoza.client.address.contract.ChoiceContract;
import com.garvoza.client.address.model.ChoiceModel;
import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.address.presenter.ChoicePresenter;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.dao.Dao;
import com.garvoza.client.lib.rxmvp.BasePresenter;

import java.util.List;

/**
 * Picks a place to save as an address: nearby places first, then by keyword, in the passenger's
 * city or in another served city chosen from the city label. The picked Site goes back as
 * "SITE_DATA".
 */
public class ChoiceActivity extends BaseActivity implements ChoiceContract.SView {

    /**
     * Request code for the city list; onActivityResult ignores any result that carries another
     * code.
     */
    private static final int REQUEST_CITY = 1;

    private ChoicePresenter mPresenter;
    private String selectedCity;
    private SiteAdapter adapter;
    private View loading;
    private TextView cityName;
    private EditText keyword;

    /**
     * Runs inside BaseActivity.onCreate after setContentView and before initOnCreate, so
     * selectedCity and mPresenter are set when initOnCreate uses them; a missing preference gives
     * the empty string.
     */
    @Override
    protected BasePresenter getPresenter() {
        // The presenter matches the chosen city against this name, so it must not be null.
        selectedCity = Dao.instance().getPreferences().getString("lbs_cityname", "");
        // The constructor gets the starting city only; every later search passes the selectedCity
        // field, which onActivityResult may have replaced.
        mPresenter = new ChoicePresenter(this, selectedCity);
        mPresenter.setMV(new ChoiceModel(), this);
        return mPresenter;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolBar(findViewById(R.id.toolbar), getString(R.string.adr_choice_title));
        loading = findViewById(R.id.loading);
        cityName = findViewById(R.id.cityName);
        cityName.setText(selectedCity);
        // Opens the served-city list; its answer comes back to onActivityResult under
        // REQUEST_CITY.
        cityName.setOnClickListener(v -> startActivityForResult(new Intent(this, CompanyActivity.class), REQUEST_CITY));

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SiteAdapter();
        // A tap ends the picker at once with the tapped Site as the result; putExtra accepts it
        // because Site is Parcelable.
        adapter.setOnSiteClickListener(site -> {
            setResult(RESULT_OK, new Intent().putExtra("SITE_DATA", site));
            finish();
        });
        rv.setAdapter(adapter);

        keyword = findViewById(R.id.keyword);
        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, deletions included, so the presenter also receives the
                // empty string when the box is cleared; nothing here delays or merges rapid edits.
                mPresenter.requestInputTips(s.toString());
            }
        });
        // Only the keyboard's search action runs a full search; returning false for other actions
        // lets the default editor handling go on.
        keyword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mPresenter.poiSearch(selectedCity, keyword.getText().toString());
                return true;
            }
            return false;
        });

        // The opening search passes a null keyword, unlike later searches, which always pass the
        // box text even when it is empty.
        mPresenter.poiSearch(selectedCity, null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.adr_activity_choice;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early for other request codes, a cancelled list or missing data; a result
        // without "city_name" also leaves the city unchanged below.
        if (requestCode != REQUEST_CITY || resultCode != RESULT_OK || data == null) {
            return;
        }
        String city = data.getStringExtra("city_name");
        if (city != null) {
            selectedCity = city;
            cityName.setText(city);
            // Searches the new city again with whatever keyword is typed, which may be empty.
            mPresenter.poiSearch(selectedCity, keyword.getText().toString());
        }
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
     * Returns the latest city picked from the list, or the stored one if none was picked.
     */
    @Override
    public String getSelectedCity() {
        return selectedCity;
    }
}
