package com.garvoza.client.base.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.utils.PermissionUtil;

/**
 * Fragment base: inflates the layout, takes the presenter, then lets the fragment set up its
 * views; the presenter is destroyed with the fragment.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private BasePresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        // Taken before initOnCreateView, so setup code can already call it.
        presenter = getPresenter();
        initOnCreateView(rootView, savedInstanceState);
        return rootView;
    }

    protected abstract void initOnCreateView(View rootView, Bundle savedInstanceState);

    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * The fragment's presenter, on which setMV has been called; null if it has none.
     */
    protected BasePresenter getPresenter() {
        return null;
    }

    /**
     * Back pressed in the host; true if the fragment consumed it.
     */
    public boolean onKeyBack() {
        // By default nothing is consumed and the host handles back itself.
        return false;
    }

    /**
     * Asks through the host activity, whose onRequestPermissionsResult (BaseActivity) delivers the
     * result to the callback.
     */
    protected void requestPermission(PermissionUtil.PermissionCallBack callBack, int requestCode, String... permissions) {
        // mActivity is set in onAttach, so call this only while the fragment is attached.
        PermissionUtil.request(mActivity, callBack, requestCode, permissions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null for fragments that have no presenter.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
