/*
 * Loads a list of help articles from the server once, on create, and shows them in a vertical
 * list. queryItems subscribes through RxSchedulers.ts and registers the disposable with rxManager,
 * and onDestroy clears it. A result that carries articles builds the adapter in initRv. A null
 * response or null article list leaves the list blank, and an error shows a toast with the text
 * from ExceptionUtil.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.garvoza.client.base.base.BaseActivity;
import com.garvoza.client.lib.APPCfg;
import com.garvoza.client.lib.http.ExceptionUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.rxmvp.BO;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.adapter.HelpListAdapter;
import com.garvoza.client.personal.api.PersonalApi;
import com.garvoza.client.personal.pojo.Articles;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class HelpActivity extends BaseActivity {
    private RecyclerView rv;
    private RxManager rxManager;
    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar,"用户指南");

        // Created before queryItems runs, so the subscription's disposable has a manager to go
        // into.
        rxManager=new RxManager();

        rv=findViewById(R.id.rv);

        queryItems();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_help;
    }

    private void queryItems(){
        PersonalApi.getInstance().service.queryArticleList(APPCfg.APP_KEY,1,100,1)
                .compose(RxSchedulers.ts())
                .subscribe(new BO<Articles>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Recording the disposable here lets onDestroy cancel a request that is
                        // still in flight.
                        rxManager.add(d);
                    }

                    @Override
                    public void onNext(Articles response) {
                        if (response!=null&&response.articles!=null){
                            initRv(response.articles);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toastly.e(ExceptionUtil.message(e));
                    }
                });
    }

    /**
     * The adapter and layout manager are attached only when data arrives, so the list has no
     * adapter until the request succeeds.
     */
    private void initRv(List<Articles.Article> list){
        HelpListAdapter adapter=new HelpListAdapter(this,list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        // Clears the subscriptions registered in onSubscribe before the base teardown runs.
        rxManager.clear();
        super.onDestroy();
    }
}
