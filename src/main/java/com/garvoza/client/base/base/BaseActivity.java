package com.garvoza.client.base.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.app.AppActivity;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.utils.PermissionUtil;

/**
 * Screen base: sets the layout, takes the presenter (already joined to its model and view by
 * getPresenter), then lets the screen set itself up; the presenter is destroyed with the screen.
 */
public abstract class BaseActivity extends AppActivity {

    /**
     * Held only so onDestroy can destroy it.
     */
    private BasePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so initOnCreate can find its views; getPresenter runs in
        // between, so subclasses may set fields there that initOnCreate reads.
        setContentView(getLayoutResId());
        presenter = getPresenter();
        initOnCreate(savedInstanceState);
    }

    protected abstract void initOnCreate(Bundle savedInstanceState);

    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * The screen's presenter, on which setMV has been called; null for screens without one.
     */
    protected BasePresenter getPresenter() {
        return null;
    }

    /**
     * Makes the toolbar the action bar, shows the title in its "title" TextView, and finishes the
     * screen when its navigation (back) button is tapped.
     */
    protected void setToolBar(Toolbar toolbar, String title) {
        // Clears the toolbar's own title, so with a "title" TextView the text shows only once.
        toolbar.setTitle("");
        TextView titleView = toolbar.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        } else {
            // A toolbar without that TextView shows the title itself.
            toolbar.setTitle(title);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the up arrow that the listener below handles.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // finish() ends only this screen; a caller waiting in startActivityForResult gets
        // RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    protected void requestPermission(PermissionUtil.PermissionCallBack callBack, int requestCode, String... permissions) {
        PermissionUtil.request(this, callBack, requestCode, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtil passes the result to the callback given to requestPermission; fragments
        // depend on this too.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null for screens that have no presenter.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
