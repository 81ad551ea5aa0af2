/*
 * Shows and edits the saved addresses through CollectionPresenter and CollectionModel.
 * queryAddress in initOnCreate fills the screen through showCommon, which sorts the list by type.
 * Every row reuses ChoiceActivity with the address type as request code, so onActivityResult knows
 * whether the returned Site is home, company or a new common address and passes both to upAddress.
 * Deletes go to the presenter, and a row leaves the adapter only when deleteSucceed comes back
 * with its id.
 */
package com.garvoza.client.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garvoza.client.address.R;
import com.garvoza.client.address.adapter.CollectionAdapter;
import com.garvoza.client.address.contract.CollectionAddressContract;
import com.garvoza.client.address.event.XEventCollection;
import com.garvoza.client.address.model.CollectionModel;
import com.garvoza.client.address.pojo.Collection;
import com.garvoza.client.address.pojo.Site;
import com.garvoza.client.address.presenter.CollectionPresenter;
import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.lib.rxmvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The passenger's saved addresses: home (type 0), company (type 1) and the common ones (type 2),
 * which can be added and deleted. Each is picked on the choice screen; the request code is the
 * address type.
 */
public class CollectionActivity extends BaseActivity implements CollectionAddressContract.CView {

    /**
     * These values serve both as request codes for ChoiceActivity and as the Collection.Address
     * type values compared in showCommon, so they must stay equal to the server's types.
     */
    private static final int TYPE_HOME = 0;
    private static final int TYPE_COMPANY = 1;
    private static final int TYPE_COMMON = 2;

    private CollectionPresenter mPresenter;
    private CollectionAdapter adapter;
    private TextView homeAddress;
    private TextView companyAddress;

    @Override
    protected BasePresenter getPresenter() {
        mPresenter = new CollectionPresenter();
        mPresenter.setMV(new CollectionModel(), this);
        return mPresenter;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolBar(findViewById(R.id.toolbar), getString(R.string.adr_common));
        homeAddress = findViewById(R.id.homeAddress);
        companyAddress = findViewById(R.id.companyAddress);
        findViewById(R.id.home).setOnClickListener(v -> choose(TYPE_HOME));
        findViewById(R.id.company).setOnClickListener(v -> choose(TYPE_COMPANY));
        findViewById(R.id.add).setOnClickListener(v -> choose(TYPE_COMMON));

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CollectionAdapter();
        adapter.setOnCollectionListener(new CollectionAdapter.OnCollectionListener() {
            @Override
            public void onClick(Collection.Address address) {
            }

            @Override
            public void onDelete(Collection.Address address) {
                // Only the id is sent; the row stays visible until deleteSucceed reports that id.
                mPresenter.delete(address.id);
            }
        });
        rv.setAdapter(adapter);
        // The saved addresses arrive later through showCommon.
        mPresenter.queryAddress();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.adr_activity_collection;
    }

    /**
     * The type becomes the request code, which onActivityResult reads back as the address type.
     */
    private void choose(int type) {
        startActivityForResult(new Intent(this, ChoiceActivity.class), type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result is ignored, so backing out of the picker changes nothing.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        Site site = data.getParcelableExtra("SITE_DATA");
        if (site == null) {
            return;
        }
        // The request code is sent as the address type; for example, code 1 saves the Site as the
        // company address.
        mPresenter.upAddress(requestCode, site);
        // Home and company rows are updated locally straight away, before any server answer.
        if (requestCode == TYPE_HOME || requestCode == TYPE_COMPANY) {
            (requestCode == TYPE_HOME ? homeAddress : companyAddress).setText(site.name);
            // An open place picker keeps its home and company shortcuts from this event.
            XEventCollection event = new XEventCollection();
            // The type is the request code, so it is 0 for home or 1 for company.
            event.type = requestCode;
            event.site = site;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Gets every saved address: home and company fill their rows, the common ones the list.
     */
    @Override
    public void showCommon(List<Collection.Address> address) {
        // Rebuilt on each call, so a repeat query replaces the list and a null list empties it.
        // Types outside 0 to 2 are dropped, and with several home or company entries the last one
        // in the list sets the row.
        List<Collection.Address> common = new ArrayList<>();
        if (address != null) {
            for (Collection.Address a : address) {
                if (a.type == TYPE_HOME) {
                    homeAddress.setText(a.name);
                } else if (a.type == TYPE_COMPANY) {
                    companyAddress.setText(a.name);
                } else if (a.type == TYPE_COMMON) {
                    common.add(a);
                }
            }
        }
        adapter.setDatas(common);
    }

    @Override
    public void deleteSucceed(long id) {
        // Removes the row with this id once the presenter reports the delete.
        adapter.delete(id);
    }
}
