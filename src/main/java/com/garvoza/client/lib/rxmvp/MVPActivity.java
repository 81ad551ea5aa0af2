/*
 * Activity base that, during onCreate, gets a presenter and a model from ReflectUtil.getT with
 * indexes 0 and 1 and links them to itself through setMV.
 */
package com.garvoza.client.lib.rxmvp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.garvoza.client.lib.utils.ReflectUtil;

/**
 * mvp模式
 */

public abstract class MVPActivity<T extends BasePresenter, E extends BaseModel> extends AppCompatActivity {
    protected T mPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //根据当前类的泛型参数获取对应的实例
        mPresenter = ReflectUtil.getT(this, 0);
        BaseModel baseModel = ReflectUtil.getT(this, 1);
        // If only one of the two is non-null, setMV is not called, yet mPresenter keeps whatever
        // getT returned.
        if(mPresenter != null && baseModel != null) {
            // Checked only when both are found; otherwise an activity that does not implement
            // BaseView passes. The exception is thrown after super.onCreate has run.
            if(!(this instanceof BaseView)) {
                throw new IllegalArgumentException("this activity must implements BaseView or implements it's subclass");
            }
            mPresenter.setMV(baseModel, (BaseView)this);
        }
        else
        {
            Log.d("TAG", "this is general activity");
        }
    }
}
